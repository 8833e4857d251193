/*
 * Identifies a contact by integer id; role defaults to "0" when the caller omits it.
 */
package com.renvodor.exp.data.param

data class DeleteContactParam(
        val id: Int,
        val role: String = "0"
)
