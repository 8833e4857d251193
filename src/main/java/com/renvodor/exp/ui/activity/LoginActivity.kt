/*
 * Login screen that checks the typed account and password, hands them to LoginPresenter and moves
 * to HomeActivity when the presenter reports success. The presenter is attached at construction,
 * before any lifecycle callback. initListener wires the buttons and prefills the account field.
 * The companion functions clear the stored login state, and logOut also reopens this screen. Login
 * success and logout are broadcast to other screens through RxBus events.
 */
package com.renvodor.exp.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.renvodor.exp.Constants
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.event.ExitAppEvent
import com.renvodor.exp.data.event.LoginEvent
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.mvp.contract.LoginContract
import com.renvodor.exp.mvp.presenter.LoginPresenter
import com.renvodor.exp.mvp.view.DefTextWatcher
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.service.LoopServiceReceiver
import com.renvodor.exp.ui.dialog.SelectMayBeDialogEvent
import com.renvodor.exp.utils.AppUtils
import com.renvodor.exp.utils.LoadingAnimatorUtils
import com.renvodor.exp.utils.ToastUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class LoginActivity : BaseActivity(), LoginContract.View {
    /**
     * Lazy, but read at once by the init block below, so the presenter is built together with the
     * activity.
     */
    private val presenter by lazy { LoginPresenter() }

    init {
        presenter.attachView(this)
    }

    companion object {
        /**
         * Clears the session, opens a fresh login screen, then posts events that other screens
         * react to.
         */
        fun logOut(activity: Activity) {
            logOutNotLogin(activity)
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            RxBus.post(SelectMayBeDialogEvent())
            RxBus.post(ExitAppEvent())
        }


        /**
         * Resets the login state without opening the login screen: account fields, order and work
         * flags, the saved password and the token, adcode and speak flag in APP_RUN_DATA.
         */
        fun logOutNotLogin(activity: Activity) {
            NetworkService.ACCOUNT.LOGIN_NAME = ""
            NetworkService.ACCOUNT.LOGIN_ID=""
            Constants.CAN_ORDERS = false
            Constants.SWITCH_WORK = false
            LogUtils.w("Exit Login State")
            // Posts LoginEvent(false) through the main thread rather than directly from the
            // caller's thread.
            Observable.just(0).observeOn(AndroidSchedulers.mainThread())
                .subscribe { RxBus.post(LoginEvent(false)) }
            LoopServiceReceiver.sendStopSpeak(activity)
            SPStaticUtils.remove("input_password")
            APP_RUN_DATA.put {
                it.mToken=""
                it.mAdcode=""
                it.mCanSpeak=false
            }
        }
    }

    override fun layoutId() = R.layout.activity_login

    override fun initView() {

    }

    override fun initListener() {
        //关闭界面
        findViewById<CommonTitleBar>(R.id.login_title_bar).leftCustomView.setOnClickListener {
            finish()
        }

        //立即登录
        findViewById<TextView>(R.id.login_password_next).setOnClickListener {
            val name = findViewById<EditText>(R.id.login_account_edt).text.toString()
            val pwd = findViewById<EditText>(R.id.login_password_edt).text.toString()
            if (name.isEmpty()) {
                ToastUtils.showShort("账号不能为空")
                return@setOnClickListener
            }
            // Accepts 6 to 20 characters inclusive, so a 5-character password is rejected and a
            // 20-character one is sent.
            if (pwd.length < 6 || pwd.length > 20) {
                ToastUtils.showShort("密请检查密码输入")
                return@setOnClickListener
            }
            presenter.login(name, pwd)
        }

        //清除账号
        findViewById<ImageView>(R.id.login_account_delete).setOnClickListener {
            findViewById<EditText>(R.id.login_account_edt).text.clear()
        }

        //去注册
        findViewById<TextView>(R.id.login_to_register).setOnClickListener {
            val intent = Intent(this, RegisterActivity::class.java)
            startActivity(intent)
            // Finishes so that back from registration does not return here. The forgot-password
            // flow below keeps this screen.
            finish()
        }

        //忘记密码
        findViewById<TextView>(R.id.login_to_forget).setOnClickListener {
            val intent = Intent(this, ForgetPasswordActivity::class.java)
            startActivity(intent)
        }


        // Shows the clear-account icon only while the field holds text.
        findViewById<EditText>(R.id.login_account_edt).addTextChangedListener(object : DefTextWatcher() {


            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if (findViewById<EditText>(R.id.login_account_edt).length() > 0) {
                    findViewById<ImageView>(R.id.login_account_delete).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.login_account_delete).visibility = View.GONE
                }
            }
        })


        // Runs after the watcher is added, so filling in the cached account also shows the clear
        // icon.
        findViewById<EditText>(R.id.login_account_edt).text.clear()
        findViewById<EditText>(R.id.login_account_edt).text.append(presenter.loginCache)
    }


    override fun initData() {


    }


    override fun start() {

    }

    /**
     * Cancels any loading animation still showing and the running request, so neither outlives
     * this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissLoading()
        presenter.disComposite()
    }

    override fun showError(msg: String) {
        showToast(msg)
    }

    override fun showLoading() {
        LoadingAnimatorUtils.getInstance().showLoadingAnimator(this, false)

    }

    override fun dismissLoading() {
        LoadingAnimatorUtils.getInstance().cancelLoadingAnimator()
    }

    override fun onLoginComplete() {
        startActivity(Intent(this, HomeActivity::class.java))
        // Posts LoginEvent with its default argument, unlike the false sent on logout.
        RxBus.post(LoginEvent())
        finish()
    }

    override fun onBackPressed() {
        // When isDoubleClick returns true, exit is broadcast and the screen closes. Otherwise a
        // toast asks for a second press.
        if (AppUtils.isDoubleClick()) {
            RxBus.post(ExitAppEvent())
            finish()
        } else {
            showToast("再按一次退出应用")
        }
    }

}
