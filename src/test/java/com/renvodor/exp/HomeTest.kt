package com.renvodor.exp

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.mvp.presenter.HomePresenter
import com.renvodor.exp.service.LoopRequestService
import com.renvodor.exp.ui.dialog.VersionUpdateDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNumberPicker
import java.awt.image.BufferedImage
import java.io.File
import java.net.URLEncoder
import javax.imageio.ImageIO

/**
 * The home screen's jobs, each from the app's start against the backend stand-in: the drawer,
 * the location, the review status, certification, the audit history, emergency contacts, work
 * on/off and the version check.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /** A fresh start: no fix yet, neither in the app's static state nor on the device. */
    @Before
    fun freshStart() {
        Backend.start()
        // These statics are reset so that no test sees values an earlier one left behind.
        Constants.ADDRESS = ""
        Constants.SWITCH_WORK = false
        HomePresenter.isRun = false
        // With no values, fix() clears all four location properties, so there is no fix yet.
        fix()
    }

    @Test
    fun homeShowsTheAddressTheOrderTabsAndTheCourierInTheDrawer() {
        reset {
            // One coin entry of 5 and one ledger entry of 12.5 are what the drawer shows as "5"
            // and "¥12.5".
            add("ecoins", json("""[{"id":1090,"courierId":"1001","number":5,"createDate":"2024-01-06 09:00:00"}]"""))
            add("ledger", json("""[{"id":1091,"type":1,"courierId":"1001","price":12.5,"createDate":"2024-01-06 09:00:00"}]"""))
        }
        val app = loggedIn()
        app.waitFor("the order tabs") { app.orderTabs() }
        assertEquals("杭州市西湖区", app.text("home_location_address"))
        app.tap("home_user").waitFor("the courier") { app.text("nav_user_name") == "张三" }
        assertEquals(listOf("13800000000", "5", "¥12.5"), listOf("nav_user_id", "nav_user_coin", "tv_my_money").map { app.text(it) })
        // Each drawer item must open its own screen; that screen is then finished and settled so
        // that the next tap starts from home again.
        mapOf("nav_order_pocket" to "UserPocketActivity", "nav_order_history" to "OrderHistoryActivity",
                "nav_order_signing" to "UserSigningListActivity", "nav_order_more_service" to "MoreServiceActivity",
                "nav_recommend_awards" to "RecommendActivity", "nav_register_courier" to "RegisterCourierActivity",
                "nav_test" to "DetectionFunctionActivity", "nav_setting" to "SettingActivity").forEach { (item, screen) ->
            app.tap("home_user").tap(item)
            assertEquals(screen, app.topName())
            app.top.finish()
            app.settle()
        }
        app.tap("home_user").tap("nav_service")
        // The service item dials out, and the driver records the intent in outside.
        assertEquals("tel:4000000000", app.outside.last().dataString)
    }

    @Test
    fun withoutAFixTheFirstTabAsksForGpsUntilTheFirstFixLoadsTheCourierState() {
        reset()
        // Logging in without a fix makes the first tab show the no-GPS view instead of the order
        // tabs.
        val app = loggedIn(located = false)
        app.waitFor("the no-GPS tab") { app.view<View>("open_gps") != null }
        assertNull(app.view<View>("home_dork_bar"))
        fix("30.2741", "120.1551", "330106", "杭州市西湖区")
        // The fix was only set after the login; the tap makes the app read it, and the courier's
        // state is then loaded.
        app.tap("home_location_address_start").waitFor("the order tabs") { app.orderTabs() }
        assertEquals(listOf(30.2741, 120.1551), listOf(Constants.USER_LAT, Constants.USER_LON))
        assertEquals("杭州市西湖区", app.text("home_location_address"))
        assertEquals(listOf("330106", "30.2741"), APP_RUN_DATA.value.let { listOf(it.mAdcode, it.mLat.toString()) })
    }

    @Test
    fun eachReviewStateShowsItsOwnTextAndButtonsAndOnlyApprovalShowsTheWorkBar() {
        // A formal state of -1 is a courier who has not submitted anything yet.
        reset { me.addProperty("formalState", -1) }
        val app = loggedIn()
        fun shows(hint: String, button: String?, call: Boolean) {
            // Each check also requires the work bar to be absent, since only an approved courier
            // sees it.
            app.waitFor("state view '$hint'") { app.text("fg_status_review_hint") == hint }
            assertEquals(button, app.text("fg_status_fix_date"))
            assertEquals(call, app.view<View>("fg_status_call_master") != null)
            assertNull(app.view<View>("home_dork_bar"))
        }
        // The status tab asks again each time it comes back into view.
        fun review(state: String) {
            Backend.admin("formal?courier=1001&state=$state")
            // Switching from the hall tab back to the grab tab brings the status tab into view
            // again, and it then asks for the new review state.
            app.tap(app.texts().first { it.startsWith("大厅") }).tap("抢单")
        }
        shows("您还未提交审核资料，请提交审核资料", "提交审核资料", false)
        app.tap("fg_status_fix_date")
        assertEquals("CertificationActivity", app.topName())
        app.back()
        review("0")
        shows("审核资料已提交，请耐心等待审核", "修改认证资料", true)
        // q URL-encodes the training date and address, which contain spaces and Chinese text, for
        // the query string.
        review("1&trainDate=${q("2024-02-01 09:00")}&trainAddress=${q("文三路1号")}&trainPhone=13900002222")
        // After the first approval the hint joins the training date, address and phone on separate
        // lines, and no fix-data button is shown (null text).
        shows("恭喜您初审已通过，请按时参加培训\n2024-02-01 09:00\n文三路1号\n13900002222", null, true)
        app.tap("fg_status_call_master")
        assertEquals("tel:13900000571", app.outside.last().dataString)
        review("2&reason=${q("照片不清晰")}")
        shows("照片不清晰", "重新提交", true)
        // A Ningbo fix, for which the status tab asks the user to call customer service; the
        // button then dials 4000000000.
        fix("29.875", "121.556", "330203", "宁波市海曙区")
        app.tap("home_location_address_start").tap(app.texts().first { it.startsWith("大厅") }).tap("抢单")
        shows("当前城市没有城主，请联系客服人员", "联系快达客服", false)
        app.tap("fg_status_fix_date")
        assertEquals("tel:4000000000", app.outside.last().dataString)
        fix("30.2741", "120.1551", "330106", "杭州市西湖区")
        app.tap("home_location_address_start")
        // State 3 is approval, after which the status tab gives way to the order tabs and the work
        // bar.
        review("3")
        app.waitFor("the order tabs") { app.orderTabs() }
    }

    @Test
    fun certificationChecksTheIdUploadsThreePhotosAndSubmitsForReview() {
        // The two ID numbers differ only in the last character; 33010619900101123X carries the
        // correct check digit of the national ID standard, and ...1234 does not.
        val app = certificationForm("330106199001011234")
        app.tap("certification_next")
        assertEquals("请检查身份证是否输入正确", app.lastToast())
        app.type("certification_code_edt", "33010619900101123X")
        fillTheRestOfTheForm(app)
        // The first entries of the area picker are 北京市 / 北京市 / 东城区, and the text begins with a
        // space.
        assertEquals(" 北京市 北京市 东城区", app.text("certification_location_content"))
        // Choosing the area again drops the vehicle until one is picked again.
        app.tap("certification_location_block").waitFor("the area picker") { app.view<View>("pick_view_determine") != null }
                .tap("pick_view_determine").tap("certification_next")
        assertEquals("请检查数据是否完整", app.lastToast())
        app.tap("certification_vehicle_block").waitFor("the vehicles") { app.view<View>("pick_view_determine") != null }
        app.tap("pick_view_determine").tap("certification_next")
        assertEquals("PictureUploadActivity", app.topName())
        // The first photo asks for the camera; two are picked, the third is taken.
        app.tap("upload_img1").grant()
        for (slot in 1..3) {
            if (slot > 1) app.tap("upload_img$slot")
            app.tap(if (slot < 3) "take_photo_library" else "take_photo_camera").pick(photo(File(RuntimeEnvironment.getApplication().cacheDir, "photo$slot.jpg")))
            app.waitFor("upload $slot") { Backend.state().getAsJsonArray("files").size() == slot && app.view<ImageView>("upload_img$slot")!!.drawable != null && app.dialogs().isEmpty() }
        }
        app.tap("upload_pic_next")
        app.waitFor("home") { app.topName() == "HomeActivity" }
        app.waitFor("under review") { app.text("fg_status_review_hint") == "审核资料已提交，请耐心等待审核" }
        val me = me()
        val files = Backend.state().getAsJsonArray("files").map { it.asJsonObject["id"].asInt to it.asJsonObject["type"].asInt }
        // 110000, 110100 and 110101 are the administrative division codes of Beijing, Beijing city
        // and Dongcheng, the picker's first entries; vehicle 1 and work type "0" are the first
        // choices.
        assertEquals(listOf(0, "王五", "33010619900101123X", "110000", "110100", "110101", 1, "0", 1002),
                listOf(me["formalState"].asInt, me["name"].asString, me["cardNo"].asString, me["province"].asString,
                        me["city"].asString, me["district"].asString, me["vehicle"].asInt, me["workType"].asString, me["contactsId"].asInt))
        // The three uploaded files, in upload order, fill the front, back and in-hand card photo
        // fields, each stored with type 3.
        assertEquals(files, listOf("cardSPhoto", "cardRPhoto", "cardPhoto").map { me[it].asInt to 3 })
        assertEquals("审核资料已提交，请耐心等待审核", Backend.state().getAsJsonArray("audits").last().asJsonObject["stateDescription"].asString)
    }

    @Test
    fun aCityWithoutDistrictsLeavesTheFormIncomplete() {
        val app = certificationForm("33010619900101123X")
        app.tap("certification_location_block").waitFor("the area picker") { app.view<View>("pick_view_determine") != null }
        // Column 0 is the province, and item 3 is 广东省, as the next wait confirms.
        turn(app, 0, 3)
        app.waitFor("the cities of 广东省") { app.wheels()[1].displayedValues?.toList() == listOf("广州市", "深圳市", "东莞市") }
        // 东莞市 has no districts, so the district wheel is hidden and the area text ends with an
        // empty district.
        turn(app, 1, 2)
        app.waitFor("no districts") { app.wheels()[2].visibility == View.GONE }
        app.tap("pick_view_determine")
        fillTheRestOfTheForm(app, area = false)
        assertEquals(" 广东省 东莞市 ", app.text("certification_location_content"))
        app.tap("certification_next")
        assertEquals("请检查数据是否完整", app.lastToast())
        assertEquals("CertificationActivity", app.topName())
    }

    @Test
    fun auditHistoryListsTheReviewsOrSaysThereAreNone() {
        reset {
            me.addProperty("formalState", -1)
            // An empty audits array makes the record list show its empty view.
            add("audits", JsonArray())
        }
        val app = loggedIn()
        app.tap("home_user").tap("nav_register_courier").tap("register_list_block")
        app.waitFor("the empty view") { "还没有相关的记录哦~" in app.texts() }
        app.back().back()
        // Rejecting through the admin path adds an audit record, which the list then shows with
        // its reason.
        Backend.admin("formal?courier=1001&state=2&reason=${q("照片不清晰")}")
        app.tap("home_user").tap("nav_register_courier").tap("register_list_block")
        app.waitFor("the record") { "审核未通过：照片不清晰" in app.texts() }
        assertTrue("浙江省 杭州市 西湖区" in app.texts())
    }

    @Test
    fun emergencyContactsAreListedAddedAndDeleted() {
        reset()
        val app = loggedIn()
        app.tap("home_user").tap("nav_order_more_service").tap("certification_emergency_contacts_block")
        app.waitFor("the contact") { "李四" in app.texts() }
        // The phone has only ten digits, so the save is refused and the screen stays open.
        app.tap("emergency_contacts_add").type("contract_name_edt", "王五").type("contract_tel_edt", "1390000222")
        // Opens the relation picker and closes it again, which keeps the default relation stored
        // below.
        app.tap("contract_type_block").back()
        app.tap("contract_save_btn")
        assertEquals("AddContactActivity", app.topName())
        app.type("contract_tel_edt", "13900002222").tap("contract_save_btn")
        app.waitFor("the new contact") { app.topName() == "EmergencyContactsActivity" && "王五" in app.texts() }
        val added = Backend.state().getAsJsonArray("contacts").last().asJsonObject
        assertEquals(listOf("王五", "13900002222", "父母"), listOf("name", "mobile", "ratio").map { added[it].asString })
        // The first tap asks to delete, and the second confirms it in the dialog.
        app.tap("删除").tap("删除")
        app.waitFor("the empty view") { "还没有紧急联系人，请添加" in app.texts() }
        app.waitFor("deleted") { Backend.state().getAsJsonArray("contacts").size() == 0 }
    }

    @Test
    fun theWorkBarReadsSwitchesAndShowsTheWorkStateAndTheLoopServiceReports() {
        // isJob 1 makes the courier start at work, which the app takes up into SWITCH_WORK after
        // the login.
        reset { me.addProperty("isJob", 1) }
        Constants.SWITCH_WORK = false
        val app = loggedIn()
        app.waitFor("at work") { Constants.SWITCH_WORK && app.view<View>("home_dork_bar") != null }
        val rest = app.view<View>("home_dork_work_state_rest")!!
        // 800 ms lets the work state animation finish before the scale is read: 0 at work and 1
        // off work.
        app.settle(800)
        assertEquals(0f, rest.scaleX)
        app.tap("home_dork_circle").tap("狠心收工")
        app.waitFor("off work") { me()["isJob"].asInt == 0 && !Constants.SWITCH_WORK }
        app.settle(800)
        assertEquals(1f, rest.scaleX)
        app.tap("home_dork_circle").tap("确认")
        app.waitFor("at work again") { me()["isJob"].asInt == 1 && Constants.SWITCH_WORK }
        // The loop service started at login reports the fix on its period.
        assertTrue(app.services.any { it is LoopRequestService })
        fix("30.28", "120.16", "330106", "杭州市西湖区文三路")
        app.tap("home_location_address_start").waitFor("a status report", 45000) { me()["lat"].asDouble == 30.28 }
        assertEquals("杭州市西湖区文三路", me()["address"].asString)
    }

    @Test
    fun aNewerVersionIsOfferedAfterLoginAndMarkedInTheSettings() {
        reset()
        val app = loggedIn()
        app.tap("home_user").tap("nav_setting").settle(1000)
        // The example's version is not newer, so no update dialog is shown and there is no mark.
        assertTrue(app.dialogs().none { it is VersionUpdateDialog })
        assertNull(app.view<View>("has_now_version"))
        app.tap("version_block")
        assertEquals("已经最新版本", app.lastToast())
        // Version code 99 with isForce 1 makes the next check after login offer a forced update.
        Backend.admin("version", """{"code":99,"isForce":1,"name":"2.0.0","text":"修复若干问题","path":"http://127.0.0.1:9/app.apk"}""")
        app.tap("login_out_block")
        logIn(app).waitFor("the update") { app.dialogs().any { it is VersionUpdateDialog } }
        assertTrue("发现新版本 2.0.0" in app.texts())
        // A forced update has no cancel button, and back does not close it, as the next check
        // shows.
        assertNull(app.view<View>("version_cancel"))
        app.back()
        assertTrue(app.dialogs().any { it is VersionUpdateDialog })
        // The test dismisses the dialog itself in order to reach the settings.
        app.dialogs().forEach { it.dismiss() }
        app.tap("home_user").tap("nav_setting").waitFor("the mark") { app.view<View>("has_now_version") != null }
        app.tap("version_block").back()
        assertTrue(app.dialogs().any { it is VersionUpdateDialog })
        assertNull(app.view<View>("version_cancel"))
    }

    /** A courier who has not submitted yet opens certification from the status tab and types a name and this ID number. */
    private fun certificationForm(cardNo: String): AppDriver {
        reset { me.addProperty("formalState", -1) }
        val app = loggedIn()
        app.waitFor("the status tab") { app.text("fg_status_fix_date") == "提交审核资料" }
        // type returns the driver, so the form's first two fields are filled before it is
        // returned.
        return app.tap("fg_status_fix_date").type("certification_name_edt", "王五").type("certification_code_edt", cardNo)
    }

    /** Picks the first area, vehicle and work type, and the example's contact. */
    private fun fillTheRestOfTheForm(app: AppDriver, area: Boolean = true) {
        if (area) app.tap("certification_location_block").waitFor("the area picker") { app.view<View>("pick_view_determine") != null }
                .tap("pick_view_determine")
        app.tap("certification_vehicle_block").waitFor("the vehicles") { app.view<View>("pick_view_determine") != null }
        app.tap("pick_view_determine").tap("certification_is_part_time_block").tap("pick_view_determine")
        app.tap("certification_emergency_contacts_block").waitFor("the contacts") { "李四" in app.texts() }.tap("李四")
        // The first entries of the vehicle and work type pickers are 电动车 and 全职.
        assertEquals(listOf("电动车", "全职", "李四"), listOf("certification_vehicle_content", "certification_is_part_time_content",
                "certification_emergency_contacts_content").map { app.text(it) })
    }

    /** The order tabs and the work bar, shown only to an approved courier. */
    private fun AppDriver.orderTabs() = view<View>("fg_origin_rcy") != null && view<View>("home_dork_bar") != null &&
            view<View>("fg_status_review_hint") == null && view<View>("open_gps") == null

    private fun AppDriver.text(idName: String): String? = view<TextView>(idName)?.text?.toString()

    /**
     * Reads the wheels from the newest dialog, where the area picker is shown.
     */
    private fun AppDriver.wheels(): List<NumberPicker> = all(dialogs().last().window!!.decorView).filterIsInstance<NumberPicker>()

    /**
     * Walks the whole view tree depth-first, listing each group before its children.
     */
    private fun all(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)

    /** Turns a wheel of the picker on screen to the item, as a finger does. */
    private fun turn(app: AppDriver, column: Int, item: Int) {
        val wheel = app.wheels()[column]
        val old = wheel.value
        wheel.value = item
        // NumberPicker's setValue does not notify the listener, so the listener that the shadow
        // holds is called by hand, as a finger's turn would call it.
        Shadow.extract<ShadowNumberPicker>(wheel).onValueChangeListener.onValueChange(wheel, old, item)
        app.settle()
    }

    /** A small real JPEG, as the camera or the gallery holds it. */
    private fun photo(file: File): File = file.also {
        // Creates the cache directory if it is missing, so that ImageIO can write the file.
        it.parentFile.mkdirs()
        // A real JPEG, so that the app can decode the image before it uploads it.
        ImageIO.write(BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg", it)
    }

    /**
     * Values fill lat, lng, adcode and address in that order; any key without a value is cleared,
     * so fix() with no arguments removes the fix altogether.
     */
    private fun fix(vararg values: String) = listOf("lat", "lng", "adcode", "address").forEachIndexed { i, key ->
        if (i < values.size) System.setProperty("baidu.location.$key", values[i]) else System.clearProperty("baidu.location.$key")
    }

    /** Starts the app and logs the example courier in; the device gets its fix in Hangzhou meanwhile. */
    private fun loggedIn(located: Boolean = true): AppDriver = logIn(AppDriver().launch(), located)

    private fun logIn(app: AppDriver, located: Boolean = true): AppDriver {
        // The login screen is awaited first, so that the fix set next is in place only from the
        // login on.
        app.waitFor("the login screen") { app.topName() == "LoginActivity" }
        if (located) fix("30.2741", "120.1551", "330106", "杭州市西湖区")
        app.logIn()
        return app.waitFor("home") { app.topName() == "HomeActivity" }
    }

    /**
     * Encodes values such as Chinese text for the admin query strings.
     */
    private fun q(value: String): String = URLEncoder.encode(value, "UTF-8")

    private fun json(text: String) = JsonParser().parse(text)

    /** Starts the stand-in over from the example state, changed as given. */
    private fun reset(edit: JsonObject.() -> Unit = {}) {
        // The edit runs on a fresh copy of the example; the reset also ends the app left by the
        // run before.
        Backend.admin("reset", Backend.example().apply(edit).toString())
    }

    /**
     * The example courier, 1001, is the first entry of couriers.
     */
    private val JsonObject.me: JsonObject get() = getAsJsonArray("couriers")[0].asJsonObject

    private fun me() = Backend.state().me
}
