/*
 * Callback that BPLazy invokes with the newly stored value after each write.
 */
package com.renvodor.exp.kotlin

interface BPLazyListener<T> {
    fun call(t: T)
}
