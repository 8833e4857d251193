package com.renvodor.exp.ui.dialog

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.renvodor.exp.R
import com.renvodor.exp.helper.PermissionHelper
import com.renvodor.exp.ui.activity.HomeActivity
import com.renvodor.exp.utils.FileUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import java.io.File

/**
 * Camera or gallery for the activity that opens it: the camera writes TAKE_PHOTO_TIME in the
 * "photo" cache folder and answers PHOTO_PZ; the gallery picks up to maxSelectable images and
 * answers PHOTO_LIBRARY (read with Matisse.obtainResult). PHOTO_CLIP is the crop that follows.
 */
class TakePhotoDialog(context: Context, themeResId: Int, private val maxSelectable: Int) : Dialog(context, themeResId) {

    companion object {
        /**
         * Request codes the opening activity gets back in onActivityResult.
         */
        const val PHOTO_LIBRARY = 1001
        const val PHOTO_PZ = 1002
        const val PHOTO_CLIP = 1003

        /** File name of the last photo the camera was asked for. */
        var TAKE_PHOTO_TIME = ""
    }

    /**
     * context must be an Activity; any other context throws ClassCastException here.
     */
    private val activity = context as Activity

    init {
        setContentView(R.layout.dialog_take_photo)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        findViewById<TextView>(R.id.take_photo_camera).setOnClickListener {
            // Closes before leaving, so the choices are gone on return.
            dismiss()
            takePhoto()
        }
        findViewById<TextView>(R.id.take_photo_library).setOnClickListener {
            dismiss()
            Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(maxSelectable).forResult(PHOTO_LIBRARY)
        }
        findViewById<TextView>(R.id.take_photo_cancel).setOnClickListener { dismiss() }
    }

    /** Shows the choices once the camera may be used. */
    fun showPermission() {
        PermissionHelper.request(object : PermissionHelper.OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                // Shown only once CAMERA is granted.
                show()
            }
        }, null, Manifest.permission.CAMERA)
    }

    private fun takePhoto() {
        // Kept in the companion so the result handler can find the file; each request replaces the
        // name.
        TAKE_PHOTO_TIME = "${System.currentTimeMillis()}.jpg"
        val file = File(FileUtils.openCacheFile("photo"), TAKE_PHOTO_TIME)
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, AppUtils.getAppPackageName() + ".fileproviderA", file)
            HomeActivity.contentUri = uri
        } else {
            uri = Uri.fromFile(file)
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        activity.startActivityForResult(intent, PHOTO_PZ)
    }
}
