/*
 * Regex-based checks for ID numbers, passwords, phone numbers and four-digit codes, plus a
 * match-counting helper.
 */
package com.renvodor.exp.extensions

import java.util.regex.Pattern

/**
 * 统计字符串中汉字与字母片段的匹配次数，从1开始计数
 */
fun String.getWordSize(): Int {
    var strLength = 1
    // The letter group is lazy and may match empty, so find() also hits zero-width positions. For
    // example, "ab" gives three finds and returns 4.
    val p = Pattern.compile("[\\u3400-\\u4DB5\\u4E00-\\u9FCC]|([a-z|A-Z]*?)")
    val m = p.matcher(this)
    while (m.find()) {
        strLength++
    }
    return strLength
}

/**
 * 判断字符串是否是合法身份证件
 */
fun String.isIdentityNumber(): Boolean {
    // The first branch accepts the 18-digit form with an 18xx to 20xx year and a final digit or X;
    // the second accepts the 15-digit form with a two-digit year.
    return Pattern.compile(
            "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|"
                    + "(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)"
    ).matcher(this).matches()
}

/**
 * 判断字串是否为字母合数字6-20位
 */
fun String?.isPasswd(): Boolean {
    // Inside the brackets '|' is literal, so 6 to 20 letters, digits or '|' match.
    if (this != null) return Pattern.matches("[a-z|A-Z|0-9]{6,20}", this)
    return false
}

/**
 * 匹配手机号
 */
fun String?.isPhone(): Boolean {
    // The whole untrimmed string must be exactly 11 digits, so surrounding spaces fail.
    if (this != null && this.trim() != null) return Pattern.matches("[0-9]{11}", this)
    return false
}


/**
 * 判断字串是否为4位数字验证码
 */
fun String?.isCode(): Boolean {
    // Null gives false; otherwise the string must be exactly four digits.
    if (this != null) return Pattern.matches("[0-9]{4}", this)
    return false
}

@JvmName("getWordSizeOf")
fun getWordSize(text: String) = text.getWordSize()
