/*
 * Uses the trampoline scheduler for both subscription and delivery.
 */
package com.renvodor.exp.rx

import io.reactivex.schedulers.Schedulers

class JustCurrentThreadScheduler<T> : BaseScheduler<T>(Schedulers.trampoline(), Schedulers.trampoline())
