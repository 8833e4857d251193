package com.renvodor.model.baseview.pickerview.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker

import com.renvodor.exp.R
import com.renvodor.model.baseview.pickerview.listener.CustomListener
import com.renvodor.model.baseview.pickerview.listener.OnOptionsSelectChangeListener
import com.renvodor.model.baseview.pickerview.listener.OnOptionsSelectListener

/**
 * A picker dialog at the bottom of the screen: the caller's layout with up to three wheels, side
 * by side in its optionspicker view, one per non-empty column, showing each item's toString().
 * setPicker gives one column, or two linked ones (the second column lists the items of the first
 * column's selection); setNPicker gives three independent columns. Each change of the selection,
 * by a wheel or by new data, is reported to the change listener; returnData reports the
 * selection to the select listener.
 */
class OptionsPickerView<T> internal constructor(
    context: Context,
    layoutRes: Int,
    customListener: CustomListener?,
    private val selectListener: OnOptionsSelectListener,
    private val changeListener: OnOptionsSelectChangeListener?
) {

    private val dialog = Dialog(context, R.style.translateBottomDialog)
    private val contentView: View = LayoutInflater.from(context).inflate(layoutRes, null)
    /**
     * Three wheels always exist; a wheel whose column is empty is hidden.
     */
    private val wheels = List(3) { NumberPicker(context) }

    private var options1: List<T> = emptyList()
    private var linkedOptions2: List<List<T>>? = null
    private var options2: List<T> = emptyList()
    private var options3: List<T> = emptyList()
    /**
     * One index per column; fill keeps each within its items, 0 for an empty one.
     */
    private val selected = intArrayOf(0, 0, 0)

    init {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        wheels.forEachIndexed { column, wheel ->
            wheel.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            wheel.setOnValueChangedListener { _, _, value -> onWheel(column, value) }
            // Width 0 and weight 1 share the row evenly among visible wheels.
            row.addView(wheel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        contentView.findViewById<ViewGroup>(R.id.optionspicker).addView(row,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Runs before setContentView, so its views are found on contentView.
        customListener?.customLayout(contentView)
        dialog.setContentView(contentView)
        // Cancelling this way reports no selection.
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setPicker(options1: List<T>?) {
        setPicker(options1, null)
    }

    fun setPicker(options1: List<T>?, options2: List<List<T>>?) {
        this.options1 = options1 ?: emptyList()
        // Empty, not null, so column 1 stays linked; with no children it is hidden. Old indexes
        // are kept and clamped.
        linkedOptions2 = options2 ?: emptyList()
        this.options2 = emptyList()
        options3 = emptyList()
        refresh()
    }

    /**
     * resetType tells which columns the new data replaced, so their selection goes back to the
     * first item: 1 the second and third, 2 the third, anything else all three.
     */
    fun setNPicker(options1: List<T>?, options2: List<T>?, options3: List<T>?, resetType: Int) {
        this.options1 = options1 ?: emptyList()
        // Null makes column 1 read options2 on its own.
        linkedOptions2 = null
        this.options2 = options2 ?: emptyList()
        this.options3 = options3 ?: emptyList()
        when (resetType) {
            // resetType 1 with indexes 2, 3, 1 gives 2, 0, 0.
            1 -> { selected[1] = 0; selected[2] = 0 }
            2 -> selected[2] = 0
            else -> selected.fill(0)
        }
        refresh()
    }

    /**
     * The items at the given indexes, one per column (null where a column has none).
     */
    fun getSelect(options1: Int, options2: Int, options3: Int): List<T?> =
        listOf(column(0).getOrNull(options1), column(1, options1).getOrNull(options2), column(2).getOrNull(options3))

    fun returnData() {
        selectListener.onOptionsSelect(selected[0], selected[1], selected[2], contentView)
    }

    fun show() {
        if (!dialog.isShowing) dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    private fun column(index: Int, first: Int = selected[0]): List<T> = when (index) {
        0 -> options1
        // Linked: first [A, B], children [[a1, a2], [b1]], first index 1 gives [b1]; an index past
        // the children gives empty.
        1 -> linkedOptions2?.let { it.getOrNull(first) ?: emptyList() } ?: options2
        else -> options3
    }

    private fun onWheel(column: Int, value: Int) {
        selected[column] = value
        // In linked columns the second one lists the new first item's children.
        if (column == 0 && linkedOptions2 != null) {
            // The old second index may not exist in the new children.
            selected[1] = 0
            fill(1)
        }
        notifyChange()
    }

    private fun refresh() {
        // Column 0 first: column 1 reads selected[0], which fill(0) has clamped.
        for (index in 0..2) fill(index)
        notifyChange()
    }

    /**
     * Shows the column's items on its wheel, keeping the selection within them; an empty column
     * is hidden and selects 0.
     */
    private fun fill(index: Int) {
        val items = column(index)
        val wheel = wheels[index]
        // 5 with 3 items gives 2; max(0, …) keeps the range valid when empty, where coerceIn would
        // throw.
        selected[index] = selected[index].coerceIn(0, Math.max(0, items.size - 1))
        wheel.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        if (items.isEmpty()) return
        // Cleared first so an old, shorter array is never paired with the new range.
        wheel.displayedValues = null
        wheel.minValue = 0
        wheel.maxValue = items.size - 1
        wheel.displayedValues = items.map { it.toString() }.toTypedArray()
        wheel.value = selected[index]
        // Set after the range, which can change wrapping.
        wheel.wrapSelectorWheel = false
    }

    private fun notifyChange() {
        changeListener?.onOptionsSelectChanged(selected[0], selected[1], selected[2])
    }
}
