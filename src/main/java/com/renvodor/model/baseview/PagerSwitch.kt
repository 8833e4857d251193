/*
 * Draws page-indicator dots for a ViewPager, stretching the current page's dot and its neighbour
 * into pills as the pager scrolls. Scroll events and layout passes both call changeItem, which
 * rebuilds childItem as dot lengths with gap entries between them, sized from the view height, and
 * then invalidates. onDraw centres that strip horizontally and hands each segment to drawLine,
 * which paints every non-gap segment.
 */
package com.renvodor.model.baseview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View

import com.blankj.utilcode.util.LogUtils
import com.renvodor.exp.R

class PagerSwitch : View {

    val childItem: MutableList<DSize> = mutableListOf()
    var mPage: ViewPager? = null
    var mFrom: Int = 1
    var mOffset: Float = 0.9f
    var mState: Boolean = true
    var bigSize: Float = 1.5f   //放大比

    var mPadding: Float = 10f
    var mPaint: Paint = Paint().apply {
        isAntiAlias = true
    }

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        if (attrs != null && context != null) {
            attr(context, attrs)
        }
    }

    private fun attr(context: Context, attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.PagerSwitch)
        mPaint.color = array.getColor(R.styleable.PagerSwitch_dot_color, Color.RED)
        // Zoom defaults to 1 here, replacing the field's 1.5 whenever XML attributes are given.
        bigSize = array.getFloat(R.styleable.PagerSwitch_dot_bigZoom, 1f)
        mPadding = array.getDimension(R.styleable.PagerSwitch_dot_padding, 10f)
        array?.recycle()
    }


    fun setPage(page: ViewPager?) {
        mPage = page
        page?.addOnAdapterChangeListener(object : ViewPager.OnAdapterChangeListener {
            override fun onAdapterChanged(viewPager: ViewPager, oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?) {

            }

        })

        page?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                changeItem(page, position, positionOffset)
            }

            override fun onPageSelected(position: Int) {

            }

        })
    }

    /**
     * Recomputes once layout has given the view a height, with offset 0 so the current page's dot
     * is shown fully enlarged.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        mPage?.apply {
            changeItem(this, this.currentItem, 0f)
        }
    }

    /**
     * Resting dots are height h long, and the two dots the pager moves between share bigSize*h of
     * extra length by offset. Example: h 20, bigSize 1.5, current item 2, scrolling forward at
     * offset 0.4 makes dot 2 20 + 20*0.6*1.5 = 38 and dot 3 20 + 20*0.4*1.5 = 32. With no adapter
     * the strip is empty.
     */
    private fun changeItem(page: ViewPager, position: Int, positionOffset: Float) {
        mFrom = page.currentItem
        // True when the scrolled position equals the current item, meaning the pager is heading to
        // the next page; otherwise it is heading back to the previous one.
        mState = position == mFrom
        mOffset = positionOffset
        val size = page.adapter?.count ?: 0
        height.apply {
            childItem.clear()
            for (i in 0 until size) {
                if (mState) {
                    when (i) {
                        mFrom -> childItem.add(DSize(this.toFloat() + this.toFloat() * (1 - mOffset) * bigSize, false))
                        mFrom + 1 -> childItem.add(DSize(this.toFloat() + this.toFloat() * mOffset * bigSize, false))
                        else -> childItem.add(DSize(this.toFloat(), false))
                    }
                } else {
                    when (i) {
                        mFrom -> childItem.add(DSize(this.toFloat() + this.toFloat() * mOffset * bigSize, false))
                        mFrom - 1 -> childItem.add(DSize(this.toFloat() + this.toFloat() * (1 - mOffset) * bigSize, false))
                        else -> childItem.add(DSize(this.toFloat(), false))
                    }
                }
                if (size - 1 != i) {
                    childItem.add(DSize(mPadding, true))
                }
            }
        }
        invalidate()
        LogUtils.w(childItem)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        // Start x centres the strip. For example, width 200 with three 20 px dots and two 10 px
        // gaps (80 in total) starts at 60.
        var local = (width - childItem.fold(0f) { total, it -> total + it.length }) / 2f
        childItem.forEach {
            drawLine(canvas, local, it)
            local += it.length
        }
    }

    /**
     * Gaps draw nothing but still advance x. A segment exactly h long is one circle. A longer one
     * is two end circles joined by a rectangle between their centres: h 20 and length 38 at x 0
     * give circles at 10 and 28.
     */
    private fun drawLine(canvas: Canvas?, local: Float, size: DSize) {
        if (size.ignore)
            return
        height.toFloat().apply {
            val radius = this / 2f
            if (size.length == this) {
                canvas?.drawCircle(local + radius, radius, radius, mPaint)
            } else {
                canvas?.drawCircle(local + radius, radius, radius, mPaint)
                canvas?.drawCircle(local + size.length - this + radius, radius, radius, mPaint)
                canvas?.drawRect(local + radius, 0f, local + size.length - this + radius, this, mPaint)
            }
        }
    }

    data class DSize(var length: Float, var ignore: Boolean = false)

}
