/*
 * Runs the courier home screen: a three-page tab pager of order fragments, a side drawer, a work
 * on/off toggle with its animations, a floating order card, the update prompt and photo capture
 * and crop. HomePresenter answers through the HomeContract callbacks, and the courier state from
 * getCourierFormal decides which fragments fill the three pages, which start as placeholders.
 * RxBus events drive most changes. While the activity is resumed, APP_RUN_DATA.mSpeekLong holds
 * the visible page so incoming orders can be filtered by it. A one-second interval polls the
 * message fragment, and onDestroy disposes it, unregisters the bus and clears the static instance
 * reference.
 */
package com.renvodor.exp.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.NotificationManager
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.renvodor.exp.Constants.Companion.CAN_ORDERS
import com.renvodor.exp.Constants.Companion.SWITCH_WORK
import com.renvodor.exp.Constants.Companion.USER_LAT
import com.renvodor.exp.Constants.Companion.USER_LON
import com.renvodor.exp.R
import com.renvodor.exp.isLogin
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.base.BaseFragmentLazyTitleAdapter
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.event.HomeSelectEvent
import com.renvodor.exp.data.event.LoactionEvent
import com.renvodor.exp.data.event.LoginEvent
import com.renvodor.exp.data.event.NetWorkErrorClickEvent
import com.renvodor.exp.data.event.OpenWorkEvent
import com.renvodor.exp.data.event.OrderEvent
import com.renvodor.exp.data.event.RefreshOrderEvent
import com.renvodor.exp.data.event.StopSpeckEvent
import com.renvodor.exp.data.event.SubmitAudioEvent
import com.renvodor.exp.data.event.UserInforEvent
import com.renvodor.exp.data.info.AppVersionInfoContent
import com.renvodor.exp.data.info.CourierFormalContent
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.data.info.toOrder
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.func.scan.ScanActivity
import com.renvodor.exp.func.message.HomeMessageFragment
import com.renvodor.exp.jpush.EPJPushMessageReceiver
import com.renvodor.exp.kotlin.BPLazy
import com.renvodor.exp.kotlin.BPLazyListener
import com.renvodor.exp.mvp.contract.HomeContract
import com.renvodor.exp.mvp.contract.OrderCardContract
import com.renvodor.exp.mvp.presenter.HomePresenter
import com.renvodor.exp.mvp.presenter.OrderCardPresenter
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.service.LoopRequestService
import com.renvodor.exp.service.LoopServiceReceiver
import com.renvodor.exp.service.PermanentService
import com.renvodor.exp.ui.dialog.TakePhotoDialog
import com.renvodor.exp.ui.dialog.VersionUpdateDialog
import com.renvodor.exp.ui.dialog.WorkOperatingDialog
import com.renvodor.exp.ui.fragment.EmptyFragment
import com.renvodor.exp.ui.fragment.NetWorkErrorFragment
import com.renvodor.exp.ui.fragment.OriginHallFragment
import com.renvodor.exp.ui.fragment.OriginOrdersEvent
import com.renvodor.exp.ui.fragment.OriginOrdersFragment
import com.renvodor.exp.ui.fragment.ProcessOrdersFragment
import com.renvodor.exp.ui.fragment.StatusReviewFragment
import com.renvodor.exp.utils.AccountUtils
import com.renvodor.exp.utils.FileUtils
import com.renvodor.exp.utils.LoadingAnimatorUtils
import com.renvodor.exp.utils.Preference
import com.flyco.tablayout.SlidingTabLayout

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Serves as the view for both presenters: HomePresenter handles account, work-state, order-grab
 * and version calls, and OrderCardPresenter handles the floating order card.
 */
class HomeActivity : BaseActivity(), HomeContract.View, OrderCardContract.View {

    override fun layoutId(): Int = R.layout.activity_home

    companion object {
        /**
         * Set in initData and cleared in onDestroy. The polling loop reads it and skips a tick
         * when it is null or the activity is finishing or destroyed.
         */
        var homeActivity: HomeActivity? = null

        /**
         * Read in onActivityResult on Android N and later as the captured photo's location. A null
         * value there stops processing with an error toast.
         */
        var contentUri: Uri? = null
        /**
         * Crop destination chosen in startPhotoZoom. It is lateinit, so reading it before any crop
         * has started throws.
         */
        lateinit var tempFileUri: Uri
    }

