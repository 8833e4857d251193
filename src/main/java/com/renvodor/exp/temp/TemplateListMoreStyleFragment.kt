/*
 * Provides a base fragment for a RecyclerView list whose adapter mixes several item types, with
 * pull-to-refresh and paged load-more. initView attaches the adapter from getAdapter, makes a
 * swipe reset mPage to 1 and call refresh, and, when isLoadMore is true, makes each load-more
 * raise mPage and pass it to loadMoreData. Subclasses fetch the data and return it through
 * setNewData for a first page or appendData for later pages. Both read the adapter back from the
 * RecyclerView, so initView must run before them. lazyLoad starts the first refresh.
 */
package com.renvodor.exp.temp

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseFragment

abstract class TemplateListMoreStyleFragment<T : MultiItemEntity> : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_temp_list

    override fun initViewListener() {}

    /**
     * Page counter shared by both listeners and subclasses; after a refresh and then two
     * load-mores, loadMoreData receives 3.
     */
    var mPage = 1

    override fun initView() {
        var adapter = getAdapter()
        requireView().findViewById<RecyclerView>(R.id.fg_temp_rcy).adapter = adapter
        //下拉刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.fg_temp_swipe)
                .setOnRefreshListener {
                    mPage = 1
                    refresh()
                }
        adapter.setEmptyView(getEmpty(),requireView().findViewById<RecyclerView>(R.id.fg_temp_rcy))
        //加载更多
        if (isLoadMore()){
            adapter.setEnableLoadMore(true)
            adapter.setOnLoadMoreListener({
                mPage++
                loadMoreData(mPage)
            }, requireView().findViewById<RecyclerView>(R.id.fg_temp_rcy))
        }
        configAdapter(adapter)
    }

    open fun configAdapter(adapter: BaseMultiItemQuickAdapter<T,BaseViewHolder>){}

    open fun getEmpty(): Int =R.layout.rcy_data_empty

    abstract fun refresh()

    open fun loadMoreData(mPage: Int) {}

    abstract fun getAdapter(): BaseMultiItemQuickAdapter<T,BaseViewHolder>

    /**
     * Replaces every item and turns load-more back on, so a list that reached its end can page
     * again after a refresh.
     */
    protected fun setNewData(lists: List<T>) {
        val adapter = requireView().findViewById<RecyclerView>(R.id.fg_temp_rcy)
                .adapter as BaseMultiItemQuickAdapter<T, BaseViewHolder>
        adapter.setNewData(lists)
        if (isLoadMore()){
            adapter.setEnableLoadMore(true)
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.fg_temp_swipe).isRefreshing = false
    }

    protected fun appendData(lists: List<T>) {
        val adapter = requireView().findViewById<RecyclerView>(R.id.fg_temp_rcy)
                .adapter as BaseMultiItemQuickAdapter<T, BaseViewHolder>
        //判断是否加载了所有数据
        if (isLoadMore()){
            // An empty page marks the end of the data so no more load-more requests fire; any
            // other page just clears the loading footer.
            if (lists.isEmpty()) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        }
        // An empty list still passes through here and adds nothing, but the refresh spinner is
        // stopped either way.
        adapter.addData(lists)
        requireView().findViewById<SwipeRefreshLayout>(R.id.fg_temp_swipe).isRefreshing = false
    }

    open fun isLoadMore(): Boolean = true

    override fun lazyLoad() {
        refresh()
    }
}
