package com.renvodor.exp.view

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps emoji out of a text field: typed or pasted text loses its emoji (and other symbol characters).
 */
class EmojiFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        var i = start
        while (i < end) {
            // Walks by code point, so a surrogate pair is kept or dropped whole.
            val codePoint = Character.codePointAt(source, i)
            if (!isEmoji(codePoint)) kept.appendCodePoint(codePoint)
            i += Character.charCount(codePoint)
        }
        // Null keeps the source as typed, spans included; otherwise the filtered text replaces it.
        return if (kept.length == end - start) null else kept
    }

    private fun isEmoji(codePoint: Int): Boolean = Character.getType(codePoint) == Character.OTHER_SYMBOL.toInt()
}
