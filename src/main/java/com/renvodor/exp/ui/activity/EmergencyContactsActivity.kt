/*
 * Shows the user's emergency contacts in a swipe-to-refresh list driven by
 * EmergencyContactsPresenter, which this activity attaches to as its view. Contacts load on start,
 * on pull-to-refresh and after returning from AddContactActivity. Each result arrives in
 * onGetContactsComplete, which stops the refresh spinner and fills the adapter. Deleting sends the
 * contact's id to the presenter and removes the row locally at once.
 */
package com.renvodor.exp.ui.activity

import android.content.Intent

import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.info.ContactsInfoContent
import com.renvodor.exp.getRcyDecoration
import com.renvodor.exp.mvp.contract.EmergencyContactsContract
import com.renvodor.exp.mvp.presenter.EmergencyContactsPresenter
import com.renvodor.exp.ui.adapter.ContractAdapter
import kotlinx.android.synthetic.main.activity_emergencycontacts.*

class EmergencyContactsActivity : BaseActivity(), EmergencyContactsContract.View {

    private val presenter by lazy { EmergencyContactsPresenter() }

    // Reading the lazy presenter here creates it during construction, so the view is attached
    // before any lifecycle callback can request contacts.
    init {
        presenter.attachView(this)
    }

    private lateinit var adapter: ContractAdapter

    override fun layoutId() = R.layout.activity_emergencycontacts

    override fun initView() {
        adapter = ContractAdapter(ArrayList())
        emergency_contacts_list.adapter= adapter
        emergency_contacts_list.addItemDecoration(getRcyDecoration(baseContext)!!)
        // A click on the swipe delete child removes the row at its adapter position right away,
        // without waiting for onDeleteContactComplete.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id==R.id.easy_swipe_de){
                val hitData = adapter.getItem(position)
                hitData?.let {
                    presenter.deleteContact(it.id)
                    adapter.data.removeAt(position)
                    adapter.notifyItemRemoved(position)
                }
            }
        }
        adapter.setEmptyView(R.layout.emergency_empty,emergency_contacts_list)
        // The empty layout stays hidden until the first load finishes, so it is not shown while
        // data is still being fetched.
        adapter.isUseEmpty(false)
        emergency_swipe_list.setOnRefreshListener { presenter.getContacts() }
    }

    override fun initListener() {
        emergency_contacts_title_bar.leftCustomView.setOnClickListener {
            finish()
        }
        emergency_contacts_add.setOnClickListener {
            startActivityForResult(Intent(baseContext,AddContactActivity::class.java),0)
        }
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads for every returning result, whatever the request or result code.
        presenter.getContacts()
    }

    override fun start() {
        presenter.getContacts()
    }

    override fun onGetContactsComplete(data: List<ContactsInfoContent>?) {
        adapter.isUseEmpty(true)
        emergency_swipe_list.isRefreshing = false
        // On a null or empty result the adapter keeps its current rows, and the empty layout
        // appears only if it already has none.
        if (data.isNullOrEmpty())
            return
        adapter.setNewData(data)
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun showError(msg: String) {
    }

    override fun onDeleteContactComplete() {
    }
}
