package com.renvodor.exp.ui.activity

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.constant.PermissionConstants
import com.renvodor.exp.MyApplication
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.extensions.stateHeight
import com.renvodor.exp.helper.PermissionHelper
import com.renvodor.exp.mvp.contract.DetectionFunctionContratc
import com.renvodor.exp.mvp.presenter.DetectionFunctionPresenter

import java.util.Timer
import java.util.TimerTask

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_detection_function.*

class DetectionFunctionActivity : BaseActivity(), DetectionFunctionContratc.View {

    private val presenter: DetectionFunctionPresenter by lazy { DetectionFunctionPresenter() }

    // The lazy presenter is created here, during construction, and is handed this view before any
    // lifecycle callback can reach the presenter.
    init {
        presenter.attachView(this)
    }

    // Lets the presenter, which may call back from a worker thread, push view updates onto the
    // main thread.
    override fun runOnUi(runnable: Runnable) {
        runOnUiThread(runnable)
    }

    override fun setErrorState() {
        detection_space.setBackgroundResource(R.drawable.icon_test_bg_err)
    }

    override fun setSuccessState() {
        detection_space.setBackgroundResource(R.drawable.icon_test_bg_green)
    }

    // Locks the button while a check runs and switches to the second test panel. It then rebuilds
    // the five rows, so every row tag is null again.
    override fun startCheck() {
        detection_btn.text = "检测中..."
        detection_btn.isEnabled = false

        detection_test.visibility = View.GONE
        detection_test_.visibility = View.VISIBLE

        detection_circle.setImageResource(R.mipmap.circle_gradient)
        detection_space.setBackgroundResource(R.drawable.icon_test_bg)

        addItemView()
    }

    // Safe to call before any check has started, because both timer fields are still null then and
    // the safe calls skip them.
    override fun stopCheck() {
        detection_btn.text = "重新检测"
        detection_btn.isEnabled = true

        detection_circle.setImageResource(R.mipmap.circle)

        timerTask?.cancel()
        timer?.cancel()
    }

    // Pushes the title bar down by stateHeight, so it sits below the status bar under the
    // fullscreen flags.
    override fun initView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        (title_bar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = stateHeight(this)
    }

    // Row order sets the positions that the err callbacks use: 0 network, 1 authority, 2 GPS, 3
    // server, 4 push.
    private fun addItemView() {
        detection_item_space.removeAllViews()
        addItem(R.mipmap.icon_network, R.mipmap.icon_network_red, "移动无线网络设置")
        addItem(R.mipmap.icon_authority, R.mipmap.icon_authority_red, "定位权限")
        addItem(R.mipmap.icon_gps, R.mipmap.icon_gps_red, "GPS定位")
        addItem(R.mipmap.icon_server, R.mipmap.icon_server_red, "服务器连接")
        addItem(R.mipmap.icon_push, R.mipmap.icon_push_red, "订单推送")
    }

    // stopCheck runs first so that any running rotation timer is cancelled. Only then are the rows
    // rebuilt and the button label reset.
    override fun setInitState(){
        detection_test.visibility = View.VISIBLE
        detection_test_.visibility = View.GONE
        detection_space.setBackgroundResource(R.drawable.icon_test_bg)
        stopCheck()
        addItemView()
        detection_btn.text = "开始检测"
     }

    // Marshals to the main thread itself, so setItemState can call it and so can a worker thread.
    override fun setTitleStateShow(msg: String, res: Int) {
        runOnUiThread {
            detection_state_icon.setImageResource(res)
            detection_state_msg.text = msg
        }
    }

    // Assumes the rows were added by addItem, so that position 0 to 4 exists and is a ViewGroup.
    fun itemView(postion: Int) = detection_item_space.getChildAt(postion) as ViewGroup

    override fun netWorkErr(passed: Boolean) {
        setItemState(passed, 0, "网络检查出错", R.mipmap.icon_network_big) {
            netWorkErr(presenter.checkNetwork())
        }
    }

    override fun authorityErr(passed: Boolean) {
        setItemState(passed, 1, "定位检查出错", R.mipmap.icon_authority_big) {
            // The permission request is posted to the main thread. The check on the next line then
            // runs straight away on the io thread.
            runOnUiThread { PermissionHelper.request(null, null, PermissionConstants.LOCATION) }
            authorityErr(presenter.checkAuthority())
        }
    }

    override fun gpsErr(passed: Boolean) {
        setItemState(passed, 2, "GPS检查出错", R.mipmap.icon_gps_big) {
            // Restarts location before GPS is checked again.
            MyApplication.restartLocation()
            gpsErr(presenter.checkGps())
        }
    }

    override fun serverErr(passed: Boolean) {
        setItemState(passed, 3, "服务器连接检查出错", R.mipmap.icon_server_big) {
            serverErr(presenter.checkServer())
        }
    }

