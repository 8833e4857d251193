/*
 * Runs a two-screen SMS check on a host Activity by swapping its content view between a send
 * screen and a four-box code-entry screen with a 60-second countdown. setA binds the Activity and
 * attaches this view to the lazily created presenter, and setV supplies the listener that is told
 * when the check passes. Presenter callbacks drive the screens: sendSMSSuccess opens the entry
 * screen and starts the timer, while the timer's end or the title bar's back button return through
 * initSend. codeSubscribe is the state shared by the timer, initSend and checkCodeSuccess, and
 * each of those paths disposes it before moving on.
 */
package com.renvodor.exp.mvp.view

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.renvodor.exp.R
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.mvp.contract.SendCodeContract
import com.renvodor.exp.mvp.presenter.SendCodePresenter
import com.renvodor.exp.network.NetworkService.ACCOUNT
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class SendSMSView: SendCodeContract.View {

    /**
     * Stays null until setA runs, and every screen-building callback does nothing while it is
     * null, so calling initView first shows nothing.
     */
    private var activity: Activity?=null
    /**
     * checkCodeSuccess reads this, so setV must be called before a code can be confirmed, or the
     * lateinit access throws.
     */
    private lateinit var vView: SendCodeContract.VView
    /**
     * Holds the running countdown so initSend and checkCodeSuccess can stop it before leaving the
     * entry screen.
     */
    var codeSubscribe: Disposable? = null

    /**
     * Reading sendCodeP here creates the presenter on first use and registers this object for its
     * callbacks.
     */
    fun setA(act: Activity){
        activity = act
        sendCodeP.attachView(this)
    }
    fun setV(view: SendCodeContract.VView) {
        vView = view
    }

    val sendCodeP: SendCodePresenter by lazy {
        SendCodePresenter()
    }

    /**
     * Replaces the send screen with the entry screen, sets up the four boxes, and gives the first
     * box focus and the soft keyboard.
     */
    override fun sendSMSSuccess() {
        if (activity != null){
            activity!!.setContentView(R.layout.activity_check_num)

            val checkNumTitle: CommonTitleBar = activity!!.findViewById(R.id.check_num_title_bar)
            checkNumTitle.leftCustomView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    initSend()
                }
            })
            val phoneShow: TextView = activity!!.findViewById(R.id.check_phone_show)
            phoneShow.text = ACCOUNT.LOGIN_PHONE
            // 60 秒倒计时，结束后回到发送短信界面
            codeSubscribe = Observable.intervalRange(0, 61,0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    // Looks the view up in whatever layout is current, so any tick that arrives
                    // after the send layout has replaced this one is dropped instead of failing on
                    // a missing view.
                    activity!!.findViewById<TextView>(R.id.rest_time) != null
                }
                .subscribe {
                    val restTime: TextView = activity!!.findViewById(R.id.rest_time)
                    // intervalRange(0, 61, 0, 1 s) emits 0 through 60, with the first value at
                    // once, so the label counts from 60 down to 0.
                    restTime.text = (60-it).toString()
                    // Only the last value, 60, passes this test, which happens when the label
                    // shows 0; at that point the screen returns to sending.
                    if (it > 59) {
                        initSend()
                    }
                }

            setFourInput()
            activity!!.findViewById<EditText>(R.id.check_num_1).requestFocus()
            KeyboardUtils.showSoftInput(activity!!.findViewById<EditText>(R.id.check_num_1))
        }
    }

    /**
     * Disposing first stops further ticks. This path runs both from the back button and from
     * inside the countdown's final tick.
     */
    private fun initSend() {
        if (codeSubscribe != null && !codeSubscribe!!.isDisposed) {
            codeSubscribe!!.dispose()
        }
        initView()
    }

    /**
     * Builds the send screen. The phone field is disabled and filled from ACCOUNT.LOGIN_PHONE, so
     * a code can only be sent to that stored number.
     */
    fun initView() {
        if  (activity!=null){
            activity!!.setContentView(R.layout.activity_phone_send)

            val clearSend: ImageView = activity!!.findViewById(R.id.phone_send_clear)
            clearSend.visibility = View.GONE
            val sendCodeTitle: CommonTitleBar = activity!!.findViewById(R.id.phone_send_title_bar)
            sendCodeTitle.leftCustomView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    activity!!.finish()
                }
            })
            val sendBtn : TextView? = activity!!.findViewById(R.id.phone_send_btn)
            sendBtn?.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    val sBtn : TextView? = activity!!.findViewById(R.id.phone_send_btn)
                    // Disabling the button before the request keeps repeated taps from sending
                    // again. sendSMSError turns it back on, and on success the whole layout is
                    // replaced.
                    sBtn?.isClickable = false
                    sendCodeP.sendSMS(ACCOUNT.LOGIN_PHONE)
                }
            })
            val editPhone: EditText = activity!!.findViewById(R.id.phone_send_input)
            editPhone.isFocusable = false
            editPhone.isEnabled = false
            editPhone.text.append(ACCOUNT.LOGIN_PHONE)
        }
    }


    /**
     * 输入一个字符就跳到下一位，填满四位后校验验证码。
     *
     * 按删除键时清空全部验证码，又回到了第一位码。
     *
     */
    private fun setFourInput() {
        if (activity!=null){
            // Each of the first three watchers moves focus to the next box once its box has text,
            // then makes the filled box non-focusable so focus cannot land back on it.
            activity!!.findViewById<EditText>(R.id.check_num_1).addTextChangedListener(object : DefTextWatcher() {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s != null && s.isNotEmpty()) {
                        activity!!.findViewById<EditText>(R.id.check_num_2).requestFocus()
                        activity!!.findViewById<EditText>(R.id.check_num_1).isFocusable = false
                    }
                }
            })
            activity!!.findViewById<EditText>(R.id.check_num_2).addTextChangedListener(object : DefTextWatcher() {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s != null && s.isNotEmpty()) {
                        activity!!.findViewById<EditText>(R.id.check_num_3).requestFocus()
                        activity!!.findViewById<EditText>(R.id.check_num_2).isFocusable = false
                    }
                }
            })
            activity!!.findViewById<EditText>(R.id.check_num_3).addTextChangedListener(object : DefTextWatcher() {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s != null && s.isNotEmpty()) {
                        activity!!.findViewById<EditText>(R.id.check_num_4).requestFocus()
                        activity!!.findViewById<EditText>(R.id.check_num_3).isFocusable = false
                    }
                }
            })
            activity!!.findViewById<EditText>(R.id.check_num_4).addTextChangedListener(object : DefTextWatcher() {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s != null && s.isNotEmpty()) {
                        // Once the fourth box gets text, the four box texts are read from the
                        // current layout and passed to the presenter as separate values.
                        if (activity!!.findViewById<EditText>(R.id.check_num_1) != null) {
                            sendCodeP.checkNumber(ACCOUNT.LOGIN_PHONE,activity!!.findViewById<EditText>(R.id.check_num_1).text.toString(),
                                activity!!.findViewById<EditText>(R.id.check_num_2).text.toString(),
                                activity!!.findViewById<EditText>(R.id.check_num_3).text.toString(),
                                activity!!.findViewById<EditText>(R.id.check_num_4).text.toString())
                        }
                    }
                }
            })
            // Shared by all four boxes. Returning true consumes the key, so delete never removes a
            // single character but always resets every box. Enter is swallowed and does nothing.
            val et_listener = View.OnKeyListener { v, keyCode, event ->
                when (keyCode) {
                    KeyEvent.KEYCODE_DEL -> {
                        //重置：验证码全部清空，全部恢复可获取焦点，第一个为焦点
                        activity!!.findViewById<EditText>(R.id.check_num_1).text.clear()
                        activity!!.findViewById<EditText>(R.id.check_num_2).text.clear()
                        activity!!.findViewById<EditText>(R.id.check_num_3).text.clear()
                        activity!!.findViewById<EditText>(R.id.check_num_4).text.clear()
                        // The watchers above turned focusability off for filled boxes, so it must
                        // be restored here before focus can return to the first box.
                        activity!!.findViewById<EditText>(R.id.check_num_1).isFocusable = true
                        activity!!.findViewById<EditText>(R.id.check_num_1).isFocusableInTouchMode = true
                        activity!!.findViewById<EditText>(R.id.check_num_2).isFocusable = true
                        activity!!.findViewById<EditText>(R.id.check_num_2).isFocusableInTouchMode = true
                        activity!!.findViewById<EditText>(R.id.check_num_3).isFocusable = true
                        activity!!.findViewById<EditText>(R.id.check_num_3).isFocusableInTouchMode = true
                        activity!!.findViewById<EditText>(R.id.check_num_4).isFocusable = true
                        activity!!.findViewById<EditText>(R.id.check_num_4).isFocusableInTouchMode = true
                        activity!!.findViewById<EditText>(R.id.check_num_1).requestFocus()
                        true
                    }
                    KeyEvent.KEYCODE_ENTER -> {
                        true
                    }
                    else -> false
                }
            }
            activity!!.findViewById<EditText>(R.id.check_num_1).setOnKeyListener(et_listener)
            activity!!.findViewById<EditText>(R.id.check_num_2).setOnKeyListener(et_listener)
            activity!!.findViewById<EditText>(R.id.check_num_3).setOnKeyListener(et_listener)
            activity!!.findViewById<EditText>(R.id.check_num_4).setOnKeyListener(et_listener)

            // Empties a box whenever it gains focus. Clearing text also fires the watchers, but
            // they ignore empty text, so no focus jump or check follows.
            val focusListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    (v as EditText).text.clear()
                }
            }
            activity!!.findViewById<EditText>(R.id.check_num_1).onFocusChangeListener = focusListener
            activity!!.findViewById<EditText>(R.id.check_num_2).onFocusChangeListener = focusListener
            activity!!.findViewById<EditText>(R.id.check_num_3).onFocusChangeListener = focusListener
            activity!!.findViewById<EditText>(R.id.check_num_4).onFocusChangeListener = focusListener
        }
    }

    /**
     * Only turns the send button back on and shows a toast; the send screen stays as it is.
     */
    override fun sendSMSError() {
        if (activity!=null){
            val sendBtn : TextView? = activity!!.findViewById(R.id.phone_send_btn)
            sendBtn?.isClickable = true
            showToast("发送短信失败")
        }
    }

    /**
     * The countdown is stopped first so its final tick cannot send the user back to the send
     * screen after a successful check.
     */
    override fun checkCodeSuccess() {
        if (codeSubscribe != null && !codeSubscribe!!.isDisposed) {
            codeSubscribe!!.dispose()
        }
        if (activity != null) {
            KeyboardUtils.hideSoftInput(activity!!)
            vView.MSMSteteSuccess()
        }
    }

    /**
     * Only shows a toast. The boxes keep their digits, and the filled ones stay non-focusable
     * until delete resets them.
     */
    override fun checkCodeError() {
        showToast("校验验证码失败")
    }

    /**
     * The loading hooks required by the contract are no-ops here.
     */
    override fun showLoading() {
        return
    }

    override fun dismissLoading() {
        return
    }
}
