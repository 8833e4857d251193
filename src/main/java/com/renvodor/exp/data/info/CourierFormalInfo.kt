package com.renvodor.exp.data.info

/**
 * Describe : 合作快递员信息
 */
data class CourierFormalInfo(val code: String?, val data: CourierFormalContent?, val message: String?, val status: String?)
