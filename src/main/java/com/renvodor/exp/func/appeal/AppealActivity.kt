/*
 * Screen for filing an appeal against an order: the user picks one of six reasons, attaches images
 * in three slots and submits. Selection state lives in view tags: reason rows hold true or false,
 * and image slots hold the uploaded picture id. Tapping a slot stores it in selectImage and opens
 * TakePhotoDialog. onActivityResult previews the returned Uri and uploads it, and
 * onUploadPictureComplete writes the id back onto that slot. Submit validates, then calls
 * errorOrderPresenter.appeal, and appealSuccess closes the screen and posts an OrderDetailEvent.
 */
package com.renvodor.exp.func.appeal

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.event.OrderDetailEvent
import com.renvodor.exp.data.info.Aging
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.mvp.contract.ErrorOrderContract
import com.renvodor.exp.mvp.contract.PictureUploadContract
import com.renvodor.exp.mvp.presenter.ErrorOrderPresenter
import com.renvodor.exp.mvp.presenter.PictureUploadPresenter
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.ui.dialog.TakePhotoDialog
import com.renvodor.exp.utils.FileUtils
import com.zhihu.matisse.Matisse
import kotlinx.android.synthetic.main.activity_appeal.*

import java.io.File

class AppealActivity : BaseActivity(), PictureUploadContract.View,ErrorOrderContract.View {

    private val presenter by lazy { PictureUploadPresenter() }
    private val errorOrderPresenter by lazy { ErrorOrderPresenter(this) }

    var mAging : Aging? = null

    override fun layoutId(): Int {
        return R.layout.activity_appeal
    }

    /**
     * The upload presenter is attached here, while the appeal presenter receives this view through
     * its constructor.
     */
    override fun initData() {
        presenter.attachView(this)
        mAging = intent.getParcelableExtra("aging")
    }

    override fun initView() {
    }

    /**
     * Order matters: the last entry is the free-text reason, whose click shows appeal_input_space.
     */
    val appealViews = mutableListOf<ViewGroup>()
    val appealImgViews = mutableListOf<ViewGroup>()

    override fun initListener() {
        appeal_title_bar.leftCustomView.setOnClickListener { finish() }

        appealViews.add(appeal_item_1)
        appealViews.add(appeal_item_2)
        appealViews.add(appeal_item_3)
        appealViews.add(appeal_item_4)
        appealViews.add(appeal_item_5)
        appealViews.add(appeal_item_6)

        // cleanSelect resets every row to false first, so at most one row carries a true tag.
        appealViews.forEach {
            it.setOnClickListener {
                cleanSelect()
                val item = (it as ViewGroup)
                (item.getChildAt(0) as ImageView).setImageResource(R.mipmap.icon_selected)
                item.tag = true

                if (appealViews.last() == it) {
                    appeal_input_space.visibility = View.VISIBLE
                } else {
                    appeal_input_space.visibility = View.GONE
                }
            }
        }

        appealImgViews.add(appeal_1_img_space)
        appealImgViews.add(appeal_2_img_space)
        appealImgViews.add(appeal_3_img_space)

        // Each slot uses child 1 as the preview ImageView and child 2 as the delete button, which
        // stays hidden until an upload finishes.
        appealImgViews.forEach {
            it.getChildAt(2).setOnClickListener { _ ->
                val imageView = (it.getChildAt(1) as ImageView)
                // Clearing the tag drops this slot from the ids collected at submit.
                it.tag = null
                imageView.setImageDrawable(null)
                it.getChildAt(2).visibility = View.GONE
            }

            it.getChildAt(2).visibility = View.GONE

            it.setOnClickListener { view ->
                selectImage = (view as ViewGroup)
                //弹出选择照片弹窗
                TakePhotoDialog(
                    this,
                    R.style.translateBottomDialog,
                    1
                ).showPermission()
            }
        }

        appeal_sub.setOnClickListener {
            // Collects the upload ids as strings, e.g. slots 1 and 3 holding 12 and 40 give ["12",
            // "40"].
            val imgTags = appealImgViews.filter { img -> img.tag != null }.map {
                img->
                img.tag.toString()
            }
            val selectItem = appealViews.firstOrNull { item ->
                item.tag == true
            }
            // Checks run in order: a reason is chosen, its text is non-empty, and at least one
            // image is uploaded.
            if (selectItem != null) {
                var extra = ""
                if (selectItem == appeal_item_6) {
                    extra = appeal_input.text.toString()
                }else{
                    // For preset reasons, the submitted text is the row's label at child index 1.
                    extra = (selectItem.getChildAt(1) as TextView).text.toString()
                }
                if (TextUtils.isEmpty(extra)) {
                    // Empty text on the last row means the free-text input is blank; on the other
                    // rows it means the label is empty.
                    if (selectItem == appealViews.lastOrNull()) {
                        showError("请输入投诉理由")
                    } else {
                        showError("请选择投诉理由")
                    }
                } else {
                    if (imgTags.isEmpty()) {
                        showError("请上传投诉图片")
                    } else {
                        // If mAging is null, the id argument becomes the string "null".
                        errorOrderPresenter.appeal(mAging?.id.toString(), extra, imgTags)
                    }
                }

            } else {
                showError("请选择投诉理由")
            }
        }

        //默认选中最后一项
        appealViews.lastOrNull()?.apply {
            // Runs on the last row only, after every row's tag was set to false, so the form opens
            // with the free-text reason selected.
            cleanSelect()
            (getChildAt(0) as ImageView).setImageResource(R.mipmap.icon_selected)
            tag = true
            appeal_input_space.visibility = View.VISIBLE
        }
    }

    private fun cleanSelect() {
        appealViews.forEach {
            (it.getChildAt(0) as ImageView).setImageResource(R.mipmap.icon_normal)
            it.tag = false
        }
    }

    override fun start() {
    }

    override fun appealSuccess() {
        finish()

        // Posts an OrderDetailEvent carrying 0 to RxBus subscribers after the activity is
        // finished.
        RxBus.post(OrderDetailEvent(0))
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {
    }

    override fun onSubmitAuditComplete() {
    }

    override fun onSubmitAuditCompleteError() {
    }


    /**
     * Set by a slot click so that the photo result, which arrives later, knows which slot to fill.
     */
    var selectImage : ViewGroup? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        var tag: Uri? = null
        // Gallery picks use the first Matisse result. Camera shots are read from the "photo" cache
        // folder under TakePhotoDialog.TAKE_PHOTO_TIME. Cancelled or unrelated results leave tag
        // null and change nothing.
        if (requestCode == TakePhotoDialog.PHOTO_LIBRARY && resultCode == Activity.RESULT_OK) {
            tag = Matisse.obtainResult(data)[0]
        } else if (requestCode == TakePhotoDialog.PHOTO_PZ && resultCode == Activity.RESULT_OK) {
            val file = FileUtils.openCacheFile("photo")
            tag =
                Uri.fromFile(File(file.absolutePath, TakePhotoDialog.TAKE_PHOTO_TIME))
        }

        tag?.apply {
            val imgView = (selectImage?.getChildAt(1) as ImageView)
            imgView.tag = null
            Glide.with(imgView).load(this).into(imgView)

            presenter.uploadPicture(imgView, this)
        }
    }

    /**
     * Shows the slot's delete button and stores the id on it, which makes the slot count at
     * submit. A new upload into the same slot overwrites the earlier id.
     */
    override fun onUploadPictureComplete(picId: Int) {
        selectImage?.getChildAt(2)?.visibility = View.VISIBLE
        selectImage?.tag = picId
    }

    override fun showError(msg: String) {
        showToast(msg)
    }

}
