/*
 * Deposit payment contract: rechargeForegift takes an Int type, and the view either gets
 * startWxPay with a PayFunInfo or gets an error message.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.info.PayFunInfo

/**
 * 支付
 */
interface PayContratc {
    interface View : IBaseView {
        fun rechargeForegiftError(messge: String)
        fun startWxPay(data: PayFunInfo)

    }

    interface Presenter {
        fun rechargeForegift(type: Int)
    }
}
