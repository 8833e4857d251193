package com.renvodor.exp.extensions

/**
 * @param msg: 文字模板，如：'已进入第%s排队'，倒计时的地方只需要一个 %s 占位符
 * @param startTime 开单时间
 * @param validity 排队有效期
 */
class OrderExtensions(val msg: String, val startTime: Long, val validity: Long)
