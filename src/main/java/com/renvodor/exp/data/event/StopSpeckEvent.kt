package com.renvodor.exp.data.event

/**
 * 停止播放语音
 */
data class StopSpeckEvent(
    val code: Int = 0
)
