/*
 * Wraps GlideApp so callers load an image into an ImageView in one call. Every load uses the
 * application context, automatic disk caching, a center crop and a 200 ms cross-fade, on top of
 * the defaults set in AppGlideModule. The URL variants add a pre_white placeholder, and the circle
 * variants crop the centered image to a circle. clearDiskCache empties the cache those loads fill.
 */
package com.renvodor.exp.glide

import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.renvodor.exp.MyApplication
import com.renvodor.exp.R

object ImageLoader {

    fun loadImageByRes(imageView: ImageView, resID: Int) {
        // With the application context, the request follows the application's lifecycle rather
        // than an Activity's, so it is not cancelled when the screen holding imageView goes away.
        GlideApp.with(MyApplication.context)
                .load(resID)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .into(imageView)
    }

    fun loadImageByUri(imageView: ImageView, uri: Uri) {
        GlideApp.with(MyApplication.context)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .into(imageView)
    }

    fun loadCircleImageByUri(imageView: ImageView, uri: Uri) {
        GlideApp.with(MyApplication.context)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop()
                .circleCrop()
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .into(imageView)
    }

    fun loadImageByUrl(imageView: ImageView, url: String) {
        GlideApp.with(MyApplication.context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop()
                .placeholder(R.color.pre_white)
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .into(imageView)
    }

    fun loadCircleImageByUrl(imageView: ImageView, url: String) {
        GlideApp.with(MyApplication.context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop()
                .circleCrop()
                .placeholder(R.color.pre_white)
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .into(imageView)
    }

    fun clearDiskCache() {
        // Glide requires this to run off the main thread and throws if it is called there.
        GlideApp.get(MyApplication.context).clearDiskCache()
    }
}
