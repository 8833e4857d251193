/*
 * Multi-type list entity: every instance reports the same type, taken once from the shared
 * counter, and gets a random-number title.
 */
package com.renvodor.exp.ui.adapter.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlin.random.Random

class SignMultiItemEntity:MultiItemEntity {
    companion object {
        val TYPE = ++TYPE_IOTOA
         val random = Random(System.currentTimeMillis())
    }
    var title = "random:" + random.nextDouble()
    override fun getItemType(): Int{
        return TYPE
    }
}
