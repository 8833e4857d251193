/*
 * Subscribes on the IO pool and delivers on the trampoline scheduler.
 */
package com.renvodor.exp.rx

import io.reactivex.schedulers.Schedulers

class IoCurrentThreadScheduler<T> : BaseScheduler<T>(Schedulers.io(), Schedulers.trampoline())
