/*
 * Gathers a user's real-name certification details (name, ID number, area, vehicle, work type and
 * emergency contact) into one SubmitAuditParam and hands it to PictureUploadActivity. initData
 * builds three option pickers. Wheel changes are passed to CertificationPresenter, and each
 * picker's confirm button reads the presenter's current selection and copies names into the views
 * and ids into submitAudioParam. Area and vehicle lists arrive later through onGetAreaListComplete
 * and onGetTransportListComplete, which fill and show the pickers. start asks UserPresenter for
 * existing info, and a validated record locks the name and ID fields. The isOpenHome extra decides
 * whether leaving this page opens HomeActivity.
 */
package com.renvodor.exp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.info.ContactsInfoContent
import com.renvodor.exp.data.info.CourierInfoData
import com.renvodor.exp.data.param.SubmitAuditParam
import com.renvodor.exp.data.param.isContainEmpty
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.mvp.contract.CertificationContratc
import com.renvodor.exp.mvp.contract.UserContract
import com.renvodor.exp.mvp.presenter.CertificationPresenter
import com.renvodor.exp.mvp.presenter.UserPresenter
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.ui.dialog.EmergencyContactsDialog
import com.renvodor.exp.view.EmojiFilter
import com.renvodor.model.baseview.pickerview.builder.OptionsPickerBuilder
import com.renvodor.model.baseview.pickerview.listener.CustomListener
import com.renvodor.model.baseview.pickerview.listener.OnOptionsSelectChangeListener
import com.renvodor.model.baseview.pickerview.listener.OnOptionsSelectListener
import com.renvodor.model.baseview.pickerview.view.OptionsPickerView
import kotlinx.android.synthetic.main.activity_certification.*
import java.util.ArrayList

/**
 * 实名认证-》认证信息页面
 */
class CertificationActivity : BaseActivity(),CertificationContratc.View,UserContract.View,IBaseView{


    /**
     * Each input writes its own part of this object: the pickers, the contact dialog and
     * onActivityResult. The next button fills in name, cardNo and loginName before the
     * completeness check and passes it on as a Parcelable.
     */
    internal var submitAudioParam = SubmitAuditParam()
    /**
     * Read from the launching intent in initData. When true, back and the title-bar exit start
     * HomeActivity, and the value is forwarded to PictureUploadActivity.
     */
    var isOpenHome=false

    override fun layoutId(): Int {
        return R.layout.activity_certification
    }

