/*
 * Gives every screen a shared lifecycle: an app-wide exit event closes all open screens, one
 * foreground flag is kept, and the loading wheel comes from a single animator.
 */
package com.renvodor.exp.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.renvodor.exp.data.event.ExitAppEvent
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.utils.LoadingAnimatorUtils
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Sets the layout, then runs initData, initView, initListener and start in that order; finishes
 * on ExitAppEvent.
 */
abstract class BaseActivity : AppCompatActivity() {

    companion object {
        /**
         * True while one of the app's screens is in the foreground.
         */
        val isShow = AtomicBoolean(false)
    }

    private var exitApp: Disposable? = null

    abstract fun layoutId(): Int
    abstract fun initData()
    abstract fun initView()
    abstract fun initListener()
    abstract fun start()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribed before the layout and the init hooks, so an exit posted during them still
        // finishes this screen; onDestroy disposes it, so the bus stops calling a finished
        // activity.
        exitApp = RxBus.register(ExitAppEvent::class.java).subscribe { finish() }
        setContentView(layoutId())
        initData()
        initView()
        initListener()
        start()
    }

    override fun onResume() {
        super.onResume()
        isShow.set(true)
    }

    /**
     * The flag is shared by all screens: when screen A opens screen B, A's onPause runs before B's
     * onResume, so the flag ends true.
     */
    override fun onPause() {
        super.onPause()
        isShow.set(false)
    }

    open fun showLoading() {
        LoadingAnimatorUtils.getInstance().showLoadingAnimator(this)
    }

    open fun dismissLoading() {
        LoadingAnimatorUtils.getInstance().cancelLoadingAnimator()
    }

    override fun onDestroy() {
        exitApp?.dispose()
        super.onDestroy()
    }
}
