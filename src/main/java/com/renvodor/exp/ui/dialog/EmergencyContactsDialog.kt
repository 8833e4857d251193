/*
 * Bottom-sheet dialog that acts as the presenter's view for emergency contacts: construction
 * requests the list, and the response fills a RecyclerView. Tapping a row's child view passes it
 * to the caller's listener and closes the sheet, while the delete control asks the presenter to
 * delete that contact. The add button opens the add-contact screen for result.
 */
package com.renvodor.exp.ui.dialog

import android.content.Context
import android.content.Intent
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvodor.exp.R
import com.renvodor.exp.data.info.ContactsInfoContent
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.mvp.contract.EmergencyContactsContract
import com.renvodor.exp.mvp.presenter.EmergencyContactsPresenter
import com.renvodor.exp.ui.activity.AddContactActivity
import com.renvodor.exp.ui.activity.CertificationActivity
import com.renvodor.exp.ui.adapter.ContractAdapter

class EmergencyContactsDialog(context: Context, val clickListener: BaseQuickAdapter.OnItemClickListener):
    BottomSheetDialog(context, R.style.translateBottomDialog), EmergencyContactsContract.View {

    private val presenter: EmergencyContactsPresenter by lazy { EmergencyContactsPresenter() }
    private lateinit var adapter: ContractAdapter
    private val activity: Context = context

    /**
     * setContentView must come before the findViewById calls, and initView must run before
     * initViewListener because the listener code uses the lateinit adapter.
     */
    init {
        presenter.attachView(this)
        setContentView(R.layout.dialog_emergency_contracts)
        initView()
        initViewListener()
        process()
    }

    private fun initView() {
        adapter = ContractAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.dialog_emergency_contracts_rcy)!!.adapter = adapter
        findViewById<RecyclerView>(R.id.dialog_emergency_contracts_rcy)!!.layoutManager = LinearLayoutManager(context)
    }

    private fun initViewListener() {
        findViewById<ImageView>(R.id.dialog_emergency_contracts_close)!!.setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.dialog_emergency_contracts_add_btn)!!.setOnClickListener {
            (activity as CertificationActivity).startActivityForResult(Intent(activity, AddContactActivity::class.java), 0)
            dismiss()
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id != R.id.easy_swipe_de) {
                clickListener.onItemClick(adapter, view, position)
                dismiss()
            } else {
                // The row is removed locally at once, without waiting for onDeleteContactComplete.
                adapter.getItem(position)?.let {
                    presenter.deleteContact(it.id)
                    adapter.data.removeAt(position)
                    adapter.notifyItemRemoved(position)
                }
            }
        }

        val view = View.inflate(context, R.layout.emergency_empty,null)
        adapter.emptyView = view
        // The empty view stays hidden until the first response, so it does not flash while
        // loading.
        adapter.isUseEmpty(false)
    }

    private fun process() {
        presenter.getContacts()
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun showError(msg: String) {
        showToast(msg)
    }

    override fun onGetContactsComplete(data: List<ContactsInfoContent>?) {
        adapter.isUseEmpty(true)
        // A null or empty result leaves the list empty, so the now-enabled empty view shows.
        if (!data.isNullOrEmpty()) {
            adapter.setNewData(data)
        }
    }

    override fun onDeleteContactComplete() {

    }
}
