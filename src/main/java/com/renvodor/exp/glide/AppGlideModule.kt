/*
 * Sets app-wide Glide options: a disk cache in the app's internal cache directory under
 * "epsdImageCache", sized from getSDAvailableSize. It also sets default request options that every
 * GlideApp request inherits.
 */
package com.renvodor.exp.glide

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.request.RequestOptions
import com.renvodor.exp.MyApplication
import com.renvodor.exp.getSDAvailableSize

@GlideModule
class AppGlideModule : com.bumptech.glide.module.AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // half of the free space, at most 250 MB
        var diskSize: Long = (getSDAvailableSize() / 2)
        // For example, 1,000,000,000 available halves to 500,000,000 and is cut to 262144000 (250
        // × 1024 × 1024), while 100,000,000 gives 50,000,000 unchanged.
        if (diskSize > 262144000L) {
            diskSize = 262144000L
        }

        builder.setDiskCache(InternalCacheDiskCacheFactory(MyApplication.context, "epsdImageCache", diskSize))
        builder.setDefaultRequestOptions(RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .disallowHardwareConfig()
        )
    }
}
