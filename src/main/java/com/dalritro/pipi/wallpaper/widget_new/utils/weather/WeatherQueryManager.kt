/*
 * Keeps a registry of weather queries keyed by an integer id, each with an optional location, a
 * day count and a callback, and refreshes them on a shared Timer. The first added request starts
 * the timer, which fires at once and then every 30 minutes; later additions are processed straight
 * away. Processing marks the id busy in completedIds, finds a location through LocationFetcher
 * when none is stored, then asks WeatherFetcher for weather. A successful result is cached in
 * results and delivered through HandlerUtils. Removing the last request cancels the timer.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import androidx.annotation.IntRange
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.LazyThreadSafetyMode
import kotlin.Result
import unnamed.CipherStrings
import unnamed.HandlerUtils
import unnamed.Logger2

/**
 * 天气查询管理器 - 单例模式，负责管理所有天气查询请求
 * 定时30分钟刷新一次天气数据
 */
class WeatherQueryManager private constructor() {

    /**
     * 查询请求数据类
     */
    data class QueryRequest(
        val requestId: Int,
        var location: LocationBean?,
        val attempts: Int = 1,
        val callback: ResultCallback
    )

    /**
     * 结果回调接口
     */
    interface ResultCallback {
        /**
         * Called from deliverResult, and only while the request is still registered at delivery
         * time.
         */
        fun onResult(requestId: Int, weather: WeatherFetcher.LocationWeather)
    }

