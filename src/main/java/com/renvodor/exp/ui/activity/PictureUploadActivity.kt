/*
 * Collects three pictures for an audit submission and sends them together with the
 * SubmitAuditParam passed in the launching intent. Tapping any of the three image slots stores
 * that view in operatorImg and opens TakePhotoDialog. The chosen gallery picture or camera photo
 * comes back through onActivityResult. There it is shown in the slot, handed to the presenter for
 * upload, and the slot's hint icon and caption are hidden. The presenter reports the uploaded
 * picture id through onUploadPictureComplete, which writes it into the param field for that slot.
 * The next button checks the slots and submits, and every exit path goes through the overridden
 * finish.
 */
package com.renvodor.exp.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.event.SubmitAudioEvent
import com.renvodor.exp.data.param.SubmitAuditParam
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.glide.ImageLoader
import com.renvodor.exp.mvp.contract.PictureUploadContract
import com.renvodor.exp.mvp.presenter.PictureUploadPresenter
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.ui.dialog.TakePhotoDialog
import com.renvodor.exp.utils.FileUtils
import com.renvodor.exp.utils.LoadingAnimatorUtils
import com.renvodor.exp.utils.ToastUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zhihu.matisse.Matisse
import java.io.File

class PictureUploadActivity : BaseActivity(), PictureUploadContract.View {

    private val presenter: PictureUploadPresenter by lazy { PictureUploadPresenter() }
    private var operatorImg: ImageView ?= null
    private var param: SubmitAuditParam ?= null
    lateinit private var imageClickListener: View.OnClickListener
    var isOpenHome: Boolean = false

    /**
     * Attaching in the constructor forces the lazy presenter to be created here, so it already
     * holds this view before any lifecycle callback runs.
     */
    init {
        presenter.attachView(this)
    }

    override fun start() {

    }

