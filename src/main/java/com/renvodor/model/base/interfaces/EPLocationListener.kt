/*
 * Callback that delivers each location update packed into a Bundle.
 */
package com.renvodor.model.base.interfaces

import android.os.Bundle

interface EPLocationListener {
    fun locationCall(bundle: Bundle)
}
