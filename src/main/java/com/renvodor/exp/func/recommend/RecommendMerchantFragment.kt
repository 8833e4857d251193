/*
 * Shows a courier's merchant invite code, or a no-permission panel with a call button when there
 * is no code. lazyLoad asks the presenter for the code, and notPremission and courierCode are the
 * view callbacks that each reveal one of the two panels and set the shared code. The share button
 * reads that shared code only when clicked, so the link carries whatever value was stored last.
 */
package com.renvodor.exp.func.recommend

import android.view.View
import com.blankj.subutil.util.ClipboardUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseFragment
import com.renvodor.exp.callMobile
import com.renvodor.exp.extensions.isPhone
import com.renvodor.exp.mvp.contract.RecommendMerchantContract
import com.renvodor.exp.mvp.presenter.RecommendMerchantPresenter
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.ui.dialog.ShareDialog
import com.renvodor.exp.utils.ToastUtils
import kotlinx.android.synthetic.main.fragment_recommend_merchant.view.*

class RecommendMerchantFragment : BaseFragment(), RecommendMerchantContract.View {


    // Held in the companion, so every instance of this fragment shares one value.
    companion object {
        // Current merchant invite code, empty when the courier has no permission
        var code = ""
    }

    private val mPresenter: RecommendMerchantContract.Presenter by lazy {
        RecommendMerchantPresenter()
    }

    override fun getLayoutId(): Int = R.layout.fragment_recommend_merchant

    // Binds this fragment as the presenter's view; lazyLoad then uses the same lazily built
    // instance.
    override fun initView() {
        mPresenter.setView(this)
    }

    override fun initViewListener() {
    }

    override fun lazyLoad() {
        mPresenter.courierInviteCode()
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    // A null phone shows the panel with no button handler. A string that passes isPhone is dialed
    // directly. Any other string becomes the message, and the button dials the fixed number
    // instead.
    override fun notPremission(phone: String?) {
        view!!.no_permission.visibility = View.VISIBLE
        phone?.let {
            when (it.isPhone()) {
                true -> {
                    view!!.recommend_no_permission_btn.setOnClickListener {
                        phone.callMobile()
                    }
                }
                else -> {
                    view!!.recommend_msg.text = phone
                    view!!.recommend_no_permission_btn.text = "联系客服"
                    view!!.recommend_no_permission_btn.setOnClickListener {
                        "4000000000".callMobile()
                    }
                }
            }
        }
        // Cleared in every case, so the shared value never keeps an earlier code.
        code = ""
    }

    override fun courierCode(data: String) {
        view!!.has_permission.visibility = View.VISIBLE
        view!!.merchant_code.text = data
        code = data
        // Copies the displayed text, which equals data here, and returns true to consume the long
        // press.
        view!!.merchant_copy_code.setOnLongClickListener {
            ClipboardUtils.copyText(view!!.merchant_code.text)
            ToastUtils.showShort("复制成功")
            true
        }

        view!!.merchant_btn.setOnClickListener {
            activity?.let {
                val dialog = ShareDialog(
                        it, RecommendActivity.SHARE_MERCHANT + "agent_code=" + code, "推荐商户", "推荐商户获取丰厚奖励"
                )
                dialog.goneQrCode()
                dialog.show()
            }
        }
        if (showFragment()) {
            RxBus.post(RecommendShareBtnEvent(0))
        }

    }
}
