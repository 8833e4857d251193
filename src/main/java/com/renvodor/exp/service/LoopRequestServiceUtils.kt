/*
 * Wakes the screen if it is off and asks the keyguard to be disabled. The Boolean result tells
 * whether the screen had been off.
 */
package com.renvodor.exp.service

import android.app.KeyguardManager
import android.content.Context
import android.os.PowerManager

fun wakeUpAndUnlock(context: Context): Boolean {
    //获取电源管理器对象
    val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    val screenOn = pm.isScreenOn
    return if (!screenOn) {
        //获取PowerManager.WakeLock对象,后面的参数|表示同时传入两个值,最后的是调试用的Tag
        val wl = pm.newWakeLock(
            PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
            "AppName:EPKSY"
        )
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. The 10000 ms
        // timeout caps the hold, and the lock is released on the next line.
        wl.acquire(10000) //点亮屏幕
        wl.release() //任务结束后释放
        //获取设备解锁
        val keyguardManager =
            context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        val keyguardLock = keyguardManager.newKeyguardLock("unLock")
        // Both branches reenable and then disable the keyguard through this lock; only the return
        // value differs.
        keyguardLock.reenableKeyguard()
        keyguardLock.disableKeyguard() //解锁
        true
    } else {
        //获取设备解锁
        val keyguardManager =
            context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        val keyguardLock = keyguardManager.newKeyguardLock("unLock")
        keyguardLock.reenableKeyguard()
        keyguardLock.disableKeyguard() //解锁
        false
    }
}