    /**
     * True while an order card shown from an OrdersShowEvent should stay up. onResume dismisses
     * the card only when this is false, and an event with an empty tag resets it.
     */
    var isSpeek: Boolean = false

    private lateinit var rotateAnimation: ObjectAnimator
    private lateinit var scaleBigSetAnimation: AnimatorSet
    private lateinit var scaleSmallSetAnimation: AnimatorSet

    private lateinit var tabAdapter: BaseFragmentLazyTitleAdapter



    /**
     * Collects every subscription made to mLoop through doOnSubscribe, so onDestroy can dispose
     * all of them, including any extra subscribers.
     */
    val mLoopDisposables = mutableListOf<Disposable>()
    /**
     * Cold interval that emits once per second and does nothing until initListener subscribes.
     * Observable.interval emits on RxJava's computation scheduler by default, so its subscriber
     * runs off the main thread.
     */
    val mLoop = Observable.interval(1, TimeUnit.SECONDS)
            .doOnSubscribe {
                mLoopDisposables.add(it)
            }


    /**
     * One entry per tab, in page order, with starting values -1, -1 and 0. setTitleSize writes a
     * count into an entry by index, and each entry's listener redraws the tab strip on the UI
     * thread. The list size also sets how many placeholders getDefaultFragments builds, so a new
     * tab needs a matching fragment case there.
     */
    private val tabTitleArray =
            arrayListOf(
                    BPLazy<Int, String>(-1, object : BPLazyListener<Int> {
                        override fun call(t: Int) {
                            runOnUiThread { findViewById<SlidingTabLayout>(R.id.home_tab_layout)?.notifyDataSetChanged() }
                        }
                    }, "抢单"),
                    BPLazy<Int, String>(-1, object : BPLazyListener<Int> {
                        override fun call(t: Int) {
                            runOnUiThread { findViewById<SlidingTabLayout>(R.id.home_tab_layout)?.notifyDataSetChanged() }
                        }
                    }, "大厅"),
                    BPLazy<Int, String>(0, object : BPLazyListener<Int> {
                        override fun call(t: Int) {
                            runOnUiThread { findViewById<SlidingTabLayout>(R.id.home_tab_layout)?.notifyDataSetChanged() }
                        }
                    }, "待完成"))


    /**
     * Shared order list handed to both the grab and hall fragments. Its listener writes the list
     * size into tab 1, so a list of three orders calls setTitleSize(1, 3).
     */
    private val waitingForOrder =  BPLazy<List<Order>, String>(arrayListOf(), object : BPLazyListener<List<Order>> {
        override fun call(t: List<Order>) {
            setTitleSize(1, t.size)
        }
    }, "")

    private val presenter: HomePresenter by lazy { HomePresenter() }

    private val mCardPresenter: OrderCardPresenter by lazy { OrderCardPresenter() }

