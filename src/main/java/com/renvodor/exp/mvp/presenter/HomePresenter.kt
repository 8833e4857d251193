/*
 * Runs the home screen's courier requests through HomeModel and reports each reply to the attached
 * view. Every request follows the same pattern: subscribe to a model call, send a "200" reply to
 * the matching success callback, send other codes to showError or a dedicated callback, and on a
 * stream error show the formatted error_message text and log the exception. mRootView is
 * null-checked in every callback, so replies that arrive after the view detaches are dropped. Most
 * disposables are passed to addSubscription; the portrait upload chain is not.
 */
package com.renvodor.exp.mvp.presenter

import android.net.Uri
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.Constants
import com.renvodor.exp.R
import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.event.HomeSelectEvent
import com.renvodor.exp.data.param.UpdateCourierParam
import com.renvodor.exp.mvp.contract.HomeContract
import com.renvodor.exp.mvp.model.HomeModel
import com.renvodor.exp.mvp.model.PictureUploadModel
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.rx.SchedulerUtils

class HomePresenter: BasePresenter<HomeContract.View>(), HomeContract.Presenter {

    /**
     * Created on first use; one HomeModel then serves every request from this presenter.
     */
    private val model: HomeModel by lazy {
        HomeModel()
    }

    override fun getCourierFormal() {
        // Both 0.0 and Double.MIN_VALUE (the smallest positive double) count as no location fix.
        // In that case no request is sent and the view gets noNetWorkGps.
        if(Constants.USER_LAT==Double.MIN_VALUE||Constants.USER_LAT==0.0){
            // isRun lives in the companion object, so every instance shares it. It records whether
            // the last getCourierFormal call passed the location check.
            isRun= false
            mRootView?.noNetWorkGps()
            return
        }else{
            isRun=true
        }
        val disposable = model.getCourierFormal()
                .subscribe({ info ->
                    if(info.code=="200"){
                        mRootView?.apply {
                            // If data is null, return@apply leaves the block and no callback
                            // fires.
                            onGetCourierFormalComplete(info.data?:return@apply)
                        }
                    } else if (info.code == "-54742") {
                        if (mRootView == null) {
                            return@subscribe
                        }
                        else {
                            mRootView?.run {
                                if (info.message == null) {
                                    return@subscribe
                                }
                                else {
                                    showError(info.message ?: return@subscribe)
                                }
                            }
                        }
                    } else if (info.code == "5") {
                        // Code "5" calls its own view callback and shows no message.
                        mRootView?.cityOwnerError()
                    }
                    else {
                        mRootView?.apply {
                            showError(info.message?:return@apply)
                        }
                    }
                }, { e ->
                    mRootView?.apply {
                        val str = StringUtils.getString(R.string.error_message)
                        val text = String.format(str,"获取快递员状态")
                        showError(text)
                        // Only this request also calls courierError after showing the error, so
                        // the view can react to the courier state being unknown.
                        courierError()
                    }
                    LogUtils.e(e)
                })
        addSubscription(disposable)
    }

    override fun getCourierWorkType() {
        val disposable = model.getCourierWorkType()
                .subscribe({ info ->
                    if(info.code=="200")mRootView?.run {
                        // Only isJob == 1 maps to true; any other value reports not working.
                        onGetCourierWorkType(info.data!!.isJob==1)
                    }else{
                        mRootView?.apply {
                            showError(info.message?:return@apply)
                        }
                    }
                }, { e ->
                    mRootView?.apply {
                        val str = StringUtils.getString(R.string.error_message)
                        val text = String.format(str,"获取快递员状态信息")
                        showError(text)
                    }
                    LogUtils.e(e)
                })
        addSubscription(disposable)
    }

    override fun updateWorkType(type: Int) {
        val disposable = model.updateWorkType(type)
                .subscribe({ info ->
                    if(info.code=="200")mRootView?.run {
                        // Reports the requested type, not a value from the reply: type 1 gives
                        // true, anything else gives false.
                        onUpdateWorkTypeComplete(type==1)
                    }else{
                        mRootView?.run {
                            showError( info.message?:return@run)
                        }
                    }
                }, { e ->
                    mRootView?.apply {
                        val str = StringUtils.getString(R.string.error_message)
                        val text = String.format(str,"开工手工")
                        showError(text)
                    }
                    LogUtils.e(e)
                })
        addSubscription(disposable)
    }

    override fun rushOrder(orderNo: String) {
        // showLoading is called before the request. Both the reply path and the error path call
        // dismissLoading, but only while a view is attached.
        mRootView?.run { showLoading() }
        val disposable = model.rushOrder(orderNo)
                .subscribe ({ info ->
                    mRootView?.run {
                        info.let {
                            if(it.code == "200"){
                                onRushOrderComplete(orderNo)
                                // HomeSelectEvent is posted on RxBus only after the view callback
                                // has run, and only when a view is attached.
                                RxBus.post(HomeSelectEvent())
                            }else{

                                info.message?.let { showError(it) }
                            }
                        }
                        dismissLoading()
                    }
                },{ e ->
                    mRootView?.apply {
                        val str = StringUtils.getString(R.string.error_message)
                        val text = String.format(str,"抢单")
                        showError(text)
                        dismissLoading()
                    }
                    LogUtils.e(e)
                })
        addSubscription(disposable)
    }

    override fun modifyPortrait(uri: Uri?) {
        if(uri==null) return
        // The upload emits either null or an inner observable. Null means the upload could not
        // start and an error is shown; otherwise the inner stream is subscribed, and doFinally
        // dismisses the loading indicator whether it succeeds or fails.
        PictureUploadModel().uploadPicture(uri,1)
                .subscribe { observable ->
                    if (observable == null) {
                        mRootView?.run {
                            dismissLoading()
                            val str = StringUtils.getString(R.string.error_message)
                            val text = String.format(str, "上传图片")

                            showError(text)
                        }
                    } else {
                        observable.doFinally { mRootView?.dismissLoading() }
                                .subscribe({ info ->
                                    if (info.code == "200") {
                                        // The uploaded picture's id becomes the courier update
                                        // parameter. If the id is missing, the update is skipped.
                                        // The request uses the token currently held in
                                        // APP_RUN_DATA.
                                        val param = UpdateCourierParam(info?.data?.id ?: return@subscribe)
                                        // Neither upload subscription nor this update goes
                                        // through addSubscription.
                                        NetworkService.appAPIs.updateCourierInfo(APP_RUN_DATA.value.mToken, param)
                                                .compose(SchedulerUtils.ioToMain())
                                                .subscribe({ }, { LogUtils.e(it) })
                                    } else {
                                        // A failed reply with no message is dropped silently.
                                        // Errors from the inner stream reach the empty handler and
                                        // are ignored.
                                        val text = info.message ?: return@subscribe
                                        mRootView?.showError(text)
                                    }
                                }, { })
                    }

                }

    }

    override fun getNewestVersion() {
        val disposable=model.getNewestVersion().subscribe ({ info->
            mRootView?.run {
                // On "200", info.data is passed on as is, even when null. Stream errors are only
                // logged and never shown to the user.
                when(info.code){
                    "200"->getNewestVersionComplete(info.data)
                    else->info.message?.let { showError(it) }
                }

            }
        },{
            LogUtils.e(it)
        })
        addSubscription(disposable)
    }

    companion object {
        var isRun: Boolean = false
    }

}
