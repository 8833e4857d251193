/*
 * Shows the courier recommendation tab. This is a list of invited couriers with a header row and
 * an empty-state layout, plus totals for count and money. The presenter is created and attached
 * when the fragment is built. lazyLoad asks it to load, and it answers through recommendList,
 * which replaces the list and fills both totals. The share icon opens a QR code dialog, and the
 * rule row opens a fixed page in WebViewActivity.
 */
package com.renvodor.exp.func.recommend

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseFragment
import com.renvodor.exp.data.info.RecommendCourier
import com.renvodor.exp.mvp.contract.RecommendContract
import com.renvodor.exp.mvp.presenter.RecommendPresenter
import com.renvodor.exp.ui.activity.WebViewActivity
import com.renvodor.exp.ui.dialog.ShareQrCodeDialog

class RecommendFragment : BaseFragment(), RecommendContract.View {
    private val presenter by lazy { RecommendPresenter() }
    val mAdapter: RecommendAdapter
    init {
        // Reading presenter here forces the lazy value at construction, before any view exists,
        // and registers this fragment as its view.
        presenter.attachView(this)
        mAdapter = RecommendAdapter()
    }
    override fun onDestroy() {
        super.onDestroy()
        presenter.disComposite()
    }

    override fun recommendList(data: RecommendCourier?) {
        // Null data gives setNewData a null list, which BaseQuickAdapter stores as an empty one,
        // so the empty view shows.
        mAdapter.setNewData(data?.courierList)
        requireView().findViewById<TextView>(R.id.recommend_count).text = data?.count.toString()
        requireView().findViewById<TextView>(R.id.recommend_money).text = data?.moneyCount
    }
    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recommend_courier_list).adapter = mAdapter
        mAdapter.setHeaderView(View.inflate(context, R.layout.item_recommend_title, null))
        // The RecyclerView is passed as the parent so the empty layout is inflated against it.
        mAdapter.setEmptyView(R.layout.recommend_empty, requireView().findViewById<RecyclerView>(R.id.recommend_courier_list))
        requireView().findViewById<ImageView>(R.id.recommend_share).setOnClickListener {
            // context is null once the fragment is detached, so the dialog is only shown while
            // attached.
            context?.let {
                ShareQrCodeDialog(it).show()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.recommend_courier_rule).setOnClickListener {
            // The page address goes to WebViewActivity under the "url" extra key.
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", "http://cdn.example/courierInviteRule.html")
            startActivity(intent)
        }
    }

    override fun lazyLoad() {
        presenter.loadData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend_courier
    }

    override fun initViewListener() {
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

}
