/*
 * Runs tasks on one shared ThreadPoolExecutor created when the object is first used, and lets
 * callers cancel a FutureTask or shut the pool down. New tasks take up to 5 core threads, then the
 * 10-slot queue, then extra threads up to 20; past that, the executor's default rejection policy
 * applies.
 */
package com.renvodor.exp.utils

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.FutureTask
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 自定义线程池
 * @method execute() 将Runnable传入线程池中执行
 * execute(futureTask: FutureTask<Runnable>)方法传入FutureTask,对于Callable可用传入Runnable方法重载
 * cancel(futureTask: FutureTask<Runnable>)是取消线程池中的线程
 */
object ThreadPoolUtils {
    private var CORE_POOL_SIZE = 5
    private var MAX_POOL_SIZE = 20
    /**
     * Read as seconds, so idle threads beyond the core 5 stay alive for 10000 seconds.
     */
    private var KEEP_ALIVE_TIME = 10000
    private val workQueue = ArrayBlockingQueue<Runnable>(10)
    private val threadFactory = object : ThreadFactory {
        private val integer = AtomicInteger()
        // The counter starts at 0, so the first thread is named "myThreadPool thread:0".
        override fun newThread(r: Runnable): Thread =
            Thread(r, "myThreadPool thread:" + integer.getAndIncrement())
    }
    private var threadPool: ThreadPoolExecutor? = null

    init {
        threadPool = ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            KEEP_ALIVE_TIME.toLong(),
            TimeUnit.SECONDS,
            workQueue,
            threadFactory
        )
    }

    fun execute(runnable: Runnable) {
        threadPool!!.execute(runnable)
    }

    fun execute(futureTask: FutureTask<Runnable>) {
        threadPool!!.execute(futureTask)
    }

    fun cancel(futureTask: FutureTask<Runnable>) {
        // Passing true interrupts the task if it is running; a task not yet started will never
        // run.
        futureTask.cancel(true)
    }

    /**
     * The pool is never recreated, so any execute call after shutdown or shutdownNow is rejected.
     */
    fun shutdown() {
        threadPool!!.shutdown()
    }

    fun shutdownNow() {
        threadPool!!.shutdownNow()
    }
}
