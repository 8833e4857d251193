/*
 * Runs a password-change screen inside a host Activity. It reuses the phone-entry layout, relabels
 * it, and when the button is pressed it checks the typed text with isPasswd before handing it to
 * ChangePwdPresenter. The presenter reports back through changePwdSuccess and changePwdError,
 * which pass the outcome on to the VView given to setV. Call setA before initView, since initView
 * does nothing without an activity, and call setV before any result arrives.
 */
package com.renvodor.exp.mvp.view

import android.app.Activity
import android.text.InputType
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.renvodor.exp.R
import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.extensions.isPasswd
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.mvp.contract.ChangePwdContract
import com.renvodor.exp.mvp.presenter.ChangePwdPresenter
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import io.reactivex.disposables.Disposable

class ChangeUserPwdView : ChangePwdContract.View{

    private var activity: Activity? = null

    /**
     * Attaching here is the first use of the lazy presenter, so the presenter is created at this
     * point and knows this view from then on.
     */
    fun setA(act: Activity) {
        activity = act
        changePwdP.attachView(this)
    }

    private lateinit var vView: ChangePwdContract.VView

    fun setV(view: ChangePwdContract.VView){
        vView = view
    }

    override fun changePwdSuccess() {
        // vView is lateinit, so a result that arrives before setV throws
        // UninitializedPropertyAccessException.
        vView.changeSuccess()
    }

    override fun changePwdError() {
        vView.changeError()
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    internal val changePwdP: ChangePwdPresenter by lazy { ChangePwdPresenter() }

    var codeSubscribe: Disposable? = null

    fun initView() {
        activity?.apply {
            setContentView(R.layout.activity_phone_send)

            findViewById<EditText>(R.id.phone_send_input).apply {
                // Switching to the plain text class replaces whatever input type the layout
                // declares.
                inputType = InputType.TYPE_CLASS_TEXT
            }

            findViewById<CommonTitleBar>(R.id.phone_send_title_bar).apply {
                leftCustomView.setOnClickListener {
                    finish()
                }
            }

            findViewById<ImageView>(R.id.phone_send_clear).apply {
                setOnClickListener {
                    activity!!.findViewById<EditText>(R.id.phone_send_input).text.clear()
                }
            }

            findViewById<TextView>(R.id.phone_send_msg).apply {
                text = "请设置密码"
            }

            findViewById<TextView>(R.id.phone_send_btn).apply {
                text = "确定"
            }

            findViewById<TextView>(R.id.phone_send_btn).apply {
                setOnClickListener {
                    val input = activity!!.findViewById<EditText>(R.id.phone_send_input).text.toString()

                    // Only input that passes isPasswd is sent to the presenter; any other input
                    // shows a toast and sends no request.
                    if (input.isPasswd()){
                        changePwdP.changePwd(input)
                    } else {
                        showToast("密码输入不规范")
                    }
                }
            }
        }
    }
}
