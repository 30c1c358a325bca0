/*
 * Holds a push server message, with a default for every field. isForClient is true only when
 * businessType equals "0" exactly, so null or any other value gives false.
 */
package com.mitavik.websocket.data

data class PushResponse(val ID: Long = 0,
                        val msgType: Int = 0,
                        val businessType: String? = null,
                        val deviceType: Int = 0,
                        val expire: Int = 0,
                        val shopID: String? = null,
                        val wsVersion: String? = null,
                        val errorCode: String? = null,
                        val errorMsg: String? = null) {
    fun isForClient() = businessType == BUSINESS_TYPE_FOR_CLIENT

    companion object {
        const val BUSINESS_TYPE_FOR_CLIENT = "0"
    }
}
