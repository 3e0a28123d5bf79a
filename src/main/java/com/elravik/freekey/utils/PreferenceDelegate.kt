/*
 * Maps a Kotlin property onto a SharedPreferences entry through the getValue/setValue delegate
 * operators. Each delegate opens its preference file lazily and stores under either the given key
 * or the property's own name. Reads pick the typed getter from the runtime type of defaultValue,
 * and writes pick it from the runtime type of the assigned value. Only Int, Long, Float, Boolean,
 * String and Set are handled, and any other type throws IllegalStateException.
 */
package com.elravik.freekey.utils

import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * @description SP通用框架，使用委托实现
 */
class PreferenceDelegate<T>(
    private val contextProvider: () -> Context,
    private val defaultValue: T,
    private val key: String? = null,
    private val prefName: String = "FIR_SP_NAME"
) {
    /**
     * The context is only requested on first access, so a delegate can be declared before a
     * Context exists. LazyThreadSafetyMode.NONE adds no locking around that first call.
     */
    private val preferences: SharedPreferences by lazy(LazyThreadSafetyMode.NONE) {
        contextProvider().getSharedPreferences(prefName, Context.MODE_PRIVATE)
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // Declaring var token by PreferenceDelegate({ ctx }, "") reads and writes the key "token"
        // unless an explicit key is passed.
        val actualKey = key ?: property.name

        // The branch depends on defaultValue rather than on T. A null default matches no branch
        // and throws.
        return when (defaultValue) {
            is Int -> preferences.getInt(actualKey, defaultValue) as T
            is Long -> preferences.getLong(actualKey, defaultValue) as T
            is Float -> preferences.getFloat(actualKey, defaultValue) as T
            is Boolean -> preferences.getBoolean(actualKey, defaultValue) as T
            is String -> preferences.getString(actualKey, defaultValue) as T
            is Set<*> -> preferences.getStringSet(actualKey, defaultValue as? Set<String>) as T
            else -> throw IllegalStateException("Unsupported type")
        }
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val actualKey = key ?: property.name
        val editor = preferences.edit()

        when (value) {
            is Int -> editor.putInt(actualKey, value)
            is Long -> editor.putLong(actualKey, value)
            is Float -> editor.putFloat(actualKey, value)
            is Boolean -> editor.putBoolean(actualKey, value)
            is String -> editor.putString(actualKey, value)
            is Set<*> -> {
                // Set elements are stored through toString(), so a Set<Int> of 1 and 2 is saved as
                // the strings "1" and "2".
                editor.putStringSet(actualKey, value.map { it.toString() }.toSet())
            }
            else -> throw IllegalStateException("Unsupported type")
        }

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // without reporting failure.
        editor.apply()
    }
}
