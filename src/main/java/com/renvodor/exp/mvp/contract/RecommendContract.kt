/*
 * loadData takes no arguments and returns Unit, so the nullable RecommendCourier result reaches
 * the view only through recommendList.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.info.RecommendCourier

/**
 * 加载我推荐的骑手
 */
interface RecommendContract {
    interface View : IBaseView {
        //获取到数据后装载数据
        fun recommendList(data: RecommendCourier?)

    }

    interface Presenter {
        //加载数据
        fun loadData()
    }
}
