/*
 * Contract for the certification form's area and transport pickers. The presenter's load methods
 * return Unit, so the lists reach the view through onGetAreaListComplete and
 * onGetTransportListComplete, and each list may be null. The presenter also declares option
 * setters and argument-free getters for names, ids and an address path, so any implementation
 * keeps the selection state between calls.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView

/**
 * 认证
 */
interface CertificationContratc {
    interface View : IBaseView {
        fun onGetAreaListComplete(areaInfo: java.util.ArrayList<String>?, cityInfo: java.util.ArrayList<String>?, postInfo: java.util.ArrayList<String>?,resetType: Int)
        fun onGetTransportListComplete(data: java.util.ArrayList<String>?)
        fun showError(msg: String)
    }

    interface Presenter {
        fun getDefaultAreaList()
        fun getAreaList(options0: Int, options1: Int, options2: Int)
        fun getTransportList()
        fun setTypeOption(options1:Int)
        fun setTransportOption(options1: Int)

        fun getTypeName(): String
        fun getTransportName(): String
        fun getTypeList(): List<String>
        fun getTransportId(): Int
        /**
         * The three area ids come back as String, while getTransportId returns Int.
         */
        fun getOptions0Id(): String
        fun getOptions1Id(): String
        fun getOptions2Id(): String
        fun getAddressPath(): String
    }
}
