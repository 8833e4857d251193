/*
 * Drives a certification form that has a three-column area picker, a transport picker and a
 * work-type picker. getDefaultAreaList fills all three area columns. getAreaList then reloads the
 * lower columns whenever the selection in the first or second column changes. The other methods
 * read names and ids out of the stored column data using the stored selection indices.
 * getTransportList depends on the selected second- and third-column areas, and the transport name
 * and id getters only work after one of its requests has succeeded.
 */
package com.renvodor.exp.mvp.presenter

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.MyApplication
import com.renvodor.exp.R
import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.data.info.AreaInfo
import com.renvodor.exp.data.info.TransportListInfo
import com.renvodor.exp.data.info.getAreaList
import com.renvodor.exp.data.info.getTransportList
import com.renvodor.exp.mvp.contract.CertificationContratc
import com.renvodor.exp.mvp.model.CertificationModel

class CertificationPresenter : BasePresenter<CertificationContratc.View>(), CertificationContratc.Presenter {


    /**
     * Loaded once, when the presenter is built, from the application resources.
     */
    private val typeArray = MyApplication.context.resources.getStringArray(R.array.work_type)
    /**
     * Indices selected in the three area columns, kept in step with options0AreaInfo to
     * options2AreaInfo.
     */
    private var options0: Int = 0
    private var options1: Int = 0
    private var options2: Int = 0
    private var options0AreaInfo: AreaInfo? = null
    private var options1AreaInfo: AreaInfo? = null
    private var options2AreaInfo: AreaInfo? = null
    /**
     * lateinit: it is set only on a successful transport response with a view attached, and
     * reading it earlier throws.
     */
    private lateinit var transportListInfo: TransportListInfo
    private var transportOptions: Int = 0
    private var typeOptions: Int = 0

    private val model : CertificationModel by lazy {
        CertificationModel()
    }

    override fun getDefaultAreaList() {

        addSubscription(model.getDefaultAreaList()
                .subscribe({
                    // The defaults are applied only when exactly three lists come back; any other
                    // size is silently ignored. The final 0 tells the view that every column
                    // changed, starting at the first.
                    if (it.data?.size==3) {
                        options0AreaInfo = it.data[0]
                        options1AreaInfo = it.data[1]
                        options2AreaInfo = it.data[2]
                        mRootView?.onGetAreaListComplete(
                                it.data[0]?.getAreaList(),
                                it.data[1]?.getAreaList(),
                                it.data[2]?.getAreaList(),
                                0
                        )
                    }
                }, {
                    LogUtils.e(it)
                })
        )
    }

    override fun getAreaList(
        options0: Int,
        options1: Int,
        options2: Int
    ) {
        // Both comparisons must run before the fields below are overwritten, because they test the
        // new indices against the previous ones.
        val lv = compareLevel(options0, options1)
        val parentId = compareParentArea(options0, options1)
        this.options0 = options0
        this.options1 = options1
        this.options2 = options2
        // An empty level means neither upper column changed, so only the indices are stored. For
        // example, moving only the third column sends no request.
        if (lv.isEmpty() or parentId.isEmpty()) {
            return
        }
        addSubscription(
            model.getAreaListByLevel(
                lv,
                parentId
            )!!.subscribe({
                // One list replaces only the third column (a level "3" reload). Two lists replace
                // the second and third columns (a level "2" reload). The last argument gives the
                // view the first column that changed, and any other size is ignored.
                when (it.data?.size) {
                    1 -> {
                        options2AreaInfo = it.data[0]
                        mRootView?.onGetAreaListComplete(
                            if (options0AreaInfo == null) null else options0AreaInfo?.getAreaList()
                            , if (options1AreaInfo == null) null else options1AreaInfo?.getAreaList()
                            , it.data[0]?.getAreaList(), 2
                        )
                    }
                    2 -> {
                        options1AreaInfo = it.data[0]
                        options2AreaInfo = it.data[1]
                        mRootView?.onGetAreaListComplete(
                            if (options0AreaInfo == null) null else options0AreaInfo?.getAreaList()
                            , it.data[0]?.getAreaList()
                            , it.data[1]?.getAreaList(), 1
                        )
                    }
                }
            }, {
                LogUtils.e(it)
            })
        )
    }

