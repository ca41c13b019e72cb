/*
 * Lets the user choose an audio clip for a desktop widget, either from a server list shown in a
 * hot-audio dialog or from local storage. The user can also preview the clip, pick an avatar and
 * edit two texts. Each choice is written into the bound EditConfig.DesktopAudioSetting and
 * reported through UpdateListener, so bindSetting must run before any of this has an effect.
 * Remote voices go through downloadVoice and then downloadIcon, posting ProgressEvent values over
 * EventBus, and end in onVoiceReady for the initial load or onVoiceChosen for a dialog pick. A
 * single SoundPlayer is shared by the preview button and the dialog's play callback.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.DesktopHotAudioDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.DesktopAudioAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_custom_desktop_audio.view.*
import org.greenrobot.eventbus.EventBus
import unnamed.AppIconStorage
import unnamed.AudioPresenter
import unnamed.AudioVoiceView
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import unnamed.DesktopAudioOverlay
import unnamed.DownloadListener2
import com.bumptech.glide.Glide
import unnamed.NumberUtils
import com.lxj.xpopup.XPopup
import unnamed.ProgressEvent
import unnamed.SoundPlayer
import unnamed.TrackEvent
import java.util.UUID

/**
 * Implements AudioVoiceView so the presenter can report results back through onVoicesLoaded and
 * onLoadFailed.
 */
class DesktopAudioSettingView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), AudioVoiceView {

  /**
   * Lazy, so the presenter is created and attached on first use, normally the loadVoices call in
   * bindSetting.
   */
  private val presenter by lazy {
    AudioPresenter().also { it.attachView(this) }
  }
  /**
   * Toggled only by the preview button and reset to false when preview playback ends; playback
   * started from the dialog leaves it alone.
   */
  private var playing = false
  /**
   * Filled by onVoicesLoaded and handed to the dialog each time it opens; bindSetting loads voices
   * only while this is empty.
   */
  private val voiceList: ArrayList<DesktopAudioBean> = arrayListOf()
  private val audioPlayer = SoundPlayer()
  /**
   * Built on first use, either when the dialog is opened or when a download callback needs to
   * refresh it.
   */
  private val desktopHotAudioDialog by lazy {
    DesktopHotAudioDialog(
      context,
      DesktopHotAudioCallback(this, context)
    )
  }
  private val avatarAdapter = AvatarAdapter()

  /**
   * The click handler switches on position, so this order is fixed: 0 disables, 1 picks a picture,
   * 2 is the current voice's own icon, and one type-2 entry follows for each enum value except
   * Default. With three such values the list holds 6 entries, and positions 3 to 5 take the else
   * branch.
   */
  private val avatarList: ArrayList<DesktopAudioAvatarBean> by lazy {
    ArrayList(listOf(DesktopAudioAvatarBean(itemType = -1), DesktopAudioAvatarBean(itemType = 0), DesktopAudioAvatarBean(itemType = 1)) + DesktopAudioAvatarEnum.values().filter { it != DesktopAudioAvatarEnum.Default }
      .map { DesktopAudioAvatarBean(itemType = 2, filePath = "", resName = it.resName) })
  }

  /**
   * The voice currently shown; the preview button plays its localVoicePath.
   */
  private var currentVoice: DesktopAudioBean? = null
  private var setting: EditConfig.DesktopAudioSetting? = null
  /**
   * Id of the last voice played from the dialog. postPendingTrack sends track type 4 for it before
   * each later playback, and it is never cleared here.
   */
  private var pendingId = ""

  var updateListener: UpdateListener? = null

  init {
    LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_desktop_audio, this)

