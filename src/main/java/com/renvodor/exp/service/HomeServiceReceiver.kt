/*
 * Turns broadcasts that carry a type extra, and for most types a state extra, into app actions.
 * The state/open pair writes the stored voice broadcast setting into the shared run data. Speech
 * messages are posted to RxBus as OrdersShowEvent.
 */
package com.renvodor.exp.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.ui.activity.OrdersShowEvent
import com.renvodor.exp.utils.Preference

class HomeServiceReceiver : BroadcastReceiver() {
    /**
     * Delegated to the Preference key voiceBroadcastSize, with a default of 9.
     */
    private var voiceBroadcast: Int by Preference("voiceBroadcastSize", 9)
    override fun onReceive(context: Context, intent: Intent) {
        // A missing or unknown type matches no branch, so the broadcast is ignored; the screen
        // close branch also does nothing.
        when (intent.getStringExtra("type")) {
            "screen" -> {
                when (intent.getStringExtra("state")) {
                    "close" -> {
                    }
                }
            }
            "state" -> {
                when (intent.getStringExtra("state")) {
                    "open" -> {
                        APP_RUN_DATA.put {
                            it.mVoicebroadcast = voiceBroadcast
                            it.mToken = APP_RUN_DATA.value.mToken
                        }
                    }
                }
            }

            "speak" -> {
                when (intent.getStringExtra("state")) {
                    "over" -> {
                        // Speech is over, so an empty content string is posted; speakBean instead
                        // carries the data extra.
                        RxBus.post(OrdersShowEvent(""))
                    }
                }
            }
            "speakBean" -> {
                val content = intent.getStringExtra("data")
                RxBus.post(OrdersShowEvent(content))
            }
        }
    }
}
