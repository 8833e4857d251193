/*
 * Drives a six-digit payment-password screen inside a host activity and forwards presenter results
 * to a VView. Keypad taps fill a first-entry buffer. Once it holds six digits, the screen switches
 * to confirmation mode. A tap on the confirm button compares the two buffers and sends the joined
 * digits to the presenter. setA must run first to attach the presenter, and setV must run before
 * any presenter callback arrives, because vView is lateinit.
 */
package com.renvodor.exp.mvp.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.renvodor.exp.R
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.mvp.contract.ChangePayPwdContract
import com.renvodor.exp.mvp.presenter.ChangePayPwdPresenter
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import io.reactivex.disposables.Disposable

class ChangePayPwdView: ChangePayPwdContract.View {



    private val changePayPwdP: ChangePayPwdPresenter by lazy {
        ChangePayPwdPresenter()
    }
    private var activity: Activity?=null


    private lateinit var vView: ChangePayPwdContract.VView

    /**
     * Until this is called, the keypad, display and reset methods return without doing anything.
     */
    fun setA(act: Activity){
        activity = act
        changePayPwdP.attachView(this)
    }


    fun setV(view: ChangePayPwdContract.VView){
        vView = view
    }

    override fun changeSuccess() {
        vView.changeSuccess()
    }

    override fun changeError() {
        vView.changeError()
    }

    override fun hasPWd() {
        vView.hasPwd()
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    // 再次确定密码
    private fun compPasswd(){
        // The return inside forEachIndexed leaves compPasswd itself, so a mismatch never reaches
        // the presenter. For example, "123456" against "123465" fails at index 4.
        if(inputReqTextArr.size != 6) {
            showToast("密码确认出错")
            return
        }
        inputReqTextArr.forEachIndexed { index, s ->
            if(s != inputTextArr[index]){
                showToast("密码确认出错")
                return
            }
        }
        // For example, the digits 1,2,3,4,5,6 are sent as "123456".
        changePayPwdP.changeTradePassword(inputTextArr.joinToString(""))
    }

    /**
     * Each buffer holds at most six single-key strings, a cap that onKeyboardClick enforces.
     */
    val inputTextArr = ArrayList<String>()
    val inputReqTextArr = ArrayList<String>()

    /**
     * This flag selects which buffer the keypad edits and which buffer upPassShow displays.
     */
    var isFirstInput = true

    var codeSubscribe: Disposable?= null

    /**
     * In confirmation mode the title's back button restarts entry through initView, the confirm
     * button becomes visible, and the confirmation buffer starts empty.
     */
    fun reqInputPass(){
        activity?.let {
            it.findViewById<CommonTitleBar>(R.id.reset_pay_password_title_bar)
                .leftCustomView.setOnClickListener {
                    initView()
                }
            it.findViewById<TextView>(R.id.reset_pay_password_title)
                .text = "确认密码"
            it.findViewById<TextView>(R.id.reset_pay_password_title_hint)
                .text = "请再次填写密码以确认"
            it.findViewById<TextView>(R.id.reset_pay_password).visibility = View.VISIBLE
            isFirstInput = false
            inputReqTextArr.clear()
            upPassShow()
            it.findViewById<TextView>(R.id.reset_pay_password).setOnClickListener {
                compPasswd()
            }
        }
    }


    /**
     * A TextView key appends its text, and any other view acts as delete. A full buffer ignores
     * further digits. Only the first entry advances automatically. The confirmation waits for the
     * confirm button.
     */
    fun onKeyboardClick(view:View){
        if(activity == null) return
        if(view is TextView){
            if(isFirstInput) {
                if (inputTextArr.size < 6)
                    inputTextArr.add(view.text.toString())
            }else {
                if (inputReqTextArr.size < 6)
                    inputReqTextArr.add(view.text.toString())
            }
        }else{
            if(isFirstInput) {
                if (inputTextArr.size > 0)
                    inputTextArr.removeAt(inputTextArr.size - 1)
            }else{
                if (inputReqTextArr.size > 0)
                    inputReqTextArr.removeAt(inputReqTextArr.size - 1)
            }
        }
        upPassShow()
        if(isFirstInput && inputTextArr.size == 6){
            reqInputPass()
        }

    }


    /**
     * Slot i shows its dot only when i < size. For example, three digits across six slots show
     * slots 0–2 and hide slots 3–5. Each input_space child must be a ViewGroup whose first child
     * is the dot.
     */
    private fun upPassShow() {
        if(activity == null) return
        val size = if(isFirstInput) inputTextArr.size else inputReqTextArr.size
        val countSpace = activity!!.findViewById<LinearLayout>(R.id.input_space).childCount
        for(i in 0 until countSpace){
            val point = (activity!!.findViewById<LinearLayout>(R.id.input_space).getChildAt(i) as ViewGroup).getChildAt(0)
            if(i >= size){
                point.visibility = View.GONE
            }else{
                point.visibility = View.VISIBLE
            }
        }
    }

    fun withTradesPassword(){
        changePayPwdP.withTradesPassword()
    }



    /**
     * This resets to first-entry mode. It clears only the first buffer, because reqInputPass
     * clears the confirmation buffer, and here the back button finishes the activity.
     */
    fun initView(){
        if(codeSubscribe!=null && !codeSubscribe!!.isDisposed){
            codeSubscribe!!.dispose()
        }
        if(activity == null) return
        activity!!.setContentView(R.layout.activity_reset_pay_password)
        activity!!.findViewById<CommonTitleBar>(R.id.reset_pay_password_title_bar).leftCustomView.setOnClickListener {
            activity!!.finish()
        }
        inputTextArr.clear()
        isFirstInput = true
        upPassShow()
        activity!!.findViewById<TextView>(R.id.reset_pay_password).visibility = View.GONE
    }


    /**
     * When the presenter reports no existing password, password entry starts over from the
     * beginning.
     */
    override fun notPWd() {
        initView()
    }
}
