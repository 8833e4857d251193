/*
 * Two checks against the system: whether the app holds a permission, and whether the active
 * network is connected.
 */
package com.renvodor.exp.utils

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.support.v4.content.ContextCompat

object NetworkUtil {

    fun selfPermissionGranted(permission: String, context: Context): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * With no active network, activeNetworkInfo is null and the result is false.
     */
    fun isNetworkAvailable(context: Context): Boolean =
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
