/*
 * Shared Int codes for biking, driving, walking or transit drawing, with -1 for none.
 */
@file:JvmName("IEPMapViewKt")

package com.renvodor.model.base.interfaces

const val DRAW_TYPE_BIKING = 0
const val DRAW_TYPE_DRIVING = 1
const val DRAW_TYPE_WALKING =2
const val DRAW_TYPE_TRANSIT=3
const val DRAW_TYPE_NONE = -1
