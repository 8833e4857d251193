/*
 * Mutable holder whose fields start at defaults and are assigned after construction; as a plain
 * class, it compares by reference.
 */
package com.renvodor.exp.data.param

class RecordListParam {
    var userId: String = ""
    /**
     * Paging starts from 1 unless the caller assigns another value.
     */
    var page: Int = 1
}
