/*
 * Stops all ancestors from intercepting a gesture that starts inside this layout, so its children
 * get the whole drag. On ACTION_UP the ancestors may intercept again, and every event still
 * reaches the normal dispatch.
 */
package com.renvodor.exp.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

class MapViewLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev!!.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
            else -> {
            }
        }
        return super.dispatchTouchEvent(ev)
    }

}
