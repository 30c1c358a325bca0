/*
 * Parses the JSON of a push once, on construction, and turns its message into a typed object when
 * the type is known.
 */
package com.mitavik.websocket.data

import com.google.gson.JsonObject
import com.mitavik.websocket.data.msg.OrderPaidPush
import com.mitavik.websocket.util.JsonUtil

/**
 * Reads the message that a push carries in its "data" object: {"msgType": "...", ...fields}.
 */
class PushMessageParser(json: String) {

    /**
     * A missing or non-object "data" leaves data null, and msgType null with it.
     */
    val data: JsonObject? = JsonUtil.gson.fromJson(json, JsonObject::class.java).get("data") as? JsonObject

    val msgType: String? = data?.get("msgType")?.asString

    /** The message as its class, where the type has one; null otherwise. */
    fun parse(): Any? = when (msgType) {
        OrderPaidPush.MSG_TYPE -> JsonUtil.gson.fromJson(data, OrderPaidPush::class.java)
        else -> null
    }
}
