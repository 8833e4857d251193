/*
 * Drives phone sign-up: the user enters a phone number, password and SMS code and accepts the
 * agreements, and the form is checked locally before the presenter registers. Requesting a code
 * disables the get-code button. The presenter then answers either through showError, which
 * re-enables the button, or through onRegisterSendSMSComplete, which starts a 60-second countdown
 * that re-enables it when done. The countdown timer is created in initData, so initData must run
 * before a code send completes. A successful registration posts a LoginEvent and moves on to
 * certification.
 */
package com.renvodor.exp.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.event.ExitAppEvent
import com.renvodor.exp.data.event.LoginEvent
import com.renvodor.exp.extensions.isCode
import com.renvodor.exp.extensions.isPasswd
import com.renvodor.exp.extensions.isPhone
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.mvp.contract.RegisterContract
import com.renvodor.exp.mvp.presenter.RegisterPresenter
import com.renvodor.exp.mvp.view.DefTextWatcher
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.utils.AppUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import java.text.MessageFormat

/**
 * 注册页面
 *
 */

class RegisterActivity : BaseActivity(), RegisterContract.View {
    /**
     * Handles both presenter errors and the local invalid-phone case; it re-enables the get-code
     * button that the click handler disabled before sending.
     */
    override fun showError(msg: String) {
        //校验错误
        findViewById<TextView>(R.id.register_account_get_code).isClickable = true
        showToast(msg)
    }


    //发送验证码
    private lateinit var timer: CountDownTimer

    /**
     * The lazy presenter is created and attached during construction through the init block,
     * before any view is set up.
     */
    private val presenter by lazy { RegisterPresenter() }

    init {
        presenter.attachView(this)
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun initData() {
        // Counts down 60 seconds in one-second ticks; the button stays unclickable while it runs,
        // because only onFinish restores clickability.
        timer = object : CountDownTimer(60000, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds left, truncated: with 59500 ms remaining it reads 59.
                findViewById<TextView>(R.id.register_account_get_code).text = MessageFormat.format("{0}秒后可重新获取", millisUntilFinished / 1000)
                findViewById<TextView>(R.id.register_account_get_code).setTextColor(0xFF999999.toInt())
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.register_account_get_code).isClickable = true
                findViewById<TextView>(R.id.register_account_get_code).text = getString(R.string.get_verification_code)
                findViewById<TextView>(R.id.register_account_get_code).setTextColor(0xFF666666.toInt())
            }
        }
    }
    override fun onBackPressed() {
        // A back press exits only when AppUtils.isDoubleClick() reports true, and exiting also
        // posts ExitAppEvent on RxBus; otherwise the user is asked to press again.
        if (AppUtils.isDoubleClick()) {
            RxBus.post(ExitAppEvent())
            finish()
        } else {
            showToast("再按一次退出应用")
        }
    }

    override fun initView() {
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        findViewById<CommonTitleBar>(R.id.register_title_bar).getLeftCustomView().setOnClickListener {
            val intent = Intent(this@RegisterActivity, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }

        findViewById<ImageView>(R.id.register_account_tel_delete).setOnClickListener {
            findViewById<EditText>(R.id.register_account_tel).text.clear()
        }

        // The span offsets depend on this exact text. The first title starts at index 12 and runs
        // to the index of 和, which is 18. The second title starts at 19 and ends at the fixed
        // value 28, which is the string's length, so editing the text means updating these bounds.
        val cs = "注册即代表您同意蓝鲸配送《用户协议》和《快送员服务协议》"
        val builder = SpannableStringBuilder(cs)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@RegisterActivity, WebViewActivity::class.java)
                intent.putExtra("url", "https://cdn.courier-app.example/agreement.html")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = 0xFFFF3D30.toInt()
                ds.isUnderlineText = false
            }
        }, cs.indexOf("《用户协议》", 0, false), cs.indexOf("和", 0, false), Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@RegisterActivity, WebViewActivity::class.java)
                intent.putExtra("url", "https://cdn.courier-app.example/registered.html")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = 0xFFFF3D30.toInt()
                ds.isUnderlineText = false
            }
        }, cs.indexOf("《快送员服务协议》", 0, false), 28, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        // LinkMovementMethod is needed for the ClickableSpans in the checkbox label to receive
        // taps.
        findViewById<CheckBox>(R.id.register_terms_check).movementMethod = LinkMovementMethod.getInstance()
        findViewById<CheckBox>(R.id.register_terms_check).text = builder

        findViewById<TextView>(R.id.register_account_get_code).setOnClickListener {
            val phone = findViewById<EditText>(R.id.register_account_tel).text.toString()
            if (phone.isPhone()) {
                // The button is disabled before the request so repeated taps can't send several
                // codes; showError or the countdown's onFinish turns it back on.
                findViewById<TextView>(R.id.register_account_get_code).isClickable = false
                presenter.registerSendSMS(phone, 3)
            } else {
                showError(getString(R.string.error_mobile))
            }
        }

        findViewById<TextView>(R.id.register_account_next).setOnClickListener {
            if (!findViewById<CheckBox>(R.id.register_terms_check).isChecked) {
                showToast("请勾选协议")
                return@setOnClickListener
            }

            val phone = findViewById<EditText>(R.id.register_account_tel).text.toString()
            val passWord = findViewById<EditText>(R.id.register_account_password_edt).text.toString()
            val code = findViewById<EditText>(R.id.register_account_code_edt).text.toString()
            // The checks run in order and only the first failure is shown. Here the phone is only
            // tested for being non-empty, unlike the isPhone check used when sending a code.
            // register is called only when all checks pass.
            val msg = when {
                phone.isEmpty() -> "用户名不能为空"
                !passWord.isPasswd() -> "密码不符合规则"
                !code.isCode() -> "验证码不正确"
                else -> {
                    presenter.register(phone, passWord, code)
                    return@setOnClickListener
                }
            }
            showToast(msg)
        }

        findViewById<EditText>(R.id.register_account_tel).addTextChangedListener(object : DefTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // The clear icon is visible only while the phone field has text.
                if (findViewById<EditText>(R.id.register_account_tel).length() > 0) {
                    findViewById<ImageView>(R.id.register_account_tel_delete).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.register_account_tel_delete).visibility = View.GONE
                }
            }
        })

        findViewById<TextView>(R.id.register_account_exist).setOnClickListener {
            val intent = Intent(this@RegisterActivity, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    override fun start() {}

    override fun layoutId(): Int = R.layout.activity_register

    override fun onRegisterComplete() {
        showToast("注册成功")
        RxBus.post(LoginEvent())
        // isOpenHome is passed as true to the certification screen, and this screen finishes so
        // that back does not return to the form.
        val intent = Intent(this@RegisterActivity, CertificationActivity::class.java)
        intent.putExtra("isOpenHome", true)
        startActivity(intent)
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun onRegisterSendSMSComplete() {
        //发送验证码成功
        findViewById<TextView>(R.id.register_account_get_code).setTextColor(0xFF999999.toInt())
        // timer is lateinit, so this throws if initData has not assigned it yet.
        timer.start()
    }
}
