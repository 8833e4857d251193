/*
 * Stores screen size and density captured by init and scales values from a 1080 by 1920 layout;
 * init must run first, because the scaling methods use the stored values with !!.
 */
package com.renvodor.exp.utils

import android.content.Context
import android.util.DisplayMetrics

import com.blankj.utilcode.util.AdaptScreenUtils

/**
 * @Title : 显示屏适配
 */
object DisplayManager {

    private const val STANDARD_WIDTH = 1080
    private const val STANDARD_HEIGHT = 1920

    var screenWidth: Int? = null
        private set(value) {
            field = value
        }
        get() = field

    var screenHeight: Int? = null
        private set(value) {
            field = value
        }
        get() = field

    private var displayMetrics: DisplayMetrics? = null
    private var screenDpi: Int? = null

    fun init(context: Context) {
        AdaptScreenUtils.adaptWidth(context.resources, 375)
        displayMetrics = context.resources.displayMetrics
        screenWidth = displayMetrics?.widthPixels
        screenHeight = displayMetrics?.heightPixels
        screenDpi = displayMetrics?.densityDpi
    }

    /**
     * 获取全屏绘制尺寸
     */
    fun getPaintSize(size: Int): Int? {
        // Scales by height against the 1920 default.
        return getRealHeight(size)
    }

    fun getRealWidth(px: Int): Int? {
        return getRealWidth(px, STANDARD_WIDTH.toFloat())
    }

    fun getRealWidth(px: Int, parentWidth: Float): Int? {
        // Scales proportionally: 540 against the 1080 default on a 720-pixel-wide screen gives 0.5
        // * 720 = 360.
        val rate = px / parentWidth
        return (rate * screenWidth!!).toInt()
    }

    fun getRealHeight(px: Int): Int? {
        return getRealHeight(px, STANDARD_HEIGHT.toFloat())
    }

    fun getRealHeight(px: Int, parentHeight: Float): Int? {
        val rate = px / parentHeight
        return (rate * screenHeight!!).toInt()
    }

    fun dip2px(dipValue: Float): Int? {
        val scale = displayMetrics!!.density
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dip at density 2.75 gives
        // 27.5 + 0.5 = 28.0, so the result is 28.
        return (dipValue * scale + 0.5f).toInt()
    }
}
