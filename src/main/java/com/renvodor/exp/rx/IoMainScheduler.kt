/*
 * Subscribes on the IO pool and delivers on Android's main thread.
 */
package com.renvodor.exp.rx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IoMainScheduler<T> : BaseScheduler<T>(Schedulers.io(), AndroidSchedulers.mainThread())
