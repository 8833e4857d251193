package com.renvodor.exp

import android.graphics.Bitmap
import android.net.Uri
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renvodor.exp.data.info.OrderHistoryInfoSection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import io.reactivex.plugins.RxJavaPlugins
import java.io.File
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/** Order history, exception orders and appeals, and the signing lists, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    /** The requests the app logs (its OkHttp logging interceptor), "--> POST url" lines. */
    private val requests = mutableListOf<String>()
    /**
     * Held in a field so that this same Logger instance keeps the handler; java.util.logging holds
     * loggers weakly, and a logger with no strong reference could be collected along with its
     * handler.
     */
    private val okLog: Logger = Logger.getLogger("okhttp3.OkHttpClient")
    private val okHandler = object : Handler() {
        // Only lines that start with "--> POST" are kept; the list is guarded because the network
        // calls can log from threads other than the test's.
        override fun publish(r: LogRecord) { if (r.message.startsWith("--> POST")) synchronized(requests) { requests += r.message } }
        override fun flush() {}
        override fun close() {}
    }

    @Before
    fun fix() {
        // Every test starts with the same Hangzhou fix, given through the baidu.location.* system
        // properties.
        mapOf("lat" to "30.2741", "lng" to "120.1551", "adcode" to "330106", "address" to "杭州市西湖区")
                .forEach { (k, v) -> System.setProperty("baidu.location.$k", v) }
        okLog.addHandler(okHandler)
        // Clears the toasts from earlier tests, so that lastToast only sees this test's toasts.
        ShadowToast.reset()
    }

    /**
     * The example state with the courier's own orders put in place: (id, sign day, aging state)
     * where the aging state is null for an order signed in time, else the treatedState of its
     * timeout; a null day makes an order taken three days ago and never signed.
     */
    private fun state(vararg orders: Triple<Int, String?, Int?>): String {
        val st = Backend.example()
        // The first example order is the template: every generated order inherits its shop,
        // receiver, price and distance, and only the fields put below are overwritten.
        val base = st.getAsJsonArray("orders")[0].asJsonObject
        // JsonObject.add replaces any agings array the example already has, so the only timeouts
        // are the ones made here.
        val agings = JsonArray().also { st.add("agings", it) }
        orders.forEachIndexed { i, (id, signDay, aging) ->
            val day = signDay ?: java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date(System.currentTimeMillis() - 3 * 86400_000L))
            // The minute is the order's index. For example, order 2011 at index 10 on 2024-02-03
            // gets "2024-02-03 10:10:00", which the history test then reads as its sign time.
            val time = "$day 10:%02d:00".format(i)
            // Numbers stay JSON numbers and everything else is stored as a string, so order ids
            // are strings while step ids are numbers.
            fun put(o: JsonObject, vararg kv: Pair<String, Any>) = kv.forEach { (k, v) -> if (v is Number) o.addProperty(k, v) else o.addProperty(k, v.toString()) }
            val o = base.deepCopy()
            // State 3 is used for an order taken but never signed and state 7 for a signed one;
            // courierId 1001 gives the order to the example courier.
            put(o, "id" to "$id", "orderNo" to "2024010500$id", "state" to if (signDay == null) 3 else 7, "courierId" to "1001",
                    "grabTime" to "$day 09:00:00", "pickUpTime" to "$day 09:10:00", "updateDate" to time)
            if (signDay != null) put(o, "signTime" to time)
            st.getAsJsonArray("orders").add(o)
            // Steps 1, 2 and 3 are placed at 08:50, 09:00 and 09:10, and step 7 at the sign time
            // is added only for signed orders. Step ids are id * 10 + step; for example, order
            // 3001's step 7 becomes 30017.
            listOf(1 to "$day 08:50:00", 2 to "$day 09:00:00", 3 to "$day 09:10:00", 7 to time).filter { signDay != null || it.first < 7 }
                    .forEach { (step, at) -> st.getAsJsonArray("steps").add(JsonObject().also { put(it, "id" to id * 10 + step, "orderId" to "$id", "courierId" to "1001", "step" to step, "createDate" to at) }) }
            // The aging id is the order id plus 5000, so order 3001's timeout is aging 8001 and
            // order 3002's is 8002, which are the ids the appeal tests look up.
            if (aging != null) agings.add(JsonObject().also {
                put(it, "id" to id + 5000, "type" to 1, "beyondTime" to 30, "treatedState" to aging, "orderId" to "$id", "courierId" to "1001",
                        "createDate" to time, "beyondTimeStr" to "超时30分钟", "info" to "配送超时", "price" to 8.5, "factMinusPrice" to 1.7, "courierReason" to "")
            })
        }
        return st.toString()
    }

    private fun loggedIn(state: String): AppDriver {
        Backend.start()
        // The reset comes before the launch, so the app starts against the prepared state;
        // Backend.admin("reset") also ends any app left by the test before.
        Backend.admin("reset", state)
        val app = AppDriver().launch()
        app.logIn()
        return app.waitFor("home") { app.topName() == "HomeActivity" }
    }

    /** Puts a new state in place while the courier stays logged in (its live tokens carry over). */
    private fun keepSession(state: String) {
        // The tokens exist only after the login; they are read from the live state and grafted
        // onto the new state's first courier.
        val tokens = Backend.state().getAsJsonArray("couriers")[0].asJsonObject["tokens"]
        // Backend.call is used rather than Backend.admin, because admin("reset") calls
        // AppDriver.endLast() and would end the app that this test is still driving.
        Backend.call("POST", "/admin/reset", JsonParser().parse(state).asJsonObject.also { it.getAsJsonArray("couriers")[0].asJsonObject.add("tokens", tokens) }.toString())
    }

    /**
     * The !! makes the test fail at once if the history list is not on screen; the cast exposes
     * the adapter's data list of sections.
     */
    private fun history(app: AppDriver) = app.view<RecyclerView>("order_history_rcy")!!.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>

    private fun text(app: AppDriver, id: String) = app.view<TextView>(id)?.text?.toString()

    /**
     * Returns the text after "pageNum=" up to the next space from each logged history request, in
     * the order the requests were logged.
     */
    private fun pages() = synchronized(requests) { requests.filter { "getCourierOrderHistory" in it }.map { it.substringAfter("pageNum=").substringBefore(" ") } }

    @Test
    fun historyGroupsSignedOrdersByDayPageByPageAndOpensAnOrder() {
        // Eleven orders over three days: ten on the first page, one on the second.
        val days = listOf("2024-02-01", "2024-02-01", "2024-02-01", "2024-02-02", "2024-02-02", "2024-02-02", "2024-02-02",
                "2024-02-03", "2024-02-03", "2024-02-03", "2024-02-03")
        // Orders 2001 to 2011 are made, all signed in time, with no timeouts.
        val app = loggedIn(state(*days.mapIndexed { i, d -> Triple(2001 + i, d, null) }.toTypedArray()))
        app.tap("home_user").tap("nav_order_history").waitFor("history") { history(app).data.isNotEmpty() }
        fun headers() = history(app).data.map { it as OrderHistoryInfoSection }.filter { it.isHeader }.map { it.header }
        assertEquals(listOf("2024-02-03", "2024-02-02", "2024-02-01"), headers())
        // The first page holds ten orders (four of 02-03, four of 02-02 and two of 02-01) plus
        // three day headers, which gives 13 rows.
        assertEquals(13, history(app).data.size)
        // Scrolling to the end asks for the next page; an empty page ends paging.
        repeat(3) {
            val rcy = app.view<RecyclerView>("order_history_rcy")!!
            rcy.scrollToPosition(history(app).itemCount - 1)
            app.settle()
        }
        // The order from page 2 arrives under a header of its own, so 2024-02-01 appears twice.
        assertEquals(listOf("2024-02-03", "2024-02-02", "2024-02-01", "2024-02-01"), headers())
        assertEquals(listOf("1", "2", "3"), pages())
        app.view<RecyclerView>("order_history_rcy")!!.scrollToPosition(0)
        // Order 2011 is the newest order, so after scrolling back to the top it sits first under
        // the 02-03 header; the history rows write the number after an ASCII colon and two spaces.
        app.settle().tap("订单号:  20240105002011")
        // The wait checks both the screen and the sign time, because the detail fills in its
        // fields after it opens.
        app.waitFor("detail") { app.topName() == "OrderDetailsOverActivity" && text(app, "order_infor_order_sign_time") == "2024-02-03 10:10:00" }
        val texts = app.texts()
        // These texts come from the template order that every generated order copies.
        listOf("王店长", "赵先生", "北山街10号1楼", "文三路20号3单元", "¥8.50", "10:10", "1.52", "km").forEach { assertTrue("$it in $texts", texts.contains(it)) }
        assertEquals("2024-02-03 08:50:00", text(app, "order_infor_order_time"))
        assertEquals("2024-02-03 09:00:00", text(app, "order_infor_order_receipt_time"))
        app.tap("process_detail_receiver_tel")
        // Tapping the receiver's phone sends a dial intent out of the app, and the driver records
        // it in outside.
        assertEquals(Uri.parse("tel:13700000002"), app.outside.last().data)
    }

    @Test
    fun historyBranchesNoOrderShowsTheEmptyViewAndADayKeyThatDoesNotParse() {
        val errors = mutableListOf<Throwable>()
        // RxJava errors that reach no subscriber are collected here instead of being thrown; the
        // handler is cleared in finally so later tests get the default behaviour again.
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            // With no arguments, state() adds no orders of the courier's own, so the history comes
            // back empty.
            val app = loggedIn(state())
            app.tap("home_user").tap("nav_order_history").waitFor("empty view") { app.texts().contains("还没有相关的订单哦~") }
            app.back()
            // Another page of the history whose second day key is not a yyyy-MM-dd date: it is not shown.
            keepSession(state(Triple(2001, "2024-02-01", null), Triple(2002, "昨天", null)))
            app.tap("home_user").tap("nav_order_history").waitFor("the page") { errors.isNotEmpty() }.settle()
            // The ParseException may be wrapped, so the whole cause chain is searched.
            assertTrue(generateSequence(errors[0]) { it.cause }.any { it is java.text.ParseException })
            // Even the order with a valid day is not shown: the failed page adds no rows at all,
            // and not even the empty view appears, which the next assertion confirms.
            assertEquals(0, history(app).data.size)
            assertEquals(listOf("历史订单", "异常订单"), app.texts())
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }
    }

    /** Drawer -> history -> exception orders. */
    private fun exceptionOrders(app: AppDriver) =
            app.tap("home_user").tap("nav_order_history").tap("异常订单").also { it.waitFor("exception orders") { it.topName() == "ErrorOrderActivity" } }

    /**
     * Rows in the exception lists write the number after a full-width colon with no spaces, unlike
     * the rows of the history list.
     */
    private fun rowShown(app: AppDriver, orderNo: String) = app.texts().contains("订单号：$orderNo")

    /** The tag image of the order's row on screen (the pager keeps its other pages beside it). */
    private fun tagOf(app: AppDriver, orderNo: String): Int {
        // Walks the whole view tree depth-first, listing each group before its children.
        fun all(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)
        // The text view must be both shown and partly on screen, because the pager keeps the
        // neighbouring tabs' rows laid out as well.
        val no = all(app.top.window.decorView).filterIsInstance<TextView>()
                .first { it.text.toString() == "订单号：$orderNo" && it.isShown && it.getGlobalVisibleRect(Rect()) }
        // The tag image is looked up in the same row as the number; createdFromResId gives the
        // resource the drawable came from, for comparison with R.mipmap values.
        return shadowOf((no.parent as View).findViewById<ImageView>(R.id.history_order_tag).drawable).createdFromResId
    }

    @Test
    fun exceptionOrdersByTabAndDayOpenTheirDetail() {
        // Timeout states 0, 1 and 3 put orders 3001, 3002 and 3003 in the untreated, in-appeal and
        // done tabs; order 3004 has no sign day and goes only to the unsigned list.
        val app = loggedIn(state(Triple(3001, "2024-03-01", 0), Triple(3002, "2024-03-02", 1), Triple(3003, "2024-03-03", 3), Triple(3004, null, null)))
        exceptionOrders(app).waitFor("untreated") { rowShown(app, "20240105003001") }
        assertTrue(app.texts().containsAll(listOf("03月01日", "超时30分钟", "实时单-送 文件", "60分钟完成  里程:1.52km")))
        assertTrue(listOf("3002", "3003", "3004").none { rowShown(app, "2024010500$it") })
        app.tap("处理中").waitFor("in appeal") { rowShown(app, "20240105003002") }
        app.tap("已完成").waitFor("done") { rowShown(app, "20240105003003") }
        assertEquals(R.mipmap.appeal_success, tagOf(app, "20240105003003"))
        // Turned, the tab keeps its own list (one day's header and its order); then turned back.
        app.rotate().waitFor("done again") { rowShown(app, "20240105003003") }
        // Two rows after the rotation: one day header and its single order.
        assertEquals(2, (app.view<RecyclerView>("fg_temp_rcy")!!.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size)
        app.rotate().tap("未签收订单").waitFor("unsigned") { rowShown(app, "20240105003004") }
        assertTrue(app.texts().containsAll(listOf("待签收  里程:1.52km", "48h未签收")))
        app.tap("超时订单").tap("未处理").tap("订单号：20240105003001")
        app.waitFor("detail") { app.topName() == "OrderDetailsUnSignActivity" && text(app, "order_infor_order_arrivals_timeout") == "超时30分钟" }
        assertEquals("2024-03-01 09:10:00", text(app, "order_infor_order_pickup_time"))
        // Order 3001 is at index 0, so its sign time is minute 00; its pickup is step 3, at 09:10.
        assertEquals("2024-03-01 10:00:00", text(app, "order_infor_order_sign_time"))
        assertTrue(app.texts().containsAll(listOf("王店长", "赵先生", "10:00", "¥8.5")))
        // An untreated timeout shows only the appeal button.
        assertEquals(listOf(true, false, false), appealButtons(app))
    }

    /** Whether the detail's appeal, show and undo buttons are on screen. */
    private fun appealButtons(app: AppDriver) =
            listOf("appeal", "show", "clean").map { app.view<View>("order_infor_order_arrivals_time_$it") != null }

    /** The untreated timeout's detail, then its appeal screen. */
    private fun appealScreen(app: AppDriver): AppDriver {
        exceptionOrders(app).waitFor("untreated") { rowShown(app, "20240105003001") }.tap("订单号：20240105003001")
        // The wait gives the detail time to load, until its appeal button appears.
        app.waitFor("detail") { appealButtons(app)[0] }.tap("order_infor_order_arrivals_time_appeal")
        return app.waitFor("appeal") { app.topName() == "AppealActivity" }
    }

    /** Picks (or takes with the camera) a photo for a slot; the first one asks for the camera. */
    private fun photo(app: AppDriver, slot: Int, camera: Boolean = false, first: Boolean = true) {
        app.tap("appeal_${slot}_img_space")
        // Only the first photo is followed by the permission dialog; later calls pass first =
        // false because the permission has already been granted.
        if (first) app.grant()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "picked$slot.png")
        // A real 8x8 PNG, so that decoding the picked file succeeds.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        app.tap(if (camera) "take_photo_camera" else "take_photo_library").pick(file)
        // The test takes a non-null tag on the slot to mean that the upload has finished.
        app.waitFor("upload $slot") { app.view<ViewGroup>("appeal_${slot}_img_space")!!.tag != null }
    }

    private fun aging(id: Int) = Backend.state().getAsJsonArray("agings")
            .map { it.asJsonObject }.first { it["id"].asInt == id }

    @Test
    fun appealWithPhotosGoesInAppealAndTheJudgementShowsInTheDoneTab() {
        val app = appealScreen(loggedIn(state(Triple(3001, "2024-03-01", 0))))
        // Picks the second preset reason, whose text is then expected as courierReason.
        app.tap("appeal_item_2")
        photo(app, 1)
        photo(app, 2, camera = true, first = false)
        // After the submission the app is back on the detail, where the show and undo buttons have
        // replaced the appeal button.
        app.tap("appeal_sub").waitFor("appealed") { app.topName() == "OrderDetailsUnSignActivity" && appealButtons(app) == listOf(false, true, true) }
        assertEquals("申诉成功", app.lastToast())
        val aging = aging(8001)
        assertEquals(1, aging["treatedState"].asInt)
        assertEquals("联系不上收件人", aging["courierReason"].asString)
        assertEquals(2, aging["appealPhotos"].asJsonArray.size())
        app.tap("order_infor_order_arrivals_time_show")
        assertTrue(app.texts().containsAll(listOf("状态：申诉中", "申诉理由：联系不上收件人", "扣款：￥1.7")))
        // The first back closes the shown appeal, and the second back below leaves the detail for
        // the exception lists.
        app.back()
        Backend.admin("judge?aging=8001&approve=true")
        app.back().tap("已完成").waitFor("judged") { rowShown(app, "20240105003001") }
        assertEquals(R.mipmap.appeal_success, tagOf(app, "20240105003001"))
    }

    @Test
    fun appealAsksForAReasonAndAPhotoBeforeItSubmits() {
        val app = appealScreen(loggedIn(state(Triple(3001, "2024-03-01", 0))))
        // "Other reason" is chosen at the start and nothing is typed yet.
        app.tap("appeal_sub")
        assertEquals("请输入投诉理由", app.lastToast())
        // A typed reason gets past the first check, so the next toast is about the photo.
        app.type("appeal_input", "商家多给了一单，耽误了时间").tap("appeal_sub")
        assertEquals("请上传投诉图片", app.lastToast())
        // A deleted photo no longer counts.
        photo(app, 3)
        app.tap("删除")
        // The same toast text is expected again, so the old toasts are cleared; otherwise the
        // assertion would pass even if this tap showed nothing.
        ShadowToast.reset()
        app.tap("appeal_sub")
        assertEquals("请上传投诉图片", app.lastToast())
        assertEquals("AppealActivity", app.topName())
        // Nothing was submitted, so the timeout is still untreated.
        assertEquals(0, aging(8001)["treatedState"].asInt)
    }

    @Test
    fun undoFromTheDetailWithdrawsTheAppeal() {
        val app = loggedIn(state(Triple(3002, "2024-03-02", 1)))
        exceptionOrders(app).tap("处理中").waitFor("in appeal") { rowShown(app, "20240105003002") }.tap("订单号：20240105003002")
        app.waitFor("detail") { appealButtons(app) == listOf(false, true, true) }
        // Tapping the undo button opens a confirmation, and transfer_tips_clean confirms it.
        app.tap("order_infor_order_arrivals_time_clean").tap("transfer_tips_clean")
        app.waitFor("undone") { app.lastToast() == "撤销成功" }
        // Treated state 2 marks the withdrawn appeal.
        assertEquals(2, aging(8002)["treatedState"].asInt)
        app.waitFor("reloaded") { !appealButtons(app)[0] }.tap("order_infor_order_arrivals_time_show")
        assertTrue(app.texts().contains("状态：已撤销"))
        // Back in the untreated tab, with the withdrawn mark.
        app.back().back().back().tap("异常订单").waitFor("untreated") { rowShown(app, "20240105003002") }
        assertEquals(R.mipmap.appeal_clean, tagOf(app, "20240105003002"))
    }

    @Test
    fun signingListsOpenTheirRowsAndTheRefusal() {
        val app = loggedIn(state())
        // The unsigned rows come from the example state alone, since state() adds no orders of the
        // courier's own.
        app.tap("home_user").tap("nav_order_signing").waitFor("unsigned rows") { app.texts().contains("未签收 1") }
        app.tap("sign_btn").waitFor("details") { app.topName() == "SigningDetailsActivity" }
        app.tap("signing_clean").waitFor("refusal") { app.topName() == "SigningCleanActivity" }
        app.tap("sign_clean_btn")
        assertEquals("请选择拒签理由", app.lastToast())
        app.tap("sign_clean_four").type("sign_clean_msg", "不要").tap("sign_clean_btn")
        // A custom reason shorter than three characters is refused, so the refusal screen stays
        // open.
        assertEquals("自定义理由太短,最少3字", app.lastToast())
        app.back().back().tap("已签收").waitFor("signed rows") { app.view<View>("history_order_no_tv") != null }
        // Only the prefix is checked, because the rest of the signed row's number is not fixed.
        assertTrue(app.view<TextView>("history_order_no_tv")!!.text.startsWith("random:"))
        app.tap("history_order_no_tv").waitFor("details") { app.topName() == "SigningDetailsActivity" }
    }
}
