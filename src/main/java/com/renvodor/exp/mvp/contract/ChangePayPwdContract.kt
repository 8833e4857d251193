/*
 * Trade-password contract: withTradesPassword lets the view learn through hasPWd or notPWd whether
 * a password exists, and changeTradePassword reports through changeSuccess or changeError.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView

/**
 * 修改支付密码
 */
interface ChangePayPwdContract {


    interface View : IBaseView {
        fun changeError()   //修改支付密码失败
        fun changeSuccess()   //修改支付密码成功
        fun hasPWd() //有支付密码
        fun notPWd() //没有支付密码
    }

    interface Presenter {

        //设置支付密码
        fun changeTradePassword(pass: String)

        //判断是设置还是修改
        fun withTradesPassword()
    }

    /**
     * Smaller callback set with no notPWd and hasPwd spelled differently, so it cannot stand in
     * for View.
     */
    interface VView {
        fun changeError()   //修改支付密码失败
        fun changeSuccess()   //修改支付密码成功
        fun hasPwd() //有支付密码
    }
}
