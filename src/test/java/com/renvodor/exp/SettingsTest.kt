/*
 * Drives the courier app end to end under Robolectric for settings, account security, referrals,
 * e-coin rewards and the self-check. Each test resets the backend through Backend.admin, launches
 * the app with AppDriver, logs in, then taps through screens and checks both what the screens show
 * and what the backend recorded. The location fix is read from JVM-wide system properties, set
 * before every test. The loggedIn helper applies a per-test edit to the example state before the
 * reset, so extra couriers, clients, orders or e-coins go in there. Codes sent by SMS are read
 * back through Backend.sms, and shown QR images are decoded with ZXing.
 */
package com.renvodor.exp

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.info.RewardItem
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Settings, account security, referrals, e-coin rewards and the self-check, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * The login name of the example courier. Logging in, the SMS code lookups and the phone-change
     * assertions all key on it.
     */
    private val phone = "13800000000"

    /**
     * System properties outlive a test, and the self-check test clears the latitude. Setting all
     * four before each test keeps one test's location from leaking into the next.
     */
    @Before
    fun fix() {
        mapOf("lat" to "30.2741", "lng" to "120.1551", "adcode" to "330106", "address" to "杭州市西湖区")
                .forEach { (k, v) -> System.setProperty("baidu.location.$k", v) }
    }

    // ---- settings ----

    @Test
    fun settingsRowsOpenTheirPages() {
        val app = loggedIn()
        // The order-rule row on the test screen opens the app's web view; the shadow reports the
        // URL it last loaded.
        app.tap("home_test").tap("catch_order_block")
        assertEquals("http://cdn.courier.example/orderStepRule.html", shadowOf(app.view<WebView>("webview_content")).lastLoadedUrl)
        app.back().back().tap("home_user").tap("nav_setting")
        assertEquals("3.7.3", app.view<TextView>("version_block_msg")!!.text.toString())
        app.tap("about_block")
        assertTrue(app.texts().contains("当前版本：V3.7.3"))
        // Picking the network voice is confirmed only by a toast, so the toast is the check.
        app.back().tap("voice_block").tap("base_network_voice")
        assertEquals("设置成功", app.lastToast())
        app.back().tap("insurance_block")
        assertEquals("https://cdn.shipping.example/insurance.html", shadowOf(app.view<WebView>("webview_content")).lastLoadedUrl)
        // outside collects the intents sent out of the app, and its last entry is the newest. The
        // phone row fires a dial intent rather than calling.
        app.back().tap("cell_block")
        assertEquals(Intent.ACTION_DIAL, app.outside.last().action)
        assertEquals("tel:4001234567", app.outside.last().data.toString())
    }

    @Test
    fun feedbackCountsWordsAndSendsTheTypedText() {
        val app = loggedIn().tap("home_user").tap("nav_setting").tap("feedback_block")
        // A text under ten characters is refused with a toast and nothing is sent.
        app.type("feedback_input", "太短").tap("feedback_btn")
        assertEquals("提交字数不小于10个字", app.lastToast())
        val text = "接单后导航偶尔定位不准，希望改进"
        app.type("feedback_input", text)
        // The counter under the input tracks the typed length against a limit of 200.
        assertEquals("18/200", app.view<TextView>("feedback_tips")!!.text.toString())
        app.tap("feedback_btn").waitFor("sent") { app.topName() == "SettingActivity" }
        assertEquals("反馈成功", app.lastToast())
        // The admin feedback call returns the stored feedback in its data array; the first entry
        // must hold exactly the typed text.
        assertEquals(text, data(Backend.admin("feedback")).asJsonArray[0].asJsonObject["content"].asString)
    }

    @Test
    fun orderSettingsAreKept() {
        val app = loggedIn().tap("home_user").tap("nav_setting").tap("catch_order_block")
        // Turns order voice off and picks the gaode map row in one visit.
        app.tap("order_setting_order_voice_switch").tap("gaode_map_block")
        // The voice flag in APP_RUN_DATA changes right after the tap, before the screen is left.
        assertEquals(0, APP_RUN_DATA.value.mVoicebroadcast)
        // Reopening the screen shows whether the choices were kept: the switch unchecked, the
        // selected icon on the gaode row and the normal icon on the baidu row.
        app.back().tap("catch_order_block")
        assertFalse(app.view<android.widget.CompoundButton>("order_setting_order_voice_switch")!!.isChecked)
        assertEquals(R.mipmap.icon_selected, shadowOf(app.view<ImageView>("gaode_map_block_tag")!!.drawable).createdFromResId)
        assertEquals(R.mipmap.icon_normal, shadowOf(app.view<ImageView>("baidu_map_block_tag")!!.drawable).createdFromResId)
    }

    // ---- account security ----

    @Test
    fun bindAndUnbindWeChat() {
        val app = loggedIn().tap("home_user").tap("nav_order_more_service").tap("binding_block")
        // 去绑定 means no account is bound yet, so the bind flow starts from a known state.
        app.waitFor("state") { app.texts().contains("去绑定") }
        // WeChat grants the sign-in and hands its auth code back.
        app.tap("binding_wx").wechat("c42")
        app.waitFor("bound") { app.texts().contains("解除绑定") }
        // The backend derives the openId from the auth code by adding an "o_" prefix, so code c42
        // gives o_c42.
        assertEquals("o_c42", courier()["openId"].asString)
        // Unbinding goes through a confirmation and leaves openId as an empty string, not absent.
        app.tap("binding_wx").tap("解绑").waitFor("unbound") { app.texts().contains("去绑定") }
        assertEquals("解绑成功", app.lastToast())
        assertEquals("", courier()["openId"].asString)
    }

    @Test
    fun changeLoginPasswordRefusesAWrongCodeThenOnlyTheNewPasswordLogsIn() {
        val app = loggedIn().tap("home_user").tap("nav_order_more_service").tap("reset_password_block").tap("reset_password_block")
        // The code screen has four digit boxes, check_num_1 to check_num_4, which enterCode fills
        // one character at a time.
        app.tap("phone_send_btn").waitFor("code screen") { app.view<View>("check_num_4") != null }
        val code = Backend.sms(phone, 10)
        // The wrong code is chosen to differ from the real one: 1111 if the real code is 0000,
        // else 0000. The refusal is then certain.
        enterCode(app, if (code == "0000") "1111" else "0000")
        app.waitFor("refused") { app.lastToast() == "校验验证码失败" }
        enterCode(app, code)
        app.waitFor("password form") { app.texts().contains("请设置密码") }
        // A short letters-only password fails the local rule before anything is sent.
        app.type("phone_send_input", "abc").tap("phone_send_btn")
        assertEquals("密码输入不规范", app.lastToast())
        // Saving the new password logs the courier out. Only the new password must work
        // afterwards, and the old one is refused.
        app.type("phone_send_input", "newpass88").tap("phone_send_btn").waitFor("logged out") { app.topName() == "LoginActivity" }
        app.logIn(phone, "123456").waitFor("refused") { app.lastToast() == "账号或密码错误" }
        app.logIn(phone, "newpass88").waitFor("home") { app.topName() == "HomeActivity" }
    }

    @Test
    fun setPayPasswordRefusesAMismatchAndAsksForTheCodeOnceSet() {
        val app = loggedIn().tap("home_user").tap("nav_order_more_service").tap("reset_password_block").tap("change_pay_pwd")
        app.waitFor("keypad") { app.texts().contains("设置支付密码") }
        "123456".forEach { app.tap(it.toString()) }
        assertTrue(app.texts().contains("确认密码"))
        "123450".forEach { app.tap(it.toString()) }
        // The confirm entry is 123450 against 123456, so it is refused.
        app.tap("reset_pay_password")
        assertEquals("密码确认出错", app.lastToast())
        // 删除 drops the last digit, 0, and 6 makes the confirmation 123456, which now matches.
        app.tap("删除").tap("6").tap("reset_pay_password").waitFor("set") { app.topName() == "ChangePwdSActivity" }
        // The backend stores the pay password exactly as typed, in tradersPassword.
        assertEquals("123456", courier("tradersPassword"))
        // With a password set, the SMS step comes first.
        app.tap("change_pay_pwd").waitFor("sms step") { app.view<View>("phone_send_btn") != null }
        app.tap("phone_send_btn").waitFor("code screen") { app.view<View>("check_num_4") != null }
        enterCode(app, Backend.sms(phone, 10))
        app.waitFor("keypad") { app.texts().contains("设置支付密码") }
        "654321".forEach { app.tap(it.toString()) }
        "654321".forEach { app.tap(it.toString()) }
        app.tap("reset_pay_password").waitFor("changed") { app.topName() == "ChangePwdSActivity" }
        assertEquals("654321", courier("tradersPassword"))
    }

    @Test
    fun changePhoneWithTheOldPhonesCodeThenOnlyTheNewPhoneLogsIn() {
        val app = loggedIn().tap("home_user").tap("nav_order_more_service").tap("change_phone")
        assertEquals(phone, app.view<TextView>("change_phone_phone")!!.text.toString())
        // The send button turns into a countdown ending in 秒 once the code is requested.
        app.tap("change_phone_send_code").waitFor("countdown") { app.view<TextView>("change_phone_send_code")!!.text.endsWith("秒") }
        // This route proves ownership with the code sent to the old phone.
        app.type("change_phone_code", Backend.sms(phone, 9)).type("change_phone_new", "13811112222")
        app.tap("change_phone_btn").waitFor("logged out") { app.topName() == "LoginActivity" }
        // After logging out, the login screen is prefilled with the new phone.
        assertEquals("13811112222", app.view<TextView>("login_account_edt")!!.text.toString())
        app.logIn(phone, "123456").waitFor("refused") { app.lastToast() == "账号或密码错误" }
        app.logIn("13811112222", "123456").waitFor("home") { app.topName() == "HomeActivity" }
    }

    @Test
    fun changePhoneWithTheIdNumberAndTheNewPhonesCode() {
        val app = loggedIn().tap("home_user").tap("nav_order_more_service").tap("change_phone_number")
        app.type("change_phone_new", "13833334444").tap("change_phone_send_code")
        app.waitFor("countdown") { app.view<TextView>("change_phone_send_code")!!.text.endsWith("秒") }
        // This route proves ownership with the ID number and the code sent to the new phone
        // instead.
        app.type("change_phone_number", "330106199001011234").type("change_phone_code", Backend.sms("13833334444", 9))
        app.tap("change_phone_btn").waitFor("logged out") { app.topName() == "LoginActivity" }
        assertEquals("13833334444", courier("loginName"))
    }

    // ---- referrals ----

    @Test
    fun referralTabsShowInvitesCodeAndShareLinks() {
        // The edit adds one courier and one client, both with referrerId 1001, so each referral
        // tab has a row to show.
        val app = loggedIn {
            it["couriers"].asJsonArray.add(JsonParser().parse("""{"id":"1201","loginName":"13900002222","password":"123456","name":"王五","createDate":"2024-02-01 09:00:00","referrerId":"1001","formalState":3}"""))
            it.add("clients", JsonParser().parse("""[{"mobile":"13700009999","createDate":"2024-02-02 10:00:00","referrerId":"1001"}]"""))
        }
        // The same admin call is made again below, and its data is compared with the merchant code
        // shown on screen.
        Backend.admin("invite?courier=1001")
        app.tap("home_user").tap("nav_recommend_awards").waitFor("courier list") { app.texts().contains("王五") }
        // The count reflects the single referred courier.
        assertEquals("1", app.view<TextView>("recommend_count")!!.text.toString())
        // Share -> face to face: the QR holds the courier invite link with this courier's id.
        app.tap("分享").tap("面对面扫码")
        assertEquals("http://cdn.example/courierInvite.html?userId=1001", qr(app.view("share_qr_code_img")!!))
        app.tap("share_qr_code_close").tap("推荐商户").waitFor("code") { app.view<View>("has_permission") != null }
        val code = data(Backend.admin("invite?courier=1001")).asString
        assertEquals(code, app.view<TextView>("merchant_code")!!.text.toString())
        // A long press on the copy control puts the merchant code on the system clipboard.
        app.view<View>("merchant_copy_code")!!.performLongClick()
        val clip = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(code, clip.primaryClip!!.getItemAt(0).text.toString())
        app.tap("推荐用户").waitFor("user list") { app.texts().contains("13700009999") }
        // The user invite link carries both the courier's id and phone, unlike the courier invite.
        assertEquals("http://cdn.example/courierInviteClient.html?userId=1001&userMobile=13800000000", qr(app.view("recommend_user_qr")!!))
        // Another courier logs in: the invite holds their id and phone.
        app.back().tap("home_user").tap("nav_setting").tap("login_out_block")
        // Logs out and back in as the referred courier. The extra second of settling lets home
        // finish loading before the next taps.
        app.waitFor("login") { app.topName() == "LoginActivity" }.logIn("13900002222").waitFor("home") { app.topName() == "HomeActivity" }.settle(1000)
        app.tap("home_user").tap("nav_recommend_awards").tap("推荐用户").waitFor("user tab") { app.view<ImageView>("recommend_user_qr") != null }
        assertEquals("http://cdn.example/courierInviteClient.html?userId=1201&userMobile=13900002222", qr(app.view("recommend_user_qr")!!))
    }

    @Test
    fun merchantTabWithoutPermissionOffersTheCityOwner() {
        // The example courier has no merchant permission, so the no-permission view shows instead.
        val app = loggedIn().tap("home_user").tap("nav_recommend_awards").tap("推荐商户")
        app.waitFor("no permission") { app.view<View>("no_permission") != null }
        assertTrue(app.view<View>("has_permission") == null)
        app.tap("recommend_no_permission_btn")
        assertEquals("tel:13900000571", app.outside.last().data.toString())
    }

    // ---- e-coin rewards ----

    @Test
    fun rewardsClaimDoneTasksOnlyAndPageTheRecords() {
        // The edit adds an order signed today by courier 1001, which completes the one-order task,
        // and twelve older e-coin records.
        val app = loggedIn {
            it["orders"].asJsonArray.add(JsonParser().parse("""{"id":"1301","orderNo":"1301","state":7,"courierId":"1001","signTime":"${today()} 09:00:00","grabTime":"${today()} 08:30:00","createTime":"${today()} 08:00:00"}"""))
            it.add("ecoins", JsonArray().apply {
                (1..12).forEach { n -> add(JsonParser().parse("""{"id":${1400 + n},"courierId":"1001","number":1,"taskNum":1,"createDate":"2024-01-${10 + n} 10:00:00","remarks":"旧奖励$n"}""")) }
            })
        }
        app.tap("empty_icon_3").waitFor("tasks") { app.texts().contains("完成1单") }
        // The balance starts at twelve, one for each seeded record of number 1.
        assertEquals("×12", app.view<TextView>("reward_ecoin")!!.text.toString())
        val rows = app.view<RecyclerView>("reward_list")!!
        // Reads the claim button of a laid-out list child; the row index is the child's position
        // on screen.
        fun button(row: Int) = rows.getChildAt(row).findViewById<TextView>(R.id.item_reward_btn)
        // The five-order task is not done: its button sends nothing.
        button(1).performClick()
        app.settle()
        // An unchanged record count shows that no claim reached the backend.
        assertEquals(12, Backend.state()["ecoins"].asJsonArray.size())
        button(0).performClick()
        app.waitFor("claimed") { app.texts().contains("已领取") }
        assertEquals("领取成功", app.lastToast())
        // The claim adds one record, so the balance becomes thirteen.
        assertEquals("×13", app.view<TextView>("reward_ecoin")!!.text.toString())
        // A second claim of the same task is refused by the backend.
        button(0).performClick()
        app.waitFor("refused") { app.lastToast() == "今日已领取" }
        // The records page by page, each with no error on the way.
        val errors = mutableListOf<Throwable>()
        // Collects errors the Rx streams would otherwise report globally. The handler is cleared
        // in finally so later tests keep the default.
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            app.tap("reward_record").waitFor("records") { app.texts().contains("完成1单奖励") }
            val list = app.view<RecyclerView>("fg_temp_rcy")!!
            val records = (list.adapter as BaseQuickAdapter<RewardItem, *>).data
            // The first page holds ten of the thirteen records.
            assertEquals(10, records.size)
            // Scrolling to the last loaded row makes the list fetch the next page.
            list.scrollToPosition(9)
            app.waitFor("second page") { records.size == 13 }.settle()
            // The final record is the seeded one with the earliest createDate.
            assertEquals("旧奖励1", records.last().remarks)
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }
    }

    // ---- self-check ----

    @Test
    fun selfCheckShowsEachResultAndRestartsLocationWhenAsked() {
        // With no latitude set, the location check fails, giving the two refresh rows below.
        System.clearProperty("baidu.location.lat")
        val app = loggedIn().tap("home_user").tap("nav_test").tap("detection_btn")
        app.waitFor("checks done", 60000) { app.view<TextView>("detection_btn")!!.text == "重新检测" }
        val rows = app.view<ViewGroup>("detection_item_space")!!
        fun state(row: Int) = rows.getChildAt(row).findViewById<TextView>(R.id.item_detection_state)
        assertEquals(listOf("正常", "刷新", "刷新", "正常", "正常"), (0..4).map { state(it).text.toString() })
        assertEquals("GPS检查出错", app.view<TextView>("detection_state_msg")!!.text.toString())
        // The permission row's refresh asks for the location, which the user allows; with the
        // location turned on, both rows ask again.
        state(1).performClick()
        app.settle().grant()
        // Restoring the latitude lets the next refresh find a location.
        System.setProperty("baidu.location.lat", "30.2741")
        state(1).performClick()
        state(2).performClick()
        // USER_LAT taking the restored value shows that location really restarted.
        app.waitFor("location restarted") { Constants.USER_LAT == 30.2741 }
        state(2).performClick()
        app.waitFor("all pass") { (0..4).all { state(it).text == "正常" } }
    }

    // ---- helpers ----

    /**
     * Logs the example courier in from the app's start, over the example state without its hall
     * orders (none of these jobs needs them), changed by edit.
     */
    private fun loggedIn(edit: (JsonObject) -> Unit = {}): AppDriver {
        val state = Backend.example()
        // Empties orders and steps so no hall or in-progress order appears on the home tabs.
        state.add("orders", JsonArray())
        state.add("steps", JsonArray())
        // The edit is applied to the state object before it is serialized, so its changes are part
        // of the reset.
        Backend.admin("reset", state.also(edit).toString())
        val app = AppDriver().launch()
        app.logIn(phone)
        return app.waitFor("home") { app.topName() == "HomeActivity" }.settle(1000)
    }

    /**
     * Unwraps the "data" field of a backend response envelope.
     */
    private fun data(body: String) = JsonParser().parse(body).asJsonObject["data"]

    /**
     * The first courier in the state is the one loggedIn logs in as.
     */
    private fun courier(): JsonObject = Backend.state()["couriers"].asJsonArray[0].asJsonObject

    private fun courier(field: String): String = courier()[field].asString

    /**
     * Character i goes into box i + 1, so "1234" fills check_num_1 to check_num_4.
     */
    private fun enterCode(app: AppDriver, code: String) = code.forEachIndexed { i, c -> app.type("check_num_${i + 1}", c.toString()) }

    /**
     * The same date format the seeded order times use, so an order signed on this date counts
     * toward today's task.
     */
    private fun today() = java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date())

    /** Reads the QR code an image view shows. */
    private fun qr(view: ImageView): String {
        // Pulls the ARGB pixels into ZXing's luminance source and binarizes them. Decoding throws
        // if no QR code is found.
        val bitmap = (view.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }
}
