package com.renvodor.exp

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.os.StatFs
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import android.view.View
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.Gson
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.utils.ToastUtils
import java.util.UUID

/**
 * This install's id, made once and kept.
 */
fun getUUID(): String = SPStaticUtils.getString("uuid").ifEmpty { UUID.randomUUID().toString().also { SPStaticUtils.put("uuid", it) } }

/**
 * SizeUtils gives whole pixels as an Int, so the Float result never has a fraction.
 */
fun dp2px(dp: Float): Float = SizeUtils.dp2px(dp).toFloat()

@JvmName("dp2pxOf")
fun Float.dp2px(): Float = dp2px(this)

/**
 * The drawable res scaled to width, keeping its aspect.
 */
fun getBitmap(resources: Resources, res: Int, width: Int): Bitmap {
    val bitmap = BitmapFactory.decodeResource(resources, res)
    // Integer maths, e.g. 400x300 to width 200 gives 300 * 200 / 400 = 150. A very wide image
    // would give a height of 0, so max keeps it at least 1.
    return Bitmap.createScaledBitmap(bitmap, width, Math.max(1, bitmap.height * width / bitmap.width), true)
}

fun getRcyDecoration(context: Context): RecyclerView.ItemDecoration? = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)

@JvmName("getRcyDecorationOf")
fun Context.getRcyDecoration(): RecyclerView.ItemDecoration? = getRcyDecoration(this)

/**
 * Free bytes of the external storage.
 */
fun getSDAvailableSize(): Long = StatFs(Environment.getExternalStorageDirectory().path).availableBytes

fun Any.toJson(): String = Gson().toJson(this)

/**
 * Logged in means the run data holds a non-empty token.
 */
fun isLogin(): Boolean = APP_RUN_DATA.value.mToken.isNotEmpty()

// Dials the first run of 4 to 11 digits found in the given text
fun callMobile(phoneNum: String) {
    // For "4000000000" the whole 10-digit run matches. In a 12-digit run, only the first 11
    // digits are dialled.
    Regex("[0-9]{4,11}").find(phoneNum)?.value?.let {
        // The let block yields a Result, never null. The elvis toast therefore fires only when
        // no digit run is found.
        runCatching { PhoneUtils.dial(it) }.onFailure { ToastUtils.showShort("打开拨号盘失败") }
    }?: ToastUtils.showShort("号码错误")
}

@JvmName("callMobileOf")
fun String.callMobile() = callMobile(this)

/**
 * One value shared by every ClickOne view, so a click on one view also drops a click on another
 * within the half second.
 */
private var lastClickTime = 0L

/**
 * The listener runs for one click at a time: clicks within half a second of the last are dropped.
 */
fun View.ClickOne(listener: View.OnClickListener) = setOnClickListener {
    val now = System.currentTimeMillis()
    if (now - lastClickTime >= 500) {
        lastClickTime = now
        listener.onClick(it)
    }
}

fun ClickOne(view: View, block: () -> Unit) = view.ClickOne(View.OnClickListener { block() })
