package com.mitavik.websocket

import e.a.c.a.j_2
import e.a.c.a.k_2
import e.a.c.a.m_2

/**
 * Push and move-to-back over the channel "com.mitavik.websocket".
 * From Dart: startPush (the map PushConfig.forMitaVik reads), stopPush, openDcb.
 * To Dart: onPush (the raw push), onAppLaunch (the launch link).
 */
class WebsocketPlugin private constructor(private val channel: k_2) : k_2.c_2, PushService.OnPushReceivedListener {

    private val pushService = PushService(this)

    /** Runs when Dart calls openDcb; MainActivity moves the app to the back with it. */
    var openDcbCallback: (() -> Unit)? = null

    override fun onMethodCall(call: j_2, result: k_2.d_2) {
        when (call.a) {
            "startPush" -> {
                @Suppress("UNCHECKED_CAST")
                pushService.start(call.arguments as Map<String, String>)
                result.a(true)
            }
            "stopPush" -> {
                pushService.stop()
                result.a(true)
            }
            "openDcb" -> {
                openDcbCallback?.invoke()
                result.a(true)
            }
            else -> result.a()
        }
    }

    override fun onPushReceived(push: String) {
        channel.invokeMethod("onPush", push)
    }

    fun postLaunchAppMessage(link: String) {
        channel.invokeMethod("onAppLaunch", link)
    }

    companion object {
        const val CHANNEL = "com.mitavik.websocket"

        lateinit var plugin: WebsocketPlugin
            private set

        @JvmStatic
        fun registerWith(registrar: m_2.c_2) {
            val channel = k_2(registrar.d(), CHANNEL)
            plugin = WebsocketPlugin(channel)
            channel.a(plugin)
        }
    }
}
