/*
 * Starts locating with a listener, reports running state, and stops locating.
 */
package com.renvodor.model.base.interfaces

import android.content.Context

/**
 * @Desc : 开始定位
 */
interface IEPLocationStart {
    fun start(context: Context, lis: EPLocationListener)
    fun state():Boolean
    fun stop()
}
