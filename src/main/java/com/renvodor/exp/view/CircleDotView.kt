/*
 * Draws a ring of small white dots. onDraw derives a ring radius from the view height, then places
 * one dot every 40 degrees, with mX and mY turning each angle into a point on that ring.
 */
package com.renvodor.exp.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.renvodor.exp.dp2px
import kotlin.math.cos
import kotlin.math.sin

class CircleDotView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    var mPaint = Paint()

    init {
        mPaint.color = Color.WHITE
    }

    override fun onDraw(canvas: Canvas?) {
        val round = dp2px(2f)

        // Shrinks the ring so edge dots fit inside the view: a 100px-tall view with round = 6
        // gives (100 - 12) / 2 = 44.
        val mRadius = (height.toFloat() - 2 * round) / 2
        canvas?.drawColor(0xffffff)
        // Yields ten angles, 0 through 360, and 0 and 360 land on almost the same spot.
        for (start in 0..360 step 40) {
            canvas?.drawCircle(
                mX(mRadius + round, start.toFloat(), mRadius).toFloat(),
                mY(mRadius + round, start.toFloat(), mRadius).toFloat(), round, mPaint
            )
        }

    }

    //圆上面某点的y坐标
    fun mY(y: Float, start: Float, mRadius: Float): Double {
        return mRadius * cos(pi180 * start) + y
    }

    //圆上面某点的X坐标
    fun mX(x: Float, start: Float, mRadius: Float): Double {
        return mRadius * sin(pi180 * start) + x
    }

    //角度
    val pi180 = 3.1415926 / 180
}
