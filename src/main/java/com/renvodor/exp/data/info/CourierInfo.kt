package com.renvodor.exp.data.info

/**
 * Describe : 快递员基本信息
 */
data class CourierInfo(val data: CourierInfoData?, val code: String?, val message: String?, val status: String?)
