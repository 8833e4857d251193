/*
 * Registered in MyApplication.onCreate, it counts started activities through the lifecycle
 * callbacks; only start and stop change the count, and the other callbacks are empty.
 */
package com.renvodor.exp.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Counts the app's started screens; isForget is true while one of them is in the foreground.
 */
object ActivityLifeManager : Application.ActivityLifecycleCallbacks {

    private var started = 0

    val isForget: Boolean
        get() = started > 0

    override fun onActivityStarted(activity: Activity) {
        started++
    }

    override fun onActivityStopped(activity: Activity) {
        // The count stops at zero, even for a stop that had no matching start.
        if (started > 0) started--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
