/*
 * Enumerates device types; its only constant, MENDIANBAO, carries "1".
 */
package com.mitavik.websocket.consts.enums

/**
 * The device type that push requests carry; PushRequest sends the value as an Int.
 */
enum class DeviceType(val value: String) {
    MENDIANBAO("1")
}
