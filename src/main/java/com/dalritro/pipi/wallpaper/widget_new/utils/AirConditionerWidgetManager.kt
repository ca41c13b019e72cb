/*
 * Keeps one air-conditioner widget state as JSON in SharedPreferences and posts every saved state
 * on EventBus. Each no-argument action loads the state and applies a pure copy-returning
 * transform. It saves only when that transform returns non-null. Every transform except power
 * returns null while the unit is off, so those controls do nothing until it is switched on.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import org.greenrobot.eventbus.EventBus
import unnamed.CipherStrings

class AirConditionerWidgetManager private constructor() {
    companion object {
        const val WIND_SPEED_MIN=1
        const val WIND_SPEED_MAX=3
        const val MODE_COOL=1
        const val MODE_HEAT=2
        const val MODE_DRY=2
        private val STATE_KEY=CipherStrings.decodeText("")
        /**
         * SYNCHRONIZED ensures concurrent first callers share a single instance.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AirConditionerWidgetManager() }
        @JvmStatic
        fun getLazyInstance(): AirConditionerWidgetManager = lazyInstance.value
    }

    /**
     * A null result skips both saving and the EventBus post.
     */
    fun switchWindDirection() {
        val loadState = toggleWindDirection(loadState())?:return
        saveState(loadState)
    }

    fun toggleWindDirection(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        return if (state.state){
            // Only exactly 1 becomes 0; any other value becomes 1, e.g. 0→1, 1→0, 5→1.
            state.copy(windDirection = if (state.windDirection == 1) 0 else 1)
        }else null
    }

    fun toggleMode() {
        val loadState = toggleMode(loadState())?:return
        saveState(loadState)
    }

    fun toggleMode(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        return if (state.state){
            // Only exactly 1 becomes 2; any other mode value becomes 1.
            state.copy(mode = if (state.mode == 1) 2 else 1)
        }else null
    }

    fun cycleWindSpeed() {
        val loadState = cycleWindSpeed(loadState())?:return
        saveState(loadState)

    }

    fun cycleWindSpeed(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        return if (state.state){
            // Only exactly 3 wraps to 1, e.g. 1→2→3→1; a stored 4 becomes 5.
            state.copy(windSpeed = if (state.windSpeed == 3) 1 else state.windSpeed + 1)
        }else null
    }
    fun togglePower(){
        // Always saves and posts, so this is the only action that works while the state is off.
        saveState(togglePower(loadState()))
    }

    fun togglePower(state:AirConditionerWidgetState):AirConditionerWidgetState{
        return state.copy(state = !state.state)
    }
    fun loadState(): AirConditionerWidgetState {
        // An empty string means nothing has been saved yet, so a default-constructed state is
        // returned.
        val initial = SPUtils.getInstance().getString(STATE_KEY, "")
        return if (initial.isEmpty()) {
             AirConditionerWidgetState()
        } else {
            GsonUtils.fromJson(initial, AirConditionerWidgetState::class.java)
        }
    }

    fun decreaseTemperature() {
        val loadState = decreaseTemperature(loadState())?:return
        saveState(loadState)

    }

    fun decreaseTemperature(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        // Temperature stays within 16..30: 17 lowers to 16, while 16 yields null and nothing is
        // saved.
        if (state.temperature <= 16) return null
        return state.copy(temperature = state.temperature - 1)
    }

     fun increaseTemperature() {
         val loadState = increaseTemperature(loadState())?:return
         saveState(loadState)
     }

    fun increaseTemperature(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
       // At 30 the increase yields null, e.g. 29→30, then no further change.
       if (state.temperature >= 30) return null
        return state.copy(temperature = state.temperature + 1)
    }

    /**
     * The state is persisted before posting, so subscribers that reload it see the new value.
     */
    private fun saveState(state: AirConditionerWidgetState) {
        val initial = GsonUtils.toJson(state)
        SPUtils.getInstance().put(STATE_KEY, initial)
        gotoState(state)
    }


    private fun gotoState(state: AirConditionerWidgetState) {
        EventBus.getDefault().post(state)
    }
}
