/*
 * Builds a home section with a horizontal strip of featured wallpapers, a "guess you like" child
 * fragment, and entry buttons for dynamic wallpapers and two tabs. initViews wires the entry
 * clicks, then starts two independent coroutines on the view lifecycle scope. Each coroutine asks
 * the view model for a category: false for the featured strip and true for guess-you-like. Tapping
 * a featured item turns the adapter's models into a preview list and opens the detail screen. The
 * tab entries only post a FeaturedTabEvent on the default EventBus.
 */
package com.sybenor.glbz.nature.featured

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.sybenor.glbz.R
import com.sybenor.glbz.nature.GuluDynWpActivity
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.databinding.GuluFragmentFeaturedBinding
import com.dalritro.pipi.wallpaper.databinding.GuluLayoutFragmentFeaturedItemWpBinding
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.HomeItemBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.nature.NatureHomeItemFragment
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.dpToPx
import unnamed.DetailListSource
import unnamed.FeaturedTabEvent
import unnamed.ImageLoader2

class GuluFeaturedFragment : BaseVBFragment<GuluFragmentFeaturedBinding, GuluFeaturedVM>() {

    // Keeps wallpapers of type 0, 1 or 2 and finds the clicked one's position in that filtered list
    private fun buildPreviewList(
        list: ArrayList<WallPaperBean>,
        i: Int
    ): DetailListSource {
        // Stays 0 when no kept wallpaper shares the clicked id, for example when the clicked
        // item's type is outside 0 to 2 and was filtered out.
        var defaultPosition = 0
        // i indexes list, which holds only items with non-null data, not adapter positions.
        val listName = list[i]
        val uniqueList = ArrayList<WallPaperBean>()
        list.forEach {
            if (it.type == 0 || it.type == 1 || it.type == 2) {
                uniqueList.add(it)
            }
        }

        // The loop never stops early, so if ids repeat, the last matching index wins.
        uniqueList.forEachIndexed { index, it ->
            if (it.id == listName.id) {
                defaultPosition = index
            }
        }

        return DetailListSource(uniqueList, defaultPosition)
    }

    private fun initFeaturedList() {
        binding.rvFeatured.linear(RecyclerView.HORIZONTAL).divider {
            // Puts an 8dp gap between neighbouring horizontal items.
            setDivider(8.dpToPx(binding.rvFeatured.context))
            orientation = DividerOrientation.HORIZONTAL
        }.setup {
            addType<HomeItemBean>(R.layout.gulu_layout_fragment_featured_item_wp)

            onBind {
                // A missing resized image URL is passed on as an empty string.
                ImageLoader2.loadRoundImage(
                    GuluLayoutFragmentFeaturedItemWpBinding.bind(itemView).root,
                    getModel<HomeItemBean>().data?.reSizeImg ?: "",
                    8.dpToPx(context)
                )
            }

            onClick(R.id.iv_cover) {
                // Items without data ignore the click, which also guarantees the clicked item
                // appears in the non-null list built below.
                getModel<HomeItemBean>().data ?: return@onClick
                DetailPresenter.start(
                    requireContext(),
                    buildPreviewList(
                        ArrayList<WallPaperBean>().apply {
                            // Counting non-null items before layoutPosition gives the clicked
                            // item's index in this list. With models [A, null, B, C] and C clicked
                            // at position 3, take(3) has 2 non-null items, and list[2] is C.
                            addAll((models as ArrayList<HomeItemBean>).map { it.data }.filterNotNull())
                        }, (models as ArrayList<HomeItemBean>).take(layoutPosition).count { it.data != null }
                    ),
                    pageTag = PageTag.MAIN,
                )
            }
        }

        // The coroutine is bound to the view lifecycle, so it is cancelled when the view is
        // destroyed and never touches binding afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            // When no category comes back, the strip stays empty and the more button gets no
            // listener.
            viewModel.loadCategory(false)?.let { wpCategory ->
                val loadFeaturedItems = viewModel.loadFeaturedItems(wpCategory)

                binding.rvFeatured.bindingAdapter.models = loadFeaturedItems

                // The listener is attached only after a category has loaded, so earlier taps do
                // nothing.
                binding.llFeaturedMore.setOnClickListener {
                    // 点击打开动态壁纸
                    (requireContext()).startActivity(
                        Intent(requireContext(), GuluDynWpActivity::class.java)
                    )
                }
            }
        }
    }

    /**
     * Subscribers to FeaturedTabEvent receive tab number 1. Nothing here waits for them to react.
     */
    private fun postFirstTabEvent(view: View) =
        EventBus.getDefault().post(FeaturedTabEvent(1))

    private fun postSecondTabEvent(view: View) =
        EventBus.getDefault().post(FeaturedTabEvent(2))

    private fun initGuessYouLikeList() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Uses replace rather than add, so any fragment already in the container is swapped
            // out instead of stacked.
            viewModel.loadCategory(true)?.let { wpCategory ->
                childFragmentManager.beginTransaction()
                    .replace(
                        binding.guessYouLikeContainer.id,
                        NatureHomeItemFragment().apply {
                            withCategory(wpCategory)
                            withTabPosition(0)
                        }
                    ).commit()

                binding.llGuessYouLikeMore.setOnClickListener {
                    // 点击打开动态壁纸
                    (requireContext()).startActivity(
                        Intent(requireContext(), GuluDynWpActivity::class.java)
                    )
                }
            }
        }
    }


    /**
     * Passing false leaves attaching the root view to the fragment machinery rather than to
     * container here.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        GuluFragmentFeaturedBinding.inflate(inflater, container, false)

    override fun initViews() {
        binding.dynamicWallpaperEntry.setOnClickListener {
            // 点击打开动态壁纸
            (requireContext()).startActivity(
                Intent(requireContext(), GuluDynWpActivity::class.java)
            )
        }

        // The two entries differ only in the tab number they post.
        binding.firstTabEntry.setOnClickListener {
            postFirstTabEvent(it)
        }
        binding.secondTabEntry.setOnClickListener {
            postSecondTabEvent(it)
        }

        // Each loader launches its own coroutine, so neither waits for the other and their results
        // may arrive in either order.
        initFeaturedList()
        initGuessYouLikeList()
    }
}
