/*
 * Lets the user pick photos from the library or camera into a three-column grid, uploads the
 * filled items through the presenter, then posts the collected ids on RxBus and closes. Each grid
 * item is an UploadPhotoData, and one with isUpload false is an empty add slot. Clicking an item
 * stores its index in currentPosition and opens TakePhotoDialog, whose result comes back through
 * onActivityResult and fills that item. The presenter reports each finished upload to
 * onUploadPictureComplete, which counts down imgAtom. initListener needs initData to have run
 * first, because adapter is lateinit.
 */
package com.renvodor.exp.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.data.UploadPhotoData
import com.renvodor.exp.data.event.PhotoChooseEvent
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.mvp.contract.PhotoUploadContract
import com.renvodor.exp.mvp.presenter.PhotoUploadPresenter
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.ui.adapter.UploadPhotoAdapter
import com.renvodor.exp.ui.dialog.TakePhotoDialog
import com.renvodor.exp.utils.FileUtils
import com.renvodor.exp.utils.LoadingAnimatorUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zhihu.matisse.Matisse
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_photo_upload.*
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

class PhotoUploadActivity : BaseActivity(), PhotoUploadContract.View {
    override fun initData() {
        // The grid starts with a single empty add slot.
        val mData = arrayListOf(UploadPhotoData(false, Uri.parse("")))
        adapter = UploadPhotoAdapter(mData)
        photo_upload_rcy.adapter = adapter
        photo_upload_rcy.layoutManager = GridLayoutManager(this, 3)

    }

    override fun initView() {
        presenter.attachView(this)
    }

    /**
     * This is the index of the last clicked item, and onActivityResult writes the picked image
     * into it.
     */
    private var currentPosition: Int = 0

    private val presenter = PhotoUploadPresenter()

    /**
     * This holds the number of uploads still pending for the current submit.
     */
    val imgAtom = AtomicInteger()
    /**
     * This collects the ids reported by each finished upload and is posted in PhotoChooseEvent.
     */
    val imgAddress = mutableListOf<Int>()
    private lateinit var adapter: UploadPhotoAdapter

    override fun initListener() {
        adapter.setOnItemClickListener { adapter, view, i ->
            currentPosition = i
            // The dialog gets 4 minus the item count, so it gets 3 when only the add slot exists
            // and 1 when the grid holds three items.
            TakePhotoDialog(this@PhotoUploadActivity, R.style.translateBottomDialog, (4 - adapter.data.size)).showPermission()
        }
        upload_photo_title_bar.leftCustomView.setOnClickListener {
            finish()
        }
        // Removing an item re-adds an empty slot if the last remaining item is filled, so an add
        // slot stays available. A lone item is reset instead of removed, so the list is never
        // empty.
        adapter.setOnItemChildClickListener { adapter, view, i ->
            if (adapter.data.size > 1) {
                adapter.remove(i)
                val last: UploadPhotoData = adapter.data.last() as UploadPhotoData
                if (last.isUpload) {
                    val mData = UploadPhotoData(false, Uri.parse(""))
                    adapter.addData(mData)
                }
                adapter.notifyItemChanged(i)
            } else {
                val data = adapter.getItem(i) as UploadPhotoData
                data.isUpload = false
                adapter.notifyItemChanged(i)
            }
        }
        upload_photo_title_bar.setListener { v, action, extra ->
            when (action) {
                CommonTitleBar.ACTION_RIGHT_TEXT -> {
                    showLoading()
                    // Only filled items are uploaded, and empty add slots are skipped.
                    val imgUris = adapter.data
                            .filter {
                                it.isUpload
                            }
                    // The counter starts at the number of selected images and each completed
                    // upload decrements it; loading ends when it reaches zero. A retry starts
                    // with no ids of the round before.
                    imgAddress.clear()
                    imgAtom.set(imgUris.size)
                    // The upImage calls run one after another in this loop on an io thread, not on
                    // the main thread.
                    Observable.just(imgUris)
                            .observeOn(Schedulers.io())
                            .subscribe {
                                for (photo: UploadPhotoData in it) {
                                    presenter.upImage(photo.imgUri)
                                }
                            }
                    // An empty selection never triggers onUploadPictureComplete, so loading has to
                    // be dismissed here.
                    if (imgUris.isEmpty()) {
                        dismissLoading()
                    }
                }

            }
        }
    }


