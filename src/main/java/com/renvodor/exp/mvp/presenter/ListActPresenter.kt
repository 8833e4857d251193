/*
 * Connects a list screen's view to a ListData source that can be swapped in, and keeps the current
 * page number. setView and setListData may be called in either order: whichever runs second links
 * the ListData to the view. A swipe refresh resets the page through initPage and reloads, and
 * loadMore moves one page ahead.
 */
package com.renvodor.exp.mvp.presenter

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.renvodor.exp.mvp.contract.ListActContract
import com.renvodor.exp.mvp.model.ListActModel
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class ListActPresenter : ListActContract.Presenter {

    /**
     * Starts at 0, so a loadMore before any refresh requests page 1.
     */
    var mPage = 0

    var mView: ListActContract.View? = null

    var mListData: ListActContract.ListData? = null

    var mModel: ListActContract.Model = ListActModel()

    override fun setView(view: ListActContract.View) {
        this.mView = view
        mView?.also {
            mListData?.setView(it)
        }
    }

    override fun loadMore() {
        // Example: after a refresh where initPage returns 1, loadMore requests page 2. The counter
        // is incremented even if no ListData is set yet.
        mPage++
        mListData?.loadData(mPage)
    }

    override fun initView(listTitleBar: CommonTitleBar?) {
        listTitleBar?.leftCustomView?.setOnClickListener {
            mView?.finish()
        }
    }

    override fun setListData(listData: ListActContract.ListData) {
        this.mListData = listData
        mView?.also {
            mListData?.setView(it)
        }
    }


    override fun initTitle(listTitleBar: CommonTitleBar?, intent: Intent?) {

        if (intent != null && intent.hasExtra("title")) {
            when {
                // The title changes only when the intent carries a "title" extra and the title bar
                // exists.
                listTitleBar != null -> listTitleBar?.centerTextView?.text = intent.getStringExtra("title")

            }
        }
    }

    override fun setList(listSwipe: SwipeRefreshLayout?, listRcy: RecyclerView?) {
        listSwipe?.setOnRefreshListener {
            // Falls back to page 1 when there is no ListData or initPage returns null. With no
            // ListData, the load call does nothing.
            mPage = mListData?.initPage()?:1
            mListData?.loadData(mPage)
        }
    }


}
