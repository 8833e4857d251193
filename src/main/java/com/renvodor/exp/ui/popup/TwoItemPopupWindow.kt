/*
 * Shows a popup inflated from a two-entry layout; tapping either entry forwards the click to its
 * matching listener, if one is set, and then closes the popup.
 */
package com.renvodor.exp.ui.popup

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import com.renvodor.exp.R

class TwoItemPopupWindow constructor(context: Context): PopupWindow(context) {

    /**
     * These are read at tap time, so listeners assigned after construction still take effect, and
     * a null listener only dismisses.
     */
    var oneClickListener: View.OnClickListener? = null
    var twoClickListener: View.OnClickListener? = null

    init {
        setBackgroundDrawable(null)
        contentView = View.inflate(context, R.layout.popup_two_item, null)
        contentView.findViewById<TextView>(R.id.popup_item_one).setOnClickListener {
            oneClickListener?.onClick(it)
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.popup_item_two).setOnClickListener {
            twoClickListener?.onClick(it)
            dismiss()
        }
        isOutsideTouchable = true

    }
}
