/*
 * Wraps one mutable value as a Kotlin property delegate that tells listeners about every write.
 * Reads through the delegate or value() return the stored value. Writes through the delegate
 * setter or setValue(def) store the value first and then call each listener in list order.
 */
package com.renvodor.exp.kotlin

import kotlin.reflect.KProperty

class BPLazy<T, B>(private var defaultValue: T, call: BPLazyListener<T>, val tag: B) {
    /**
     * Starts with the constructor's listener. It is public and mutable, so callers can add more.
     */
    val listener = mutableListOf<BPLazyListener<T>>()

    init {
        listener.add(call)
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return defaultValue
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T): Unit {
        defaultValue = value

        // There is no equality check, so assigning an equal value still notifies every listener.
        listener.forEach { it.call(defaultValue) }

    }

    fun setValue(def: T) {
        defaultValue = def
        listener.forEach { it.call(defaultValue) }
    }

    fun value(): T {
        return defaultValue
    }

}
