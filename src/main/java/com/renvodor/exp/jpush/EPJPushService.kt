/*
 * Subclasses JPush's common service without adding any behavior.
 */
package com.renvodor.exp.jpush

import cn.jpush.android.service.JCommonService

class EPJPushService : JCommonService() {
}
