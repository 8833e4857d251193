/*
 * Order handoff contract: every View callback has an empty default body, so a view overrides only
 * the outcomes it handles. The presenter keeps its view in a mutable property that callers can
 * assign.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.Order

interface OrderChangeContract {
    interface View {
        /**
         * The wrapped Order may arrive as null.
         */
        fun changeOrder(data : CommonGenericInfo<Order>?){

        }

        fun transferSuccess(){

        }

        fun confirmSuccess(){

        }

        fun confirmError(){

        }

        fun transferError(){

        }

    }

    interface Presenter {

        var view: OrderChangeContract.View
        //确认送达
        fun toCode(orderId : String,time : Long)
        //输入订单号
        fun toOrder(orderId : String)
        //转单
        fun reqOrder(orderId : String,timeLong : Long)
        //接单
        fun reqAssignOrder(orderId : String,timeLong : Long)

        /**
         * Unlike the other presenter actions, it takes no Long time value.
         */
        fun confirmAssigned(orderId : String)
    }
}
