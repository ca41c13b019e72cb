/*
 * Sets drake Net's global host and converter, so it must run before the first request. The app
 * argument is not read.
 */
package com.pipi.wallpaper.networkv2

import android.app.Application
import com.drake.net.NetConfig

/**
 * Sets up drake Net for the app: its requests go to the app's API (the setting pipi.api.url, or PIPI_API_URL, that
 * the app's other clients read too) and their answers are read with [SerializationConverter].
 */
object NetConfigHelper {
    fun initialize(app: Application) {
        // The system property wins over the environment variable; with neither set, an empty
        // string is passed as the host.
        NetConfig.initialize(System.getProperty("pipi.api.url") ?: System.getenv("PIPI_API_URL") ?: "")
        NetConfig.converter = SerializationConverter()
    }
}
