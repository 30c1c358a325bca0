/*
 * Carries an orderPaid push; orderKey stays null when the field is absent.
 */
package com.mitavik.websocket.data.msg

data class OrderPaidPush(val orderKey: String? = null) {
    companion object {
        const val MSG_TYPE = "orderPaid"
    }
}
