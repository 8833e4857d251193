/*
 * Supplies a paged reward history on top of TemplateListOneStyleFragment. refresh and loadMoreData
 * record which page is wanted and ask the presenter for it. rewardList then reads that recorded
 * page to choose between replacing and appending.
 */
package com.renvodor.exp.func.reward.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.data.info.RewardItem
import com.renvodor.exp.mvp.contract.RewardListContract
import com.renvodor.exp.mvp.presenter.RewardListPresenter
import com.renvodor.exp.temp.TemplateListOneStyleFragment

class RewardListFragment : TemplateListOneStyleFragment<RewardItem>(), RewardListContract.View{
    override fun rewardList(data: List<RewardItem>?) {
        // Page 1 replaces the list and any other page appends to it. Null data leaves the list
        // untouched in both cases.
        if (page == 1){
            data?.let {
                setNewData(it)
            }
        }else{
            data?.let {
                appendData(it)
            }
        }
    }

    val presenter = RewardListPresenter(this,this)
    /**
     * This must be set before the presenter call, since rewardList reads it when results arrive.
     */
    var page = 1

    override fun refresh() {
        page = 1
        presenter.rewardList()
    }

    override fun getAdapter(): BaseQuickAdapter<RewardItem, BaseViewHolder> {
        return RewardListAdapter()
    }

    override fun loadMoreData(mPage: Int) {
        page = mPage
        presenter.rewardList(mPage)
    }

}
