/*
 * Holds push connection settings built from a string map. Missing keys become empty strings,
 * except deviceToken, which stays null. The device type is always MENDIANBAO.
 */
package com.mitavik.websocket

import com.mitavik.websocket.consts.enums.DeviceType

data class PushConfig(val address: String,
                      val deviceId: String,
                      val deviceToken: String?,
                      val deviceType: DeviceType,
                      val shopId: String,
                      val groupID: String) {
    companion object {
        fun forMitaVik(map: Map<String, String>): PushConfig {
            return PushConfig(
                    address = map["serverUrl"] ?: "",
                    deviceId = map["clientId"] ?: "",
                    deviceToken = map["deviceToken"],
                    deviceType = DeviceType.MENDIANBAO,
                    shopId = map["shopId"] ?: "",
                    groupID = map["groupID"] ?: ""
            )
        }
    }
}
