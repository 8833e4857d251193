/*
 * Provides a base fragment for a single-item-type RecyclerView list that also serves as an
 * IBaseView, with pull-to-refresh and paged load-more. initView attaches the adapter from
 * getAdapter and wires a swipe that resets mPage to 1 and calls refresh. When isLoadMore is true,
 * each load-more raises mPage and calls loadMoreData; when it is false, pull-to-refresh is turned
 * off as well. Subclasses return results through setNewData or appendData, which read the adapter
 * back from the RecyclerView, so initView must run first. Both of those, and dismissLoading, stop
 * the refresh spinner.
 */
package com.renvodor.exp.temp

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseFragment
import com.renvodor.exp.base.IBaseView

abstract class TemplateListOneStyleFragment<T> : BaseFragment(),
        IBaseView {
    override fun getLayoutId(): Int = R.layout.fragment_temp_list

    override fun initViewListener() {}

    /**
     * A refresh resets this counter to 1 and each load-more raises it before loadMoreData, so the
     * first load-more asks for page 2.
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
        }else{
            // With load-more off, the swipe gesture is disabled too, so refresh runs only through
            // lazyLoad or a subclass call.
            requireView().findViewById<SwipeRefreshLayout>(R.id.fg_temp_swipe).isEnabled = false
        }
        configAdapter(adapter)
    }

    open fun configAdapter(adapter: BaseQuickAdapter<T,BaseViewHolder>){}

    open fun getEmpty(): Int =R.layout.rcy_data_empty

    abstract fun refresh()

    open fun loadMoreData(mPage: Int) {}

    abstract fun getAdapter(): BaseQuickAdapter<T,BaseViewHolder>

    /**
     * Replaces the whole list and re-enables load-more in case an earlier empty page ended it.
     */
    protected fun setNewData(lists: List<T>) {
        val adapter = requireView().findViewById<RecyclerView>(R.id.fg_temp_rcy)
                .adapter as BaseQuickAdapter<T, BaseViewHolder>
        adapter.setNewData(lists)
        if (isLoadMore()){
            adapter.setEnableLoadMore(true)
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.fg_temp_swipe).isRefreshing = false
    }

    protected fun appendData(lists: List<T>) {
        val adapter = requireView().findViewById<RecyclerView>(R.id.fg_temp_rcy)
                .adapter as BaseQuickAdapter<T, BaseViewHolder>
        //判断是否加载了所有数据
        if (isLoadMore()){
            // An empty page ends paging; a non-empty one releases the footer so the next load-more
            // can fire.
            if (lists.isEmpty()) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        }
        adapter.addData(lists)
        requireView().findViewById<SwipeRefreshLayout>(R.id.fg_temp_swipe).isRefreshing = false
    }

    open fun isLoadMore(): Boolean = true

    override fun showLoading() {}

    /**
     * Stops the swipe spinner that a pull-to-refresh started; showLoading adds no indicator of its
     * own.
     */
    override fun dismissLoading() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.fg_temp_swipe).isRefreshing = false
    }

    override fun lazyLoad() {
        // 懒加载
        refresh()
    }
}
