package com.renvodor.exp.data.event

/**
 * 提交录音
 */
class SubmitAudioEvent {
}
