/*
 * Builds countdown text for an order's queue validity from an OrderExtensions value. Both
 * functions work out the same remaining time and differ only in the overtime text: one wraps it in
 * an HTML font tag. The file JvmName sets the Java facade class to OrderExtensionsKt.
 */
@file:JvmName("OrderExtensionsKt")

package com.renvodor.exp.extensions

fun OrderExtensions.timeMsg(): String {
    // If either startTime or validity is zero, the result is an empty string.
    return if (startTime != 0L && validity != 0L) {
        val timeData = (startTime - System.currentTimeMillis()) / 1000
        // startTime is in milliseconds and validity in seconds, so time is the seconds left.
        // Started 90 s ago with validity 600, time is 510, which shows as "00:08:30".
        val time = timeData + validity
        // After expiry the clock counts up, e.g. time -75 shows "00:01:15".
        val timeAbs = Math.abs(time)
        val hour = timeAbs / 3600
        val min = (timeAbs - hour * 3600) / 60
        val sec = timeAbs % 60
        val timer = if (hour > 0) {
            String.format("%02d:%02d:%02d", hour, min, sec)
        } else {
            String.format("00:%02d:%02d", min, sec)
        }

        // A time of exactly zero already counts as overtime; msg needs a single %s for the timer.
        if (time > 0) {
            String.format(msg, timer)
        } else {
            String.format("本单已超时<font color='#FF3D30'>%s</font>", timer)
        }
    } else {
        ""
    }
}

/**
 * Same calculation as timeMsg, but the overtime text is plain and has no markup.
 */
fun OrderExtensions.timeMsg1(): String {
    return if (startTime != 0L && validity != 0L) {
        val timeData = (startTime - System.currentTimeMillis()) / 1000
        val time = timeData + validity
        val timeAbs = Math.abs(time)
        val hour = timeAbs / 3600
        val min = (timeAbs - hour * 3600) / 60
        val sec = timeAbs % 60
        val timer = if (hour > 0) {
            String.format("%02d:%02d:%02d", hour, min, sec)
        } else {
            String.format("00:%02d:%02d", min, sec)
        }

        if (time > 0) {
            String.format(msg, timer)
        } else {
            String.format("本单已超时%s", timer)
        }
    } else {
        ""
    }
}

@JvmName("timeMsgOf")
fun timeMsg(extensions: OrderExtensions) = extensions.timeMsg()

@JvmName("timeMsg1Of")
fun timeMsg1(extensions: OrderExtensions) = extensions.timeMsg1()
