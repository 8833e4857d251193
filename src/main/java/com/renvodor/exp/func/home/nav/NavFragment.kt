/*
 * Drives a navigation header that shows the courier's profile and opens the app's other screens.
 * On attach, the fragment registers itself with UserPresenter as its view, so courier data fetched
 * by getCourierInfo comes back through courierInfo, which fills the header labels. In initView it
 * subscribes to UserInforEvent and LoginEvent on RxBus, and either event can trigger a new fetch.
 * Those subscriptions are tied to the fragment and released in onDestroy.
 */
package com.renvodor.exp.func.home.nav

import android.content.Context
import android.content.Intent

import com.renvodor.exp.R
import com.renvodor.exp.callMobile
import com.renvodor.exp.base.BaseFragment
import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.event.LoginEvent
import com.renvodor.exp.data.event.UserInforEvent
import com.renvodor.exp.data.info.CourierInfoData
import com.renvodor.exp.func.recommend.RecommendActivity
import com.renvodor.exp.func.signing.signinglist.UserSigningListActivity
import com.renvodor.exp.mvp.contract.UserContract
import com.renvodor.exp.mvp.presenter.UserPresenter
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.ui.activity.DetectionFunctionActivity
import com.renvodor.exp.ui.activity.MoreServiceActivity
import com.renvodor.exp.ui.activity.OrderHistoryActivity
import com.renvodor.exp.ui.activity.RegisterCourierActivity
import com.renvodor.exp.ui.activity.SettingActivity
import com.renvodor.exp.ui.activity.UserPocketActivity
import com.renvodor.exp.utils.ToastUtils

import kotlinx.android.synthetic.main.home_nav_header.*

class NavFragment : BaseFragment(), UserContract.View, IBaseView {
    // Lives as long as the fragment; its view reference is set in onAttach.
    val presenter = UserPresenter()

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun getLayoutId(): Int = R.layout.home_nav_header

    override fun lazyLoad() {
    }

    // Presenter callback: points are shown as a string, and profits are shown with a ¥ prefix, so
    // a profit of 12.5 appears as ¥12.5.
    override fun courierInfo(data: CourierInfoData) {
        nav_user_name.text = data.name
        nav_user_id.text = data.loginName
        nav_user_coin.text = data.points.toString()
        tv_my_money.text = "¥${data.profits}"
    }

    override fun initView() {
        // Adding the subscription under this fragment lets the single unRegister(this) call in
        // onDestroy release it.
        RxBus.add(this, RxBus.register(UserInforEvent::class.java)
                .subscribe {
                    presenter.getCourierInfo()
                })

        RxBus.add(this, RxBus.register(LoginEvent::class.java)
                .subscribe {
                    // On logout, only the name, id and points labels are cleared; the money label
                    // keeps its last text.
                    if (it.isLogin) {
                        presenter.getCourierInfo()
                    } else {
                        nav_user_name.text = ""
                        nav_user_id.text = ""
                        nav_user_coin.text = ""
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every RxBus subscription added in initView.
        RxBus.unRegister(this)
    }

    override fun initViewListener() {
        nav_user_name.setOnClickListener {

        }
        nav_user_id.setOnClickListener {

        }
        nav_user_coin.setOnClickListener {

        }
        nav_user_portrait.setOnClickListener {

        }
        // Each entry below starts its screen with an explicit Intent built from the fragment's
        // context.
        nav_setting.setOnClickListener {
            startActivity(Intent(context, SettingActivity::class.java))
        }
        nav_order_history.setOnClickListener {
            startActivity(Intent(context, OrderHistoryActivity::class.java))
        }
        nav_order_pocket.setOnClickListener {
            startActivity(Intent(context, UserPocketActivity::class.java))
        }
        nav_order_signing.setOnClickListener {
            startActivity(Intent(context, UserSigningListActivity::class.java))
        }
        nav_order_more_service.setOnClickListener {
            startActivity(Intent(context, MoreServiceActivity::class.java))
        }
        nav_test.setOnClickListener {
            startActivity(Intent(context, DetectionFunctionActivity::class.java))
        }
        nav_service.setOnClickListener {
            // Passes a fixed number to the callMobile helper.
            callMobile("4000000000")
        }
        nav_recommend_awards.setOnClickListener {
            startActivity(Intent(context, RecommendActivity::class.java))
        }
        nav_register_courier.setOnClickListener {
            startActivity(Intent(context, RegisterCourierActivity::class.java))
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Without this assignment, the presenter would have no view to hand getCourierInfo results
        // to.
        presenter.mView = this
    }
}
