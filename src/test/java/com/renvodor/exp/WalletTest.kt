/*
 * Robolectric tests that drive the courier app's wallet screens through AppDriver against Backend
 * and check what the screens show and what the backend ledger holds. Each test first calls
 * Backend.resetToExample() and seeds ledger entries with book(), which goes through Backend.admin.
 * It then opens the wallet via openWallet(), taps and types by view id or visible text, and waits
 * on predicates. WeChat binding and the pay password are set directly over the API with a token.
 * Orders the app creates are read back through ledger(), which filters Backend.state().
 */
package com.renvodor.exp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.NumberPicker
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** The wallet: figures, deposit, withdrawal and its records, bills; income is booked in the stand-in's ledger. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {

    @Test
    fun walletShowsBalanceAvailableAndTodaysIncome() {
        Backend.resetToExample()
        // Two incomes (8.5 today, 10.0 on an old date) and one 3.0 withdrawal. The test expects a
        // balance of 8.5 + 10.0 = 18.5, an available amount of 18.5 − 3.0 = 15.50, and today's
        // income of only the undated 8.50.
        book(1, 8.5)
        book(1, 10.0, "2024-01-05 12:00:00")
        book(7, 3.0)
        val app = openWallet()
        app.waitFor("figures") { text(app, "user_pocket_balance") == "18.5" }
        assertEquals("15.50", text(app, "user_pocket_withdraw"))
        assertEquals("8.50", text(app, "user_pocket_today"))
    }

    @Test
    fun depositIsHandedToWeChatPayAndListedOncePaid() {
        Backend.resetToExample()
        // ShadowToast.reset() clears earlier toasts, so lastToast() below can only see toasts
        // raised while the deposit was being placed.
        val app = openWallet().also { ShadowToast.reset() }.tap("pocket_recharge_tv").tap("wechat_block").tap("recharge_to_recharge")
        val deposit = app.waitFor("deposit order") { ledger(8).size == 1 }.let { ledger(8).single() }
        assertEquals(200.0, deposit["price"].asDouble, 0.0)
        assertFalse(deposit["paid"].asBoolean)
        assertNull(app.lastToast())
        // While the deposit order is still unpaid, the history shows its empty-list text rather
        // than the order.
        app.tap("充值记录").waitFor("empty history") { app.textView("还没有相关的充值记录哦~") != null }
        app.back()
        // Marks the order paid by its orderNo, so reopening the history lists it as +200.0.
        Backend.admin("depositPaid?orderNo=" + deposit["orderNo"].asString)
        app.tap("充值记录").waitFor("paid deposit") { app.textView("+200.0") != null }
        assertNotNull(app.textView("押金充值"))
    }

    @Test
    fun withdrawalLowersTheAvailableBalanceAndIsRecorded() {
        Backend.resetToExample()
        book(1, 20.0)
        bindWeChat()
        setPayPassword()
        val app = openWallet()
        app.waitFor("balance") { text(app, "user_pocket_withdraw") == "20.00" }
        // With 20.00 available, withdrawing 5 should leave 15.00, which is checked after the
        // success dialog is confirmed.
        app.tap("pocket_withdraw_tv").type("withdraw_edt", "5").tap("wechat_checkbox").tap("withdraw_make_sure")
        app.type("input_password_edit", "123456")
        app.waitFor("success dialog") { app.textView("提现成功") != null }
        // Once the withdrawal succeeds, the wallet screen is on top, so the success dialog's 确定
        // button returns straight to the refreshed figures.
        assertEquals("UserPocketActivity", app.topName())
        app.tap("确定").waitFor("lower balance") { text(app, "user_pocket_withdraw") == "15.00" }
        app.tap("pocket_withdraw_tv").tap("提现记录").waitFor("record") { app.textView("5.00") != null }
        assertNotNull(app.textView("微信"))
    }

    @Test
    fun withdrawalAsksForWeChatBindingThenPayPasswordAndRefusesTooMuchOrAWrongPassword() {
        Backend.resetToExample()
        book(1, 20.0)
        val app = openWallet()
        // The withdraw screen checks in this order: WeChat binding first, then the pay password,
        // then the amount. After each missing setting is fixed, back() returns to the withdraw
        // screen to try again.
        app.tap("pocket_withdraw_tv").type("withdraw_edt", "5").tap("withdraw_make_sure")
        assertEquals("AccountBindingActivity", app.topName())
        assertEquals("请绑定微信", app.lastToast())
        bindWeChat()
        app.back().tap("withdraw_make_sure")
        assertEquals("ChangePayPwdActivity", app.topName())
        assertEquals("请设置交易密码", app.lastToast())
        setPayPassword()
        // 20.01 exceeds the 20.00 available, so a toast appears and no password dialog opens.
        app.back().type("withdraw_edt", "20.01").tap("withdraw_make_sure")
        assertEquals("输入金额小于可提现金额", app.lastToast())
        assertEquals(0, app.dialogs().size)
        // 654321 differs from the 123456 set by setPayPassword, so the server refuses the
        // withdrawal and no type-7 entry is booked.
        app.type("withdraw_edt", "5").tap("withdraw_make_sure").type("input_password_edit", "654321")
        app.waitFor("server message") { app.lastToast() == "交易密码错误" }
        assertEquals("UserWithdrawActivity", app.topName())
        assertEquals(0, ledger(7).size)
    }

    @Test
    fun withdrawalRecordsPageUntilAnEmptyPage() {
        Backend.resetToExample()
        book(1, 100.0)
        // Eleven withdrawals fill a first page of 10 rows and a second page of 1.
        repeat(11) { book(7, 1.0) }
        val app = openWallet().tap("pocket_withdraw_tv").tap("提现记录")
        val list = app.view<RecyclerView>("list_rcy")!!
        // Reads the adapter's data on every call, so each waitFor sees rows as they are added.
        val rows = { (list.adapter as BaseQuickAdapter<*, *>).data.size }
        app.waitFor("first page") { rows() == 10 }
        list.scrollToPosition(9)
        app.waitFor("second page") { rows() == 11 }
        // Reaching the last row asks for a third page, which is empty, so the count must stay at
        // 11 once pending work has settled.
        list.scrollToPosition(10)
        app.settle()
        assertEquals(11, rows())
    }

    @Test
    fun billsShowTheMonthByDayAndEachDaysIncomeAndExpense() {
        Backend.resetToExample()
        // Delivery income 8.5 plus reward 2.0 give the day's +10.50; insurance 1.0 is its only
        // expense.
        book(1, 8.5)
        book(4, 2.0)
        book(5, 1.0)
        // Confirming the picker without turning a wheel keeps the current month.
        val app = openWallet().tap("income_block").tap("billing_details_month_space").tap("pick_view_determine")
        app.waitFor("day rows") { app.textView("+10.50") != null }
        assertNotNull(app.textView("-1.00"))
        assertNotNull(app.textView("1单"))
        assertNotNull(app.textView("收入¥10.50    支出¥1.00"))
        app.tap("+10.50").waitFor("income details") { app.textView("+8.5") != null }
        assertNotNull(app.textView("收入明细"))
        assertNotNull(app.textView("+2.0"))
        assertNotNull(app.textView("¥10.50"))
        app.back().tap("-1.00").waitFor("expense details") { app.textView("-1.0") != null }
        assertNotNull(app.textView("保险"))
    }

    @Test
    fun aMonthWithoutEntriesShowsNoRows() {
        Backend.resetToExample()
        book(1, 8.5)
        val app = openWallet().tap("income_block")
        app.waitFor("this month") { app.textView("+8.50") != null }
        app.tap("billing_details_month_space")
        val now = Calendar.getInstance()
        // The picker lists this month and the two before it, by year: January's previous month is in the year before.
        turnWheel(app, if (now.get(Calendar.MONTH) == 0) 0 else 1)
        app.tap("pick_view_determine").waitFor("empty month") { app.textView("暂无数据") != null }
        // Calendar.add rolls the year back as well, so in January the expected header is the
        // previous year's 12月.
        now.add(Calendar.MONTH, -1)
        assertEquals(String.format("%d年%02d月", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), text(app, "billing_details_month"))
        assertNotNull(app.textView("总计0单"))
        assertNull(app.textView("+8.50"))
    }

    /**
     * Launches the app, logs in, waits for HomeActivity, then reaches the wallet through the user
     * tab.
     */
    private fun openWallet(): AppDriver {
        val app = AppDriver().launch()
        app.logIn()
        app.waitFor("home") { app.topName() == "HomeActivity" }
        return app.tap("home_user").tap("nav_order_pocket")
    }

    /**
     * Null when the view is not found.
     */
    private fun text(app: AppDriver, id: String) = app.view<TextView>(id)?.text?.toString()

    /** Books a wallet entry for the example courier (1 delivery income, 2 tip, 4 reward, 5 insurance, 7 withdrawal). */
    private fun book(type: Int, price: Double, date: String? = null) =
            Backend.admin("ledger", """{"courier":"1001","type":$type,"price":$price""" + (date?.let { ""","createDate":"$it"}""" } ?: "}"))

    /**
     * Reads the whole backend state on each call, so repeated calls inside a waitFor see new
     * entries.
     */
    private fun ledger(type: Int): List<JsonObject> = Backend.state()["ledger"].asJsonArray
            .map { it.asJsonObject }.filter { it["type"].asInt == type }

    /** Binding and pay password are set through the API, as the account screens (another client) do. */
    private fun bindWeChat() = Backend.call("POST", "/app/courier/wechatBound?openId=o_wallet", null, Backend.token("13800000000"))

    /**
     * Sets the password the success test types, 123456.
     */
    private fun setPayPassword() = Backend.call("POST", "/app/courier/changeTradePassword", """{"tradersPassword":"123456"}""", Backend.token("13800000000"))

    /** Turns a wheel of the open picker on by one item, as a swipe (or a screen reader's scroll) does. */
    private fun turnWheel(app: AppDriver, index: Int) {
        // Flattens the view tree depth-first, keeping each ViewGroup as well as its children.
        fun all(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)
        // The picker is taken to be the most recently opened dialog.
        val decor = app.dialogs().last().window!!.decorView
        // Only shown NumberPickers are counted, so the index counts visible wheels in tree order.
        val wheel = all(decor).filterIsInstance<NumberPicker>().filter { it.isShown }[index]
        val before = wheel.value
        // The scroll action on the host node (View.NO_ID) asks the wheel to move forward by one
        // item.
        wheel.accessibilityNodeProvider.performAction(View.NO_ID, AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null)
        // The wheel rolls on as the screen draws its frames.
        app.waitFor("wheel turned") {
            // Each poll draws the decor view into a throwaway bitmap, which lets the wheel's
            // scroll advance. The loop ends once the value equals the starting value plus one.
            decor.draw(Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)))
            wheel.value == before + 1
        }
    }
}
