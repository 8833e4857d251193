/*
 * Receives JPush callbacks, logs them, and acts on notifications whose extras JSON parses into a
 * JPushMsg. On arrival, type 0 records the notification id and triggers LoopServiceReceiver. Types
 * 3, 4 and 8 post a JPushMsgEvent on RxBus, with type 3 also posting a RefreshOrderEvent, and
 * other types are ignored. On open, HomeActivity is started from the top activity and a
 * HomeSelectEvent picks the tab. Recorded ids sit in a companion list exposed through
 * notificationList.
 */
package com.renvodor.exp.jpush

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.renvodor.exp.data.event.HomeSelectEvent
import com.renvodor.exp.data.event.JPushMsgEvent
import com.renvodor.exp.data.event.RefreshOrderEvent
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.service.LoopServiceReceiver
import com.renvodor.exp.ui.activity.HomeActivity
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.util.ArrayList

class EPJPushMessageReceiver : JPushMessageReceiver() {

    override fun onMessage(context: Context?, msg: CustomMessage?) {
        LogUtils.i(msg)
    }

    override fun onAliasOperatorResult(context: Context?, msg: JPushMessage?) {
        super.onAliasOperatorResult(context, msg)
        LogUtils.w("getRegistrationID", JPushInterface.getRegistrationID(context))
        LogUtils.w("onAliasOperatorResult", context, msg)
    }

    override fun onNotifyMessageArrived(context: Context?, msg: NotificationMessage?) {
        super.onNotifyMessageArrived(context, msg)
        LogUtils.w(msg)

        if (msg != null) {
            val extra = msg.notificationExtras
            // Missing, empty or malformed extras give no message, and nothing more is done.
            val jpushMsg = parse(extra) ?: return
            LogUtils.w(jpushMsg)

            when (jpushMsg.messageType) {
                0 -> {
                    if (context != null) {
                        // The id stays in the list until other code removes it, and duplicates are
                        // not filtered.
                        mutableNotificationList.add(msg.notificationId)
                        LoopServiceReceiver.sendReqFun(context, true)
                    }
                }
                3 -> {
                    RxBus.post(JPushMsgEvent(jpushMsg.messageType, jpushMsg.content, msg.notificationId))
                    // The RefreshOrderEvent with 0 is posted only for type 3, right after the
                    // message event.
                    RxBus.post(RefreshOrderEvent(0))
                }
                4 -> {
                    RxBus.post(JPushMsgEvent(jpushMsg.messageType, jpushMsg.content, msg.notificationId))
                }
                8 -> {
                    RxBus.post(JPushMsgEvent(jpushMsg.messageType, jpushMsg.content, msg.notificationId))
                }
            }
        }
    }

    override fun onNotifyMessageOpened(context: Context?, msg: NotificationMessage?) {
        if (msg != null) {
            val extra = msg.notificationExtras
            val jpushMsg = parse(extra)
            // Type 0 opens home tab 0; any other type, or none, opens tab 2.
            if (jpushMsg?.messageType != 0) {
                openHome(2)
            } else {
                openHome(0)
            }
        }
    }

    /**
     * Gson gives null for a null or empty string, and malformed JSON is caught and also becomes
     * null. An object without messageType yields 0, so it is handled as type 0.
     */
    private fun parse(extra: String?): JPushMsg? =
            try {
                Gson().fromJson(extra, JPushMsg::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }

    private fun openHome(index: Int) {
        val topActivity = ActivityUtils.getTopActivity()
        // If there is no top activity, neither the activity start nor the tab event happens.
        topActivity?.apply {
            topActivity.startActivity(Intent(topActivity, HomeActivity::class.java))
            RxBus.post(HomeSelectEvent(index))
        }
    }

    companion object {
        /**
         * Kept in the companion, it is one plain ArrayList for the whole process and outlives each
         * receiver instance.
         */
        private val mutableNotificationList: ArrayList<Int> = arrayListOf()
        /**
         * Exposes the list itself, not a copy, so later additions show through it and the home
         * screen can clear it.
         */
        val notificationList: MutableList<Int> get() = mutableNotificationList
    }
}
