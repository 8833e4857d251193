/*
 * Shows a list of income or expense detail entries for a chosen period, with a total in the
 * header, and passes all data loading to UserIEPresenter. initData reads the type and builds the
 * adapter, menu listener and fade animations. initView and initListener then use those objects, so
 * initData has to run before either of them. Every presenter request passes the shared fields
 * type, days and mouths. A period menu click changes days and mouths and reloads the first page.
 * Later load-more requests use the same values.
 */
package com.renvodor.exp.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.info.IODetailListInfoContent
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.getRcyDecoration
import com.renvodor.exp.mvp.contract.UserIEContract
import com.renvodor.exp.mvp.presenter.UserIEPresenter
import com.renvodor.exp.ui.adapter.IEAdapter
import com.renvodor.exp.utils.LoadingAnimatorUtils
import kotlinx.android.synthetic.main.activity_income_and_expense.*

class UserIEActivity : BaseActivity(), UserIEContract.View{

    // Created on first use. The init block attaches the view during construction, so the presenter
    // exists before any lifecycle callback runs.
    private val presenter by lazy { UserIEPresenter() }
    private var type = 0
    // The defaults days = -1 and mouths = 0 are the pair that menu_item_1 sets, so the first load
    // matches the label shown at start.
    private var days = -1
    private var mouths = 0
    private lateinit var adapter:IEAdapter
    private lateinit var clickListener : CenterCustomViewItemClickListener
    private lateinit var startAnimation: AlphaAnimation
    private lateinit var endAnimation: AlphaAnimation

    // Runs at construction, before the layout is inflated, so the presenter must not touch view
    // fields until a lifecycle callback has run.
    init {
        presenter.attachView(this)
    }

    override fun initData() {
        // A missing extra falls back to 0, which selects the income labels in initView.
        type = intent.getIntExtra("type",0)
        clickListener = CenterCustomViewItemClickListener()
        adapter = IEAdapter(ArrayList())
        initAnimation()
    }
    override fun initView() {
        // type 0 is income, anything else is expense
        val isIncome = type == 0
        popup_tv.text = if(isIncome) "本日收入" else "本日支出"
        menu_item_1.text = if(isIncome) "本日收入" else "本日支出"
        menu_item_2.text = if(isIncome) "本周收入" else "本周支出"
        menu_item_3.text = if(isIncome) "本月收入" else "本月支出"
        header_title.text = if(isIncome) "收入总计(元)" else "支出总计(元)"
        income_and_expense_rcy.adapter = adapter
        income_and_expense_rcy.layoutManager = LinearLayoutManager(this)
        // The !! throws if getRcyDecoration returns null, which would stop the screen from
        // starting.
        income_and_expense_rcy.addItemDecoration(getRcyDecoration(this)!!)
        // The adapter shows this layout when its data list is empty, for example when the first
        // page returns no entries.
        adapter.setEmptyView(R.layout.income_and_expense_nodata,income_and_expense_rcy)
    }

    override fun initListener() {
        income_expense_title_bar.leftCustomView.setOnClickListener {
            finish()
        }
        menu_item_1.setOnClickListener(clickListener)
        menu_item_2.setOnClickListener(clickListener)
        menu_item_3.setOnClickListener(clickListener)
        // The title works as a toggle: the popup's current visibility decides whether it opens or
        // closes.
        title_bar_center_custom_view.setOnClickListener {
            if(popup_dialog.visibility == View.GONE){
                showPopupDialog()
            }else{
                hindPopupDialog()
            }
        }
        // Tapping the overlay behind the popup closes it, but only while the popup is visible.
        docker_layout.setOnClickListener {
            if(popup_dialog.visibility == View.VISIBLE){
                hindPopupDialog()
            }
        }
        // The lambda reads days and mouths at call time, so pages loaded after a period change
        // follow the new period.
        adapter.setOnLoadMoreListener({ presenter.getMoreIEDetailList(type,days,mouths) },income_and_expense_rcy)
        income_and_expense_swipe.setOnRefreshListener {
            // A pull-to-refresh reloads page one. getFirstPageInfoComplete then stops the refresh
            // spinner.
            presenter.getFirstPageInfo(type,days,mouths)
        }
    }

