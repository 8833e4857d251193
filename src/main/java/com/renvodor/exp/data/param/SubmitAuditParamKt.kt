/*
 * Returns true if any required string is empty, contactsId is 0 or vehicle is -1; the photo ids
 * are not checked. Java callers use isContainEmptyOf.
 */
@file:JvmName("SubmitAuditParamKt")

package com.renvodor.exp.data.param

fun SubmitAuditParam.isContainEmpty(): Boolean {
    return cardNo.isEmpty().or(city.isEmpty()).or(contactsId == 0).or((district.isEmpty())).or(loginName.isEmpty()).or(name.isEmpty()).or(province.isEmpty()).or(vehicle == -1).or(workType.isEmpty())
}

@JvmName("isContainEmptyOf")
fun isContainEmpty(param: SubmitAuditParam) = param.isContainEmpty()