    /**
     * Runs at construction, before onCreate, so the presenter is attached before any lifecycle
     * callback can start a request. A grab from the order card goes to presenter.rushOrder, and
     * success arrives in onRushOrderComplete.
     */
    init {
        presenter.attachView(this)
        mCardPresenter.orderCatchListener = (object : OrderCardPresenter.OnOrderCatchListener {
            override fun onOrderCatchListener(orderNo: String) {
                presenter.rushOrder(orderNo)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Emptying the bundle before super.onCreate means the framework restores no old fragments
        // or view state, so the pager always starts from the placeholders built in initData.
        if (savedInstanceState != null) {
            savedInstanceState.clear()
        }
        super.onCreate(savedInstanceState)

        // Starts the state fetch. Its answer picks the real tab fragments in
        // onGetCourierFormalComplete, or an error set through courierError.
        presenter.getCourierFormal()

    }

    override fun initData() {

        homeActivity = this

        initBus()

        // Starts with one EmptyFragment per tab, and presenter callbacks later swap in real
        // fragments through setFragments. initView reads tabAdapter, so this must run before it.
        tabAdapter = BaseFragmentLazyTitleAdapter(supportFragmentManager,
                getDefaultFragments(),
                tabTitleArray)
                .setTitle(tabTitleArray)

        initAnimator()


        val intent = Intent(applicationContext, PermanentService::class.java)
        // From Android O a service started from the app must go through startForegroundService and
        // then promote itself to the foreground, hence the version split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }

        // Posts the stored area code with USER_LAT and USER_LON as a location event once setup is
        // done.
        RxBus.post(LoactionEvent(APP_RUN_DATA.value.mAdcode, USER_LAT, USER_LON))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // When the running activity receives a new intent instead of being recreated, the courier
        // state is fetched again.
        presenter.getCourierFormal()
    }

    private fun initBus() {

        // Every subscription is filed under this activity with RxBus.add, so
        // RxBus.unRegister(this) in onDestroy releases them all together.
        RxBus.add(this, RxBus.register(SubmitAudioEvent::class.java)
                .subscribe { presenter.getCourierFormal() })

        RxBus.add(this, RxBus.register(LoginEvent::class.java).subscribe {
            if (it.isLogin) loginFun() else unLoginFun()
        })

        RxBus.add(this, RxBus.register(OpenWorkEvent::class.java)
                .subscribe { presenter.updateWorkType( if (it.work) 1 else 0) })

        RxBus.add(this, RxBus.register(OrderEvent::class.java)
                .subscribe {
                    runOnUiThread {
                        LoopServiceReceiver.sendReqFun(this)
                    }
                })
        RxBus.add(this, RxBus.register(StopSpeckEvent::class.java)
                .subscribe { LoopServiceReceiver.sendStopSpeak(this) })

        RxBus.add(this, RxBus.register(HomeSelectEvent::class.java)
                .subscribe {
                    runOnUiThread {
                        // Jumps to the requested page without smooth scrolling and closes the
                        // drawer in the same pass.
                        tabAdapter.getItem(it.page)
                        (findViewById<ViewPager>(R.id.home_view_pager)).setCurrentItem(it.page, false)
                        (findViewById<DrawerLayout>(R.id.drawer_layout)).closeDrawer(Gravity.START)
                    }
                })

        RxBus.add(this, RxBus.register(NetWorkErrorClickEvent::class.java)
                .subscribe { presenter.getCourierFormal() })

        RxBus.add(this, RxBus.register(OrdersShowEvent::class.java)
                .subscribe {
                    // An empty tag hides the card and clears isSpeek. Otherwise the tag is parsed
                    // into an Order and shown, and a tag that toOrder returns null for is ignored.
                    if (TextUtils.isEmpty(it.tag)) {
                        mCardPresenter.dismiss()
                        isSpeek = false
                    }else {
                        val order = it.tag.toOrder()
                        // mSpeekLong is nonzero only while resumed on page 1 or 2. In that case an
                        // order whose app_isToast is false is dropped unless the pager is on page
                        // 0. For example, resumed on page 1 gives mSpeekLong 1 and currentItem 1,
                        // so no card appears. While paused, mSpeekLong is 0 and every parsed order
                        // is shown.
                        if (APP_RUN_DATA.value.mSpeekLong != 0 && order != null) {
                            if (!order.app_isToast) {
                                val pageV = findViewById<ViewPager>(R.id.home_view_pager)
                                val mCurrentItem = pageV.currentItem
                                if (mCurrentItem != 0)
                                    return@subscribe
                            }
                        }

                        if (order != null) {
                            showOrderDialog(order)
                            isSpeek = true
                        }
                    }
                })

    }

    override fun onResume() {
        super.onResume()
        // Keeps the card only while a spoken order is still up; any other leftover card is
        // dismissed on return.
        if (!isSpeek) {
            mCardPresenter.dismiss()
        }

        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)

        // Records the visible page so the OrdersShowEvent filter knows whether the grab page is
        // showing.
        APP_RUN_DATA.put { it.mSpeekLong = findViewById<ViewPager>(R.id.home_view_pager).currentItem }

        clearAllNotitcation()
    }


    private fun clearAllNotitcation() {
        val manager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Clears each notification id recorded by EPJPushMessageReceiver, then empties that list
        // so the same ids are not cleared again on the next resume.
        EPJPushMessageReceiver.notificationList.forEach {
            JPushInterface.clearNotificationById(this, it)
        }

        EPJPushMessageReceiver.notificationList.clear()
    }

    override fun onPause() {
        super.onPause()
        // Zero turns off the page filter in the OrdersShowEvent handler, so orders arriving while
        // the screen is away are all shown.
        APP_RUN_DATA.put {  it.mSpeekLong = 0  }
    }

    override fun initView() {
        findViewById<ViewPager>(R.id.home_view_pager).apply {
            // With three pages, a limit of 3 keeps every page's fragment alive off screen, so
            // switching tabs doesn't recreate them.
            offscreenPageLimit = 3
        }.adapter = tabAdapter

        findViewById<SlidingTabLayout>(R.id.home_tab_layout)
                .setViewPager(findViewById(R.id.home_view_pager))
        findViewById<ViewPager>(R.id.home_view_pager)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    override fun onPageSelected(position: Int) {
                        // Keeps mSpeekLong in step with the page while resumed; onPause still
                        // resets it to 0.
                        APP_RUN_DATA.put { it.mSpeekLong = position }
                    }
                })

        val mCardView = findViewById<View>(R.id.home_order_card)

        // Binds the card presenter to the card view in the layout, which showOrderDialog relies
        // on.
        mCardPresenter.initView(mCardView)
    }

