/*
 * Self-check contract. The presenter exposes five checks that each return Boolean, plus chcekAll.
 * The view offers a runOnUi hook that takes a Runnable, per-check Err callbacks, setters for the
 * title, initial, error and success states, and the startCheck and stopCheck markers.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView

/**
 * 功能检测
 */
interface DetectionFunctionContratc {
    interface View : IBaseView {
        fun runOnUi(runnable: Runnable)
        fun setTitleStateShow(msg: String, res: Int)
        fun setInitState()
        fun setErrorState()
        fun setSuccessState()
        /**
         * Each Err callback's flag reports whether that check passed.
         */
        fun netWorkErr(passed: Boolean)
        fun gpsErr(passed: Boolean)
        fun pushErr(passed: Boolean)
        fun serverErr(passed: Boolean)
        fun authorityErr(passed: Boolean)
        fun startCheck()
        fun stopCheck()

    }


    interface Presenter {
        /**
         * Returns Unit, unlike the individual checks, so its overall outcome can reach the view
         * only through View callbacks.
         */
        fun chcekAll()
        fun checkNetwork(): Boolean
        fun checkGps(): Boolean
        fun checkPush(): Boolean
        fun checkServer(): Boolean
        fun checkAuthority(): Boolean
    }
}
