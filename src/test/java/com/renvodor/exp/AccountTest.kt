package com.renvodor.exp

import android.widget.EditText
import com.blankj.utilcode.util.SPStaticUtils
import com.renvodor.exp.network.NetworkService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Log in, register, reset a forgotten password and log out, each from the launcher. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * Runs before every test, so each one starts from the example data, in which 13800000000 logs
     * in with 123456 as courier 1001.
     */
    @Before
    fun reset() {
        Backend.resetToExample()
        // No location fix, so the home screen asks nothing of the backend before a login.
        System.clearProperty("baidu.location.lat")
        Constants.USER_LAT = Double.MIN_VALUE
    }

    /**
     * Reads the backend state anew on each call, so it sees what the app changed; it returns null
     * when no courier has this login name.
     */
    private fun courier(phone: String) = Backend.state()["couriers"]
            .asJsonArray.map { it.asJsonObject }.firstOrNull { it["loginName"].asString == phone }

    @Test
    fun logInOpensHomeAndKeepsTheSession() {
        val app = AppDriver().launch().logIn()
        app.waitFor("home") { app.topName() == "HomeActivity" }
        assertEquals("1001", NetworkService.ACCOUNT.LOGIN_ID)
        assertEquals("13800000000", NetworkService.ACCOUNT.LOGIN_PHONE)
        // The token the app holds must be one of those the backend now lists for this courier.
        assertTrue(courier("13800000000")!!["tokens"].asJsonArray.any { it.asString == NetworkService.ACCOUNT.TOKEN })
        // The password is not kept on the device.
        assertEquals("", SPStaticUtils.getString("input_password"))
    }

    @Test
    fun loginStopsOnEmptyAccountShortPasswordAndWrongPassword() {
        val app = AppDriver().launch()
        app.logIn("", "123456")
        assertEquals("账号不能为空", app.lastToast())
        app.logIn("13800000000", "12345")
        assertEquals("密请检查密码输入", app.lastToast())
        // Only the wrong password needs the backend's answer, so this step waits for its toast
        // before checking that the login screen is still on top.
        app.logIn("13800000000", "654321").waitFor("server message") { app.lastToast() == "账号或密码错误" }
        assertEquals("LoginActivity", app.topName())
        // None of the three attempts made the backend issue a token.
        assertTrue(courier("13800000000")!!["tokens"].asJsonArray.size() == 0)
    }

    @Test
    fun registerCreatesTheAccountAndOpensCertification() {
        val app = AppDriver().launch().tap("去注册")
        assertEquals("RegisterActivity", app.topName())
        // The terms links open the agreements.
        app.tap("《用户协议》").also { assertEquals("WebViewActivity", app.topName()) }.back()
        app.type("register_account_tel", "13700000001").tap("register_account_get_code")
        // The code is read only after register_account_get_code was tapped, because the backend
        // sends it on that request.
        app.type("register_account_code_edt", Backend.sms("13700000001", 3)).type("register_account_password_edt", "abc123")
        app.tap("register_terms_check").tap("register_account_next")
        app.waitFor("certification") { app.topName() == "CertificationActivity" }
        // The backend keeps the password as typed, and the app is logged in as the new phone.
        assertEquals("abc123", courier("13700000001")!!["password"].asString)
        assertEquals("13700000001", NetworkService.ACCOUNT.LOGIN_PHONE)
        assertTrue(isLogin())
    }

    @Test
    fun registerRefusesAnExistingPhoneAWrongCodeAndUntickedTerms() {
        val app = AppDriver().launch().tap("去注册")
        app.type("register_account_tel", "13800000000").tap("register_account_get_code")
        app.waitFor("existing phone") { app.lastToast() == "手机号已经注册" }
        app.type("register_account_tel", "13700000002").tap("register_account_get_code")
        // Types a code that is sure to be wrong: if the sent code is 0000 this types 1111,
        // otherwise it types 0000.
        app.type("register_account_code_edt", if (Backend.sms("13700000002", 3) == "0000") "1111" else "0000")
                .type("register_account_password_edt", "abc123").tap("register_account_next")
        // The unticked box is reported on this tap; the wrong code is reported only once the box
        // is ticked.
        assertEquals("请勾选协议", app.lastToast())
        app.tap("register_terms_check").tap("register_account_next").waitFor("wrong code") { app.lastToast() == "验证码错误" }
        assertEquals("RegisterActivity", app.topName())
        assertEquals(null, courier("13700000002"))
    }

    @Test
    fun resetForgottenPasswordThenOnlyTheNewOneLogsIn() {
        val app = AppDriver().launch().tap("忘记密码")
        app.type("forget_account_edt", "13800000000").tap("get_verification_code")
        app.type("forget_verification_code_edt", Backend.sms("13800000000", 10)).type("new_password_edt", "newpass1")
        app.tap("forget_account_next").waitFor("back on login") { app.topName() == "LoginActivity" }
        assertEquals("修改密码成功", app.lastToast())
        // Back on the login screen, the old password is refused and only the new one reaches home.
        app.logIn("13800000000", "123456").waitFor("old password refused") { app.lastToast() == "账号或密码错误" }
        app.logIn("13800000000", "newpass1").waitFor("home") { app.topName() == "HomeActivity" }
    }

    @Test
    fun logOutFromSettingsClearsTheSession() {
        val app = AppDriver().launch().logIn()
        app.waitFor("home") { app.topName() == "HomeActivity" }.tap("home_user").tap("nav_setting").tap("login_out_block")
        // A stack of one means the logout closed home and every screen under it.
        app.waitFor("login") { app.topName() == "LoginActivity" && app.stack.size == 1 }
        assertFalse(isLogin())
        assertEquals("", NetworkService.ACCOUNT.LOGIN_ID)
        assertEquals("13800000000", app.view<EditText>("login_account_edt")!!.text.toString())
        // Started again, the app asks for a login.
        val again = AppDriver().launch()
        // launch ends the previous AppDriver's app first, so only the stored session decides which
        // screen comes first.
        assertEquals("LoginActivity", again.topName())
    }

    @Test
    fun aDeadTokenAsksToLogInAgainAlsoAfterALogOut() {
        val app = AppDriver().launch().logIn()
        app.waitFor("home") { app.topName() == "HomeActivity" }.tap("home_user").tap("nav_setting").tap("login_out_block")
        app.waitFor("login") { app.topName() == "LoginActivity" }.logIn().waitFor("home") { app.topName() == "HomeActivity" }
        // The backend ends courier 1001's session on its own, without the app knowing.
        Backend.admin("logout?courier=1001")
        // Opening the drawer asks for the courier's info with the dead token.
        app.tap("home_user").waitFor("dialog") { "登录已失效，请重新登录" in app.texts() }
        assertFalse(isLogin())
        app.tap("确定").waitFor("login") { app.topName() == "LoginActivity" && app.stack.size == 1 }
    }
}
