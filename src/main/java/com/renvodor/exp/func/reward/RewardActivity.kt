/*
 * Shows reward tasks and lets the user claim coins once a task's order count reaches its target.
 * It also links to a history screen and a rules web page. start() asks the presenter for the list,
 * and the result comes back through rewardList, which fills the adapter and the coin total. A
 * claim goes through getECoins and returns in ecoin, which fetches the list again so the claimed
 * row redraws.
 */
package com.renvodor.exp.func.reward

import android.content.Intent
import android.os.Bundle
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.info.RewardData
import com.renvodor.exp.func.reward.list.RewardListActivity
import com.renvodor.exp.mvp.contract.RewardContract
import com.renvodor.exp.mvp.presenter.RewardPresenter
import com.renvodor.exp.ui.activity.WebViewActivity
import com.renvodor.exp.utils.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_reward.*

class RewardActivity : BaseActivity(), RewardContract.View {

    private val presenter = RewardPresenter(this)
    private val adapter = RewardAdapter()

    // The list is reloaded whether or not the claim worked, so rows and total follow the server.
    // The toast shows only when data is exactly true; null or false show nothing.
    override fun ecoin(data: Boolean?) {
        presenter.rewardList()
        if (data == true){
            ToastUtils.showShort("领取成功")
        }
    }

    override fun rewardList(data: List<RewardData>?) {
        adapter.setNewData(data)
        data?.let {
            if (it.isNotEmpty()){
                // The total is read from the first item alone, and a null or empty list leaves the
                // previous text in place.
                reward_ecoin.text = "×${data[0].nowCoins}"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        super.onCreate(savedInstanceState)
    }

    override fun layoutId(): Int {
        return R.layout.activity_reward
    }

    override fun initData() {

    }

    override fun start() {
        presenter.rewardList()
    }

    override fun initView() {
        reward_list.adapter = adapter
        // A claim is sent only when currentOrderNum >= taskNum, with taskNum as a string. For
        // example, 5 of 5 sends "5", while 4 of 5 does nothing.
        adapter.setOnItemChildClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                if (it.currentOrderNum>=it.taskNum){
                    presenter.getECoins(it.taskNum.toString())
                }
            }
        }
    }

    override fun initListener() {
        user_reward_back.setOnClickListener { finish() }

        reward_record.setOnClickListener { startActivity(Intent(it.context,RewardListActivity::class.java)) }
        user_reward_rule.setOnClickListener {
            val intent = Intent(it.context, WebViewActivity::class.java)
            intent.putExtra("url","http://cdn.company.example/eCoinsTaskRule.html")
            startActivity(intent)
        }
    }

}
