package com.renvodor.exp

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.renvodor.exp.rx.RxBus
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Runs the app as the system would for a user: starts the launcher activity of the manifest, then
 * every activity and service the app starts, keeps the back stack, and taps, types and presses back.
 */
class AppDriver {

    private val app get() = RuntimeEnvironment.getApplication()
    val stack = mutableListOf<ActivityController<out Activity>>()
    val services = mutableListOf<Service>()
    /** Intents the app sent to other apps (dialer, camera, picker, maps): nothing on this device answers them. */
    val outside = mutableListOf<Intent>()
    /**
     * Intents started for a result. They are kept so a finishing activity or pick can hand the
     * result back. They are matched by filterEquals.
     */
    private val forResult = mutableListOf<Intent>()

    /**
     * Throws on an empty stack; callers that can meet one check stack.isEmpty first.
     */
    val top: Activity get() = stack.last().get()

    companion object {
        /** The app that the test before ran: a new launch ends it, as the system ends a process. */
        private var last: AppDriver? = null

        /** Ends the app that the run before left, if any (before the backend stand-in starts over). */
        fun endLast() {
            last?.end()
            last = null
        }
    }

    fun launch(): AppDriver {
        endLast()
        // The previous test's app ends first, so its activities and subscriptions cannot react
        // during this test.
        last = this
        // The device plays every sound the app has: half a second each, a looping one without end
        // (Robolectric's own end of a looping clip doubles its pending events each round).
        ShadowMediaPlayer.setMediaInfoProvider {
            // 500 ms duration and no preparation delay.
            ShadowMediaPlayer.MediaInfo(500, 0).apply {
                // Drops the default events, so only the ones below run.
                events.clear()
                scheduleEventAtOffset(500) { player, shadow ->
                    if (!player.isLooping) {
                        shadow.doStop()
                        shadow.invokeCompletionListener()
                    }
                }
                scheduleEventAtOffset(Int.MAX_VALUE) { _, _ -> }
            }
        }
        // Installing the app granted it the network (a normal permission); the dangerous ones wait for the user.
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET)
        // Its storage has room: a gigabyte free (the image loader sizes its disk cache from it).
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 shl 18, 1 shl 18, 1 shl 18)
        // step picks this intent up and builds the launcher activity from it.
        app.startActivity(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        settle()
        // Logged out, the home's first request may be refused before the login screen is up, and the app says so; the user closes that first.
        textView("登录已失效，请重新登录")?.let { tap("确定") }
        return this
    }

    /**
     * Ends what is left of this run as the system ends the app's process: destroys its activities
     * (topmost first) and services, its bus subscriptions and file provider roots, drops what
     * they left on the main looper, and clears the location fix, which a new process starts without.
     */
    private fun end() {
        // The top one is the only resumed one, so it alone is paused and stopped before destroy.
        // runCatching stops one failing teardown from skipping the rest.
        stack.reversed().forEachIndexed { i, it -> runCatching { if (i == 0) it.pause().stop(); it.destroy() } }
        services.forEach { runCatching { it.onDestroy() } }
        // Unregisters every key left in RxBus's private map. The keys are copied first because
        // unRegister can change the map during the loop.
        RxBus::class.java.getDeclaredField("mDisposeMap").apply { isAccessible = true }.get(RxBus).let { it as HashMap<*, *> }
                .keys.toList().forEach { RxBus.unRegister(it!!) }
        // FileProvider's cache is static, so without this the next test would see this run's
        // roots.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null).let { (it as HashMap<*, *>).clear() }
        // Running posted work can post more, so the looper is run up to ten times. Errors from the
        // torn-down app are ignored.
        repeat(10) { runCatching { shadowOf(Looper.getMainLooper()).idle() } }
        Constants.USER_LAT = Double.MIN_VALUE
        Constants.USER_LON = Double.MIN_VALUE
        ShadowToast.reset()
    }

    /** Runs the main looper and follows what the app starts and finishes until it is quiet for a while. */
    fun settle(millis: Long = 600): AppDriver {
        // quietSince resets on every step that changes something. settle returns only after millis
        // ms, 600 by default, with no screen or service started or finished.
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() - quietSince < millis) {
            // The 20 ms sleep lets real time pass for work on other threads, such as network
            // replies, and keeps the loop from spinning.
            if (step()) quietSince = System.currentTimeMillis() else Thread.sleep(20)
        }
        draw()
        return this
    }

    /** Draws the top screen once, as a device draws its frames, so that what moves on drawing (a drawer opening) moves. */
    private fun draw() {
        if (stack.isEmpty()) return
        val decor = top.window.decorView
        // A bitmap cannot be zero-sized, so a window that is not laid out is not drawn.
        if (decor.width > 0 && decor.height > 0) decor.draw(Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)))
    }

    /** Waits, running the app, until the condition holds (or fails after timeout). */
    fun waitFor(what: String = "condition", timeout: Long = 15000, condition: () -> Boolean): AppDriver {
        val end = System.currentTimeMillis() + timeout
        while (!condition()) {
            // The message names the top screen and its texts, to show where the wait stopped.
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; on ${topName()}: ${texts()}")
            if (!step()) Thread.sleep(20)
        }
        return this
    }

    private fun step(): Boolean {
        // The screen's clock moves on with each step, so animations and delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        var changed = false
        val shadowApp = shadowOf(app)
        while (true) {
            // Takes every started service. A running one gets onStartCommand again instead of a
            // second instance, with services.size as the startId.
            val service = shadowApp.nextStartedService ?: break
            changed = true
            val cls = Class.forName(service.component!!.className)
            val running = services.firstOrNull { it.javaClass == cls }
            if (running == null) {
                val controller = Robolectric.buildService(cls as Class<out Service>, service).create()
                services += controller.get()
                controller.startCommand(0, services.size)
            } else running.onStartCommand(service, 0, services.size)
        }
        // This must run before the open loop below. Once a new activity is on top, requests made
        // by the old top would be looked for on the wrong activity.
        if (stack.isNotEmpty()) while (true) forResult += (shadowOf(top).nextStartedActivityForResult ?: break).intent
        while (true) {
            val intent = shadowApp.nextStartedActivity ?: break
            changed = true
            open(intent)
        }
        // filter works on a copy, so removing from stack inside the loop is allowed.
        stack.filter { it.get().isFinishing }.forEach { finished ->
            changed = true
            val wasTop = stack.last() === finished
            // Taken before removal: the activity just below the finished one gets any result.
            val caller = stack.getOrNull(stack.indexOf(finished) - 1)?.get()
            // One below the top was paused and stopped when the next one opened.
            if (wasTop) finished.pause().stop()
            finished.destroy()
            stack.remove(finished)
            // One started for a result hands it back to the activity below, as Android does.
            val done = finished.get()
            // filterEquals compares action, data, type, class and categories, not extras.
            val request = forResult.firstOrNull { it.filterEquals(done.intent) }
            if (caller != null && request != null) {
                forResult.remove(request)
                shadowOf(caller).receiveResult(request, shadowOf(done).resultCode, shadowOf(done).resultIntent)
            }
            // The one below resumes only when the top closed; a finished activity lower down
            // leaves the top as it is.
            if (wasTop && stack.isNotEmpty()) stack.last().restart().resume()
        }
        return changed
    }

    private fun open(intent: Intent) {
        // An explicit component comes first, then what the package manager resolves. With neither,
        // the intent goes to another app and is only recorded.
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
                ?: run { outside += intent; return }
        val cls = Class.forName(name)
        val info = app.packageManager.getActivityInfo(intent.component ?: android.content.ComponentName(app, cls), 0)
        val existing = stack.indexOfFirst { it.get().javaClass == cls }
        val clearTop = intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0
        // An instance is reused only for singleTask or CLEAR_TOP. Otherwise a new one is pushed,
        // even if one of that class is already on the stack.
        if (existing >= 0 && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || clearTop)) {
            // The activities above it close, and it gets the intent.
            stack.last().pause().stop()
            while (stack.size > existing + 1) stack.removeAt(stack.size - 1).destroy()
            stack.last().newIntent(intent).resume()
            return
        }
        if (stack.isNotEmpty()) stack.last().pause().stop()
        // setup creates, starts, resumes and shows the new activity.
        stack += Robolectric.buildActivity(cls as Class<out Activity>, intent).setup()
    }

    /** Presses back on the topmost dialog, or the top activity. */
    fun back(): AppDriver {
        // The last shown dialog counts as the topmost.
        val dialog = dialogs().lastOrNull()
        if (dialog != null) dialog.onBackPressed() else top.onBackPressed()
        return settle()
    }

    fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** The popup window on screen, if any. */
    private fun popup(): View? = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.rootView

    /** The roots on screen, topmost last: the top activity, then its showing dialogs and popup. */
    private fun roots(): List<View> = listOf(top.window.decorView) + dialogs().map { it.window!!.decorView } + listOfNotNull(popup())

    /** The view with this id name; one on screen before one only shown (as on a pager's other pages). */
    fun <T : View> view(idName: String): T? {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        // Topmost root first, so a dialog's view wins over one with the same id beneath it.
        val found = roots().reversed().flatMap { views(it) }.filter { it.id == id && it.isShown }
        @Suppress("UNCHECKED_CAST")
        return (found.firstOrNull { it.onScreen() } ?: found.firstOrNull()) as T?
    }

    private fun views(root: View = top.window.decorView): List<View> =
            if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf(root)

    /** The view showing this text; one on screen before one only shown (as on a pager's other pages), a button before a label. */
    fun textView(text: String): TextView? =
            shownTextViews().filter { it.text.toString() == text }.sortedWith(compareBy({ !it.onScreen() }, { !it.isClickable })).firstOrNull()

    /** The text views shown, topmost root first. */
    private fun shownTextViews(): List<TextView> = roots().reversed().flatMap { views(it) }.filterIsInstance<TextView>().filter { it.isShown }

    /** Shown and within the screen; a popup's views count as on screen where the window manager placed them. */
    private fun View.onScreen() = isShown && (getGlobalVisibleRect(Rect()) || rootView == popup())

    /**
     * Taps the view with this id name, or else the view showing this text (or its clickable parent),
     * or else the link (a ClickableSpan) inside a longer text that shows this text.
     */
    fun tap(target: String): AppDriver {
        // With no id or text match, tapLink either taps a link or throws.
        var v: View? = view(target) ?: textView(target) ?: return tapLink(target)
        // Climbs to the nearest clickable ancestor. If there is none, the root view gets the
        // click.
        while (v != null && !v.isClickable && v.parent is View) v = v.parent as View
        v!!.performClick()
        return settle()
    }

    private fun tapLink(target: String): AppDriver {
        for (v in shownTextViews()) {
            val text = v.text as? Spanned ?: continue
            val link = text.getSpans(0, text.length, ClickableSpan::class.java)
                    .firstOrNull { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() == target } ?: continue
            link.onClick(v)
            return settle()
        }
        throw AssertionError("no view '$target' on ${topName()}: ${texts()}")
    }

    /** Moves the list or scroll view with this id name on by its height, as a finger does. */
    fun scroll(idName: String): AppDriver {
        val v = view<View>(idName) ?: throw AssertionError("no view '$idName' on ${topName()}")
        v.scrollBy(0, v.height)
        return settle()
    }

    /** Turns the phone a quarter: the top activity takes the new orientation, made anew from its saved state unless it handles the change. */
    fun rotate(): AppDriver {
        // Flips between portrait and landscape, based on the top activity's current orientation.
        RuntimeEnvironment.setQualifiers(if (top.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "+port" else "+land")
        // Only the top activity gets the change; the ones below keep the old configuration.
        stack.last().configurationChange().visible()
        return settle()
    }

    /** Answers "allow" to the permission request on screen. */
    fun grant(): AppDriver {
        val request = stack.reversed().mapNotNull { shadowOf(it.get()).lastRequestedPermission?.to(it.get()) }.firstOrNull()
                ?: throw AssertionError("no permission request on ${topName()}")
        val (asked, activity) = request
        // The permissions are granted before the callback, so a permission check inside
        // onRequestPermissionsResult sees them as granted.
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        return settle()
    }

    /**
     * Answers the camera or picker that the app started for a result with this image: the camera
     * writes it to the request's output Uri, a picker returns its Uri.
     */
    fun pick(image: File): AppDriver {
        // The latest outgoing intent that was also started for a result.
        val request = outside.lastOrNull { asked -> forResult.any { it.filterEquals(asked) } }
                ?: throw AssertionError("no camera or picker waits for a result on ${topName()}")
        outside.remove(request)
        // With EXTRA_OUTPUT the request is a camera: the image is written there and no data comes
        // back. Without it, the file's Uri is returned as data.
        val output = request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        if (output != null) app.contentResolver.openOutputStream(output)!!.use { image.inputStream().copyTo(it) }
        // The result goes to the current top activity.
        shadowOf(top).receiveResult(request, Activity.RESULT_OK, if (output != null) null else Intent().setData(Uri.fromFile(image)))
        return settle()
    }

    /** What the scanner's camera reads: the decoded text goes to the screen that scans, as the scanner view hands it on. */
    fun scan(text: String): AppDriver {
        (top as QRCodeView.Delegate).onScanQRCodeSuccess(text)
        return settle()
    }

    /** Delivers a push as the push service does (the broadcast the JPush stand-in reads: kind, notificationId, extras). */
    fun push(kind: String, extras: String, notificationId: Int = 7): AppDriver {
        // Limited to this package, so only the app's own receivers get it.
        app.sendBroadcast(Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(app.packageName)
                .putExtra("kind", kind).putExtra("notificationId", notificationId).putExtra("extras", extras))
        return settle()
    }

    /** WeChat grants the pending sign-in with this auth code: it opens the app's WXEntryActivity with its answer. */
    fun wechat(code: String): AppDriver {
        val answer = Bundle()
        SendAuth.Resp().apply { this.code = code; errCode = BaseResp.ErrCode.ERR_OK }.toBundle(answer)
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply { targetPkgName = app.packageName; content = "weixin://sendresp"; bundle = answer })
        return settle()
    }

    fun type(idName: String, text: String): AppDriver {
        val field = view<EditText>(idName) ?: throw AssertionError("no field '$idName' on ${topName()}")
        field.setText(text)
        return settle(200)
    }

    /** Logs in on the login screen (the example courier unless named). */
    fun logIn(name: String = "13800000000", password: String = "123456"): AppDriver =
            type("login_account_edt", name).type("login_password_edt", password).tap("login_password_next")

    fun topName(): String = if (stack.isEmpty()) "-" else top.javaClass.simpleName

    /** The texts on screen now, in the top activity, its dialogs and popup. */
    fun texts(): List<String> = if (stack.isEmpty()) emptyList() else roots().flatMap { views(it) }
            .filterIsInstance<TextView>().filter { it.text.isNotBlank() && it.onScreen() }
            .map { it.text.toString() }

    /** The latest toast's text, also when it shows it in a view of its own (utilcode's toasts). */
    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()
            ?: ShadowToast.getLatestToast()?.view?.let { views(it) }?.filterIsInstance<TextView>()?.firstOrNull()?.text?.toString()

    /** Draws the top activity, its dialogs and popup into a PNG (needs native graphics). */
    fun screenshot(file: File) {
        val decor = top.window.decorView
        // At least 1 by 1, since a bitmap cannot be zero-sized before layout.
        val bitmap = Bitmap.createBitmap(maxOf(decor.width, 1), maxOf(decor.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        dialogs().forEach {
            val d = it.window!!.decorView
            canvas.save()
            // Dialogs are drawn centred. A 600 px wide dialog on a 1080 px screen starts at x 240.
            canvas.translate((decor.width - d.width) / 2f, (decor.height - d.height) / 2f)
            d.draw(canvas)
            canvas.restore()
        }
        popup()?.let { p ->
            // Where the window manager placed it, below its anchor.
            val at = p.layoutParams as WindowManager.LayoutParams
            canvas.save()
            canvas.translate(at.x.toFloat(), at.y.toFloat())
            p.draw(canvas)
            canvas.restore()
        }
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
