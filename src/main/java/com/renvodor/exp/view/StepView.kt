/*
 * Draws one cell of a vertical step track: a line from the top down to LINE_HALF, a line from the
 * vertical center down to twice LINE_HALF, and a center marker, either a small dot or a bitmap for
 * in-progress states. setStepType stores the StepType and invalidates, and onDraw then paints the
 * matching branch. The first-cell types paint the upper line with the translate color, and the
 * bottom-cell types paint the lower line with it.
 */
package com.renvodor.exp.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.renvodor.exp.R
import com.renvodor.exp.dp2px
import com.renvodor.exp.getBitmap

/**
 * Description: 步骤条view
 */
class StepView(
    context: Context, attrs: AttributeSet?
) : View(context, attrs) {
    /**
     * The constructor argument is not kept as a property, so only the constant itself is ever
     * used.
     */
    enum class StepType(type: Int) {

        HEADER_DEFAULT(0),    //第一格----下一步时
        HEADER_PROCESS(1),    //第一格----待审核
        HEADER_FINISHED(2),   //第一格----通过
        ORDINARY_DEFAULT(3),  //中间格----待开始
        ORDINARY_PROCESS(4),  //中间格----待审核
        ORDINARY_FINISHED(5), //中间格----通过
        BOTTOM_DEFAULT(6),    //底下格----待开始
        BOTTOM_PROCESS(7),    //底下格----待审核
        BOTTOM_FINISHED(8),   //底下格----通过
    }

    /**
     * Null until setStepType is first called, and onDraw draws nothing while it is.
     */
    private var type: StepType? = null

    /**
     * The two lines meet at the center only when the view is 2 * LINE_HALF tall. At 80dp the
     * center is 40dp, the upper line runs from 0 to 40dp and the lower from 40dp to 80dp.
     */
    private val LINE_HALF: Float = dp2px(40f).toFloat()

    private val RADIUS = dp2px(3f).toFloat()
    /**
     * The bitmap is centered by subtracting half of this from both coordinates, so it sits
     * centered only if it is as tall as it is wide.
     */
    private val BITMAP_WIDTH = dp2px(20f).toFloat()


    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Loaded once at construction and reused by all three in-progress branches.
     */
    private var bitmap = getBitmap(context.resources, R.mipmap.ico_step_process, BITMAP_WIDTH.toInt())

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // One Paint serves every branch and keeps the last color across frames, so each branch
        // sets paint.color before its first draw.
        when (type) {
            StepType.HEADER_DEFAULT -> {
                paint.color = context.resources.getColor(R.color.translate)
                // Upper line in the translate color, then the lower line and dot both in
                // tag_white.
                canvas.drawLine(width / 2f, 0f, width / 2f, LINE_HALF, paint)
                paint.color = context.resources.getColor(R.color.tag_white)
                canvas.drawLine(
                    width / 2f, height / 2f, width / 2f, LINE_HALF * 2,
                    paint
                )
                canvas.drawCircle(width / 2f, height / 2f, RADIUS, paint)
            }
            StepType.HEADER_PROCESS -> {
                paint.color = context.resources.getColor(R.color.translate)
                canvas.drawLine(width / 2f, 0f, width / 2f, LINE_HALF, paint)
                paint.color = context.resources.getColor(R.color.pre_orange)
                canvas.drawLine(
                    width / 2f, height / 2f, width / 2f, LINE_HALF * 2,
                    paint
                )
                // The in-progress state draws the bitmap where the other states draw the dot.
                canvas.drawBitmap(
                    bitmap,
                    width / 2f - BITMAP_WIDTH/2f ,
                    height / 2f - BITMAP_WIDTH/2f ,
                    paint
                )
            }
            StepType.HEADER_FINISHED -> {
                paint.color = context.resources.getColor(R.color.translate)
                canvas.drawLine(width / 2f, 0f, width / 2f, LINE_HALF, paint)
                paint.color = context.resources.getColor(R.color.pre_orange)
                canvas.drawLine(
                    width / 2f, height / 2f, width / 2f, LINE_HALF * 2,
                    paint
                )
                canvas.drawCircle(width / 2f, height / 2f, RADIUS, paint)
            }
            // Middle cells use one color for both lines and the marker, so the three middle states
            // differ only in color and marker.
            StepType.ORDINARY_DEFAULT -> {
                paint.color = context.resources.getColor(R.color.tag_white)
                canvas.drawLine(width / 2f, 0f, width / 2f, LINE_HALF, paint)
                canvas.drawLine(
                    width / 2f, height / 2f, width / 2f, LINE_HALF * 2,
                    paint
                )
                canvas.drawCircle(width / 2f, height / 2f, RADIUS, paint)
            }
            StepType.ORDINARY_PROCESS -> {
                paint.color = context.resources.getColor(R.color.pre_orange)
                canvas.drawLine(width / 2f, 0f, width / 2f, LINE_HALF, paint)
                canvas.drawLine(
                    width / 2f, height / 2f, width / 2f, LINE_HALF * 2,
                    paint
                )
                canvas.drawBitmap(
                    bitmap,
                    width / 2f - BITMAP_WIDTH /2f,
                    height / 2f - BITMAP_WIDTH /2f ,
                    paint
                )
            }
            StepType.ORDINARY_FINISHED -> {
                paint.color = context.resources.getColor(R.color.pre_orange)
                canvas.drawLine(width / 2f, 0f, width / 2f, LINE_HALF, paint)
                canvas.drawLine(
                    width / 2f, height / 2f, width / 2f, LINE_HALF * 2,
                    paint
                )
                canvas.drawCircle(width / 2f, height / 2f, RADIUS, paint)
            }
            // The dot is drawn before the color switch, so it keeps the upper line's tag_white
            // while the lower line takes the translate color.
            StepType.BOTTOM_DEFAULT -> {
                paint.color = context.resources.getColor(R.color.tag_white)
                canvas.drawLine(width / 2f, 0f, width / 2f, LINE_HALF, paint)
                canvas.drawCircle(width / 2f, height / 2f, RADIUS, paint)
                paint.color = context.resources.getColor(R.color.translate)
                canvas.drawLine(
                    width / 2f, height / 2f, width / 2f, LINE_HALF * 2,
                    paint
                )
            }
            // Same as BOTTOM_DEFAULT but in pre_orange, with the bitmap instead of the dot.
            StepType.BOTTOM_PROCESS -> {
                paint.color = context.resources.getColor(R.color.pre_orange)
                canvas.drawLine(width / 2f, 0f, width / 2f, LINE_HALF, paint)
                canvas.drawBitmap(
                    bitmap,
                    width / 2f - BITMAP_WIDTH/2f,
                    height / 2f - BITMAP_WIDTH/2f ,
                    paint
                )
                paint.color = context.resources.getColor(R.color.translate)
                canvas.drawLine(
                    width / 2f, height / 2f, width / 2f, LINE_HALF * 2,
                    paint
                )
            }
            // Same as BOTTOM_DEFAULT but in pre_orange.
            StepType.BOTTOM_FINISHED -> {
                paint.color = context.resources.getColor(R.color.pre_orange)
                canvas.drawLine(width / 2f, 0f, width / 2f, LINE_HALF, paint)
                canvas.drawCircle(width / 2f, height / 2f, RADIUS, paint)
                paint.color = context.resources.getColor(R.color.translate)
                canvas.drawLine(
                    width / 2f, height / 2f, width / 2f, LINE_HALF * 2,
                    paint
                )
            }
            // No type set yet, so the view stays blank.
            null -> {}
        }
    }

    /**
     * invalidate only schedules a redraw. Like any View invalidate(), it must be called on the UI
     * thread.
     */
    fun setStepType(stepType: StepType) {
        type = stepType
        invalidate()
    }
}
