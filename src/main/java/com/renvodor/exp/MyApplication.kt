/*
 * Sets up the process-wide state when the app starts and keeps one location client feeding fixes
 * to the rest of the app. onCreate stores the context and this instance in the companion,
 * initialises the utility library, registers the started-screen counter, points saved beans at
 * filesDir and only then starts location. restartLocation reads app, so it works only after
 * onCreate has run.
 */
package com.renvodor.exp

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.blankj.utilcode.util.Utils
import com.dortalin.savebean.SaveBeanConfig
import com.renvodor.exp.data.event.LoactionEvent
import com.renvodor.exp.manager.ActivityLifeManager
import com.renvodor.exp.rx.RxBus
import com.renvodor.model.base.interfaces.EPLocationListener
import com.renvodor.model.map.MapLocationStart
import java.io.File

class MyApplication : Application() {

    companion object {
        lateinit var context: Context
        lateinit var app: MyApplication
        /**
         * One client is kept for the process; startLocation creates it only when null, so a
         * restart reuses it.
         */
        var mapLocationStart: MapLocationStart? = null

        /**
         * Stops the client, then starts it again with a fresh listener through the instance that
         * onCreate stored.
         */
        fun restartLocation() {
            mapLocationStart?.stop()
            app.startLocation()
        }
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        app = this
        Utils.init(this)
        registerActivityLifecycleCallbacks(ActivityLifeManager)
        // Saved beans stay inside this application's own files, also where the config object
        // outlives an earlier one.
        SaveBeanConfig.PATH = File(filesDir, "saveBean")
        startLocation()
    }

    /**
     * Each fix becomes the shared location and is posted as a LoactionEvent.
     */
    fun startLocation() {
        if (mapLocationStart == null) mapLocationStart = MapLocationStart()
        mapLocationStart?.start(this, object : EPLocationListener {
            override fun locationCall(bundle: Bundle) {
                // Constants is written before the post, so subscribers that read it see the same
                // fix as the event.
                Constants.USER_LAT = bundle.getDouble("latitude")
                Constants.USER_LON = bundle.getDouble("longitude")
                Constants.ADDRESS = bundle.getString("address") ?: ""
                RxBus.post(LoactionEvent(bundle.getString("adCode") ?: "", Constants.USER_LAT, Constants.USER_LON))
            }
        })
    }
}
