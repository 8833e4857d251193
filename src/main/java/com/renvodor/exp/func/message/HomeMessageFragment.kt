/*
 * Keeps a one-slot top banner in a LiveData and draws it through loop(). Bus handlers fill the
 * slot: location updates refresh the address line, push messages become banner events with sounds
 * or notification cancelling, and banner events are stored as they come. Clearing the slot from
 * loop() fires the observer once more, and that run hides the banner.
 */
package com.renvodor.exp.func.message

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.renvodor.exp.Constants
import com.renvodor.exp.MyApplication
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseFragment
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.event.HomeMessageEvent
import com.renvodor.exp.data.event.JPushMsgEvent
import com.renvodor.exp.data.event.LoactionEvent
import com.renvodor.exp.data.event.SubmitAudioEvent
import com.renvodor.exp.extensions.mp3
import com.renvodor.exp.func.scan.ScanOrderFun
import com.renvodor.exp.mvp.presenter.HomePresenter
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.ui.dialog.OrderTransferConfirmDialog

/**
 * Shows a single top banner held in mTopMessage; every change to it, and HomeActivity's tick once a
 * second, runs loop(), which redraws the banner and counts its time down.
 */
class HomeMessageFragment : BaseFragment(){
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_message
    }

    override fun initView() {
        view!!.findViewById<TextView>(R.id.home_location_address).text = Constants.ADDRESS
    }

    override fun lazyLoad() {

    }

    override fun initViewListener() {
        // Stores the coordinates and ad code, then requests an audio submit only when
        // Constants.USER_LAT is neither 0 nor Double.MIN_VALUE and HomePresenter.isRun is false.
        RxBus.add(this,RxBus.register(LoactionEvent::class.java).subscribe {
            APP_RUN_DATA.put { app ->
                app.mLat = it.lat
                app.mLng = it.lng
                app.mAdcode = it.adCode
            }
            activity?.runOnUiThread {
                view!!.findViewById<TextView>(R.id.home_location_address).text = Constants.ADDRESS
            }
            if (Constants.USER_LAT != 0.toDouble() && Constants.USER_LAT != Double.MIN_VALUE && !HomePresenter.isRun) {
                RxBus.post(SubmitAudioEvent())
            }
        })

        RxBus.add(this,RxBus.register(HomeMessageEvent::class.java).subscribe { msg ->
            mTopMessage.value = msg
        })
        RxBus.add(this, RxBus.register(JPushMsgEvent::class.java).subscribe {
            // Code -100 clears the banner; postValue works from any thread.
            if (it.code == -100) {
                mTopMessage.postValue(null)
                return@subscribe
            }
            // While a type 4 banner is up, every other push is dropped.
            if (mTopMessage.value?.type == 4 ) {
                return@subscribe
            }
            when (it.code) {
                //语音提示
                3 -> {
                    activity?.mp3(R.raw.cancel)
                }
                //通知
                4 -> (activity?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.cancel(it.notationId)
            }
            // setValue needs the main thread. The first argument is 10 for most codes, -10001 for
            // code 4 and -10002 for code 8; unknown codes get empty text.
            activity?.runOnUiThread {
                mTopMessage.value = HomeMessageEvent(
                        when(it.code){
                            4 -> -10001
                            8 -> -10002
                            else ->10
                        },
                        when(it.code) {
                            0 -> "您有新订单了"
                            3 -> "您的订单被取消了"
                            4 -> "您有新的指派订单，请尽快点击确认！"
                            8 -> "您有新的指派订单，请尽快点击确认！"
                            else -> ""
                        },
                        it.code,
                        orderId = it.orderId
                )
            }

        })


        view!!.findViewById<RelativeLayout>(R.id.home_location_address_start).setOnClickListener {
            MyApplication.app.startLocation()
        }
        view!!.findViewById<TextView>(R.id.home_location_top_message_tip).setOnClickListener {
            // Only a banner with an order id opens it, passed with the current time and the assign
            // type.
            mTopMessage.value?.orderId?.let {
                ScanOrderFun(it,System.currentTimeMillis(), OrderTransferConfirmDialog.TYPE_ASSIGN)
            }
        }
        view!!.findViewById<RelativeLayout>(R.id.home_location_top_message).setOnClickListener{
            // Zeroing time makes the next loop() step it to -1, which clears the banner.
            mTopMessage.value?.time = 0
        }
        // A new banner is drawn at once; HomeActivity's tick calls loop() for the countdown.
        mTopMessage.observe(this, Observer {
            loop()
        })
    }

    var mTopMessage = MutableLiveData<HomeMessageEvent>()
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the RxBus.add(this, ...) calls above.
        RxBus.unRegister(this)
    }


    @Synchronized
    fun loop(){
        activity?.runOnUiThread {
            mTopMessage.value?.let {
                view!!.findViewById<RelativeLayout>(R.id.home_location_top_message)?.visibility = View.VISIBLE
                showMessage(it)
                // Each call takes one off time. For example, 3 shows "3S" and becomes 2, and 0
                // becomes -1 and clears the slot. A start of -10001 becomes -10002 and is never
                // cleared here.
                it.time --
                if (it.time <0)
                    if (it.time>(-10000))
                        mTopMessage.value = null
                // The icon blinks: it is hidden when time is even and shown when it is odd.
                if (it.time % 2 == 0L) view!!.findViewById<ImageView>(R.id.home_location_message_img)?.visibility = View.INVISIBLE else view!!.findViewById<ImageView>(R.id.home_location_message_img)?.visibility = View.VISIBLE
                when(it.type){
                    4 -> {
                        // The assign sound plays at most once per 4000 ms.
                        if (System.currentTimeMillis()-speekTime>4000){
                            activity?.mp3(R.raw.assign)
                            speekTime = System.currentTimeMillis()
                        }
                    }
                    8 -> {
                        if (System.currentTimeMillis()-speekTime>4000){
                            // Sounds only within 12000 ms of createTime, yet speekTime still
                            // advances when silent.
                            if (System.currentTimeMillis()-it.createTime<12000){
                                activity?.mp3(R.raw.assign)
                            }

                            speekTime = System.currentTimeMillis()
                        }
                    }
                }
            } ?: kotlin.run {
                view!!.findViewById<RelativeLayout>(R.id.home_location_top_message)?.visibility = View.GONE
                view!!.findViewById<TextView>(R.id.home_location_top_message_tip)?.visibility = View.GONE
            }
        }
    }


    /**
     * Starts at creation, so no assign sound plays in the first 4 s.
     */
    var speekTime = System.currentTimeMillis()

    fun showMessage(msg: HomeMessageEvent) {
        // The countdown shows only while time is positive. The tip repeats the banner text, and
        // only for types 4 and 8.
        view!!.findViewById<TextView>(R.id.home_location_message_time).visibility = if (msg.time>0) View.VISIBLE else View.GONE
        view!!.findViewById<TextView>(R.id.home_location_message_time).text = "${msg.time}S"
        view!!.findViewById<TextView>(R.id.home_location_message_info).text = msg.msg
        view!!.findViewById<TextView>(R.id.home_location_top_message_tip).visibility = if (msg.type == 4 || msg.type == 8) View.VISIBLE else View.GONE
        view!!.findViewById<TextView>(R.id.home_location_top_message_tip).text = msg.msg
    }
}