    override fun pushErr(passed: Boolean) {
        setItemState(passed, 4, "推送检查出错", R.mipmap.icon_push_big) {
            pushErr(presenter.checkPush())
        }
    }

    // Every err callback funnels into this method. A pass marks the row's tag true. A failure
    // marks it false, turns the row red and arms a one-shot refresh that re-runs the matching
    // presenter check through function.
    private fun setItemState(passed: Boolean, postion: Int, errMsg: String, errIcon: Int, function: (Int) -> Unit) {
        runOnUiThread {
            val tv: TextView = itemView(postion).findViewById(R.id.item_detection_state)
            val iv: ImageView = itemView(postion).findViewById(R.id.item_detection_icon)
            if (passed) {
                itemView(postion).tag = true
                tv.text = "正常"
                // Hex literals above Int.MAX_VALUE are Long in Kotlin, so toInt() yields the ARGB
                // colour int.
                tv.setTextColor(0xff323750.toInt())
                // tag_one holds the normal icon and tag_two holds the red one, both stored by
                // addItem.
                iv.setImageResource(iv.getTag(R.id.tag_one) as Int)
                // The success background appears only after the last of the five rows passes. Any
                // earlier pass leaves the current background unchanged.
                if (checkAllState())
                    setSuccessState()
                tv.setOnClickListener(null)
            } else {
                itemView(postion).tag = false
                // A single failing row turns the whole panel red, even if other rows have already
                // passed.
                setErrorState()
                tv.text = "刷新"
                tv.setTextColor(0xffff3d30.toInt())
                iv.setImageResource(iv.getTag(R.id.tag_two) as Int)
                tv.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View) {
                        // The listener clears itself first, so extra taps cannot queue duplicate
                        // re-checks. A new listener is set only if the re-check fails again.
                        view.setOnClickListener(null)
                        // The emitted 1 is passed as function's Int argument and is ignored by
                        // every caller. The check itself runs on an io thread, and its result
                        // returns through the err methods, which marshal back to the main thread.
                        Observable.just(1)
                            .observeOn(Schedulers.io())
                            .subscribe(Consumer {
                                function(it)
                            }, Consumer {
                                it.printStackTrace()
                            })
                    }
                })
                setTitleStateShow(errMsg, errIcon)
            }
        }
    }

    // Rows with a null tag have not reported yet. For example, four passes with push still pending
    // return false.
    internal fun checkAllState(): Boolean {
        for (index in 0 until detection_item_space.childCount) {
            val item: View = detection_item_space.getChildAt(index)
            if (item.tag == null || item.tag == false)
                return false
        }
        return true
    }

    // Stores both icon ids on the icon view, so setItemState can switch between them without
    // knowing which row it is handling.
    private fun addItem(defSrc: Int, errSrc: Int, text: String) {
        val itemView = View.inflate(baseContext, R.layout.item_detection, null)
        itemView.findViewById<TextView>(R.id.item_detection_name).text = text
        itemView.findViewById<ImageView>(R.id.item_detection_icon).setTag(R.id.tag_one, defSrc)
        itemView.findViewById<ImageView>(R.id.item_detection_icon).setTag(R.id.tag_two, errSrc)

        itemView.findViewById<ImageView>(R.id.item_detection_icon).setImageResource(
            itemView.findViewById<ImageView>(R.id.item_detection_icon).getTag(R.id.tag_one) as Int
        )
        detection_item_space.addView(itemView)

    }

    var timerTask: TimerTask? = null
    private var timer: Timer? = null
    override fun initListener() {

        detection_back.setOnClickListener { finish() }

        // Each press resets the rows, starts the spinner and asks the presenter to run every
        // check. The results arrive asynchronously through the err methods.
        detection_btn.setOnClickListener {
            startCheck()

            //开始旋转
            timerTask = object : TimerTask() {
                override fun run() {
                    runOnUiThread { rotationView() }
                }
            }
            // Every 100 ms the circle turns 10 degrees, a full turn every 3.6 s. Each press
            // creates a new Timer thread, ended when the check stops.
            timer = Timer().apply { schedule(timerTask, 0, 100) }

            presenter.chcekAll()

        }


    }


    internal fun rotationView() {
        // Counts downward. From 0 it jumps to 360, which shows the same angle, then 350, 340 and
        // so on. After 36 ticks it reaches 0 and wraps again.
        detection_circle.rotation = if (detection_circle.rotation <= 0) {
            360f
        } else {
            detection_circle.rotation - 10
        }

    }


    // Opens in the idle state, with the start label and empty rows.
    override fun start() {
        setInitState()
    }

    override fun layoutId(): Int = R.layout.activity_detection_function

    override fun initData() {
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }


    // Stops the timer thread so that it no longer posts rotation updates once the activity is
    // gone.
    override fun onDestroy() {
        super.onDestroy()
        timerTask?.cancel()
        timer?.cancel()
    }
}
