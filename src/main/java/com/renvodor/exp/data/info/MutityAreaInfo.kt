/*
 * Wraps a replaceable, mutable ArrayList of AreaInfo; equality follows list contents.
 */
package com.renvodor.exp.data.info

data class MutityAreaInfo(
    var data: ArrayList<AreaInfo>
)