    private fun showOrderDialog(tag: Order) {

        mCardPresenter.show(this, tag)

        // Posts OriginOrdersEvent right after the card appears so listeners for that event react
        // to the new order.
        RxBus.post(OriginOrdersEvent())



    }

    override fun noNetWorkGps() {
        // Same fallback set as cityOwnerError: StatusReviewFragment without arguments on page 0,
        // with the hall and in-progress pages kept.
        tabAdapter.setFragments(arrayListOf(
                StatusReviewFragment(),
                OriginHallFragment().setLazyData(waitingForOrder),
                ProcessOrdersFragment()))
    }

    override fun cityOwnerError() {
        tabAdapter.setFragments(arrayListOf(
                StatusReviewFragment(),
                OriginHallFragment().setLazyData(waitingForOrder),
                ProcessOrdersFragment()))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // After a restore, login is checked again. A logged-in user gets loginFun, and anyone else
        // is sent to the login screen.
        start()
    }

    // Go to the launcher instead of finishing the activity
    override fun onBackPressed() {
        val home = Intent(Intent.ACTION_MAIN)
        home.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        home.addCategory(Intent.CATEGORY_HOME)
        startActivity(home)
    }

    override fun initListener() {
        // Tapping the round work button opens a confirmation dialog for switching the work state.
        findViewById<ImageView>(R.id.home_dork_circle)
                .setOnClickListener { openORcloseWork() }

        findViewById<ImageView>(R.id.home_test)
                .setOnClickListener {
                    val intent = Intent(this@HomeActivity, InformationActivity::class.java)
                    startActivity(intent)
                }

        findViewById<ImageView>(R.id.home_scan)
                .setOnClickListener {
                    startActivity(Intent(this@HomeActivity, ScanActivity::class.java))

                }

        findViewById<RelativeLayout>(R.id.home_user)
                .setOnClickListener {
                    // UserInforEvent is posted as the drawer opens.
                    RxBus.post(UserInforEvent())
                    findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.START)
                }



