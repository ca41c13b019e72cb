/*
 * Shows a pageable list of sounds, each with a thumbnail, name, description, a row of type icons,
 * a play toggle and a set button. Pages come from a POST request that runs inside the refresh
 * layout's refresh callback. Each response is appended together with a flag saying whether another
 * page may follow. Playback goes through SoundVM, and one observer on both its current sound and
 * its playback state redraws the row that stopped and the row that started.
 */
package com.dalritro.pipi.wallpaper.sound.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.layoutmanager.HoverLinearLayoutManager
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scope
import com.pipi.wallpaper.networkv2.SerializationConverter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.databinding.FragmentSoundListBinding
import com.dalritro.pipi.wallpaper.databinding.LayoutItemSoundListBinding
import com.dalritro.pipi.wallpaper.sound.SoundVM
import com.dalritro.pipi.wallpaper.sound.dialog.SoundSetDialog
import com.dalritro.pipi.wallpaper.sound.enums.PlaybackState
import com.dalritro.pipi.wallpaper.sound.enums.SoundType
import unnamed.CipherStrings
import unnamed.dpToPx
import unnamed.ImageLoader2

class SoundListFragment : BaseVBFragment<FragmentSoundListBinding, SoundListVM>() {
    companion object {
        private const val PAGE_SIZE = 20
        private val argKeyOne = CipherStrings.decodeText("") // 用于前一个页面传值
        private val argKeyTwo = CipherStrings.decodeText("") // 用于前一个页面传值

        /**
         * Packs the two values into the fragment's arguments, and initData reads them back to pass
         * to setPageInfo.
         */
        fun newInstance(keyOne: String, keyTwo: String): SoundListFragment {
            val fragment = SoundListFragment()
            val args = Bundle().apply {
                putString(CipherStrings.decodeText(""), keyOne)
                putString(CipherStrings.decodeText(""), keyTwo)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Resolved lazily on first access through getActivityViewModel. Rows read their play state
     * from it, and the stop and toggle actions go through it.
     */
    private val soundVM: SoundVM by lazy { getActivityViewModel(SoundVM::class.java) }

    // 最近一页不足一页时为 true
    private var hasMore: Boolean = false
    /**
     * Last sound the playback observer handled, kept so that after a change the previous sound's
     * row can still be found and redrawn.
     */
    private var playingSound: SoundBean? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSoundListBinding.inflate(inflater, container, false)

    override fun initViews() {
        // Starts the first load, because refreshing the layout runs the onRefresh block set up in
        // initList.
        binding.refreshLayout.refresh()
    }

    override fun initData() {
        // 获取传递的参数
        arguments?.let {
            val keyOne = it.getString(argKeyOne) ?: CipherStrings.decodeText("")
            val keyTwo = it.getString(argKeyTwo) ?: CipherStrings.decodeText("")
            // If arguments is null, setPageInfo is never called.
            viewModel.setPageInfo(keyOne, keyTwo)
        }

        viewModel.trackEvent("", CipherStrings.decodeText(""))
        initList()

        // 刷新之前和当前播放的条目
        val observer = Observer<Any?> {
            val adapter = binding.recyclerView.adapter as? BindingAdapter ?: return@Observer
            val list = adapter.models ?: return@Observer
            val lastSound = playingSound
            val changed = soundVM.currentSound.value
            if (lastSound != changed && lastSound != null) {
                val index = list.indexOf(lastSound)
                if (index != -1) {
                    adapter.notifyItemChanged(index)
                }
            }
            if (changed != null) {
                val index = list.indexOf(changed)
                if (index != -1) {
                    adapter.notifyItemChanged(index)
                }
            }
            // Updated after both notifications so that the next change still knows the old row.
            playingSound = changed
        }
        soundVM.currentSound.observe(viewLifecycleOwner, observer)
        soundVM.playbackState.observe(viewLifecycleOwner, observer)
    }


    private fun initList() {
        val ctx = binding.root.context

        // linear() installs the layout manager that the scroll listener later casts to
        // HoverLinearLayoutManager, and the item gap is 10dp converted to pixels.
        binding.recyclerView.linear(orientation = RecyclerView.VERTICAL).divider {
            orientation = DividerOrientation.VERTICAL
            setDivider(10.dpToPx(ctx))
        }.setup {
            addType<SoundBean>(R.layout.layout_item_sound_list)
            onClick(R.id.tv_btn_set) {
                val activity = this@SoundListFragment.activity ?: return@onClick
                val item = getModel<SoundBean>()
                // Playback is stopped before the set dialog opens.
                soundVM.stop()
                SoundSetDialog.show(
                    activity,
                    item
                )
                viewModel.trackEvent(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    item.name
                )
            }
            onClick(R.id.iv_btn_play) {
                val item = getModel<SoundBean>()

                // Only chooses which event name is tracked. It reads the fragment's playingSound,
                // while onBind reads currentSound from SoundVM directly.
                val isPlaying = playingSound == item
                        && soundVM.playbackState.value == PlaybackState.PLAYING

                viewModel.trackEvent(
                    CipherStrings.decodeText(if (isPlaying) "" else ""),
                    CipherStrings.decodeText(""),
                    item.name
                )

                // The rows are not redrawn here; togglePlayback changes SoundVM's LiveData, and
                // the observer in initData refreshes the affected rows.
                soundVM.togglePlayback(item)
            }
            onBind {
                val item = getModel<SoundBean>()
                val binding = getBinding<LayoutItemSoundListBinding>()

                item.thumbUrl
                ImageLoader2.loadRoundImage(
                    binding.ivThumb,
                    item.thumbUrl.trim(),
                    10.dpToPx(ctx)
                )

                binding.tvName.text = item.name
                binding.tvDes.text = item.des

                val rv = binding.rvSupport
                // Rows are recycled, so the nested icon list is rebound on every bind.
                setupSoundSupportList(rv, item)

                // True only when this row's sound is current and the state is PLAYING, so a paused
                // current sound shows as unselected.
                val isPlaying = soundVM.currentSound.value == item
                        && soundVM.playbackState.value == PlaybackState.PLAYING
                binding.ivBtnPlay.isSelected = isPlaying
            }
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    viewModel.trackEvent(
                        "",
                        CipherStrings.decodeText("")
                    )
                    val manager = binding.recyclerView.layoutManager as HoverLinearLayoutManager
                    // Tracks only when scrolling settles with the final item fully visible and the
                    // last page was short. Example: 33 items loaded as 20 + 13 gives a last
                    // position of 32, which equals itemCount - 1, and hasMore is true.
                    if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1 && hasMore) {

                        viewModel.trackEvent(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText("")
                        )
                    }
                }
            }
        })

