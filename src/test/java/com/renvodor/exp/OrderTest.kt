package com.renvodor.exp

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.TextureMapView
import com.baidu.tts.client.SpeechSynthesizer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renvodor.exp.service.LoopRequestService
import com.renvodor.exp.service.PermanentService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The order jobs, each from the app's start: hearing and grabbing orders, the lists, walking an
 * order through its steps, handing it over, pushes, and the permanent service.
 */
@RunWith(RobolectricTestRunner::class)
class OrderTest {

    private val players = mutableListOf<MediaPlayer>()

    @Before
    fun freshProcess() {
        // What a new process starts with; the location fix comes once the app is up.
        Constants.SWITCH_WORK = false
        Constants.CAN_ORDERS = false
        // Clears any fix a previous test left, so the location device reports nothing until fix()
        // is called after launch.
        listOf("lat", "lng", "adcode", "address").forEach { System.clearProperty("baidu.location.$it") }
        SpeechSynthesizer.getSpoken().clear()
        // JUnit makes a new instance per test, so players holds only the MediaPlayers this test's
        // app created. Sound checks read them here because the app never hands them out.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        // Without arguments this loads the example hall orders. Tests needing other orders call
        // reset again before launching.
        reset()
    }

    /** The example state, with a second approved courier 13800000005, these orders and (unless hall is false) its hall orders. */
    private fun reset(vararg orders: String, hall: Boolean = true) {
        val state = Backend.example()
        // The copy keeps the new courier from sharing its JsonObject with courier 1001. Setting id
        // and loginName on a shared object would change both entries.
        val courier = state.getAsJsonArray("couriers")[0].asJsonObject.deepCopy()
        courier.addProperty("id", "1005")
        courier.addProperty("loginName", "13800000005")
        state.getAsJsonArray("couriers").add(courier)
        // Empties the example's order array in place, so the orders passed in become the only
        // ones.
        if (!hall) state.getAsJsonArray("orders").apply { while (size() > 0) remove(0) }
        // Each string is parsed here, so a malformed order throws before the reset reaches the
        // backend.
        orders.forEach { state.getAsJsonArray("orders").add(JsonParser().parse(it)) }
        Backend.admin("reset", state.toString())
    }

    /** An order of courier 1001 in the given state: from 北山街1号 (30.2745,120.1555) to 文三路20号 (30.2850,120.1700). */
    private fun mine(id: String, state: Int) = """{"id":"$id","orderNo":"NO$id","state":$state,"courierId":"1001","price":9,
        "broadcastPrice":9,"detailSenderAddress":"北山街$id","detailRecipientAddress":"文三路20号","recipientMobile":"13700000002",
        "senderLatitude":30.2745,"senderLongitude":120.1555,"recipientLatitude":30.2850,"recipientLongitude":120.1700,
        "grabTime":"${SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())}"}"""

    /** The location device reports this fix from now on. */
    private fun fix(lat: Double, lng: Double) {
        System.setProperty("baidu.location.lat", "$lat")
        System.setProperty("baidu.location.lng", "$lng")
        System.setProperty("baidu.location.adcode", "330106")
        System.setProperty("baidu.location.address", "杭州市西湖区")
        // Restarts location so the app asks for the fix just set, rather than keeping the last one
        // it read.
        MyApplication.restartLocation()
    }

    /** Launches the app and logs the example courier in, at (lat, lng). */
    private fun loggedIn(lat: Double = 30.2741, lng: Double = 120.1551): AppDriver {
        val app = AppDriver().launch()
        // The fix is set only after launch, as freshProcess expects.
        fix(lat, lng)
        app.logIn()
        // The login answer arrives asynchronously. Later taps need HomeActivity with its work bar
        // drawn.
        return app.waitFor("the work bar") { app.topName() == "HomeActivity" && shown(app, "home_dork_bar") }
    }