    override fun start() {
        showLoading()
        presenter.getFirstPageInfo(type,days,mouths)
    }

    // The fade-in lasts 200 ms and sets the overlay to black_translate as it starts. The fade-out
    // lasts 300 ms and switches the overlay to translate.
    private fun initAnimation(){
        startAnimation = AlphaAnimation(0f,1f)
        startAnimation.duration = 200
        startAnimation.setAnimationListener(object: Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
                docker_layout.setBackgroundColor(resources.getColor(R.color.black_translate))
            }

        })
        endAnimation = AlphaAnimation(1f,0f)
        endAnimation.duration = 300
        endAnimation.setAnimationListener(object: Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
                docker_layout.setBackgroundColor(resources.getColor(R.color.translate))
            }

        })
    }
    // Visibility is set to GONE right after the fade-out starts. Clickable is cleared so the
    // overlay stops taking taps once the popup is hidden.
    private fun hindPopupDialog(){
        popup_dialog.animation = endAnimation
        endAnimation.start()
        popup_dialog.visibility = View.GONE
        docker_layout.isClickable = false
    }
    // The popup is made visible before the fade-in starts so the animation can be seen.
    private fun showPopupDialog(){
        popup_dialog.visibility = View.VISIBLE
        popup_dialog.animation = startAnimation
        startAnimation.start()
        docker_layout.isClickable = true
    }

    override fun layoutId(): Int = R.layout.activity_income_and_expense
    override fun showError(msg: String) {
        showToast(msg)
    }

    override fun showLoading() {
        LoadingAnimatorUtils.getInstance().showLoadingAnimator(this)
    }

    override fun dismissLoading() {
        LoadingAnimatorUtils.getInstance().cancelLoadingAnimator()
    }


    // Replaces the whole list rather than appending to it, which suits both the first load and a
    // refresh.
    override fun getFirstPageInfoComplete(sum:String,data: List<IODetailListInfoContent>) {
        docker_layout.isClickable = false
        income_and_expense_swipe.isRefreshing = false
        header_num.text = sum
        adapter.setNewData(data)
    }

    // A non-empty page is appended and load-more stays on. An empty page marks the end, and
    // load-more is also turned off when the list does not fill the screen.
    override fun getIEDetailListComplete(data: List<IODetailListInfoContent>) {
        if(data.isNotEmpty()){
            adapter.addData(data)
            adapter.loadMoreComplete()
        }else{
            adapter.loadMoreEnd()
            adapter.disableLoadMoreIfNotFullPage()
        }
    }

    override fun getMoreFailed() {
        adapter.loadMoreFail()
    }

    // menu_item_2 on an expense screen sets days = -7 and mouths = 0, and the label reads 本周 plus
    // 支出. Any other view id leaves days and mouths as they were, but the type suffix is still
    // appended and the list is still reloaded.
    inner class CenterCustomViewItemClickListener: View.OnClickListener{
        override fun onClick(view: View) {
            val popStr = StringBuilder()
            when(view.id){
                R.id.menu_item_1 -> {
                    days = -1
                    mouths = 0
                    popStr.append("本日")
                }
                R.id.menu_item_2 -> {
                    days = -7
                    mouths = 0
                    popStr.append("本周")
                }
                R.id.menu_item_3 -> {
                    days = 0
                    mouths = -1
                    popStr.append("本月")
                }
            }
            popStr.append(if(type == 0) "收入" else "支出")
            popup_tv.text = popStr.toString()
            hindPopupDialog()
            showLoading()
            presenter.getFirstPageInfo(type,days,mouths)
        }
    }
}
