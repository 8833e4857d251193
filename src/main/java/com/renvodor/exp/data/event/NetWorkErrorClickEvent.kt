package com.renvodor.exp.data.event

/**
 * The field is spelled tpye; callers must use that name.
 */
data class NetWorkErrorClickEvent(
    val tpye : Int = 0  //0：出定价列表页面  1：拼单列表Fragment 2：详情
)
