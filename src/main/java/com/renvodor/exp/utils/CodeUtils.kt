/*
 * Logs the current thread's call stack as one warning, with one frame per line.
 */
package com.renvodor.exp.utils

import com.blankj.utilcode.util.LogUtils

object CodeUtils {
    /**
     * 获取方法调用链路
     *
     * jump : 跳过的栈帧数量，只输出下标大于 jump 的栈信息，默认 3
     *
     */
    fun lines(jump: Int = 3) {
        val stackElements = StringBuffer()
        val stackTrace = Thread.currentThread().stackTrace
        stackTrace.forEachIndexed { index, stackTraceElement ->
            if (jump < index) {
                stackElements.append(stackTraceElement).append("\n")
            }
        }
        LogUtils.w(stackElements.toString())
    }

}
