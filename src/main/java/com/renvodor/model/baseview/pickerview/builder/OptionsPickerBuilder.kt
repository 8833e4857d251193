package com.renvodor.model.baseview.pickerview.builder

import android.content.Context

import com.renvodor.model.baseview.pickerview.listener.CustomListener
import com.renvodor.model.baseview.pickerview.listener.OnOptionsSelectChangeListener
import com.renvodor.model.baseview.pickerview.listener.OnOptionsSelectListener
import com.renvodor.model.baseview.pickerview.view.OptionsPickerView

/**
 * Builds an options picker: the layout to show (which holds a LinearLayout with the id
 * optionspicker for the wheels), the listener that gets it once inflated, and the listeners for
 * a returned selection and for each change of the selection.
 */
class OptionsPickerBuilder(private val context: Context, private val selectListener: OnOptionsSelectListener) {

    /**
     * 0 until setLayoutRes; build() inflates it, so setLayoutRes must come first.
     */
    private var layoutRes = 0
    private var customListener: CustomListener? = null
    private var changeListener: OnOptionsSelectChangeListener? = null

    /**
     * The layout must hold the optionspicker view; listener gets the inflated layout once the
     * wheels are in.
     */
    fun setLayoutRes(layoutRes: Int, listener: CustomListener): OptionsPickerBuilder {
        this.layoutRes = layoutRes
        customListener = listener
        return this
    }

    fun setOptionsSelectChangeListener(listener: OnOptionsSelectChangeListener): OptionsPickerBuilder {
        changeListener = listener
        return this
    }

    /**
     * Each call makes a new picker with its own dialog.
     */
    fun <T> build(): OptionsPickerView<T> =
        OptionsPickerView(context, layoutRes, customListener, selectListener, changeListener)
}
