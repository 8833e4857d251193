/*
 * Fetches the courier's invited-user information with no parameters, composed with
 * SchedulerUtils.ioToMain().
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.RecommendUser
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils
import io.reactivex.Observable

/**
 * 推荐用户
 */
class RecommendUserModel {

    fun getCourierInviteUserInfo(): Observable<CommonGenericInfo<RecommendUser>> {
        return NetworkService.getAppAPIs().getCourierInviteUserInfo().compose(SchedulerUtils.ioToMain())
    }
}
