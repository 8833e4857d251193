/*
 * Contract for abnormal orders: every View method has an empty default body, so an implementer
 * overrides only the callbacks it needs, and the presenter exposes its view as a read-only
 * property.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.data.info.OrderHistoryInfo

interface ErrorOrderContract {

    interface View {
        /**
         * Orders arrive grouped under String keys, and the whole map may be null.
         */
        fun errorOrderList(data: Map<String, List<OrderHistoryInfo>>?) {

        }

        fun appealSuccess() {

        }

        fun refresh() {

        }
    }

    interface Presenter {
        fun loadErrorOrder(state: Int, page: Int,type : Int)

        fun appeal(id: String, reason: String, photos: List<String>)
        fun cleanAging(id: Int)

        val view: ErrorOrderContract.View
    }
}
