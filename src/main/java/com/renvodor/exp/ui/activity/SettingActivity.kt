/*
 * Builds the settings screen, whose rows open web pages or other activities, dial a support
 * number, or log out. start() asks the server for the newest app version, with the network work
 * off the main thread and the result delivered on it. The response is kept in newVersion, and the
 * has_now_version badge is made visible with isForce stored in its tag. The version row's click
 * reads that badge state, so until the response arrives the row behaves as if the app were
 * current.
 */
package com.renvodor.exp.ui.activity

import android.content.Intent
import android.view.View

import com.blankj.utilcode.util.AppUtils
import com.renvodor.exp.ClickOne
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.callMobile
import com.renvodor.exp.data.info.AppVersionInfoContent
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils
import com.renvodor.exp.ui.dialog.VersionUpdateDialog

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {


    override fun layoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initData() {

    }

    override fun initView() {

    }

    override fun initListener() {
        // Each web row passes its page address to WebViewActivity under the "url" extra.
        insurance_block.ClickOne(View.OnClickListener {
            val intent = Intent(this@SettingActivity, WebViewActivity::class.java)
            intent.putExtra("url", "https://cdn.shipping.example/insurance.html")
            startActivity(intent)
        })
        insurance_service.ClickOne(View.OnClickListener {
            val intent = Intent(this@SettingActivity, WebViewActivity::class.java)
            intent.putExtra("url", "https://cdn.shipping.example/registered.html")
            startActivity(intent)
        })
        catch_order.ClickOne(View.OnClickListener {
            val intent = Intent(this@SettingActivity, WebViewActivity::class.java)
            intent.putExtra("url", "https://static.shippingtech.example/h5/html/phone-list.html")
            startActivity(intent)
        })
        voice_block.ClickOne(View.OnClickListener {
            val intent = Intent(this@SettingActivity, VoiceSettingActivity::class.java)
            startActivity(intent)
        })
        feedback_block.ClickOne(View.OnClickListener {
            val intent = Intent(this@SettingActivity, FeedbackActivity::class.java)
            startActivity(intent)
        })
        catch_order_block.ClickOne(View.OnClickListener {
            val intent = Intent(this@SettingActivity, OrderSettingActivity::class.java)
            startActivity(intent)
        })
        about_block.ClickOne(View.OnClickListener {
            val intent = Intent(this@SettingActivity, AboutActivity::class.java)
            startActivity(intent)
        })
        version_block.ClickOne(View.OnClickListener {
            // The badge's visibility is the flag: only start() makes it visible, and only when an
            // enabled newer version arrived.
            if (has_now_version.isShown) {
                if (newVersion != null) {
                    val dialog = VersionUpdateDialog(this@SettingActivity, newVersion!!)
                    // tag 1 marks a forced update: the dialog cannot be dismissed
                    if (has_now_version.tag == 1) {
                        dialog.setCancelable(false)
                        // setCancelable(false) blocks the back key, and hiding the cancel button
                        // removes the in-dialog way out as well.
                        dialog.findViewById<View>(R.id.version_cancel).visibility = View.GONE

                    }
                    dialog.show()
                }
            } else {
                showToast("已经最新版本")
            }
        })

        cell_block.ClickOne(View.OnClickListener {
            callMobile("4001234567")
        })

        login_out_block.ClickOne(View.OnClickListener {
            // Logs out first, then closes this screen so it is not left on the back stack.
            LoginActivity.logOut(this@SettingActivity)
            finish()
        })
        setting_title_bar.leftCustomView.setOnClickListener {
            finish()
        }
        // Shows the installed version name; a failed version request later replaces it with an
        // error text.
        version_block_msg.text = AppUtils.getAppVersionName()
    }


    // Compares version codes, not names: installed 5 against server 6 gives true, while equal
    // codes give false.
    private fun hasNewVersion(code: Int): Boolean {
        return AppUtils.getAppVersionCode() < code
    }

    override fun start() {
        // ioToMain makes the subscriber run on the main thread, which the view updates below need.
        NetworkService
            .getAppAPIs()
            .getNewestVersion(1, 0)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(Consumer {
                newVersion = it.data
                newVersion?.let {
                    // A response with isOpen 0 returns early, so even a newer version leaves the
                    // badge hidden.
                    if (it.isOpen == 0) return@Consumer
                    if (hasNewVersion(newVersion!!.code)) {
                        has_now_version.visibility = View.VISIBLE
                        // The click handler reads this tag to decide whether the update dialog can
                        // be dismissed.
                        has_now_version.tag = newVersion!!.isForce
                    }
                }

            }, Consumer {
                // Only the label changes on failure; newVersion keeps its previous value.
                version_block_msg.text = "版本获取错误"
            })

    }

    // Stays null until a response arrives, which is why the click handler checks it before
    // building the dialog.
    var newVersion: AppVersionInfoContent? = null
}
