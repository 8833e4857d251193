/*
 * Wraps a single login name string as a data class value.
 */
package com.renvodor.exp.data.param

data class CheckPhoneExistParam(
        val loginName: String
)
