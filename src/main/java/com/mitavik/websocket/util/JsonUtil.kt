/*
 * Holds one Gson instance, shared by the parser and by toJson.
 */
package com.mitavik.websocket.util

import com.google.gson.Gson

object JsonUtil {
    val gson = Gson()

    fun toJson(any: Any): String = gson.toJson(any)
}
