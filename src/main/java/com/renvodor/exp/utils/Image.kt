/*
 * Runs an image path through Luban's compressor in an Observable, using the application from Utils
 * as its context.
 */
package com.renvodor.exp.utils

import com.blankj.utilcode.util.Utils

import io.reactivex.Observable

import top.zibin.luban.Luban

object Image {

    fun zoom(inFile: String, size: Long): ByteArray {

        Observable.just(inFile).map {
            Luban.with(Utils.getApp())
                .load(it)
                .get()

        }.subscribe {

        }

        return null!!
    }

}
