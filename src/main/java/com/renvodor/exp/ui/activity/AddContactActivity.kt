/*
 * Collects a contact's name, phone number and type, checks them, and asks the presenter to add the
 * contact. When the presenter reports success, it returns the entered values and the new id to the
 * calling activity and closes. The type comes from a picker over the contract_type string array,
 * and picking an entry writes it into contract_type_content. The presenter is attached during
 * construction, and the save click must run before onAddContactComplete because that callback
 * reads the values stored by the click.
 */
package com.renvodor.exp.ui.activity

import android.app.Activity
import android.content.Intent

import com.blankj.utilcode.util.KeyboardUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.extensions.isPhone
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.mvp.contract.AddContactContract
import com.renvodor.exp.mvp.presenter.AddContactPresenter
import com.renvodor.model.baseview.pickerview.builder.OptionsPickerBuilder
import com.renvodor.model.baseview.pickerview.listener.OnOptionsSelectChangeListener
import com.renvodor.model.baseview.pickerview.listener.OnOptionsSelectListener
import com.renvodor.model.baseview.pickerview.view.OptionsPickerView

import kotlinx.android.synthetic.main.activity_add_contracts.*

class AddContactActivity:BaseActivity(),AddContactContract.View{

    override fun dismissLoading() {
    }

    override fun showLoading() {
    }

    private val presenter by lazy { AddContactPresenter() }

    // The presenter is created and given this view when the activity object is built, before any
    // lifecycle callback can call it.
    init {
        presenter.attachView(this)
    }

    private lateinit var  ratioPickerView:OptionsPickerView<String>

    private lateinit var rationArray:List<String>

    // Assigned only in the save click handler and read again in onAddContactComplete, so that
    // callback must come after a save click or lateinit access throws.
    private lateinit var name:String
    private lateinit var mobile:String
    private lateinit var ratio:String

    override fun initData() {
        // The array's order sets the picker's indices: options1 in the change callback indexes
        // straight into this list.
        rationArray = resources.getStringArray(R.array.contract_type).toList()
    }

    override fun initView() {
        // The confirm listener does nothing, so the type text is written only from the change
        // callback below.
        ratioPickerView = OptionsPickerBuilder(this, OnOptionsSelectListener { _, _, _, _ -> }).setLayoutRes(R.layout.pickview_common_view,{})
                .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                    override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                        // Example: options1 = 1 shows the second contract_type entry and switches
                        // the text to the text_black colour.
                        contract_type_content.setTextColor(resources.getColor(R.color.text_black))
                        contract_type_content.text = rationArray[options1]
                    }
                }).build()
        add_contracts_title_bar.setOnClickListener {
            this@AddContactActivity.finish()
        }
    }

    override fun initListener() {
        contract_type_block.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            // Each time the block is tapped, the full array is passed to the picker again before
            // it is shown.
            ratioPickerView.setPicker(rationArray)
            ratioPickerView.show()
        }
        contract_save_btn.setOnClickListener {
            name = contract_name_edt.text.toString()
            mobile = contract_tel_edt.text.toString()
            ratio = contract_type_content.text.toString()
            // If the name is empty, the mobile fails isPhone, or the type text is empty, the click
            // does nothing and shows no message.
            if(name.isNotEmpty() && mobile.isPhone() && ratio.isNotEmpty()){
                presenter.addContact(mobile, name, ratio)
            }
        }
    }

    override fun layoutId(): Int {
       return R.layout.activity_add_contracts
    }

    override fun showError(msg: String) {
        showToast(msg)
    }

    override fun onAddContactComplete(data: Map<String, Int>) {
        val intent = Intent()
        intent.putExtra("name", name)
        intent.putExtra("mobile", mobile)
        intent.putExtra("ratio", ratio)
        // The id comes from the presenter's result map under the key "id" and is returned with the
        // other three extras.
        intent.putExtra("id", data["id"])
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun start() {
    }
}
