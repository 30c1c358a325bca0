package com.mitavik.emenu.consumer

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Base64
import android.util.Log

abstract class BaseConsumer(val intent: Intent, val action: LaunchType) : ParamsProvider {

    companion object
    {

    }

    private fun buildQueryString(): String {
        // Keys and values are joined as they are, with no URL encoding, in the provider's map
        // order.
        return getParams().map { "${it.key}=${it.value}" }.asSequence().joinToString("&")
    }

    // Passes the params, as a Base64-encoded query string, to the performer as a deep link
    @SuppressLint("NewApi")
    open fun consume(performer: (String) -> Unit) {
        val original = buildQueryString()
        Log.d("BaseConsumer", "original -> $original")
        // NO_WRAP keeps the Base64 text on one line, so the deep link carries no line breaks.
        performer("flutterEmenuApp-Android://${Base64.encodeToString(original.toByteArray(), Base64.NO_WRAP)}")
    }
}
