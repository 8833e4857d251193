/*
 * Lets the user pick one of four rejection reasons and checks the choice on confirm. Each option
 * ImageView keeps its selection state in its tag. selectItem clears all four through cleanSelect,
 * then marks the tapped one. The fourth option also shows a text box for a custom reason. The
 * confirm card takes the preset's label or the trimmed custom text and answers empty or short
 * input with a toast before logging the reason.
 */
package com.renvodor.exp.func.signing.signingclean

import android.support.design.widget.TextInputEditText
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.utils.ToastUtils
import com.facebook.stetho.common.LogUtil
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class SigningCleanActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_signing_clean
    }

    override fun initView() {
        val bar = findViewById<CommonTitleBar>(R.id.signing_clean_title)
        bar.leftCustomView.setOnClickListener { finish() }
    }

    override fun initListener() {
        // Reset first, so every option starts unselected and the custom input starts hidden.
        cleanSelect()
        val itemOne = findViewById<ImageView>(R.id.sign_clean_one)
        itemOne.setOnClickListener { v ->
            selectItem(v)
        }
        val itemTwo = findViewById<ImageView>(R.id.sign_clean_two)
        itemTwo.setOnClickListener { v ->
            selectItem(v)
        }
        val itemThree = findViewById<ImageView>(R.id.sign_clean_three)
        itemThree.setOnClickListener { v ->
            selectItem(v)
        }
        // 自定义拒签理由
        val itemFour = findViewById<ImageView>(R.id.sign_clean_four)
        itemFour.setOnClickListener { v ->
            selectItem(v)
            // This runs after selectItem, because the reset inside selectItem hides the input and
            // would otherwise hide it again.
            val msgInput = findViewById<TextInputEditText>(R.id.sign_clean_msg)
            msgInput.visibility = View.VISIBLE
        }
        // 确定按钮
        val cleanBtn = findViewById<CardView>(R.id.sign_clean_btn)
        cleanBtn.setOnClickListener { v ->
            val cleanMsg = findViewById<TextInputEditText>(R.id.sign_clean_msg)
            // Tags are checked in order, and a later hit overwrites msg, but selectItem leaves at
            // most one tag set.
            var msg: String? = null
            // 判断是否选择了拒收理由. tag不为空
            val one = findViewById<ImageView>(R.id.sign_clean_one).tag
            if (one != null) {
                msg = getItemMsg(findViewById<ImageView>(R.id.sign_clean_one))
            }
            val two = findViewById<ImageView>(R.id.sign_clean_two).tag
            if (two != null) {
                msg = getItemMsg(findViewById<ImageView>(R.id.sign_clean_two))
            }
            val three = findViewById<ImageView>(R.id.sign_clean_three).tag
            if (three != null) {
                msg = getItemMsg(findViewById<ImageView>(R.id.sign_clean_three))
            }
            val four = findViewById<ImageView>(R.id.sign_clean_four).tag
            if (four != null) {
                // The custom text is trimmed, so input of only spaces becomes empty and gets the
                // choose-a-reason toast.
                msg = cleanMsg.text.toString().trim()
            }
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showShort("请选择拒签理由")
                return@setOnClickListener
            }
            // The check also applies to preset labels. For example, a trimmed custom reason "ab"
            // has length 2 and is refused.
            if (msg != null && msg.length < 3) {
                ToastUtils.showShort("自定义理由太短,最少3字")
                return@setOnClickListener
            }
            LogUtil.w(msg)
        }

    }

    /**
     * Returns an empty string for a null view. Otherwise it reads the label from the first child
     * of the option's parent, so a layout where that child is not a TextView throws
     * ClassCastException.
     */
    private fun getItemMsg(view: View?): String {
        if (view == null) {
            return ""
        }
        val parent = view.parent as ViewGroup
        val child = parent.getChildAt(0) as TextView
        return child.text.toString()
    }

    private fun selectItem(item: View) {
        cleanSelect()
        // A non-null tag marks the option as selected, and the confirm handler reads it.
        item.tag = true
        val img = item as ImageView
        img.setImageResource(R.mipmap.icon_selected)
    }

    /**
     * Sets all four tags to null and all icons to normal, and hides the custom-reason input.
     */
    private fun cleanSelect() {
        val itemOne = findViewById<ImageView>(R.id.sign_clean_one)
        itemOne.setImageResource(R.mipmap.icon_normal)
        itemOne.tag = null

        val itemTwo = findViewById<ImageView>(R.id.sign_clean_two)
        itemTwo.setImageResource(R.mipmap.icon_normal)
        itemTwo.tag = null

        val itemThree = findViewById<ImageView>(R.id.sign_clean_three)
        itemThree.setImageResource(R.mipmap.icon_normal)
        itemThree.tag = null

        val itemFour = findViewById<ImageView>(R.id.sign_clean_four)
        itemFour.setImageResource(R.mipmap.icon_normal)
        itemFour.tag = null

        val msgInput = findViewById<TextInputEditText>(R.id.sign_clean_msg)
        msgInput.visibility = View.GONE
    }


    override fun initData() {
    }

    override fun start() {
    }
}
