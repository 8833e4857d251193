package com.renvodor.exp.jpush

// 极光推送的别名key
const val JPUSH_ALIAS_KEY_LOGINID = 10