    /** Logged in, and work switched on through the work bar. */
    private fun atWork(): AppDriver {
        val app = loggedIn()
        app.tap("home_dork_circle").tap("确认")
        // SWITCH_WORK flips only once the backend accepts the switch, so the wait is on the flag
        // and not on the dialog closing.
        return app.waitFor("work") { Constants.SWITCH_WORK }
    }

    /**
     * Reads the backend state on every call, so waits see changes as they land. Throws if no order
     * has that id.
     */
    private fun order(id: String): JsonObject = Backend.state().getAsJsonArray("orders").map { it.asJsonObject }.first { it["id"].asString == id }

    /**
     * The backend answers with the created orders under data. Only the first one's id is returned.
     */
    private fun placeOrder(json: String): String =
            JsonParser().parse(Backend.admin("order", json)).asJsonObject.getAsJsonArray("data")[0].asJsonObject["id"].asString

    private fun shown(app: AppDriver, id: String) = app.view<View>(id) != null

    /**
     * Page 0 is the grab tab and page 2 the in-progress tab. The tests below wait on these two
     * values.
     */
    private fun page(app: AppDriver) = app.view<ViewPager>("home_view_pager")!!.currentItem

    /** The list row that shows [text], swiping the lists back to their start, then up until it shows. */
    private fun AppDriver.row(text: String): View {
        // Pass 0 looks where the lists stand, then scrolls each list to its top. Every later pass
        // looks, then scrolls half a list height. The last look comes after six half scrolls,
        // three list heights below the top.
        repeat(8) { swipe ->
            var row: View? = textView(text)
            // Climbs from the text to the direct child of a RecyclerView, which is the row. Text
            // outside any list ends as null and is looked for again.
            while (row != null && row.parent !is RecyclerView) row = row.parent as? View
            if (row != null) return row
            fun lists(v: View): List<RecyclerView> = if (v is RecyclerView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { lists(v.getChildAt(it)) } else emptyList()
            // Only shown lists move, so hidden pager pages keep their position.
            lists(top.window.decorView).filter { it.isShown }.forEach { if (swipe == 0) it.scrollToPosition(0) else it.scrollBy(0, it.height / 2) }
            // Lets the lists bind the rows that scrolled in before the next look.
            settle(200)
        }
        throw AssertionError("no row '$text' on ${topName()}: ${texts()}")
    }

    /** Taps the list row that shows [text], or its view [id]. */
    private fun AppDriver.tapInRow(text: String, id: String? = null): AppDriver {
        val row = row(text)
        (if (id == null) row else row.findViewById<View>(top.resources.getIdentifier(id, "id", top.packageName))).performClick()
        return settle()
    }

    /** Opens the in-progress order from 北山街[id] on the second home tab. */
    private fun AppDriver.openMine(id: String): AppDriver {
        // The in-progress tab's title is 待完成 followed by a count, so it is matched by prefix.
        tap(texts().first { it.startsWith("待完成") })
        tapInRow("北山街$id")
        // The screen opens before its steps load. Taps on steps need them loaded.
        waitFor("its steps") { topName() == "ProcessOrderDetailActivity" && textView("取件") != null }
        // A failed detail load leaves the screen open with only this toast, so it is ruled out
        // here.
        assertNotEquals("获取订单详情失败", lastToast())
        return this
    }

    /** The timer threads alive. */
    private fun timers() = Thread.getAllStackTraces().keys.count { it.isAlive && it.name.startsWith("Timer-") }

    /**
     * Waits on the backend's state rather than on the screen.
     */
    private fun waitState(app: AppDriver, id: String, state: Int) = app.waitFor("state $state") { order(id)["state"].asInt == state }

    @Test
    fun announcesTheNearestHallOrderOnTheCardAndGrabsIt() {
        // The nearest order, not ours: no remark, no third tag.
        placeOrder("""{"price":6,"isOurOrder":false,"goodsTypeDescription":"文件","detailSenderAddress":"北山街1号",
            "senderLatitude":30.2745,"senderLongitude":120.1555,"detailRecipientAddress":"文三路2号","recipientLatitude":30.28,"recipientLongitude":120.16}""")
        val app = atWork()
        app.waitFor("the order card") { shown(app, "order_card_catch") }
        assertTrue(SpeechSynthesizer.getSpoken().contains("实时，起点:北山街1号终点:文三路2号，物品类型:文件"))
        assertTrue(listOf("¥6.0", "北山街1号", "文三路2号", "文件").all { app.textView(it) != null })
        assertFalse(shown(app, "order_card_tag3") || shown(app, "order_card_remark"))
        // The card's map draws the route from the shop to the recipient; its details come back.
        app.tap("order_card_map_btn").waitFor("the route") {
            // The route counts as drawn once the map's overlays field, read by reflection, is
            // non-empty.
            app.view<TextureMapView>("fragment_mapview")?.map?.let { map ->
                (BaiduMap::class.java.getDeclaredField("overlays").apply { isAccessible = true }.get(map) as List<*>).isNotEmpty()
            } == true
        }
        app.tap("order_card_detail_btn")
        assertTrue(shown(app, "order_card_content") && !shown(app, "order_card_map"))
        // Closing the card stops the announcement.
        app.tap("order_card_close")
        assertFalse(shown(app, "order_card_catch"))
        // Closing the card also clears the order the service keeps for announcing.
        assertNull(LoopRequestService.loopRequestService!!.historyOrder)
        // The hall's button announces another order on the same card: its tag and remark show again.
        app.waitFor("the hall's count") { app.textView("大厅(4)") != null }.tap("大厅(4)").tapInRow("南山路30号", "status_btn")
        app.waitFor("the card again") { shown(app, "order_card_tag3") }
        assertTrue(listOf("¥10.0", "骑行", "备注：无").all { app.textView(it) != null })
        // Tapping the grab button before it turns clickable would not grab.
        app.waitFor("the grab button") { app.view<TextView>("order_card_catch")!!.isClickable }.tap("order_card_catch")
        app.waitFor("the grab") { app.lastToast() == "抢单成功" && page(app) == 2 }
        assertEquals("1001", order("1012")["courierId"].asString)
    }

    @Test
    fun browsesTheHallAndGrabListAndGrabsFromTheDetailScreen() {
        placeOrder("""{"price":5,"detailSenderAddress":"湖滨路5号","senderLatitude":30.2600,"senderLongitude":120.1600,
            "recipients":[{"detailRecipientAddress":"解放路1号","recipientLatitude":30.25,"recipientLongitude":120.17},
            {"detailRecipientAddress":"解放路2号","recipientLatitude":30.251,"recipientLongitude":120.171}]}""")
        val app = atWork()
        // The hall: every order, one row for the batch, which opens its own detail screen.
        app.waitFor("the hall's count") { app.textView("大厅(4)") != null }.tap("大厅(4)").tapInRow("湖滨路5号")
        // row() scrolls the batch list, so the second order is found even below the first screen.
        val second = app.waitFor("the batch") { app.topName() == "OriginBatchOrderDetailActivity" && app.textView("订单1") != null }.row("订单2")
        // Its orders go at once, which their time says.
        assertEquals("立即送达", second.findViewById<TextView>(R.id.batch_detail_time).text.toString())
        assertTrue((app.top as android.support.v4.app.FragmentActivity).supportFragmentManager.findFragmentById(R.id.map_frame) != null)
        app.back().tap("抢单")
        // The grab list: the nearest order, grabbed from its detail screen.
        app.tapInRow("北山街10号1楼").waitFor("the detail") { app.topName() == "OriginOrderDetailActivity" && app.textView("202401051000001011") != null }
        app.tap("origin_order_catch")
        app.waitFor("in progress") { app.topName() == "HomeActivity" && page(app) == 2 && app.textView("北山街10号1楼") != null }
        assertEquals("1001", order("1011")["courierId"].asString)
    }

    @Test
    fun grabbingWhileNotWorkingAsksToStartWork() {
        val app = loggedIn()
        app.tapInRow("北山街10号1楼", "status_btn")
        assertTrue(app.texts().contains("确认开工？开工后将为您推送新订单"))
        app.tap("确认").waitFor("work") { Constants.SWITCH_WORK }
        // Confirming the dialog switches work on in the backend (isJob 1).
        assertEquals(1, Backend.state().getAsJsonArray("couriers")[0].asJsonObject["isJob"].asInt)
        // The tapped grab is not carried out, so order 1011 still has no courier.
        assertEquals("", order("1011")["courierId"].asString)
    }

    @Test
    fun anEmptyHallShowsItsEmptyViewsWithTheirLinks() {
        // Without hall orders, both the grab list and the hall show their empty views.
        reset(hall = false)
        val app = atWork()
        app.waitFor("the empty grab list") { shown(app, "empty_icon_3") }.tap("empty_icon_3")
        app.waitFor("rewards") { app.topName() == "RewardActivity" }.back()
        app.tap("大厅").waitFor("the empty hall") { shown(app, "empty_icon_1") }.tap("empty_icon_1")
        app.waitFor("referrals") { app.topName() == "RecommendActivity" }
    }

    @Test
    fun walksAnOrderThroughItsStepsToSigned() {
        reset(mine("21", 2))
        val app = loggedIn().openMine("21")
        // Only the next step can be done.
        app.tapInRow("签收", "step_operate")
        assertEquals("请按照步骤完成订单", app.lastToast())
        app.tapInRow("去取件", "step_operate")
        waitState(app, "21", 3)
        // At the shop, within 300 m of the sender.
        app.tapInRow("已到店", "step_operate")
        waitState(app, "21", 4)
        // A photo from the camera, uploaded, then the step with its id.
        app.tapInRow("去拍照", "step_operate").waitFor("the photos") { app.topName() == "PhotoUploadActivity" }
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo.jpg")
        // A real 64×48 JPEG in the cache dir, so the picker hands back a readable file.
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        app.tap("＋\n添加照片").grant().tap("拍照").pick(photo).tap("上传")
        waitState(app, "21", 5)
        assertEquals(1, order("21").getAsJsonArray("photoIds").size())
        // Arrived at the recipient's, and signed there without a code.
        fix(30.2850, 120.1700)
        // settle lets the restarted location deliver the new fix before the step reads it.
        app.settle().tapInRow("已到达", "step_operate")
        waitState(app, "21", 6)
        app.tapInRow("签收", "step_operate").tap("直接签收")
        waitState(app, "21", 7)
        app.tap("知道了").waitFor("home") { app.topName() == "HomeActivity" && app.textView("北山街21") == null }
        // Signing books the order's price of 9 in the ledger.
        assertTrue(Backend.state().getAsJsonArray("ledger").any { it.asJsonObject["orderNo"].asString == "NO21" && it.asJsonObject["price"].asDouble == 9.0 })
    }

    @Test
    fun outsideOf300mTheShopAndArrivalStepsAskAndStillStep() {
        reset(mine("31", 3), mine("32", 5))
        // From (30.2900,120.1900) the sender is about 1.72 km by 3.32 km away, about 3.7 km. The
        // recipient is about 0.56 km by 1.92 km, about 2.0 km. Both are beyond 300 m.
        val app = loggedIn(30.2900, 120.1900).openMine("31")
        app.tapInRow("已到店", "step_operate")
        assertTrue(app.texts().toString(), app.texts().any { it.startsWith("您距离发件地还有") })
        app.tap("wxy_to_shop_ok")
        waitState(app, "31", 4)
        app.back().openMine("32").tapInRow("已到达", "step_operate")
        assertTrue(app.texts().toString(), app.texts().any { it.startsWith("您距离收件地还有") })
        app.tap("wxy_to_shop_ok")
        waitState(app, "32", 6)
        // A step taken outside 300 m is stored with its distanceInfo.
        assertTrue(Backend.state().getAsJsonArray("steps").any { it.asJsonObject["orderId"].asString == "32" && it.asJsonObject["step"].asInt == 6 && !it.asJsonObject["distanceInfo"].isJsonNull })
    }

    @Test
    fun outsideOf300mSigningTakesTheSignCodeSentToTheRecipient() {
        reset(mine("41", 6))
        // The default fix is about 1.2 km by 1.4 km, about 1.9 km, from the recipient, so signing
        // asks for the code.
        val app = loggedIn().openMine("41")
        app.tapInRow("签收", "step_operate").tap("发送签收码")
        app.waitFor("the code sent") { app.lastToast() == "签收码已发送至收件人" }
        app.type("input_sms_code", "0000").tap("确认签收").waitFor("refused") { app.lastToast() == "签收码错误" }
        // A refused code leaves the order unsigned.
        assertEquals(6, order("41")["state"].asInt)
        val code = Backend.sms("13700000002", 0)
        app.type("input_sms_code", code).tap("确认签收")
        waitState(app, "41", 7)
        app.waitFor("signed") { app.textView("订单已签收，辛苦了！") != null }
    }

    @Test
    fun aStepOnAnOrderNoLongerMineClosesItsScreen() {
        reset(mine("51", 3))
        val app = loggedIn().openMine("51")
        // The backend cancels the order while its screen is open. The next step then learns of it.
        Backend.admin("cancel?order=51")
        app.tapInRow("已到店", "step_operate")
        app.waitFor("the screen closed") { app.topName() == "HomeActivity" && app.lastToast() == "订单已取消" }
    }

    @Test
    fun openMoreOpensTheChosenMapAppsRoute() {
        reset(mine("61", 2))
        val app = loggedIn().openMine("61")
        app.tap("process_open_more")
        // outside holds the intents the app sent out of the app. The default map app gets the
        // sender's point with six decimals.
        assertTrue(app.outside.last().dataString!!.startsWith("baidumap://map/direction?destination=30.274500,120.155500"))
        // AMap, chosen in the order settings, gets the point converted to its coordinates.
        app.back().tap("home_user").tap("nav_setting").tap("接单设置").tap("高德地图").back().back()
        app.openMine("61").tap("process_open_more")
        app.waitFor("the AMap route") { app.outside.last().dataString!!.startsWith("amapuri://route/plan/?dlat=30.26") }
    }

    @Test
    fun handsOrdersOverByQrCodeAndToTheHall() {
        // Order 72 belongs to courier 1005, the second courier reset() adds, so it can be scanned
        // over.
        reset(mine("71", 3), mine("72", 3).replace("\"1001\"", "\"1005\""))
        val app = loggedIn()
        app.tap(app.texts().first { it.startsWith("待完成") })
        // The QR code another courier would scan.
        app.waitFor("the order") { app.textView("北山街71") != null }.tapInRow("北山街71", "process_order_t_btn").tap("popup_item_one")
        val qr = (app.view<ImageView>("order_scan_qr")!!.drawable as BitmapDrawable).bitmap
        // The payload starts with 0 and the order id. The scan below builds the same shape for
        // order 72, ending in the current time in milliseconds.
        assertTrue(QRCodeDecoder.syncDecodeQRCode(qr).startsWith("0:71:"))
        app.tap("order_scan_close")
        // Back to the hall.
        app.tapInRow("北山街71", "process_order_t_btn").tap("popup_item_two").tap("确认转单").waitFor("the hall") { order("71")["state"].asInt == 1 && "北山街71" !in app.texts() }
        // Scanning the other courier's code takes their order over.
        app.tap("home_scan").waitFor("the scanner") { app.topName() == "ScanActivity" }.scan("0:72:${System.currentTimeMillis()}")
        app.waitFor("the confirmation") { app.textView("订单号：NO72") != null }.tap("确认接单")
        app.waitFor("taken over") { order("72")["courierId"].asString == "1001" && app.textView("北山街72") != null }
        // A web link read by the scanner opens in the app's browser.
        app.tap("home_scan").waitFor("the scanner") { app.topName() == "ScanActivity" }.scan("http://cdn.example/news.html")
        app.waitFor("the page") { app.topName() == "WebViewActivity" }
        assertEquals("http://cdn.example/news.html", shadowOf(app.view<WebView>("webview_content")).lastLoadedUrl)
        // Its HTTPS pages load no HTTP subresources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, app.view<WebView>("webview_content")!!.settings.mixedContentMode)
    }

    @Test
    fun pushesShowAssignedAndCancelledOrdersAndAskForPolling() {
        reset(mine("81", 3), hall = false)
        val app = atWork()
        // Timer threads before any tab rebuild. The wait below expects the count back at or under
        // this.
        val timers = timers()
        val assigned = placeOrder("""{"price":7,"detailSenderAddress":"北山街82","senderLatitude":30.2745,"senderLongitude":120.1555,
            "detailRecipientAddress":"文三路3号","recipientLatitude":30.28,"recipientLongitude":120.16}""")
        Backend.admin("assign?order=$assigned&courier=1001")
        // content is put into the JSON unescaped, so it must be an id or empty.
        fun push(kind: String, type: Int, content: String) = app.push(kind, """{"messageType":$type,"content":"$content"}""")
        // Assigned: the banner, and its tip confirms the order.
        push("notification_arrived", 4, assigned)
        app.waitFor("the banner") { app.view<TextView>("home_location_top_message_tip")?.text == "您有新的指派订单，请尽快点击确认！" }
        app.tap("home_location_top_message_tip").waitFor("the order") { app.textView("指派订单") != null }.tap("确认接单")
        app.waitFor("mine") { order(assigned)["courierId"].asString == "1001" && !shown(app, "home_location_top_message_tip") }
        // Cancelled: its sound and banner.
        Backend.admin("cancel?order=81")
        push("notification_arrived", 3, "81")
        app.waitFor("the cancel banner") { app.textView("您的订单被取消了") != null }
        assertTrue(players.any { shadowOf(it).sourceResId == R.raw.cancel })
        // Opening a notification shows the tab its type goes with; type 0 asks the service to poll at once.
        push("notification_opened", 4, assigned)
        app.waitFor("the in-progress tab") { page(app) == 2 }
        push("notification_opened", 0, "")
        app.waitFor("the grab tab") { page(app) == 0 }
        // Each opened notification rebuilt the tabs; the reload timers of the grab tabs replaced end.
        app.waitFor("the replaced timers ended") { timers() <= timers }
        placeOrder("""{"price":8,"detailSenderAddress":"北山街83","senderLatitude":30.2745,"senderLongitude":120.1555,"goodsTypeDescription":"文件",
            "detailRecipientAddress":"文三路4号","recipientLatitude":30.28,"recipientLongitude":120.16}""")
        push("notification_arrived", 0, "")
        // Polling and speech take a while, so this wait is given 3000 ms.
        app.waitFor("the announcement", 3000) { SpeechSynthesizer.getSpoken().any { it.contains("北山街83") } }
        // A push with no or malformed extras: an arrival is ignored, an opened one shows the home.
        app.push("notification_arrived", "").push("notification_arrived", "{").push("notification_opened", "")
        app.waitFor("the in-progress tab") { page(app) == 2 }
    }

    @Test
    fun homeStartsThePermanentServiceWithItsNotificationAndLoopingSound() {
        val app = AppDriver().launch()
        // single() fails if the home started none or more than one PermanentService.
        val service = app.services.filterIsInstance<PermanentService>().single()
        assertEquals("E派快送员", shadowOf(service).lastForegroundNotification.extras.getString("android.title"))
        app.waitFor("the loop") { players.any { shadowOf(it).sourceResId == R.raw.kanong && it.isLooping && it.isPlaying } }
    }
}
