/*
 * Callback that receives a whole list of SearchPoisBean results at once.
 */
package com.renvodor.model.base.interfaces

import com.renvodor.model.base.data.SearchPoisBean

import java.util.ArrayList

interface AddressSearchListener {
    fun searchCall(bean: ArrayList<SearchPoisBean>)
}
