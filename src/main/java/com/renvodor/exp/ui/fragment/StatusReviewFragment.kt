/*
 * Shows a courier's certification review status and the next action for it, or a no-GPS screen
 * while the device location is unknown. The location check picks the layout. It also gates
 * initView, initViewListener and the fetch in setUserVisibleHint, so the status path runs only
 * when a latitude is known. On that path the presenter's getCourierFormal result comes back
 * through onGetCourierFormalComplete, which switches on the review state and rewrites the image,
 * the hint and two buttons. Each state writer stores a tag on the fix-date button, and its click
 * handler reads the tag back to choose between dialling a number and opening
 * CertificationActivity.
 */
package com.renvodor.exp.ui.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.support.v4.widget.SwipeRefreshLayout
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvodor.exp.Constants
import com.renvodor.exp.MyApplication
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseFragment
import com.renvodor.exp.callMobile
import com.renvodor.exp.data.event.SubmitAudioEvent
import com.renvodor.exp.data.info.CourierFormalContent
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.mvp.contract.StatusReviewContract
import com.renvodor.exp.mvp.presenter.StatusReviewPresenter
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.ui.activity.CertificationActivity
import com.renvodor.exp.utils.ToastUtils

class StatusReviewFragment : BaseFragment(), StatusReviewContract.View {

    /**
     * Review content read from the fragment arguments under key "data" in initView. It feeds the
     * hint text, the call number and the extra passed to CertificationActivity, and fetched
     * results do not replace it.
     */
    private var data: CourierFormalContent? = null
    private val presenter by lazy { StatusReviewPresenter() }
    /**
     * Number dialled by the call button. It is set in initViewListener and keeps its previous
     * value when data has neither phone.
     */
    var callPhone: String? = null


    override fun noCityExistent() {
        notExistent()
    }

    init {
        // The lazy presenter is first created here, at construction, and gets this fragment as its
        // view before any lifecycle callback. onDestroy releases its subscriptions.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.disComposite()
    }

    /**
     * Evaluated when the view is made, so a location that arrives later does not swap the layout
     * while this view lives.
     */
    override fun getLayoutId() =
            if (checkLocationIsError()) R.layout.fragment_not_gps else R.layout.fragment_status_review