    override fun initData() {
        // When the "param" extra is missing, param stays null: upload ids are then dropped by the
        // safe calls and the submit button does nothing.
        param = intent?.extras?.getParcelable("param")
        isOpenHome = intent.getBooleanExtra("isOpenHome", false)
        // imageClickListener is lateinit, so initData must run before initView attaches it to the
        // slots.
        imageClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                // The clicked slot is remembered so that both the later activity result and the
                // upload id land in the slot tapped last.
                operatorImg = v as ImageView
                TakePhotoDialog(this@PictureUploadActivity, R.style.translateBottomDialog, 1)
                        .showPermission()
            }
        }
    }


    override fun finish() {
        // This applies to every finish path here (title bar back, submit success and submit
        // error), so each of them opens HomeActivity when the intent asked for it.
        if (isOpenHome) {
            startActivity(Intent(this, HomeActivity::class.java))
        }
        super.finish()
    }

    /**
     * A failed submission also closes the screen rather than letting the user retry here.
     */
    override fun onSubmitAuditCompleteError() {
        finish()
    }

    override fun initView() {
        findViewById<ImageView>(R.id.upload_img1).setOnClickListener(imageClickListener)
        findViewById<ImageView>(R.id.upload_img2).setOnClickListener(imageClickListener)
        findViewById<ImageView>(R.id.upload_img3).setOnClickListener(imageClickListener)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.upload_pic_next).setOnClickListener(object : View.OnClickListener {
            // Slots 1 and 2 count as filled when their drawable's constant state differs from that
            // of their placeholder mipmap; slot 3 only needs a non-null drawable.
            override fun onClick(v: View?) {
                // every slot must hold a picked picture instead of its placeholder
                if (findViewById<ImageView>(R.id.upload_img1) != null && findViewById<ImageView>(R.id.upload_img2) != null && findViewById<ImageView>(R.id.upload_img3) != null
                        && findViewById<ImageView>(R.id.upload_img1).drawable.constantState != findViewById<ImageView>(R.id.upload_img3).resources
                                .getDrawable(R.mipmap.upload_img1).constantState
                        && findViewById<ImageView>(R.id.upload_img2).drawable.constantState != findViewById<ImageView>(R.id.upload_img3)
                                .resources.getDrawable(R.mipmap.upload_img2).constantState
                        && findViewById<ImageView>(R.id.upload_img3).drawable != null) {
                    // With a null param the tap passes the slot check but nothing is sent and no
                    // message is shown.
                    if(param!=null){
                        presenter.submitAudit(param!!)
                    }
                } else {
                    ToastUtils.showShort("请上传图片")
                }
            }
        })
        findViewById<CommonTitleBar>(R.id.upload_picture_title_bar)
                .getLeftCustomView().setOnClickListener { v -> finish() }
    }

    override fun showError(msg: String) {
        msg.showToast()
    }

    override fun showLoading() {
        LoadingAnimatorUtils.getInstance().showLoadingAnimator(this, false)
    }

    override fun dismissLoading() {
        LoadingAnimatorUtils.getInstance().cancelLoadingAnimator()
    }

    /**
     * The id is routed by the last tapped slot: for example, picId 42 after tapping upload_img2
     * sets cardRPhoto to 42. A null operatorImg or an unknown id changes nothing.
     */
    override fun onUploadPictureComplete(picId: Int) {
        when (operatorImg?.id) {
            R.id.upload_img1 -> {
                param?.cardSPhoto = picId
            }
            R.id.upload_img2 -> {
                param?.cardRPhoto = picId
            }
            R.id.upload_img3-> {
                param?.cardPhoto = picId
            }
        }
    }


    /**
     * SubmitAudioEvent is posted on RxBus before finishing so subscribers elsewhere learn of the
     * submission.
     */
    override fun onSubmitAuditComplete() {
        RxBus.post(SubmitAudioEvent())
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == TakePhotoDialog.PHOTO_LIBRARY && resultCode == Activity.RESULT_OK) {
            // Only the first Uri of the Matisse selection is used.
            val picture = Matisse.obtainResult(data)[0]
            if (operatorImg != null) {
                ImageLoader.loadImageByUri(operatorImg!!, picture)
            }
            // The upload is started even when operatorImg is null; the slot then only matters when
            // onUploadPictureComplete maps the returned id.
            presenter.uploadPicture(operatorImg, picture)
            refreshImgViews()
        }
        if (requestCode == TakePhotoDialog.PHOTO_PZ && resultCode == Activity.RESULT_OK) {
            // The camera photo is rebuilt from the cache file named by
            // TakePhotoDialog.TAKE_PHOTO_TIME under "photo", not read from the result intent.
            val picture = Uri.fromFile(File(FileUtils.openCacheFile("photo"), TakePhotoDialog.TAKE_PHOTO_TIME))
            if (picture == null) {
                showError("图片错误，请重试")
                return
            }
            Log.d("photo_upload", "picture = " + picture)
            if (picture != null) {
                presenter.uploadPicture(operatorImg, Uri.fromFile(File(FileUtils.openCacheFile("photo"), TakePhotoDialog.TAKE_PHOTO_TIME)))
                if (operatorImg != null) {
                    ImageLoader.loadImageByUri(operatorImg!!, picture)
                }
                refreshImgViews()
            }
        }

    }

    /**
     * Hides the icon and caption that sit over the tapped slot. Nothing here shows them again, so
     * a slot keeps its hints hidden once any picture was chosen for it.
     */
    private fun refreshImgViews() {
        when (operatorImg?.id) {
            R.id.upload_img1 -> {
                findViewById<ImageView>(R.id.upload_pic_1).visibility = View.GONE
                findViewById<TextView>(R.id.upload_pic_tv_1).visibility = View.GONE
            }
            R.id.upload_img2 -> {
                findViewById<ImageView>(R.id.upload_pic_2).visibility = View.GONE
                findViewById<TextView>(R.id.upload_pic_tv_2).visibility = View.GONE
            }
            R.id.upload_img3 -> {
                findViewById<ImageView>(R.id.upload_pic_3).visibility = View.GONE
                findViewById<TextView>(R.id.upload_pic_tv_3).visibility = View.GONE
            }
        }

    }

    override fun layoutId(): Int = R.layout.activity_picture_upload

}