    /**
     * Prefills only when isValidate is 1 and both name and cardNo are non-empty. In every other
     * case the fields stay editable.
     */
    override fun courierInfo(data: CourierInfoData) {
        if(data.isValidate==1){
            if(TextUtils.isEmpty(data.name) || TextUtils.isEmpty(data.cardNo)){
                return;
            }
            // With focus disabled the fields can no longer be typed into, and the click listeners
            // below answer a tap with a toast instead.
            certification_name_edt.setFocusable(false)
            certification_code_edt.setFocusable(false)
            certification_name_edt.text.append(data.name)
            certification_code_edt.text.append(data.cardNo)
            certification_name_edt.setOnClickListener(View.OnClickListener { showToast("不可修改姓名") })
            certification_code_edt.setOnClickListener(View.OnClickListener { showToast("不可修改身份证") })
        }
    }
    override fun initData() {
        // The select listener is empty because selection is taken from the custom layout's own
        // confirm button.
        areaPickView=OptionsPickerBuilder(this,OnOptionsSelectListener { _, _, _, _ ->

        }).setLayoutRes(R.layout.pickview_area_options,object : CustomListener{
            override fun customLayout(view: View) {
                view.findViewById<ImageView>(R.id.pick_view_close).setOnClickListener(View.OnClickListener { areaPickView.dismiss() })
                view.findViewById<TextView>(R.id.pick_view_determine).setOnClickListener {
                    certification_location_content.setTextColor(resources.getColor(R.color.text_black))
                    // The presenter tracks the wheels through onOptionsSelectChanged, so the path
                    // and the three ids read here match what is shown on confirm.
                    certification_location_content.setText(presenter.getAddressPath())
                    submitAudioParam.province=presenter.getOptions0Id()
                    submitAudioParam.city=presenter.getOptions1Id()
                    submitAudioParam.district=presenter.getOptions2Id()
                    areaPickView.dismiss()
                }
            }
        }).setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
            override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                // Every wheel move passes all three positions to the presenter. This keeps its
                // stored selection in step with the picker.
                presenter.getAreaList(options1, options2, options3)
            }
        }).build<String>()
        transportPickView=OptionsPickerBuilder(this,OnOptionsSelectListener{_, _, _, _ ->

        }).setLayoutRes(R.layout.pickview_common_view,object : CustomListener{
            override fun customLayout(view: View) {
                view.findViewById<ImageView>(R.id.pick_view_close).setOnClickListener(View.OnClickListener { transportPickView.dismiss() })
                view.findViewById<TextView>(R.id.pick_view_determine).setOnClickListener {
                    certification_vehicle_content.setTextColor(resources.getColor(R.color.text_black))
                    certification_vehicle_content.setText(presenter.getTransportName())
                    // This vehicle id is reset to -1 whenever the area block is tapped again.
                    submitAudioParam.  vehicle=presenter.getTransportId()
                    transportPickView.dismiss()
                }
            }
        }).setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
            override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                presenter.setTransportOption(options1)
            }
        }).build<String>()

        typePickView=OptionsPickerBuilder(this,OnOptionsSelectListener{_, _, _, _ ->

        }).setLayoutRes(R.layout.pickview_common_view,object : CustomListener{
            override fun customLayout(view: View) {
                view.findViewById<ImageView>(R.id.pick_view_close).setOnClickListener(View.OnClickListener { typePickView.dismiss() })
                view.findViewById<TextView>(R.id.pick_view_determine).setOnClickListener {
                    certification_is_part_time_content.setText(presenter.getTypeName())
                    // Any type name other than 全职 is stored as "1". For example, choosing 全职 gives
                    // workType "0".
                    submitAudioParam.workType= if (presenter.getTypeName()=="全职") "0" else "1"
                    typePickView.dismiss()
                }
            }
        }).setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
            override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                presenter.setTypeOption(options1)
            }
        }).build<String>()
        isOpenHome=intent.getBooleanExtra("isOpenHome",false)
    }

    /**
     * super finishes this activity first. HomeActivity is then started only if the page was opened
     * with isOpenHome.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if(isOpenHome){
            startActivity(Intent(this,HomeActivity::class.java))
        }
    }
    override fun initView() {
        // Only the name field filters emoji. The ID number is instead upper-cased and checked by
        // regex on submit.
        certification_name_edt.filters=arrayOf<InputFilter>(EmojiFilter())
    }
    override fun initListener() {
        certification_location_block.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            // The area picker is not shown here. It opens when the presenter answers through
            // onGetAreaListComplete.
            presenter.getDefaultAreaList()
            // Choosing a new area clears the chosen vehicle, because the vehicle list is loaded
            // per area and an older choice may not apply.
            certification_vehicle_content.setText("")
            submitAudioParam.vehicle=-1
        }
        // Unlike onBackPressed, this exit starts HomeActivity before calling finish.
        certification_title_bar.leftCustomView.setOnClickListener(View.OnClickListener {
           if(isOpenHome){
               startActivity(Intent(this,HomeActivity::class.java))
           }
            finish()
        })

        certification_emergency_contacts_block.setOnClickListener {
            // The tapped row's ContactsInfoContent supplies both the shown name and the contactsId
            // that is submitted.
            EmergencyContactsDialog(this, BaseQuickAdapter.OnItemClickListener { mAdapter, _, position ->
                certification_emergency_contacts_content.setTextColor(resources.getColor(R.color.text_black))
                certification_emergency_contacts_content.setText((mAdapter.getItem(position) as ContactsInfoContent).name)
                submitAudioParam.contactsId=(mAdapter.getItem(position) as ContactsInfoContent).id
            }).show()

        }
        certification_vehicle_block.setOnClickListener {
            // Location text is only filled by the area picker's confirm button, so the vehicle
            // list needs an area to be confirmed first.
            if(certification_location_content.text.isNullOrEmpty()){
                showError("请先选则所在地区")
                return@setOnClickListener
            }
            KeyboardUtils.hideSoftInput(this)
            // The result comes back asynchronously through onGetTransportListComplete, which shows
            // the picker.
            presenter.getTransportList()
        }
        certification_is_part_time_block.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            // The type list is reloaded from the presenter on every tap before the picker is
            // shown.
            typePickView.setPicker(presenter.getTypeList())
            typePickView.show()
        }
        certification_next.setOnClickListener {
            val name=certification_name_edt.text.toString()
            // Upper-casing lets a lowercase check digit pass the exact 18-digit test. For example,
            // "…123x" is checked as "…123X".
            val code=certification_code_edt.text.toString().toUpperCase()
            //验证身份证合法性

            if(!RegexUtils.isIDCard18Exact(code)){
                showError("请检查身份证是否输入正确")
                return@setOnClickListener
            }
            submitAudioParam.name=name
            submitAudioParam.cardNo=certification_code_edt.text.toString()
            // The login name comes from the shared NetworkService account, not from anything on
            // this page.
            submitAudioParam.loginName= NetworkService.ACCOUNT.LOGIN_NAME
            // If isContainEmpty reports a gap in the parameter, the user stays on this page with a
            // toast.
            if(isContainEmpty(submitAudioParam)){
                showError("请检查数据是否完整")
                return@setOnClickListener
            }
            val intent = Intent(this, PictureUploadActivity::class.java)
            val bundle=Bundle()
            // The parameter travels under the key "param". finish then removes this page, so going
            // back from the upload page does not return here.
            bundle.putParcelable("param",submitAudioParam)
            intent.putExtras(bundle)
            intent.putExtra("isOpenHome",isOpenHome)
            startActivity(intent)
            finish()
        }
    }



    /**
     * 地区
     */
    internal lateinit var areaPickView: OptionsPickerView<String>

    /**
     * 运输工具
     */
    internal lateinit var transportPickView: OptionsPickerView<String>


    /**
     * 类型
     */
    internal lateinit var typePickView: OptionsPickerView<String>

    /**
     * Left empty, so no loading indicator is shown while presenter requests run.
     */
    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    /**
     * The answer arrives through courierInfo, which may prefill and lock the name and ID fields.
     */
    override fun start() {
        userPresenter.getCourierInfo()
    }

    override fun showError(msg: String) {
        showToast(msg)
    }


    /**
     * 获取地区列表
     */
    override fun onGetAreaListComplete(areaInfo: ArrayList<String>?, cityInfo: ArrayList<String>?, postInfo: ArrayList<String>?, resetType: Int) {
        // resetType is passed through to the picker together with the three level lists, and the
        // picker is shown each time new lists arrive.
        areaPickView.setNPicker(areaInfo, cityInfo, postInfo, resetType)
        areaPickView.show()

    }
    /**
     * 获取交通工具清单列表成功
     */
    override fun onGetTransportListComplete(data: ArrayList<String>?) {
        // Replaces the vehicle options with the latest list and then opens the picker.
        transportPickView.setPicker(data)
        transportPickView.show()

    }

    /**
     * The presenters are created lazily, but the init block touches both, so they exist as soon as
     * the activity is constructed.
     */
    internal val presenter by lazy { CertificationPresenter() }
    private val userPresenter by lazy { UserPresenter() }

    /**
     * Runs at construction, before onCreate, so both presenters are bound to this view before
     * initData, listeners or start can call them.
     */
    init {
        presenter.attachView(this)
        userPresenter.mBaseView=this
        userPresenter.mView=this
    }

    /**
     * 处理选择联系人页面的返回数据
     */
    override fun onActivityResult(requestCode:Int, resultCode:Int, returnData: Intent?) {
        super.onActivityResult(requestCode, resultCode, returnData)
        // Request code 0 is the only one handled, and every other code is ignored.
        when(requestCode){
            //紧急联系人列表
            0->{
                // The text colour changes on any RESULT_OK, even when no data comes back. A
                // missing id extra is stored as 0.
                if(resultCode==RESULT_OK){
                certification_emergency_contacts_content.setTextColor(resources.getColor(R.color.text_black))
                    if(null!=returnData){
                        certification_emergency_contacts_content.setText(returnData.getStringExtra("name"))
                        submitAudioParam.contactsId=returnData.getIntExtra("id",0)

                    }
                }
            }
        }
    }
}
