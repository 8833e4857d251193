/*
 * Lets a tester set a position by hand. The fields start with the current shared fix. The send
 * button writes the typed point into Constants, posts a location event with the stored area code,
 * asks for a status report and closes the screen. The checkbox sets IS_DEBUG at once, without a
 * send.
 */
package com.renvodor.exp.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText

import com.renvodor.exp.Constants
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.event.LoactionEvent
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.utils.AccountUtils

/**
 * A test screen: moves the courier's position to the typed point and reports it as the address
 * the app sends, and switches the debug logging of that report.
 */
class TestMoveSendAddressActivity : BaseActivity() {

    companion object {
        /**
         * Whether the status report logs its results.
         */
        var IS_DEBUG = false

        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, TestMoveSendAddressActivity::class.java))
        }
    }

    override fun layoutId(): Int = R.layout.activity_test_move_send_address

    override fun initData() {
    }

    override fun initView() {
        // Before any fix has arrived these show Double.MIN_VALUE, printed as 4.9E-324.
        findViewById<EditText>(R.id.test_move_lat).setText(Constants.USER_LAT.toString())
        findViewById<EditText>(R.id.test_move_lng).setText(Constants.USER_LON.toString())
        findViewById<CheckBox>(R.id.test_move_debug).isChecked = IS_DEBUG
    }

    override fun initListener() {
        findViewById<CheckBox>(R.id.test_move_debug).setOnCheckedChangeListener { _, checked -> IS_DEBUG = checked }
        findViewById<Button>(R.id.test_move_send).setOnClickListener {
            // Empty or unparsable text gives null, and then the click does nothing and the screen
            // stays open.
            val lat = findViewById<EditText>(R.id.test_move_lat).text.toString().toDoubleOrNull()
            val lng = findViewById<EditText>(R.id.test_move_lng).text.toString().toDoubleOrNull()
            if (lat != null && lng != null) {
                Constants.USER_LAT = lat
                Constants.USER_LON = lng
                // Uses the stored area code, not one for the typed point; ADDRESS keeps its old
                // text.
                RxBus.post(LoactionEvent(APP_RUN_DATA.value.mAdcode, lat, lng))
                // Runs after Constants holds the typed point.
                AccountUtils.reportStatus()
                finish()
            }
        }
    }

    override fun start() {
    }
}
