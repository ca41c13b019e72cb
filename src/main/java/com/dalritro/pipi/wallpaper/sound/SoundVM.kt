/*
 * Holds the sound screen's state as LiveData: a category list loaded by a network POST, the
 * selected sound and its playback state. Only togglePlayback, stop and reset write the selection
 * and state, and because they assign value directly they must run on the main thread.
 */
package com.dalritro.pipi.wallpaper.sound

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import com.drake.net.Post
import com.dalritro.pipi.wallpaper.sound.enums.PlaybackState
import com.dalritro.pipi.wallpaper.sound.list.SoundBean
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import unnamed.CipherStrings

/**
 * description : 提供界面交互，网络交互的 VM 型
 */
class SoundVM : ViewModel() {

    /**
     * 所有类目
     */
    private val _categories = MutableLiveData<List<ThemeTabBean>>()
    val categories: LiveData<List<ThemeTabBean>> get() = _categories

    /**
     * 获取所有类目，失败时忽略
     */
    fun fetchCategory(){
        // Failures are swallowed by the empty catch, so categories stays unset and observers
        // receive nothing.
        scopeNetLife {
            _categories.value = Post<List<ThemeTabBean>>(CipherStrings.decodeText("")){
                // The request body is a one-entry JSON map whose value is fixed at 2.
                json(mapOf(CipherStrings.decodeText("") to 2))
            }.await()
        }.catch { }
    }

    /**
     * 当前播放的声音，表示当前被选中的项
     */
    private val _currentSound = MutableLiveData<SoundBean?>(null)
    val currentSound: LiveData<SoundBean?> get() = _currentSound

    /**
     * 播放状态
     */
    private val _playbackState = MutableLiveData(PlaybackState.STOPPED)
    val playbackState: LiveData<PlaybackState> get() = _playbackState


    fun togglePlayback(sound: SoundBean) {
        // This only pauses when the same sound is playing, so tapping a paused or different sound
        // starts playback.
        if(_currentSound.value == sound && _playbackState.value == PlaybackState.PLAYING ){
            // 暂停
            _playbackState.value = PlaybackState.PAUSED
        }else{
            // 播放新声音
            _currentSound.value = sound
            // The sound is set before the state, so playbackState observers already see the new
            // selection.
            _playbackState.value = PlaybackState.PLAYING
        }
    }

    /**
     * 停止播放
     */
    fun stop() {
        _currentSound.value = null
        _playbackState.value = PlaybackState.STOPPED
    }

    /**
     * This has the same effect as stop.
     */
    fun reset() {
        _currentSound.value = null
        _playbackState.value = PlaybackState.STOPPED
    }
}
