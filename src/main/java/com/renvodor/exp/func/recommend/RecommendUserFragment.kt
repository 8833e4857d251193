/*
 * Lists the clients a courier has recommended and offers three ways to recommend more: a share
 * dialog, a personal QR code and a rules page. initViewListener wires the buttons and draws the QR
 * code once. lazyLoad asks the presenter for the list, and recommendUserList loads the result into
 * the adapter.
 */
package com.renvodor.exp.func.recommend

import android.content.Intent
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.blankj.utilcode.util.SizeUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseFragment
import com.renvodor.exp.data.info.RecommendUser
import com.renvodor.exp.mvp.contract.RecommendUserContract
import com.renvodor.exp.mvp.presenter.RecommendUserPresenter
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.ui.activity.WebViewActivity
import com.renvodor.exp.ui.dialog.ShareDialog
import kotlinx.android.synthetic.main.fragment_recommend_user.*

class RecommendUserFragment : BaseFragment(), RecommendUserContract.View {

    val adapter = RecommendUserAdapter()
    val presenter = RecommendUserPresenter(this)

    override fun getLayoutId(): Int = R.layout.fragment_recommend_user

    override fun initView() {
        recommend_user_list.adapter = adapter
        // The empty layout shows while the adapter holds no items, such as before the list
        // arrives.
        adapter.setEmptyView(R.layout.empty_text, recommend_user_list)
    }

    override fun initViewListener() {
        recommend_share_btn.setOnClickListener {
            activity?.let {
                val dialog = ShareDialog(
                        it, RecommendActivity.SHARE_COURIERINVITE, "推荐用户", "推荐用户获取丰厚奖励"
                )
                dialog.goneQrCode()
                dialog.show()
            }

        }
        // The login ID fills the format slot, so the QR code is personal; the share dialog fills
        // the same slot itself when it shares.
        val url = String.format(RecommendActivity.SHARE_COURIERINVITE, NetworkService.ACCOUNT.LOGIN_ID)
        // Encodes synchronously on the calling thread, at 125 dp converted to pixels for the
        // screen density.
        QRCodeEncoder.syncEncodeQRCode(url, SizeUtils.dp2px(125f)).let {
            recommend_user_qr.setImageBitmap(it)
        }

        recommend_user_rule.setOnClickListener {
            val intent = Intent(activity, WebViewActivity::class.java)
            // The target page is passed to WebViewActivity under the url key.
            intent.putExtra("url", "http://cdn.example/courierInviteClientRule.html")
            startActivity(intent)
        }
    }

    override fun lazyLoad() {
        presenter.recommendUserList()
    }

    override fun recommendUserList(data: RecommendUser?) {
        // A null response or a null client list leaves the current rows in place; otherwise
        // setNewData replaces them all.
        data?.let {
            it.clientList?.let {
                adapter.setNewData(it)
            }
        }

    }
}