        // Each one-second tick finds the fragment hosted in home_top_title and calls loop() only
        // when it is a HomeMessageFragment. When the activity is gone, or another fragment sits
        // there, the tick does nothing. The returned Disposable is not kept at this call;
        // mLoopDisposables holds it through doOnSubscribe.
        mLoop.subscribe {

            val fragment = homeActivity?.run {
                if (!(isFinishing or isDestroyed)) {
                    this@run.supportFragmentManager?.findFragmentById(R.id.home_top_title)
                } else {
                    null
                }
            }
            if (fragment == null)
                return@subscribe

            if (!(fragment is HomeMessageFragment))
                return@subscribe

            fragment.loop()

        }
    }

    private fun openORcloseWork() {

        // SWITCH_WORK holds the state last set by notifyDorkAnimation. When working, the dialog's
        // negative button sends 0 to stop. When resting, the positive button sends 1 to start. The
        // other button only closes the dialog.
        if (SWITCH_WORK) {
            WorkOperatingDialog(this, R.layout.prompt_work_end)
                    .setNegative("狠心收工") {
                        presenter.updateWorkType(0)
                    }
                    .setPositive("继续听单") {
                    }.show()
        } else if (!SWITCH_WORK) {
            WorkOperatingDialog(this, R.layout.prompt_work_start)
                    .setNegative("取消") {
                    }
                    .setPositive("确认") {
                        presenter.updateWorkType(1)
                    }.show()
        }
    }

    override fun start() {
        if (isLogin()) {
            loginFun()
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    private fun unLoginFun() {
        // Logging out clears the token and work flag in APP_RUN_DATA and sets the in-progress
        // count on tab 2 to 0.
        APP_RUN_DATA.put {
            it.mToken = ""
            it.mCanservice = false
        }
        setTitleSize(2, 0)
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
    }


    private fun loginFun() {
        // Starts LoopRequestService with a plain startService call, not a binding, then requests
        // the newest version.
        bindLoopRequestService()

        presenter.getNewestVersion()
    }

    override fun showError(msg: String) {
        showToast(msg)
    }

    override fun showLoading() {
        LoadingAnimatorUtils.getInstance().showLoadingAnimator(this)
    }

    override fun dismissLoading() {
        LoadingAnimatorUtils.getInstance().cancelLoadingAnimator()
    }

    override fun courierError() {
        // Puts NetWorkErrorFragment on page 0; a NetWorkErrorClickEvent then retries
        // getCourierFormal through the subscription in initBus.
        tabAdapter.setFragments(arrayListOf(
                NetWorkErrorFragment(),
                OriginHallFragment().setLazyData(waitingForOrder),
                ProcessOrdersFragment()))
    }

    override fun onGetCourierFormalComplete(data: CourierFormalContent) {
        // Only state 3 allows taking orders. Any other value shows the status review page, with
        // the whole response passed under the "data" key. CAN_ORDERS is shared through the
        // Constants companion.
        CAN_ORDERS = data.state == 3

        if (CAN_ORDERS) {
            // Work type is fetched only for couriers who can take orders. Its result starts or
            // stops the work animation in onGetCourierWorkType.
            presenter.getCourierWorkType()
            tabAdapter.setFragments(arrayListOf(OriginOrdersFragment().setLazyData(waitingForOrder), OriginHallFragment().setLazyData(waitingForOrder), ProcessOrdersFragment()))
            findViewById<RelativeLayout>(R.id.home_dork_bar).visibility = View.VISIBLE


            //上报账号状态
            AccountUtils.reportStatus()
        } else {
            tabAdapter.setFragments(arrayListOf(
                    StatusReviewFragment().apply { arguments = Bundle().apply { putParcelable("data",data) } },
                    OriginHallFragment().setLazyData(waitingForOrder),
                    ProcessOrdersFragment()))
            findViewById<RelativeLayout>(R.id.home_dork_bar).visibility = View.GONE
            findViewById<SlidingTabLayout>(R.id.home_tab_layout).notifyDataSetChanged()
        }
        // After setFragments the adapter is told to redraw so the pager picks up the new page set.
        tabAdapter.notifyDataSetChanged()
    }



    fun setTitleSize(page: Int, size: Int) {
        // page must be 0 to 2; any other index throws IndexOutOfBoundsException from the list.
        tabTitleArray[page].setValue(size)
    }

    override fun onGetCourierWorkType(isWorking: Boolean) {

        APP_RUN_DATA.put { it.mCanservice = isWorking }

        notifyDorkAnimation(isWorking)
    }

    override fun onUpdateWorkTypeComplete(isWorking: Boolean) {

        // Stores the flag and updates the animation the same way as onGetCourierWorkType, but a
        // change made through the toggle also refreshes the order lists.
        APP_RUN_DATA.put { it.mCanservice = isWorking }

        Log.d("dabutaizha", "isWorking " + isWorking)

        notifyDorkAnimation(isWorking)
        RxBus.post(RefreshOrderEvent())

        if (isWorking) LogUtils.w("getRegistrationID",JPushInterface.getRegistrationID(Utils.getApp()),NetworkService.ACCOUNT.LOGIN_ID)
    }

    override fun onRushOrderComplete(orderNo: String) {
        showToast("抢单成功")
        // After a successful grab, the voice announcement stops and the order lists refresh. The
        // StopSpeckEvent also reaches this activity's own subscription, which forwards it to
        // LoopServiceReceiver.sendStopSpeak.
        RxBus.post(StopSpeckEvent())
        RxBus.post(RefreshOrderEvent())
    }

    override fun getNewestVersionComplete(data: AppVersionInfoContent?) {

        // Returns silently when there is no data or the server reports isOpen 0.
        if (data == null) return

        if (data.isOpen == 0 ) return

        if (hasNewVersion(data.code)) {

            // Returns when the stored versionCode already equals data.code and isForce is 0, so a
            // non-forced update is offered once per server version. Example: installed 12, server
            // 13, not forced. The first check stores 13 and shows the dialog, and later checks
            // return here. With isForce 1 the dialog shows on every check.
            if (!(versionCode != data.code || data.isForce != 0) ) return

            versionCode = data.code

            VersionUpdateDialog(this, data).apply {
                // A forced update can't be dismissed with back, and its cancel button is hidden.
                if (data.isForce == 1) {
                    setCancelable(false)
                    findViewById<View>(R.id.version_cancel).visibility = View.GONE
                }
                // showVersionUpdate stays true from just before show() until the dialog is
                // dismissed.
                setOnDismissListener { showVersionUpdate.set(false) }
                showVersionUpdate.set(true)
            }.show()

        }
    }

    /**
     * Persisted through Preference under the key "versionCode" with default 0. It holds the last
     * server version whose dialog was shown.
     */
    var versionCode by Preference("versionCode", 0)
    val showVersionUpdate = AtomicBoolean(false)

    override fun onDestroy() {
        // Clearing the static reference first makes any later poll tick find null and return
        // early.
        homeActivity = null
        // Disposing stops the one-second ticks, which would otherwise keep firing after the
        // activity is gone.
        mLoopDisposables.forEach {
            if (!it.isDisposed) {
                it.dispose()
            }
        }

        RxBus.unRegister(this)

        unBindLoopRequestService()

        presenter.disComposite()

        LoadingAnimatorUtils.getInstance().cancelLoadingAnimator()

        super.onDestroy()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful PHOTO_PZ capture continues; other request codes and cancelled results
        // go only to super.
        if (requestCode == TakePhotoDialog.PHOTO_PZ && resultCode == Activity.RESULT_OK) {
            val picture: Uri?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                picture = contentUri
                Log.d("dabutaizha", "picture = $picture")
                if (picture == null) {
                    showError("图片错误，请重试")
                    return
                }
            } else {
                picture = Uri.fromFile(File(FileUtils.openCacheFile("photo"), TakePhotoDialog.TAKE_PHOTO_TIME))
                Log.d("dabutaizha", "picture = $picture")
            }
            if (picture != null) {
                startPhotoZoom(picture)
            }

        }
    }

    private fun startPhotoZoom(picture: Uri) {
        // Asks a crop activity, through the com.android.camera.action.CROP action, for a square
        // 1:1 crop scaled to 600 by 600 and written as JPEG to tempFileUri. The result returns
        // under request code PHOTO_CLIP.
        val intent = Intent("com.android.camera.action.CROP")

        intent.setDataAndType(picture, "image/*")

        intent.putExtra("crop", "true")

        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)

        intent.putExtra("outputX", 600)
        intent.putExtra("outputY", 600)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N the crop app reads and writes through the content Uri. The read and write
            // grants are added, and the Uri is attached as ClipData so the grants cover it. The
            // crop then overwrites the captured photo in place.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.clipData = ClipData.newRawUri("output", picture)

            tempFileUri = picture
        } else {
            // Below N the crop goes to small.jpg in the same cache directory, leaving the captured
            // photo untouched.
            tempFileUri = Uri.parse("file:///" + FileUtils.openCacheFile("photo") + "/" + "small.jpg")
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempFileUri)

        intent.putExtra("return-uploadPicContent", false)

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())

        intent.putExtra("noFaceDetection", true)

        startActivityForResult(intent, TakePhotoDialog.PHOTO_CLIP)
    }

    private fun getDefaultFragments() =
            ArrayList<Fragment>()
                    .apply {
                        // Builds one placeholder per tab title, three in all, and each refetches
                        // the courier state when its Runnable runs.
                        for ((index, _) in tabTitleArray.withIndex()) {
                            when(index) {
                                0 -> add(EmptyFragment(Runnable { presenter.getCourierFormal() }))
                                1 -> add(EmptyFragment(Runnable { presenter.getCourierFormal() }))
                                2 -> add(EmptyFragment(Runnable { presenter.getCourierFormal() }))
                            }
                        }
                    }

    private fun initAnimator() {

        // Spins the work button one full turn per second, at constant speed and without end, until
        // paused or ended.
        rotateAnimation = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.home_dork_circle), "rotation", 0f, 360f)
                .setDuration(1000)
        rotateAnimation.repeatCount = ValueAnimator.INFINITE
        rotateAnimation.repeatMode = ValueAnimator.RESTART
        rotateAnimation.interpolator = LinearInterpolator()

        // The rest label grows from 0 to 1, or shrinks back, over 300 ms. The anticipate-overshoot
        // interpolator dips below the start and passes the end before settling.
        val scaleBigAnimationX = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.home_dork_work_state_rest), "scaleX", 0f, 1f).setDuration(300)
        val scaleBigAnimationY = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.home_dork_work_state_rest), "scaleY", 0f, 1f).setDuration(300)
        scaleBigAnimationX.interpolator = AnticipateOvershootInterpolator()
        scaleBigAnimationY.interpolator = AnticipateOvershootInterpolator()

        scaleBigSetAnimation = AnimatorSet()
        scaleBigSetAnimation.playTogether(scaleBigAnimationX, scaleBigAnimationY)

        val scaleSmallAnimationX = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.home_dork_work_state_rest), "scaleX", 1f, 0f).setDuration(300)
        val scaleSmallAnimationY = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.home_dork_work_state_rest), "scaleY", 1f, 0f).setDuration(300)
        scaleSmallAnimationX.interpolator = AnticipateOvershootInterpolator()
        scaleSmallAnimationY.interpolator = AnticipateOvershootInterpolator()

        scaleSmallSetAnimation = AnimatorSet()
        scaleSmallSetAnimation.playTogether(scaleSmallAnimationX, scaleSmallAnimationY)
    }

    private fun notifyDorkAnimation(isWorking: Boolean) {
        // pause and resume exist only from API 19, so older versions fall back to start and end.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isWorking) {
                // A paused spin resumes from its angle; otherwise start restarts it from 0
                // degrees.
                if (rotateAnimation.isPaused) {
                    rotateAnimation.resume()
                } else if (!rotateAnimation.isPaused) {
                    rotateAnimation.start()
                }
            } else if (!isWorking) {
                // Pausing a running spin leaves the button at its current angle. A spin that isn't
                // running is ended, which sets its final value.
                if (rotateAnimation.isRunning) {
                    rotateAnimation.pause()
                } else if (!rotateAnimation.isRunning) {
                    rotateAnimation.end()
                }
            }
        } else {
            if (isWorking) {
                rotateAnimation.start()
            } else if (!isWorking) {
                rotateAnimation.end()
            }
        }

        // Going to work hides the rest label by shrinking it; going to rest shows it by growing
        // it.
        if (isWorking) {
            scaleSmallSetAnimation.start()
        } else if (!isWorking) {
            scaleBigSetAnimation.start()
        }

        // Set after the animations, so openORcloseWork picks its dialog from the last state a
        // work-type callback confirmed.
        SWITCH_WORK = isWorking

    }

    private fun bindLoopRequestService() {
        val intent = Intent(applicationContext, LoopRequestService::class.java)

        startService(intent)

    }

    private fun unBindLoopRequestService() {
    }

    private fun hasNewVersion(code: Int): Boolean {
        // True only when the installed version code is below the server's; equal codes, such as 13
        // against 13, give false.
        return AppUtils.getAppVersionCode() < code
    }
}
