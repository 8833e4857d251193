/*
 * Shows the reward history layout and closes when the title bar's left custom view is tapped,
 * leaving the other BaseActivity hooks empty.
 */
package com.renvodor.exp.func.reward.list

import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import kotlinx.android.synthetic.main.activity_reward_list.*

class RewardListActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_reward_list
    }

    override fun initData() {

    }

    override fun start() {

    }

    override fun initView() {

    }

    override fun initListener() {
        reward_list_title_bar.leftCustomView.setOnClickListener { finish() }
    }
}
