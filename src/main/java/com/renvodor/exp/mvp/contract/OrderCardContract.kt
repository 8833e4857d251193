/*
 * Order card dialog contract: View is an empty marker. The presenter receives a root view through
 * initView and is shown with an activity and a nullable Order, and dismiss defaults to doing
 * nothing.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.info.Order

interface OrderCardContract {
    interface View


    interface Presenter {

        fun initView(rootView: android.view.View)
        /**
         * 展示对话框
         */
        fun show(activity: BaseActivity, orderData: Order?)

        /**
         * 消失对话框
         */
        fun dismiss() {

        }
    }
}