    companion object {
        val TAG = CipherStrings.decodeText("")
        const val updateIntervalMs = 30 * 60 * 1000L // 30分钟

        /**
         * The SYNCHRONIZED lazy ensures concurrent first calls create a single instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WeatherQueryManager()
        }
        val instance: WeatherQueryManager get() = instanceLazy.value
    }

    /**
     * Non-null exactly while the periodic refresh is scheduled; isTimerRunning reads only this.
     */
    private var refreshTimer: Timer? = null
    private val requests = ConcurrentHashMap<Int, QueryRequest>()
    /**
     * Ids whose location lookup or weather fetch is in progress; refreshAll skips them so a slow
     * fetch is not started a second time.
     */
    private val completedIds = CopyOnWriteArraySet<Int>()
    /**
     * Last successful weather per id; a failed fetch leaves the old value, and removeRequest drops
     * it.
     */
    private val results = ConcurrentHashMap<Int, WeatherFetcher.LocationWeather>()

    /**
     * 添加查询请求
     */
    fun addRequest(
        requestId: Int,
        location: LocationBean?,
        @IntRange(from = 1L, to = 15L) attempts: Int = 1,
        callback: ResultCallback
    ) {
        // An equal location keeps the existing entry, including its old attempts and callback, and
        // the new callback is not stored; a different or new location replaces the entry.
        val existingRequest: QueryRequest? = requests[requestId]
        if (existingRequest != null) {
            if (existingRequest.location == location) {
                Logger2.instance.log(TAG, "${CipherStrings.decodeText("")}$requestId")
            } else {
                Logger2.instance.log(
                    TAG,
                    CipherStrings.decodeText("") + requestId + CipherStrings.decodeText("") + (location == null) + CipherStrings.decodeText("") + attempts + CipherStrings.decodeText("") + location
                )
                requests[requestId] = QueryRequest(requestId, location, attempts, callback)
            }
        } else {
            Logger2.instance.log(
                TAG,
                CipherStrings.decodeText("") + requestId + CipherStrings.decodeText("") + (location == null) + CipherStrings.decodeText("") + attempts + CipherStrings.decodeText("") + location
            )
            requests[requestId] = QueryRequest(requestId, location, attempts, callback)
        }
        // When the timer is not yet running, it is started; its task runs with zero delay, so the
        // request is processed on the timer thread instead of here. Otherwise processing runs on
        // the caller's thread.
        if (requests.isNotEmpty() && !isTimerRunning()) {
            startTimer()
        } else {
            // 立即处理请求
            processRequest(requestId)
        }
    }

    /**
     * 获取最新结果
     */
    fun getResult(requestId: Int): WeatherFetcher.LocationWeather? {
        return results[requestId]
    }

    /**
     * 移除查询请求
     */
    fun removeRequest(requestId: Int) {
        // completedIds is left as is; a callback already posted checks requests again in
        // deliverResult, so removal stops delivery to this id.
        Logger2.instance.log(TAG, CipherStrings.decodeText("") + requestId)
        requests.remove(requestId)
        results.remove(requestId)
        if (requests.isEmpty() && isTimerRunning()) {
            cancelTimer()
        }
    }

    /**
     * 检查定时器状态
     */
    fun isTimerRunning(): Boolean = refreshTimer != null

    /**
     * Any existing timer is cancelled first, so only one schedule exists; with delay 0 and period
     * updateIntervalMs, refreshAll runs immediately and then every 1,800,000 ms.
     */
    private fun startTimer() {
        if (refreshTimer != null) {
            cancelTimer()
        }
        refreshTimer = Timer()
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                refreshAll()
            }
        }, 0, updateIntervalMs)
        Logger2.instance.log(TAG, CipherStrings.decodeText(""))
    }

    /**
     * Clearing the field is what makes isTimerRunning false and lets the next addRequest start a
     * fresh timer.
     */
    private fun cancelTimer() {
        refreshTimer?.cancel()
        refreshTimer = null
        Logger2.instance.log(TAG, CipherStrings.decodeText(""))
    }

    /**
     * ConcurrentHashMap key enumeration tolerates concurrent adds and removes; the second filter
     * skips ids removed after enumeration.
     */
    private fun refreshAll() {
        // 启动所有请求
        requests.keys().asSequence()
            .filter { requestId -> requestId !in completedIds }
            .filter { requestId -> requests[requestId] != null }
            .forEach { requestId ->
                processRequest(requestId)
            }
    }

    private fun processRequest(requestId: Int) {
        Logger2.instance.log(TAG, CipherStrings.decodeText("") + requestId + CipherStrings.decodeText(""))
        // The busy mark is set before dispatch; the branches below clear it when the work ends or
        // is abandoned.
        val request: QueryRequest = requests[requestId] ?: return
        completedIds.add(requestId)
        if (request.location != null) {
            fetchWeather(requestId)
        } else {
            requestLocation(requestId)
        }
    }

    private fun requestLocation(requestId: Int) {
        Logger2.instance.log(TAG, CipherStrings.decodeText("") + requestId + CipherStrings.decodeText(""))
        if (requests[requestId] == null) {
            removeCompleted(requestId)
            return
        }

        // The found location goes straight to fetchWeather and is not saved into the request, so
        // each refresh looks it up again. A failure or null clears the busy mark without storing
        // anything, and the next timer run retries.
        val context = MainApplication.currentApp.applicationContext
        LocationFetcher(context).requestLocation { result: Result<LocationBean?> ->
            result.getOrNull()?.let { location ->
                Logger2.instance.log(
                    TAG,
                    CipherStrings.decodeText("") + requestId + CipherStrings.decodeText("") + location
                )
                fetchWeather(requestId, location)
            } ?: run {
                Logger2.instance.log(
                    TAG,
                    CipherStrings.decodeText("") + requestId + CipherStrings.decodeText("")
                )
                removeCompleted(requestId)
            }
        }
    }

    private fun fetchWeather(requestId: Int, location: LocationBean? = null) {
        Logger2.instance.log(TAG, CipherStrings.decodeText("") + requestId + CipherStrings.decodeText(""))
        val request: QueryRequest? = requests[requestId]
        if (request == null) {
            removeCompleted(requestId)
            return
        }
        val context = MainApplication.currentApp.applicationContext
        val fetcher: WeatherFetcher = WeatherFetcher(context)
        // An explicitly passed location takes precedence over the stored one; with neither, the
        // fetch is abandoned.
        val targetLocation: LocationBean = location ?: request.location ?: run {
            Logger2.instance.log(TAG, CipherStrings.decodeText("") + requestId + CipherStrings.decodeText(""))
            removeCompleted(requestId)
            return
        }

        // The request's attempts value is passed as dayCount; for example, attempts 3 asks for 3
        // days.
        fetcher.fetchWeather(
            locationBean = targetLocation,
            dayCount = request.attempts
        ) { result: Result<WeatherFetcher.LocationWeather> ->
            onWeatherResult(requestId, request, result)
        }
    }

    private fun onWeatherResult(
        requestId: Int,
        request: QueryRequest,
        result: Result<WeatherFetcher.LocationWeather?>
    ) {
        // getOrNull yields null on failure or a null value; only a non-null weather updates
        // results.
        result.getOrNull()?.let { locationWeather ->
            Logger2.instance.log(TAG, CipherStrings.decodeText("") + requestId + CipherStrings.decodeText("") + locationWeather)
            results[requestId] = locationWeather
            // Delivery is posted, and deliverResult reads requests again at that time, so a
            // replaced request gets its new callback.
            HandlerUtils.post {
                deliverResult(requestId, locationWeather)
            }
        } ?: run {
            Logger2.instance.log(
                TAG,
                CipherStrings.decodeText("") + request.requestId + CipherStrings.decodeText("")
            )
        }

        // 获取结果后从完成集合中移除
        removeCompleted(requestId)
    }

    /**
     * The callback runs only if the id is still registered when the posted task executes.
     */
    private fun deliverResult(requestId: Int, locationWeather: WeatherFetcher.LocationWeather) {
        requests[requestId]?.let { request ->
            request.callback.onResult(requestId, locationWeather)
        }
    }

    /**
     * Removing the id lets the next refreshAll process it again.
     */
    private fun removeCompleted(requestId: Int) {
        completedIds.remove(requestId)
    }
}
