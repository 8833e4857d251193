/*
 * init sets the title, fills the fields and photos through setData, wires the close button and
 * then shows the dialog. setData runs only once, so the photos go into a row that starts empty.
 */
package com.renvodor.exp.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.renvodor.exp.R
import com.renvodor.exp.data.info.Aging

/**
 * Shows an order's timeout (type 1) and the appeal made against it: time over, deduction, state,
 * reason and photos. It shows itself when built; a null aging leaves the fields empty.
 */
class TimeOutAppealDialog(context: Context, type: Int, aging: Aging?) : Dialog(context, R.style.dialog_order_card) {

    init {
        setContentView(R.layout.dialog_timeout_appeal)
        // Any type other than 1 gets the plain appeal title.
        findViewById<TextView>(R.id.timeout_appeal_title).text = if (type == 1) "超时申诉" else "申诉"
        setData(aging)
        findViewById<TextView>(R.id.timeout_appeal_close).setOnClickListener { dismiss() }
        show()
    }

    @SuppressLint("SetTextI18n")
    private fun setData(aging: Aging?) {
        // With no record, the layout's own texts stay as they are.
        aging ?: return
        findViewById<TextView>(R.id.timeout_appeal_time).text = "超时：${aging.beyondTimeStr}"
        findViewById<TextView>(R.id.timeout_appeal_price).text = "扣款：￥${aging.factMinusPrice}"
        // treatedState codes 1 to 4 stand for under appeal, withdrawn, succeeded and rejected. Any
        // other value, 0 included, reads as not appealed.
        findViewById<TextView>(R.id.timeout_appeal_state).text = "状态：" + when (aging.treatedState) {
            1 -> "申诉中"
            2 -> "已撤销"
            3 -> "申诉成功"
            4 -> "申诉驳回"
            else -> "未申诉"
        }
        // A null reason shows the label with nothing after it, rather than the word null.
        findViewById<TextView>(R.id.timeout_appeal_reason).text = "申诉理由：${aging.courierReason ?: ""}"
        val photos = findViewById<LinearLayout>(R.id.timeout_appeal_photos)
        // Each photo becomes a 72dp square, center-cropped, with an 8dp right margin, and Glide
        // loads it into that view asynchronously. An empty list adds nothing.
        aging.appealPhotos.forEach {
            val img = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            val size = SizeUtils.dp2px(72f)
            photos.addView(img, LinearLayout.LayoutParams(size, size).apply { rightMargin = SizeUtils.dp2px(8f) })
            Glide.with(img).load(it).into(img)
        }
    }
}