    override fun showError(str: String) {
        // This is wrapped in runOnUiThread so it can be called from a background thread.
        runOnUiThread { showToast(str) }
    }

    /**
     * Each call records one id and lowers the count. With 2 images, the count goes 2, then 1, then
     * 0, and only the last call posts the ids and finishes.
     */
    override fun onUploadPictureComplete(i: Int) {
        imgAddress.add(i)
        imgAtom.set(imgAtom.get() - 1)
        if (imgAtom.get() == 0) {
            dismissLoading()
            RxBus.post(PhotoChooseEvent(imgAddress))
            finish()
        }
    }

    override fun start() {
    }

    override fun layoutId(): Int = R.layout.activity_photo_upload

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == TakePhotoDialog.PHOTO_LIBRARY && resultCode == Activity.RESULT_OK) {
            // The size is null when there is no result, and then no branch matches.
            val size = Matisse.obtainResult(data)?.size

            when (size) {
                1 -> {
                    // One pick fills the clicked item. A new add slot is appended unless the list
                    // already holds 3 items, which caps the grid at three.
                    val uploadPhotoData = adapter.getItem(currentPosition) as UploadPhotoData
                    uploadPhotoData.isUpload = true
                    uploadPhotoData.imgUri = Matisse.obtainResult(data)[0]
                    if (adapter.data.size == 3) {
                        adapter.notifyDataSetChanged()
                        return
                    }
                    adapter.addData(UploadPhotoData(false, Uri.parse("")))
                    adapter.notifyDataSetChanged()
                }
                2 -> {
                    val uploadPhotoData = adapter.getItem(currentPosition) as UploadPhotoData
                    uploadPhotoData.isUpload = true
                    uploadPhotoData.imgUri = Matisse.obtainResult(data)[0]
                    // Two picks fill the clicked item and append the second one. When the list had
                    // 1 item, an add slot follows, giving 3 items. When it had 2 items, the grid
                    // reaches 3 items with no add slot.
                    when (adapter.data.size) {
                        1 -> {
                            adapter.addData(UploadPhotoData(true, Matisse.obtainResult(data)[1]))
                            adapter.addData(UploadPhotoData(false, Uri.parse("")))
                        }
                        2 -> {
                            adapter.addData(UploadPhotoData(true, Matisse.obtainResult(data)[1]))
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
                3 -> {
                    // Three picks fill the clicked item and append two more, so from the
                    // single-slot start the grid holds three filled items.
                    val uploadPhotoData = adapter.getItem(currentPosition) as UploadPhotoData
                    uploadPhotoData.isUpload = true
                    uploadPhotoData.imgUri = Matisse.obtainResult(data)[0]
                    adapter.addData(UploadPhotoData(true, Matisse.obtainResult(data)[1]))
                    adapter.addData(UploadPhotoData(true, Matisse.obtainResult(data)[2]))
                    adapter.notifyDataSetChanged()
                }

            }

        }

        if (requestCode == TakePhotoDialog.PHOTO_PZ && resultCode == Activity.RESULT_OK) {
            // The camera image is read from a fixed file in the photo cache folder, not from the
            // returned intent.
            val imgUri: Uri? = Uri.fromFile(File(FileUtils.openCacheFile("photo").absolutePath, TakePhotoDialog.TAKE_PHOTO_TIME))
            Log.d("PUA", "picture uri = $imgUri")
            if (imgUri == null) {
                showError("图片错误，请重试")
            }
            if (imgUri != null) {
                // As with a single library pick, an add slot is appended only while fewer than 3
                // items exist.
                val uploadPhotoData = adapter.getItem(currentPosition) as UploadPhotoData
                uploadPhotoData.imgUri = imgUri
                uploadPhotoData.isUpload = true
                if (adapter.data.size == 3) {
                    adapter.notifyDataSetChanged()
                    return
                }
                adapter.addData(UploadPhotoData(false, Uri.parse("")))
                adapter.notifyDataSetChanged()

            }

        }
    }

    override fun onDestroy() {
        // The loading animator is dismissed when the activity is destroyed without finish() having
        // been called.
        if (!isFinishing) {
            dismissLoading()
        }
        super.onDestroy()

    }

    override fun showLoading() {
        LoadingAnimatorUtils.getInstance()
                .showLoadingAnimator(this, false)
    }

    override fun dismissLoading() {
        LoadingAnimatorUtils.getInstance()
                .cancelLoadingAnimator()
    }

}
