/*
 * Wraps the deposit and payment endpoints. getRechargeForegift lists PayInfo entries,
 * rechargeForegift sends a price and type, and prePay requests PayFunInfo for a payment type, code
 * and order type. Each method reads the token at call time and composes SchedulerUtils.ioToMain().
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.CommonInfo
import com.renvodor.exp.data.info.PayFunInfo
import com.renvodor.exp.data.info.PayInfo
import com.renvodor.exp.data.param.PrePayParam
import com.renvodor.exp.data.param.RechargeForegiftParam
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils
import io.reactivex.Observable

class PayModel {

    /**
     * price travels as a Double in RechargeForegiftParam, with no rounding here.
     */
    fun rechargeForegift(price: Double, type: Int): Observable<CommonInfo> {
        return NetworkService.getAppAPIs()
                .rechargeForegift(APP_RUN_DATA.value.mToken, RechargeForegiftParam(price, type))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * payType, code and orderType are passed unchanged in PrePayParam.
     */
    fun prePay(payType: Int, code: String, orderType: Int): Observable<CommonGenericInfo<PayFunInfo>> {
        return NetworkService.getAppAPIs()
                .prePay(APP_RUN_DATA.value.mToken, PrePayParam(payType, code, orderType))
                .compose(SchedulerUtils.ioToMain())
    }

    fun getRechargeForegift(): Observable<CommonGenericInfo<ArrayList<PayInfo>>> {
        return NetworkService.getAppAPIs()
                .getRechargeForegift(APP_RUN_DATA.value.mToken)
                .compose(SchedulerUtils.ioToMain())
    }
}
