/*
 * Used as a property delegate, each read and write goes straight to the one shared preferences
 * file named "preference", keyed by name.
 */
package com.renvodor.exp.utils

import android.content.Context
import com.blankj.utilcode.util.Utils
import kotlin.reflect.KProperty

/**
 * A property kept in the app's shared preferences under name; String and Int values.
 */
class Preference<T>(private val name: String, private val default: T) {

    private val prefs by lazy { Utils.getApp().getSharedPreferences("preference", Context.MODE_PRIVATE) }

    /**
     * The type of default picks the getter. An Int default reads an int, and any other default is
     * cast to String.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is Int -> prefs.getInt(name, default)
        else -> prefs.getString(name, default as String)
    } as T

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // The inner apply fills the editor, and the trailing apply() saves it asynchronously.
        prefs.edit().apply {
            when (value) {
                is Int -> putInt(name, value)
                else -> putString(name, value as String)
            }
        }.apply()
    }
}
