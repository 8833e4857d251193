/*
 * Shows the user's wallet. start() puts up a loading animation and asks the presenter for pocket
 * info, and onGetUserPocketInfoComplete fills the balance, withdrawable and today's income fields
 * and keeps the withdrawable amount. Tapping withdraw asks the presenter to validate. It answers
 * through withdrawError, which opens certification, or through withdraw, which opens the withdraw
 * screen for a result. A matching result sets hasSuccess and refetches, and the next onResume
 * consumes that flag to show a success dialog.
 */
package com.renvodor.exp.ui.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.data.UserPocketData
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.extensions.stateHeight
import com.renvodor.exp.func.bill.BillActivity
import com.renvodor.exp.mvp.contract.UserPocketContract
import com.renvodor.exp.mvp.presenter.UserPocketPresenter
import com.renvodor.exp.ui.dialog.SelectMayBeDialog
import com.renvodor.exp.utils.LoadingAnimatorUtils

class UserPocketActivity : BaseActivity(), UserPocketContract.View {


    private val presenter: UserPocketPresenter by lazy { UserPocketPresenter() }

    /**
     * Stays null until the first pocket info arrives; until then withdraw passes "0" as the real
     * balance.
     */
    var availableProfits:String?=null
    /**
     * Touching the lazy presenter here creates it and attaches this view while the activity is
     * constructed, before any lifecycle callback can call into it.
     */
    init {
        presenter.attachView(this)
    }

    override fun withdrawError() {
        startActivity(Intent(this, CertificationActivity::class.java))
    }

    /**
     * The code handed back by the presenter's validation is forwarded under the "name" extra, and
     * request code 100 is what onActivityResult later compares against.
     */
    override fun withdraw(code:String) {
        val intent = Intent(this, UserWithdrawActivity::class.java)
        intent.putExtra("name",code)
        intent.putExtra("realbalance",availableProfits?:"0")
        startActivityForResult(intent,100)
    }

    override fun layoutId(): Int = R.layout.activity_pocket

    override fun initView() {

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        val user_pocket_title = findViewById<RelativeLayout>(R.id.user_pocket_title)
        val layoutParams = user_pocket_title.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the title bar down by the status bar height so its content is not drawn under the
        // status bar.
        layoutParams.topMargin = stateHeight(this)
    }

    override
    fun initListener() {
        findViewById<TextView>(R.id.pocket_recharge_tv).setOnClickListener {
            val intent = Intent(this, UserRechargeActivity::class.java)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.pocket_withdraw_tv).setOnClickListener {
            presenter.validateWithdraw()
        }

        findViewById<RelativeLayout>(R.id.income_block).setOnClickListener {
            BillActivity.startActivity(this)
        }

        findViewById<ImageView>(R.id.user_pocket_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
    }

    override fun start() {
        showLoading()
        presenter.getUserPocketInfo()
    }

    override fun showError(msg: String) {
        showToast(msg)
    }

    override fun showLoading() {
        LoadingAnimatorUtils.getInstance().showLoadingAnimator(this)
    }

    override fun dismissLoading() {
        LoadingAnimatorUtils.getInstance().cancelLoadingAnimator()
    }

    override fun onGetUserPocketInfoComplete(userPocketData: UserPocketData) {
        findViewById<TextView>(R.id.user_pocket_balance).text = userPocketData.balance
        findViewById<TextView>(R.id.user_pocket_withdraw).text = userPocketData.availableProfits
        findViewById<TextView>(R.id.user_pocket_today).text = userPocketData.todayIncome
        availableProfits=userPocketData.availableProfits
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refreshes only when the returned result code equals the request code, so a withdraw
        // screen that sets result 100 counts as a success.
        if (requestCode==resultCode) {
            hasSuccess=true
            presenter.getUserPocketInfo()
        }
    }

    /**
     * Set in onActivityResult and consumed in onResume, which runs after it on return, so the
     * dialog opens once the activity is resumed and shows only once per success.
     */
    var hasSuccess=false
    override fun onResume() {
        super.onResume()
        if (hasSuccess) {
            hasSuccess=false
            withdrawSuccess()
        }

    }

    private fun withdrawSuccess() {
        val dialog = SelectMayBeDialog().apply {
            setContent("提现成功","提现后将于24小时内到账")
            setBtnMsg("确定","")
            setOkClickListner(object : SelectMayBeDialog.MayBeListener {
                override fun click(dialog: SelectMayBeDialog) {
                    // The click may arrive after another activity has come to the front, so the
                    // refresh runs only if a UserPocketActivity is the top activity.
                    val topActivity = ActivityUtils.getTopActivity()
                    if(topActivity is UserPocketActivity){
                        topActivity.start()
                    }
                }
            })
        }
        dialog.show()
        // Hides the dialog_maybe_clean view after show(), leaving only the confirm label set
        // above.
        dialog.findViewById<TextView>(R.id.dialog_maybe_clean).visibility=View.GONE

    }
}