    // The latest list is passed on every open, so voices loaded after the first open still appear;
    // a back press does not dismiss the dialog.
    tvHotAudio.setOnClickListener {
      desktopHotAudioDialog.setAudioList(voiceList)
      XPopup.Builder(context).dismissOnBackPressed(false)
        .asCustom(desktopHotAudioDialog).show()
    }
    llLocalAudio.setOnClickListener {
      PictureSelector.create(context)
        .openGallery(SelectMimeType.ofAudio())
        .setMaxSelectNum(1)
        .isGif(true)
        .setSelectionMode(1)
        .forResult(object : OnResultCallbackListener<LocalMedia> {
          override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
            if (result == null) {
              return
            }
            // Only the first result is used, since at most one file can be selected.
            val media = result[0]

            // duration formatted as minutes:seconds
            val secondsT = media.duration / 1000
            // For 125000 ms, secondsT is 125, seconds is 5 and minutes is 2. Minutes wrap at 60,
            // so 3725 s also gives 2 minutes. A prefix from CipherStrings is added to any part
            // below 10.
            val seconds = secondsT % 60
            val minutes: Long = secondsT / 60 % 60L
            val time = "${if (minutes < 10) CipherStrings.decodeText("") else ""}$minutes:${
              if (seconds < 10) CipherStrings.decodeText("") else ""
            }$seconds"

            // A local clip gets a random id and blank URLs, and its realPath serves as the
            // playable path, so it never goes through downloadVoice.
            val voice = DesktopAudioBean(
              UUID.randomUUID().toString(),
              media.fileName,
              "",
              "",
              "",
              time,
              media.realPath,
              "",
              true
            )
            // Passing false sends the text-changed notice. Unlike applyVoice, this leaves the
            // component and message texts as they are.
            setCurrentVoice(voice, false)
          }

          override fun onCancel() {
          }
        })
    }
    // Debounced against double taps. A tap while playing releases the player to stop it; otherwise
    // it plays currentVoice, and nothing happens when no voice is set.
    ClickUtils.applySingleDebouncing(ivAudioPlay) {
      val bean = currentVoice ?: return@applySingleDebouncing
      if (playing) {
        audioPlayer.release()
        ivAudioPlay.setImageResource(R.mipmap.img_widget_desktop_audio_setting_play)
      } else {
        // Sends the track event for the voice last played from the dialog before the preview takes
        // over the player.
        postPendingTrack()
        audioPlayer.playUri(context, bean.localVoicePath, object : Player.Listener {
          override fun onPlaybackStateChanged(state: Int) {
            super.onPlaybackStateChanged(state)
            // The end of playback restores the play icon and clears the flag, so the next tap
            // plays again; the stop icon appears only once the player is ready.
            if (state == Player.STATE_ENDED) {
              ivAudioPlay.setImageResource(R.mipmap.img_widget_desktop_audio_setting_play)
              playing = false
            } else if (state == Player.STATE_READY) {
              ivAudioPlay.setImageResource(R.mipmap.img_widget_desktop_audio_setting_stop)
            }
          }
        })
      }
      // Runs after either branch, so a stop tap sets playing to false and a play tap sets it to
      // true.
      playing = !playing
    }
    // Cleanup is hooked only when the host is a FragmentActivity; any other context gets no
    // automatic release of the presenter or player.
    if (context is FragmentActivity) {
      context.lifecycle.addObserver(object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(owner: LifecycleOwner) {
          presenter.release()
          audioPlayer.release()
        }
      })
    }

    rvAvatar.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    rvAvatar.adapter = avatarAdapter
    avatarAdapter.setOnItemClickListener { _, _, position ->
      val avatar = avatarAdapter.data[position]
      when (position) {
        0 -> {
          // With no bound setting this changes nothing in the config, but the highlight still
          // moves.
          setting?.avatar?.disable()
          avatarAdapter.setSelectedPosition(position)
          notifyUpdate()
        }
        1 -> {
          ChatShareHelper.pickImage(
            context, 1, 1F, 1F, object :
              ChatShareHelper.PathCallback {
              override fun onResult(paths: List<String>) {
                // A cancelled or empty pick leaves both the avatar and the highlight unchanged.
                if (paths.isNotEmpty()) {
                  setting?.avatar?.picture(paths[0])
                  avatarAdapter.setSelectedPosition(position)
                  notifyUpdate()
                }
              }
            })
        }
        2 -> {
          // Position 2 holds the voice's own icon, whose filePath and resName are kept in step by
          // refreshDisplay.
          setting?.avatar?.defaultAvatar(avatar.filePath, avatar.resName)
          avatarAdapter.setSelectedPosition(position)
          notifyUpdate()
        }
        else -> {
          setting?.avatar?.otherResource(avatar.resName)
          avatarAdapter.setSelectedPosition(position)
          notifyUpdate()
        }
      }
      // Sent right after any branch, so for position 1 it fires before the picture has been
      // picked.
      notifyTextChanged(CipherStrings.decodeText(""))
    }

    etComponentInput.setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
      override fun onTextChanged2(text: String) {
        // applyVoice writes the texts into the setting before refreshInputs puts them in the
        // fields, so the echo from setText stops here without a second update.
        if (setting?.componentText == text) {
          return
        }
        setting?.componentText = text
        notifyUpdate()
        notifyTextChanged(CipherStrings.decodeText(""))
      }
    })
    etMessageInput.setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
      override fun onTextChanged2(text: String) {
        if (setting?.messageText == text) {
          return
        }
        setting?.messageText = text
        notifyUpdate()
        notifyTextChanged(CipherStrings.decodeText(""))
      }
    })
    // refreshDisplay later edits entries of this list in place and then redraws the adapter.
    avatarAdapter.setNewInstance(avatarList)
  }

  /**
   * Types -1, 0 and 1 match on type alone, while type 2 also needs equal resName; two type-2 beans
   * with different resName are not the same, and mixed types never are.
   */
  private fun sameAvatar(a: DesktopAudioAvatarBean, b: DesktopAudioAvatarBean): Boolean {
    if (a.itemType == -1 && b.itemType == -1) {
      return true
    } else if (a.itemType == 0 && b.itemType == 0) {
      return true
    } else if (a.itemType == 1 && b.itemType == 1) {
      return true
    } else if (a.itemType == 2 && b.itemType == 2) {
      return a.resName == b.resName
    }
    return false
  }

  private fun postProgressEvent(audioId: String, progress: Int, abort: Boolean = false) {
    EventBus.getDefault().post(ProgressEvent(audioId, progress, abort))
  }

  private fun postTrackEvent(audioId: String, trackType: Int) {
    EventBus.getDefault().post(TrackEvent(audioId, trackType))
  }

  /**
   * Does nothing until a voice has been played from the dialog.
   */
  private fun postPendingTrack() {
    if (pendingId.isNotEmpty()) {
      postTrackEvent(pendingId, 4)
    }
  }

  private fun notifyUpdate() {
    updateListener?.onUpdate()
  }

  private fun notifyTextChanged(text: String) {
    updateListener?.onTextChanged(text)
  }

  /**
   * For a local voice the cover uses the Default resource. For a remote voice the cover loads
   * localIconPath with Glide, but only while the host activity is not destroyed. The method then
   * re-syncs the position-2 bean and the highlight.
   */
  private fun refreshDisplay() {
    val voice = currentVoice ?: return
    if (voice.localVoice) {
      ivAudioCover.setImageResource(DesktopAudioAvatarEnum.Default.resId)
    } else {
      if (context is FragmentActivity) {
        val activity = context as FragmentActivity
        if (!activity.isDestroyed) {
          Glide.with(context).load(voice.localIconPath).into(ivAudioCover)
        }
      }
    }
    tvAudioTitle.text = voice.voiceName ?: ""
    tvAudioDuration.text = voice.timeout ?: ""

    // The type-1 bean mirrors the current voice: the Default resName for a local clip, the icon
    // path for a remote one, or blank when no icon is stored.
    avatarList.firstOrNull { it.itemType == 1 }?.let { pictureBean ->
      if (voice.localVoice) {
        pictureBean.filePath = ""
        pictureBean.resName = DesktopAudioAvatarEnum.Default.resName
      } else {
        if (voice.localIconPath.isNotEmpty()) {
          pictureBean.filePath = voice.localIconPath
          pictureBean.resName = ""
        } else {
          pictureBean.filePath = ""
          pictureBean.resName = ""
        }
      }
      avatarAdapter.notifyDataSetChanged()
      setting?.let {
        val st = it.avatar
        // When the saved avatar is the voice's own icon, it is rewritten to follow the new voice,
        // so it never points at the previous clip's picture.
        if (st != null && st.itemType == 1) {
          if (voice.localVoice) {
            st.defaultAvatar("", DesktopAudioAvatarEnum.Default.resName)
          } else {
            st.defaultAvatar(voice.localIconPath, "")
          }
        }
      }
    }
    val avatarSetting = setting?.avatar
    if (avatarSetting != null) {
      val idx = avatarAdapter.data.indexOfFirst {
        sameAvatar(it, avatarSetting)
      }
      // A saved type-2 avatar whose resName is not in the list gives an index of -1, so position 2
      // is highlighted instead.
      avatarAdapter.setSelectedPosition(if (idx < 0) 2 else idx)
    }
  }

  /**
   * Called only from onVoiceReady, after applyVoice has already stored the same texts in the
   * setting.
   */
  private fun refreshInputs() {
    val voice = currentVoice
    if (voice != null) {
      etComponentInput.setText(voice.voiceName ?: "")
      etMessageInput.setText(voice.voiceDesc ?: "")
    }
  }

  /**
   * Passing true, as bindSetting does, updates the setting and display without the text-changed
   * notice.
   */
  private fun setCurrentVoice(voice: DesktopAudioBean, init: Boolean) {
    currentVoice = voice
    setting?.voice = voice
    refreshDisplay()
    notifyUpdate()
    if (!init) {
      notifyTextChanged(CipherStrings.decodeText(""))
    }
  }

  /**
   * Unlike setCurrentVoice, this also overwrites both texts with the voice's name and description,
   * and sends no text-changed notice.
   */
  private fun applyVoice(voice: DesktopAudioBean) {
    currentVoice = voice
    setting?.voice = voice
    setting?.componentText = voice.voiceName ?: ""
    setting?.messageText = voice.voiceDesc ?: ""
    refreshDisplay()
    notifyUpdate()
  }

  /**
   * Refreshes the dialog's rows before switching, so they reflect the newly downloaded files.
   */
  private fun onVoiceChosen(voice: DesktopAudioBean) {
    desktopHotAudioDialog.refreshAdapter()
    setCurrentVoice(voice, false)
  }

  private fun onVoiceReady(voice: DesktopAudioBean) {
    loadingView.visibility = View.GONE
    applyVoice(voice)
    refreshInputs()
  }

  /**
   * init and updateChange decide how a successful download ends. When both are false, as with
   * onDownload, the files are only fetched and progress is posted.
   */
  private fun downloadVoice(voice: DesktopAudioBean, init: Boolean = false,
    updateChange: Boolean = false) {
    val voiceUrl = voice.voiceUrl ?: ""
    val voiceFile = AppIconStorage.getAudioFilePath(context, voice.voiceId ?: "")
    postProgressEvent(voice.voiceId ?: "", 0)
    DownloadHelper.download(voiceUrl, voiceFile, object : DownloadListener2<String> {
      override fun onProgress(current: Int, total: Int) {
        // At 512 of 1024 this gives 50. The value is capped at 99, so 100 is posted only after the
        // icon has also arrived.
        val progress = NumberUtils.roundPercent(current.toFloat() * 100 / total)
        postProgressEvent(voice.voiceId ?: "", if (progress >= 100) 99 else progress)
      }

      override fun onSuccess(result: String) {
        // The path is stored on the passed bean itself, so a later selection of that bean can skip
        // downloading.
        voice.localVoicePath = result
        downloadIcon(voice, init, updateChange)
      }

      // Posts an aborted event and refreshes the dialog list only for dialog selections.
      override fun onFailed() {
        postProgressEvent(voice.voiceId ?: "", 0, true)
        if (updateChange) {
          desktopHotAudioDialog.refreshList()
        }
      }
    })
  }

  /**
   * Always runs after the audio file is in place, so reaching onSuccess means both files are
   * stored locally.
   */
  private fun downloadIcon(voice: DesktopAudioBean, init: Boolean, updateChange: Boolean) {
    val iconUrl = voice.iconUrl ?: ""
    val iconFile = AppIconStorage.getIconFilePath(context, voice.voiceId ?: "")
    DownloadHelper.download(iconUrl, iconFile, object : DownloadListener2<String> {
      override fun onProgress(current: Int, total: Int) {
      }

      override fun onSuccess(result: String) {
        voice.localIconPath = result
        postProgressEvent(voice.voiceId ?: "", 100)
        // init takes precedence, so an initial load never goes through the dialog refresh in
        // onVoiceChosen.
        if (init) {
          onVoiceReady(voice)
        } else if (updateChange) {
          onVoiceChosen(voice)
        }
      }

      override fun onFailed() {
        postProgressEvent(voice.voiceId ?: "", 0, true)
        if (updateChange) {
          desktopHotAudioDialog.refreshList()
        }
      }
    })
  }

  /**
   * Replaces the list, and auto-selects the first voice only when the bound setting's voice id is
   * an empty string. With no bound setting the comparison is false, so the loading view is simply
   * hidden.
   */
  override fun onVoicesLoaded(voices: ArrayList<DesktopAudioBean>) {
    voiceList.clear()
    voiceList.addAll(voices)
    if (setting?.voice?.voiceId == "" && voices.isNotEmpty()) {
      val voice = voices.first()
      // With both files already stored, the voice is applied at once; otherwise it is downloaded
      // with init set to true.
      if (voice.localVoicePath != "" && voice.localIconPath != "") {
        onVoiceReady(voice)
      } else {
        downloadVoice(voice, true)
      }
    } else {
      loadingView.visibility = View.GONE
    }
  }

  override fun onLoadFailed(code: Int) {
    loadingView.visibility = View.GONE
  }

  /**
   * The setting is stored first so that setCurrentVoice writes the voice back into it. The loading
   * view stays visible until the presenter answers, and empty texts leave the input fields as they
   * are.
   */
  fun bindSetting(s: EditConfig.DesktopAudioSetting) {
    setting = s
    if (voiceList.isEmpty()) {
      loadingView.visibility = View.VISIBLE
      presenter.loadVoices()
    }
    setCurrentVoice(s.voice, true)
    if (s.componentText.isNotEmpty()) {
      etComponentInput.setText(s.componentText)
    }
    if (s.messageText.isNotEmpty()) {
      etMessageInput.setText(s.messageText)
    }
  }

  /**
   * Types -1 and 0 have their own layouts, while types 1 and 2 share one layout with an image and
   * selection marks.
   */
  class AvatarAdapter : BaseMultiItemQuickAdapter<DesktopAudioAvatarBean, BaseViewHolder>(
    null) {

    /**
     * -1 means nothing is highlighted.
     */
    private var selectedPosition = -1

    init {
      addItemType(-1, R.layout.item_widget_config_for_desktop_audio_avatar_disable)
      addItemType(0, R.layout.item_widget_config_for_desktop_audio_avatar_picture)
      addItemType(1, R.layout.item_widget_config_for_desktop_audio_avatar)
      addItemType(2, R.layout.item_widget_config_for_desktop_audio_avatar)
    }

    /**
     * Type 1 is drawn from the bean's path or resource; type 2 looks up its resource by resName
     * and stays blank if no match is found. Only these two types show selection marks, so
     * highlighting position 0 or 1 shows none.
     */
    override fun convert(helper: BaseViewHolder, item: DesktopAudioAvatarBean) {
      if (item.itemType == 1) {
        DesktopAudioOverlay.loadAvatar(
          helper.itemView.findViewById(R.id.ivAvatar),
          item
        )
      } else if (item.itemType == 2) {
        DesktopAudioOverlay.findAudioAvatarByResName(item.resName)?.let {
          helper.itemView.findViewById<ImageView>(R.id.ivAvatar).setImageResource(it.resId)
        }
      }
      if (item.itemType == 1 || item.itemType == 2) {
        if (selectedPosition == helper.layoutPosition) {
          helper.itemView.findViewById<View>(R.id.vSelected).visibility =
            View.VISIBLE
          helper.itemView.findViewById<ImageView>(R.id.ivSelected).visibility =
            View.VISIBLE
        } else {
          helper.itemView.findViewById<View>(R.id.vSelected).visibility =
            View.GONE
          helper.itemView.findViewById<ImageView>(R.id.ivSelected).visibility =
            View.GONE
        }
      }
    }

    /**
     * Rebinds only the old and new rows; moving from 2 to 4 redraws rows 2 and 4.
     */
    fun setSelectedPosition(position: Int) {
      val prev = selectedPosition
      selectedPosition = position
      if (prev >= 0) {
        notifyItemChanged(prev)
      }
      if (position >= 0) {
        notifyItemChanged(position)
      }
    }
  }

  /**
   * When playback started from the dialog ends, it sends a TrackEvent using the player state value
   * as the track type.
   */
  private class PlayProgressListener(
    private val view: DesktopAudioSettingView,
    private val voice: DesktopAudioBean
  ) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
      super.onPlaybackStateChanged(state)
      if (state == Player.STATE_ENDED) {
        view.postTrackEvent(voice.voiceId ?: "", state)
      }
    }
  }

  /**
   * Passed to the dialog and forwards its actions to the enclosing view, reaching that view's
   * private members and player.
   */
  private class DesktopHotAudioCallback(
    private val view: DesktopAudioSettingView,
    private val context: Context
  ) : DesktopAudioPlayView.PlayerCallback {

    /**
     * A voice with both files stored is selected at once; otherwise the download runs with
     * updateChange, and selection follows once the icon arrives.
     */
    override fun onStop(voice: DesktopAudioBean) {
      if (voice.localVoicePath.isNotEmpty() && voice.localIconPath.isNotEmpty()) {
        view.onVoiceChosen(voice)
      } else {
        view.downloadVoice(voice, updateChange = true)
      }
    }

    override fun onDownload(voice: DesktopAudioBean) {
      view.downloadVoice(voice)
    }

    /**
     * Nothing plays until the audio file is stored. The previous pending id is sent first, then
     * the new one is recorded for the next playback.
     */
    override fun onPlay(voice: DesktopAudioBean) {
      if (voice.localVoicePath.isNotEmpty()) {
        view.postPendingTrack()
        view.pendingId = voice.voiceId ?: ""
        view.audioPlayer.playUri(context, voice.localVoicePath, PlayProgressListener(view, voice))
      }
    }
  }

  /**
   * onUpdate follows every change written into the setting, and onTextChanged follows edits made
   * by the user.
   */
  interface UpdateListener {
    fun onUpdate()

    fun onTextChanged(text: String)
  }
}
