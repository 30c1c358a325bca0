/*
 * Builds the JSON requests sent to the push server for handshake, heartbeat and ack. Each factory
 * copies identity fields from a PushConfig and converts shopId to an Int. The requests differ only
 * in msgType and, for ack, the ID. version and wsVersion keep their defaults.
 */
package com.mitavik.websocket.data

import android.util.Log
import com.mitavik.websocket.PushConfig
import com.mitavik.websocket.util.JsonUtil

data class PushRequest(val ID: Long = 0,
                       val clientId: String,
                       val deviceToken: String?,
                       val deviceType: Int,
                       val msgType: Int,
                       val shopId: Int,
                       val version: String = "1.0",
                       val wsVersion: Int = 3) {

    companion object {

        /**
         * A shopId that isn't a valid Int, such as "12a" or one above Int.MAX_VALUE, is logged and
         * sent as 0 instead of throwing.
         */
        private fun toIntSafe(s: String): Int {
            return try {
                s.toInt()
            } catch (e: NumberFormatException) {
                Log.e("PushRequest", "toIntSafe(): $e")
                0
            }
        }

        @JvmStatic
        fun forHandShake(config: PushConfig): String {
            val request = PushRequest(clientId = config.deviceId,
                    deviceToken = config.deviceToken,
                    deviceType = config.deviceType.value.toInt(),
                    msgType = 0,
                    shopId = toIntSafe(config.shopId))
            return JsonUtil.toJson(request)
        }

        @JvmStatic
        fun forHeartbeat(config: PushConfig): String {
            val request = PushRequest(clientId = config.deviceId,
                    deviceToken = config.deviceToken,
                    deviceType = config.deviceType.value.toInt(),
                    msgType = 1,
                    shopId = toIntSafe(config.shopId))
            return JsonUtil.toJson(request)
        }

        /**
         * Only ack requests set ID from the caller; handshake and heartbeat send the default 0.
         */
        @JvmStatic
        fun forAck(config: PushConfig, ID: Long): String {
            val request = PushRequest(
                    ID = ID,
                    clientId = config.deviceId,
                    deviceToken = config.deviceToken,
                    deviceType = config.deviceType.value.toInt(),
                    msgType = 3,
                    shopId = toIntSafe(config.shopId))
            return JsonUtil.toJson(request)
        }
    }
}
