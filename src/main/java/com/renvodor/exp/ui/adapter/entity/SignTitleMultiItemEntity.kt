/*
 * Entity with a random-number title whose type is drawn from the shared counter; the first entity
 * class loaded gets 2, the next 3.
 */
package com.renvodor.exp.ui.adapter.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlin.random.Random

class SignTitleMultiItemEntity:MultiItemEntity {
    companion object {
        val TYPE = ++TYPE_IOTOA
        val random = Random(System.currentTimeMillis())
    }
    var title = "random:" + random.nextDouble()
    override fun getItemType(): Int{
        return TYPE
    }
}