    override fun getAddressPath(): String {
        // Builds " first second third". Each name becomes empty when its column has no data or its
        // index is out of range, but the separating spaces stay.
        return " ${if (options0AreaInfo?.data == null || options0AreaInfo?.data!!.isEmpty() || options0AreaInfo?.data!!.size <= options0) "" else options0AreaInfo?.data!![options0].name} ${if (options1AreaInfo?.data == null || options1AreaInfo?.data!!.isEmpty() || options1AreaInfo?.data!!.size <= options1) "" else options1AreaInfo?.data!![options1].name} ${if (options2AreaInfo?.data == null || options2AreaInfo?.data!!.isEmpty() || options2AreaInfo?.data!!.size ?: -1 <= options2) "" else options2AreaInfo?.data!![options2].name}"
    }

    override fun getTransportList() {
        // Missing selections are sent as the literal "null"
        val id1 =
            if (options1AreaInfo?.data == null || options1AreaInfo?.data!!.isEmpty() || options1AreaInfo?.data!!.size <= options1) "null" else options1AreaInfo?.data!![options1].id
        val id2 =
            if (options2AreaInfo?.data == null || options2AreaInfo?.data!!.isEmpty() || options2AreaInfo?.data!!.size ?: -1 <= options2) "null" else options2AreaInfo?.data!![options2].id
        addSubscription(
            model.getTransportList(
                id1,
                id2
            ).subscribe({
                // The code is compared as the string "200". Any other code shows the server
                // message only when one is present.
                when (it.code) {
                    "200" -> {
                        // The response is stored only while a view is attached, so with no view
                        // transportListInfo may stay uninitialized.
                        mRootView?.let { view ->
                            transportListInfo = it
                            view.onGetTransportListComplete(it.getTransportList())
                        }
                    }
                    else -> it.message?.let { message -> mRootView?.showError(message) }
                }
            }, { error ->
                mRootView?.showError(
                    String.format(
                        StringUtils.getString(R.string.error_message), "获取交通方式"
                    )
                )
                // A transport error shows the formatted message and then logs the throwable.
                LogUtils.e(error)
            })
        )

    }

    override fun setTransportOption(options1: Int) {
        transportOptions = options1
    }

    override fun getTransportName(): String {
        // The name is read at transportOptions, the index last passed to setTransportOption. It
        // falls back to "" when there is no data.
        return if (transportListInfo.data == null || transportListInfo.data!!.isEmpty()) "" else transportListInfo.data!![transportOptions].vehicleDescription
    }

    override fun getTransportId(): Int {
        // Like getTransportName, but it returns vehicleType, or 0 when there is no data.
        return if (transportListInfo.data == null || transportListInfo.data!!.isEmpty()) 0 else transportListInfo.data!![transportOptions].vehicleType
    }

    override fun setTypeOption(options1: Int) {
        typeOptions = options1
    }

    /**
     * typeOptions indexes the work_type string array that was loaded at construction.
     */
    override fun getTypeName() = typeArray[typeOptions]

    override fun getTypeList() = typeArray.toList()

    /**
     * These id getters return "", not "null" as getTransportList does, when there is no data or
     * the index is out of range.
     */
    override fun getOptions0Id(): String {
        return if (options0AreaInfo?.data == null || options0AreaInfo?.data!!.isEmpty() || options0AreaInfo?.data!!.size ?: -1 <= options0) "" else options0AreaInfo?.data!![options0].id
    }

    override fun getOptions1Id(): String {
        return if (options1AreaInfo?.data == null || options1AreaInfo?.data!!.isEmpty() || options1AreaInfo?.data!!.size ?: -1 <= options1) "" else options1AreaInfo?.data!![options1].id
    }

    override fun getOptions2Id(): String {
        return if (options2AreaInfo?.data == null || options2AreaInfo?.data!!.isEmpty() || options2AreaInfo?.data!!.size ?: -1 <= options2) "" else options2AreaInfo?.data!![options2].id
    }

    // Level to reload: "2" when the first column changed, "3" when the second did, else none
    private fun compareLevel(
        options0: Int,
        options1: Int
    ) = when {
        this.options0 != options0 -> "2"
        this.options1 != options1 -> "3"
        else -> ""
    }

    /**
     * Returns the id of the newly selected area in the column that changed. For example, with a
     * stored options0 of 0 and a new value of 4, it returns options0AreaInfo.data[4].id as the
     * parent for the level "2" reload.
     */
    private fun compareParentArea(
        options0: Int,
        options1: Int
    ) = when {
        this.options0 != options0 -> if (options0AreaInfo?.data == null || options0AreaInfo?.data!!.isEmpty()) "" else options0AreaInfo?.data!![options0].id
        this.options1 != options1 -> if (options1AreaInfo?.data == null || options1AreaInfo?.data!!.isEmpty()) "" else options1AreaInfo?.data!![options1].id
        else -> ""
    }

}