    private fun checkGpsIsOpen(): Boolean {
        val locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun openGPSSEtting() {
        // When GPS is already on, only a toast shows. Otherwise a dialog that back and outside
        // touches cannot dismiss offers the system location settings, opened with request code 1.
        if (checkGpsIsOpen()) {
            ToastUtils.showShort("已打开gps")
        } else {
            AlertDialog.Builder(context)
                    .setTitle("打开 GPS")
                    .setMessage("去打开 gps 设置")
                    .setNegativeButton("取消") { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                    }.setPositiveButton("去打开") { _: DialogInterface, _: Int ->
                        startActivityForResult(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1)
                    }.setCancelable(false)
                    .show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts location each time the fragment resumes, including on return from the location
        // settings screen.
        MyApplication.restartLocation()
    }

    override fun initView() {
        if (checkLocationIsError()) {
            // No-GPS layout: pulling to refresh posts SubmitAudioEvent and ends the spinner at
            // once, since nothing here waits for a result.
            requireView().findViewById<SwipeRefreshLayout>(R.id.not_gps_swipe).setOnRefreshListener {
                RxBus.post(SubmitAudioEvent())
                requireView().findViewById<SwipeRefreshLayout>(R.id.not_gps_swipe)?.let {
                    it.isRefreshing = false
                }
            }

            requireView().findViewById<ImageView>(R.id.open_gps).setOnClickListener {
                openGPSSEtting()
                MyApplication.restartLocation()
            }

            // Returns before reading arguments, so data stays null and the status-view lookups
            // below, which the no-GPS layout lacks, are skipped.
            return
        }
        data = arguments?.getParcelable("data")
        requireView().findViewById<TextView>(R.id.fg_status_review_hint).text = data?.stateDescription
    }

    /**
     * 屏幕显示时才加载界面
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The status views do not exist in the no-GPS layout, so no fetch is made while the
            // location is unknown or that layout is the one inflated.
            if (checkLocationIsError() || view?.findViewById<View>(R.id.not_gps_swipe) != null)
                return

            presenter.getCourierFormal()
        }
    }

    override fun lazyLoad() {
    }

    override fun initViewListener() {
        // Same gate as initView: the status views and the call number are set up only on the
        // status layout.
        if (checkLocationIsError()) {
            return
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_refresh).setOnRefreshListener {
            showLoading()
            presenter.getCourierFormal()
        }
        requireView().findViewById<TextView>(R.id.fg_status_fix_date).setOnClickListener {
            val fixDate = requireView().findViewById<TextView>(R.id.fg_status_fix_date)
            // The tag holds what the last state method wrote. "5" dials the fixed number; any
            // other value, or no tag, opens CertificationActivity with the argument data.
            if ("5" == fixDate.tag) {
                callMobile("4000000000")
            } else {
                val intent = Intent(activity, CertificationActivity::class.java)
                intent.putExtra("data", data)
                startActivity(intent)
            }
        }
        // trainPhone wins over chatelainPhone; for example, an empty trainPhone and a non-empty
        // chatelainPhone picks the latter. Computed once here from data as it stands, so later
        // fetched results do not change it.
        callPhone = when {
            !TextUtils.isEmpty(data?.trainPhone) -> {
                data?.trainPhone
            }
            !TextUtils.isEmpty(data?.chatelainPhone) -> {
                data?.chatelainPhone
            }
            else -> {
                callPhone
            }
        }
        requireView().findViewById<TextView>(R.id.fg_status_call_master).setOnClickListener {
            when {
                // An empty or null number shows a toast instead of dialling.
                TextUtils.isEmpty(callPhone) -> showToast("请申请当前城市快送员")
                else -> callPhone?.let { callMobile(it) }
            }
        }
    }

    /**
     * Location counts as unknown while USER_LAT is still Double.MIN_VALUE or exactly 0.0. The same
     * check picks the layout when the view is made; once a fix arrives, the no-GPS layout may still
     * be the one inflated.
     */
    private fun checkLocationIsError(): Boolean = Constants.USER_LAT == Double.MIN_VALUE || Constants.USER_LAT == 0.0

    override fun showError(msg: String) {
        showToast(msg)
    }

    override fun showLoading() {
        // Non-null lookup used before fetching from the refresh listener; dismissLoading below
        // uses a null-safe lookup, so it tolerates a layout without fragment_refresh.
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_refresh).isRefreshing = true
    }

    override fun dismissLoading() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_refresh)?.isRefreshing = false
    }

    override fun onGetCourierFormalComplete(data: CourierFormalContent) {
        // States map as follows: -1 to submit, 0 to change, 1 to passed, 2 and 4 to resubmit with
        // the reason, and 5 to the no-city view. State 3 posts SubmitAudioEvent without touching
        // the views, and any other value leaves the screen unchanged.
        when (data.state) {
            -1 -> submitReviewInformation(data)
            0 -> changeInformation(data)
            1 -> firstTrialPassed(data)
            2, 4 -> reSubinformation(data)
            3 -> RxBus.post(SubmitAudioEvent())
            5 -> notExistent()
        }
    }

    /**
     * Shows the rejection reason in the hint and makes both buttons visible. Tag "2" or "4" routes
     * the fix-date click to CertificationActivity.
     */
    private fun reSubinformation(data: CourierFormalContent) {
        requireView().findViewById<ImageView>(R.id.fg_status_review_img).setImageResource(R.mipmap.review_err)
        requireView().findViewById<TextView>(R.id.fg_status_review_hint).text = data.reason
        requireView().findViewById<TextView>(R.id.fg_status_fix_date).text = "重新提交"
        requireView().findViewById<TextView>(R.id.fg_status_fix_date).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.fg_status_call_master).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.fg_status_fix_date).tag = data.state.toString()
    }

    private fun firstTrialPassed(data: CourierFormalContent) {
        requireView().findViewById<ImageView>(R.id.fg_status_review_img).setImageResource(R.mipmap.review_right)
        // Joins four fields one per line; for example, description, date, address and phone become
        // four lines. The fix-date button is hidden but keeps its space.
        requireView().findViewById<TextView>(R.id.fg_status_review_hint).text = String.format("%s\n%s\n%s\n%s", data.stateDescription, data.trainDate, data.trainAddress, data.trainPhone)
        requireView().findViewById<TextView>(R.id.fg_status_fix_date).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.fg_status_call_master).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.fg_status_fix_date).tag = data.state.toString()
    }

    /**
     * State 0 keeps the success image but offers editing the submitted materials; tag "0" sends
     * the click to CertificationActivity.
     */
    private fun changeInformation(data: CourierFormalContent) {
        requireView().findViewById<ImageView>(R.id.fg_status_review_img).setImageResource(R.mipmap.review_right)
        requireView().findViewById<TextView>(R.id.fg_status_review_hint).text = data.stateDescription
        requireView().findViewById<TextView>(R.id.fg_status_fix_date).text = "修改认证资料"
        requireView().findViewById<TextView>(R.id.fg_status_fix_date).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.fg_status_call_master).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.fg_status_fix_date).tag = data.state.toString()
    }

    /**
     * The call button is hidden for state -1. Tag "-1" sends a fix-date click to
     * CertificationActivity.
     */
    private fun submitReviewInformation(data: CourierFormalContent) {
        requireView().findViewById<ImageView>(R.id.fg_status_review_img).setImageResource(R.mipmap.review_go)
        requireView().findViewById<TextView>(R.id.fg_status_review_hint).text = data.stateDescription
        requireView().findViewById<TextView>(R.id.fg_status_fix_date).text = "提交审核资料"
        requireView().findViewById<TextView>(R.id.fg_status_fix_date).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.fg_status_call_master).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.fg_status_fix_date).tag = data.state.toString()
    }

    /**
     * Shared by state 5 and noCityExistent. It writes tag "5" directly so the fix-date click dials
     * the fixed number, and it leaves that button's visibility as it was.
     */
    private fun notExistent() {
        requireView().findViewById<ImageView>(R.id.fg_status_review_img).setImageResource(R.mipmap.review_existent)
        requireView().findViewById<TextView>(R.id.fg_status_review_hint).text = "当前城市没有城主，请联系客服人员"
        requireView().findViewById<TextView>(R.id.fg_status_fix_date).text = "联系快达客服"
        requireView().findViewById<TextView>(R.id.fg_status_call_master).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.fg_status_fix_date).tag = "5"
    }

}
