/*
 * Factory functions that return a new scheduler transformer on each call, typed for the caller's
 * element type.
 */
package com.renvodor.exp.rx

object SchedulerUtils {

    fun <T> ioToMain(): IoMainScheduler<T> {
        return IoMainScheduler()
    }


    fun <T> ioToCurrentThread(): IoCurrentThreadScheduler<T> {
        return IoCurrentThreadScheduler()
    }

    fun <T> justCurrentThread(): JustCurrentThreadScheduler<T> {
        return JustCurrentThreadScheduler()
    }
}
