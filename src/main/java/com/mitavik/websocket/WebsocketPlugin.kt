/*
 * Connects a Dart method channel to a PushService. Calls from Dart start or stop the service or
 * run a callback, and the pushes the service delivers go back to Dart as calls on the same
 * channel. registerWith builds the channel, creates the single instance and keeps it in the
 * companion so that other native code can reach it later.
 */
package com.mitavik.websocket

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

/**
 * Push and move-to-back over the channel "com.mitavik.websocket".
 * From Dart: startPush (the map PushConfig.forMitaVik reads), stopPush, openDcb.
 * To Dart: onPush (the raw push), onAppLaunch (the launch link).
 */
class WebsocketPlugin private constructor(private val channel: MethodChannel) : MethodChannel.MethodCallHandler, PushService.OnPushReceivedListener {

    private val pushService = PushService(this)

    /** Runs when Dart calls openDcb; MainActivity moves the app to the back with it. */
    var openDcbCallback: (() -> Unit)? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "startPush" -> {
                // A null or non-map argument throws at the cast, before any reply is sent; the
                // types of the entries are not checked here.
                @Suppress("UNCHECKED_CAST")
                pushService.start(call.arguments as Map<String, String>)
                result.success(true)
            }
            "stopPush" -> {
                pushService.stop()
                result.success(true)
            }
            "openDcb" -> {
                // With no callback set, the call still replies true.
                openDcbCallback?.invoke()
                result.success(true)
            }
            else -> result.notImplemented()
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

        /**
         * Reading this before registerWith has run throws; each call of registerWith replaces it.
         */
        lateinit var plugin: WebsocketPlugin
            private set

        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {
            val channel = MethodChannel(registrar.messenger(), CHANNEL)
            plugin = WebsocketPlugin(channel)
            channel.setMethodCallHandler(plugin)
        }
    }
}
