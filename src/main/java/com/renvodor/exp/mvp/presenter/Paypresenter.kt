/*
 * Starts a deposit recharge in two chained requests. It creates a recharge order for a fixed 200.0
 * with the chosen payment type, then requests prepayment using the returned order data. Only for
 * type 2 is the prepay result handed to the view to launch WeChat Pay. Loading is shown at the
 * start. Failures in either step are reported through rechargeForegiftError.
 */
package com.renvodor.exp.mvp.presenter

import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.mvp.contract.PayContratc
import com.renvodor.exp.mvp.model.PayModel

class Paypresenter :BasePresenter<PayContratc.View>(),PayContratc.Presenter{

    private val model: PayModel by lazy { PayModel() }

    override fun rechargeForegift(type: Int) {
       mRootView?.showLoading()
        val disposable=model.rechargeForegift(200.0,type)
                .subscribe({info->
                    when (info.code) {
                               "200" -> 
                                info.data!!.run {
                                    // The first response's data is passed as the receiver, so
                                    // prepay starts only after the recharge order succeeds with
                                    // "200".
                                    model.prePay(type,this,4)
                                            .subscribe({info->
                                                when (type) {
                                                    // 微信支付
                                                    2 -> {
                                                        mRootView?.startWxPay(info.data!!)
                                                    }
                                                    else -> {

                                                    }
                                                }
                                                mRootView?.dismissLoading()
                                            },{e->

                                                mRootView?.dismissLoading()
                                                mRootView?.rechargeForegiftError("获取订单信息错误")
                                            }).also {
                                                // The inner subscription needs its own registration,
                                                // because disposing the outer one does not dispose a
                                                // subscription created inside its callback.
                                                addSubscription(it)
                                            }
                                }
                        else -> info.message?.run { mRootView?.rechargeForegiftError(this) }
                              }



                },{e->
                    mRootView?.dismissLoading()
                    // This covers a failure of the first request only; prepay errors are reported
                    // by the inner handler.
                    mRootView?.rechargeForegiftError("下单错误")
                })
        addSubscription(disposable)
    }

}
