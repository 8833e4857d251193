/*
 * Shows the courier registration history as a list of audit records that a presenter fetches. The
 * activity attaches itself to the presenter when it is constructed. initView installs the empty
 * view, adapter, layout manager and divider, and start() asks the presenter for the data. The
 * presenter answers through the contract callbacks: the loading animator is shown and cancelled
 * around the request, the records go to the adapter, and failures appear as toasts.
 */
package com.renvodor.exp.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.info.AuditRecordInfoContent
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.getRcyDecoration
import com.renvodor.exp.mvp.contract.RegisterCourierHistoryContract
import com.renvodor.exp.mvp.presenter.RegisterCourierHistoryPresenter
import com.renvodor.exp.ui.adapter.RegisterCourierHistoryAdapter
import com.renvodor.exp.utils.LoadingAnimatorUtils

import kotlinx.android.synthetic.main.activity_register_courier_history.*
import kotlinx.android.synthetic.main.empty_data.view.*

class RegisterCourierHistoryActivity : BaseActivity(), RegisterCourierHistoryContract.View {


    // Starts with an empty list, so the list shows nothing until the presenter delivers records.
    private val adapter by lazy {
        RegisterCourierHistoryAdapter(arrayListOf())

    }

    private val presenter by lazy { RegisterCourierHistoryPresenter() }

    // Runs during construction, before any lifecycle callback, so the presenter already holds this
    // view when start() triggers the request.
    init {
        presenter.attachView(this@RegisterCourierHistoryActivity)
    }

    override fun initView() {
        setListEmptyView()
        register_courier_history_rcy.adapter = adapter
        register_courier_history_rcy.layoutManager = LinearLayoutManager(this)
        // The decoration is force-unwrapped, so a null result throws here instead of leaving the
        // list without dividers.
        register_courier_history_rcy.addItemDecoration(this.getRcyDecoration()!!)
    }


    // Inflated with no parent and handed to the adapter to show when there are no records; the
    // button is hidden, so only the message and image appear.
    private fun setListEmptyView() {
        val mEmptyView = View.inflate(baseContext, R.layout.empty_data, null)
        adapter.emptyView = mEmptyView
        mEmptyView.empty_btn.visibility = View.GONE
        mEmptyView.empty_msg.text = "还没有相关的记录哦~"
        mEmptyView.empty_img.setImageResource(R.mipmap.empty_text)
    }

    override fun initListener() {
        title_back_btn.setOnClickListener { finish() }
        register_courier_history_title_bar.leftCustomView.setOnClickListener { finish() }
    }

    override fun layoutId(): Int = R.layout.activity_register_courier_history

    override fun initData() {
    }

    override fun start() {
        presenter.getRegisterCourierHistory()
    }


    override fun showError(msg: String) {
        showToast(msg)
    }


    // The whole result is passed in one call, so the list shows this response and nothing from
    // before.
    override fun getRegisterCourierHistoryComplete(data: List<AuditRecordInfoContent>) {
        adapter.setNewData(data)
    }

    override fun showLoading() {
        LoadingAnimatorUtils.getInstance().showLoadingAnimator(this)
    }

    override fun dismissLoading() {
        LoadingAnimatorUtils.getInstance().cancelLoadingAnimator()
    }
}