        binding.refreshLayout.onRefresh {
            scope {
                // The body carries the view model's current page, the refresh layout's page index
                // and PAGE_SIZE. The response is decoded by SerializationConverter into a list of
                // SoundBean.
                val result = Post<List<SoundBean>>(CipherStrings.decodeText("")) {
                    converter = SerializationConverter()
                    json(
                        mapOf(
                            CipherStrings.decodeText("") to viewModel.getCurrentPage(),
                            CipherStrings.decodeText("") to binding.refreshLayout.index,
                            CipherStrings.decodeText("") to PAGE_SIZE
                        )
                    )
                }.await()
                // The lambda's return value tells the refresh layout whether another page can
                // load. A full page of 20 returns true, while a page of 13 returns false and sets
                // hasMore to true, so hasMore always holds the opposite of the return value.
                addData(result) {
                    hasMore = result.size < PAGE_SIZE
                    result.size >= PAGE_SIZE
                }
            }
        }
    }


    private fun setupSoundSupportList(rv : RecyclerView, item : SoundBean ) {
        // Each nested RecyclerView gets its adapter only once, and later binds of a recycled row
        // reuse it and only replace the models.
        if (rv.adapter == null) {
            rv.linear(orientation = RecyclerView.HORIZONTAL).divider {
                setDivider(3.dpToPx(rv.context))
                orientation = DividerOrientation.HORIZONTAL
            }.setup {
                addType<SoundType>(R.layout.layout_item_sound_support)
                onBind {
                    (itemView as ImageView).apply {
                        setImageResource(
                            getTypeIconRes(getModel<SoundType>())
                        )
                    }
                }
            }
        }

        (rv.adapter as? BindingAdapter)?.models = item.types.mapNotNull {
            // Names that fromName maps to null are dropped, so an unknown type shows no icon, and
            // an empty types list leaves the row empty.
            SoundType.fromName(it)
        }

    }

    /**
     * The when has no else branch, so any new SoundType constant must get an icon here before the
     * code compiles.
     */
    private fun getTypeIconRes(type: SoundType): Int {
        return when (type) {
            SoundType.charging -> R.mipmap.ic_sound_type_charging
            SoundType.chargeDisconnect -> R.mipmap.ic_sound_type_charge_disconnect
            SoundType.wechat -> R.mipmap.ic_sound_type_wechat
            SoundType.qq -> R.mipmap.ic_sound_type_qq
            SoundType.ringtone -> R.mipmap.ic_sound_type_ringtone
            SoundType.alarm -> R.mipmap.ic_sound_type_alarm
        }
    }
}
