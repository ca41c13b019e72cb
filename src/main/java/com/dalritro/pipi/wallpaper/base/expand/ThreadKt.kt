/*
 * Runs lambdas off or on the main thread. Two separate lazily created cached pools keep download
 * work apart from other background work, and a Handler on the main looper queues work for the UI
 * thread.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

private val cachedExecutors: ExecutorService by lazy {
    Executors.newCachedThreadPool()
}

private val downloadExecutors: ThreadPoolExecutor by lazy {
    Executors.newCachedThreadPool() as ThreadPoolExecutor
}

private val mainExecutors: Handler by lazy {
    Handler(Looper.getMainLooper())
}

fun runAsync(task: () -> Unit) {
    cachedExecutors.execute {
        task()
    }
}

fun runOnDownload(function: () -> Unit) {
    downloadExecutors.execute {
        function()
    }
}

@Suppress("unused")
fun runOnMain(function: () -> Unit) {
    // Always posted, so even a caller on the main thread runs the function later, not inline.
    mainExecutors.post {
        function()
    }
}
