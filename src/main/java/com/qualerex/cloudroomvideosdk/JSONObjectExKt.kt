/*
 * Adds typed getters to JSONObject that return a caller-supplied default when the key is absent,
 * rather than throwing as the plain getters do.
 */
@file:JvmName("JSONObjectExKt")
package com.qualerex.cloudroomvideosdk

import org.json.JSONObject

fun JSONObject.getStringVal(key: String, defVal: String = ""): String {
    return if (!has(key)) {
        defVal
    } else getString(key)
}

/**
 * A key that is present but holds a non-numeric value still makes getInt throw JSONException.
 */
fun JSONObject.getIntVal(key: String, defVal: Int = 0): Int {
    return if (!has(key)) {
        defVal
    } else getInt(key)
}
fun JSONObject.getLongVal(key: String, defVal: Long = 0): Long {
    return if (!has(key)) {
        defVal
    } else getLong(key)
}

fun JSONObject.getBooleanVal(key: String, defVal: Boolean = false): Boolean {
    return if (!has(key)) {
        defVal
    } else getBoolean(key)
}
