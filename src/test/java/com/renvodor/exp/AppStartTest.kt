package com.renvodor.exp

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherOpensTheLoginScreenWhenLoggedOut() {
        Backend.start()
        val app = AppDriver().launch()
        assertEquals("LoginActivity", app.topName())
        assertNotNull(app.view<EditText>("login_account_edt"))
    }
}
