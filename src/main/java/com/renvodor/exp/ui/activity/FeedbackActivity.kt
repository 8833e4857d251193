/*
 * Collects free-text feedback, shows its size against a limit of 200 while it is typed, and sends
 * it to the server with the saved token. A text watcher refreshes the counter after each change.
 * An input filter refuses any insertion whose combined size would pass 200. Submitting requires a
 * size of at least 10, shows a loading animation, then calls saveSuggestion through
 * SchedulerUtils.ioToMain so the result is handled on the main thread.
 */
package com.renvodor.exp.ui.activity

import android.text.InputFilter
import android.text.TextUtils

import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.extensions.getWordSize
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.mvp.view.DefTextWatcher
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils
import com.renvodor.exp.utils.LoadingAnimatorUtils
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_feedback

    override fun initView() {
    }

    override fun initListener() {
        feedback_title_bar.leftCustomView.setOnClickListener {
            finish()
        }
        feedback_btn.setOnClickListener {
            feedback()
        }
        feedback_input.addTextChangedListener(object : DefTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                val input = feedback_input.text.toString()
                // The counter is recomputed from the full field text, not only from the changed
                // range.
                feedback_tips.text = "${getWordSize(input)}/200"
            }
        })
        // Returning an empty string drops the typed or pasted text, and returning source keeps it.
        // An empty source, as in a deletion, gives an empty result, so the deletion goes through.
        feedback_input.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->

            val input:String =
                    if (TextUtils.isEmpty(source))
                        ""
                    else {
                        // The filter measures dest followed by source. If getWordSize of that text
                        // is 201, the whole insertion is refused rather than trimmed to fit.
                        val combined = String.format("%s%s",dest,source)
                        if (getWordSize(combined)>200)
                            ""
                        else
                            source.toString()
                    }
            // rejects input that would push the text past 200 words
            input
        })
    }

    private fun feedback() {
        val feedbackString = feedback_input.text.toString()
        // Text with a size of 9 stops here with a toast, and no request is sent.
        if (getWordSize(feedbackString) < 10) {
            showToast("提交字数不小于10个字")
            return
        }

        // Both callbacks below cancel this animation, so it never outlives the request.
        LoadingAnimatorUtils.getInstance().showLoadingAnimator(this)

        NetworkService.appAPIs
                .saveSuggestion(APP_RUN_DATA.value.mToken, feedbackString, 1)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    showToast("反馈成功")
                    LoadingAnimatorUtils.getInstance().cancelLoadingAnimator()
                    finish()
                }, {
                    showToast("反馈失败")
                    LoadingAnimatorUtils.getInstance().cancelLoadingAnimator()
                })
    }

    override fun initData() {
    }

    override fun start() {
    }
}
