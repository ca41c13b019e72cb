/*
 * Recycler adapter for gravity wallpaper previews that binds each GravityBean row and drives the
 * set-wallpaper flow started from its button. A click is debounced, may first ask for read/write
 * permission, then goes through processBean, which either applies the wallpaper at once or routes
 * through a permission check and a reward ad before applyWallpaper. Separately, selectItem records
 * selectedPosition, shows the row's progress overlay and runs SetWallpaperTask; on success the
 * row's static image is swapped for a live GLSurfaceView4D. Holders are remembered by layout
 * position so those later steps can reach the row's views, and setActivity must be called before
 * any click or apply path runs.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils.AnimationState.STATE_HIDDEN
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper.PermissionCallback
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview.GLSurfaceView4D
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import unnamed.AdCallback2
import unnamed.AdController
import unnamed.AdController.AdControllerBuilder
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.ElementCallback
import unnamed.EventRecord
import unnamed.EventSource
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.PetResultCallback
import unnamed.RenderFactory
import unnamed.RewardAdCallback
import unnamed.SetWallpaperTask
import unnamed.StatsChannel
import unnamed.ThemeInfo
import unnamed.WallpaperSetHelper

class GravityPreviewAdapter(): BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_preview), LoadMoreModule {

    /**
     * lateinit, so reading it before setActivity throws UninitializedPropertyAccessException;
     * button clicks, applyWallpaper and the ad dialog all read it.
     */
    private lateinit var activity: GravityPreviewActivity
    /**
     * Static image of the row whose live surface is showing; it is made visible again before the
     * surface moves to another row.
     */
    private var previewBackgroundImage: ImageView? = null
    /**
     * The single live surface; clearPreviewView and releasePreview release it and null it before
     * any replacement, so at most one exists at a time.
     */
    private var glSurfaceView: GLSurfaceView4D? = null
    private var previewLayout: FrameLayout? = null
    /**
     * -1 means no selection; only selectItem changes it, and clearPreviewView returns early while
     * it is -1.
     */
    private var selectedPosition = -1
    /**
     * Keyed by layout position and overwritten on every convert; lookups with !! throw if no
     * holder was ever bound at that position.
     */
    private var viewHolders = HashMap<Int, BaseViewHolder>()

    fun setActivity(activity: GravityPreviewActivity) {
        this.activity = activity
    }

    fun setPreviewLayout(previewLayout: FrameLayout) {
        this.previewLayout = previewLayout
    }

    /**
     * Precondition: position is inside data and its holder has been bound, otherwise
     * data[position] throws IndexOutOfBoundsException or the holder lookup throws a
     * NullPointerException.
     */
    fun selectItem(position: Int) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                action = CipherStrings.decodeText(""),
                click_value = CipherStrings.decodeText(""),
                value = CipherStrings.decodeText(""),
                extJson = GravityPreviewActivity.launcher.get().getInfo()
            )
        )


        val id = data[position].id
        EventTracker.track(EventRecord(id.toString(), EventSource.getSource(), StatsChannel.getAppChannel()).apply {
            firstDay = AppManager.getFirstDayFlag().toString()
            sex = AppManager.getSex().toString()
        })
        selectedPosition = position
        Tag.logWithTag(CipherStrings.decodeText("") + selectedPosition)
        // The holder must exist because the overlay shown here is hidden again only by the success
        // callback in registerCallback.
        val viewHolder = viewHolders[selectedPosition]!!
        viewHolder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.VISIBLE
        registerCallback()
    }

    private fun registerCallback() {
        // Each callback compares the returned id with the item selected at callback time, so a
        // result for an item that is no longer selected leaves the current row's UI untouched.
        SetWallpaperTask(object : ElementCallback {
            override fun onFailure(id: Int) {
                // Dismissed before the id check, so the progress bar closes even for a stale
                // failure; only the toast is limited to the current item.
                AppManager.dismissProgressBar()
                if (getItem(selectedPosition)?.id == id) {
                    Toast.makeText(context,CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
                }
            }

            // Re-enables the button, hides the overlay and then builds the live preview for the
            // selected row.
            override fun onSuccess(id: Int) {
                if (getItem(selectedPosition)?.id == id) {
                    AppManager.dismissProgressBar()
                    viewHolders[selectedPosition]?.apply {
                        itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)?.isEnabled = true
                        itemView.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
                    }
                    clearPreviewView()
                }
            }
        }).execute(getItem(this.selectedPosition))
    }


    /**
     * Works on the item at selectedPosition, not on any item a caller holds.
     */
    private fun applyWallpaper() {
        val themeInfo = ThemeInfo(getItem(selectedPosition))
        val result = WallpaperSetHelper.canSetWallpaper(context)
        // Only the success handling and the two saved ids depend on this check; setWallpaper below
        // is called either way.
        if (result) {
            WallPaperModuleHelper.handleSetSuccess(activity, SetSuccessScene.WALLPAPER_3D, getItem(selectedPosition), activity.getPageTag())
            // Theme id and render id are stored as strings under separate keys.
            SPUtils.getInstance().put(CipherStrings.decodeText(""), themeInfo.themeId().toString())
            SPUtils.getInstance().put(CipherStrings.decodeText(""), themeInfo.renderId()
                .toString())
        }

        // Bundles theme id, render id and the cached video path into the request passed with
        // SET_WALLPAPER_REQUEST.
        val renderRequest = WallpaperSetHelper.Params(
            themeInfo.themeId(), themeInfo.renderId(), WallPaperModuleHelper.getCacheVideoPathAlt()
        )

        WallpaperSetHelper.setWallpaper(activity, GravityPreviewActivity.SET_WALLPAPER_REQUEST, renderRequest)
    }

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        // Recorded before binding so selectItem and clearPreviewView can find this row's views by
        // position.
        viewHolders.put(holder.layoutPosition, holder)
        bindItemView(holder, item)
    }

    private fun bindItemView(holder: BaseViewHolder, item: GravityBean) {

        // Both branches set visibility explicitly because a reused holder keeps whatever state its
        // previous item left; only vipFeatures == 1 shows the tag.
        if (item.vipFeatures == 1) {
            holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility = View.GONE
        }

        Glide.with(context).load(item.previewImage).into(holder.itemView.findViewById<ImageView>(R.id.previewBackground))
        // Button background depends on login state at bind time and is not refreshed until the row
        // is bound again.
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setBackgroundResource(
            if (AppManager.isLoggedIn()) {
                R.drawable.bg_theme_c35_nature
            } else {
                R.drawable.bg_common_button_c35
            }
        )
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            // A second tap on the same view within 1000 ms is ignored.
            if (!DebouncingUtils.isValid(it, 1000)) {
                return@setOnClickListener
            }
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    action = CipherStrings.decodeText(""),
                    click_value = CipherStrings.decodeText(""),
                    page_tag = CipherStrings.decodeText(""),
                    value = CipherStrings.decodeText(""),
                    content_id = item.id.toString(),
                    sex = AppManager.getSex(),
                    extJson = GravityPreviewActivity.launcher.get().getInfo()
                )
            )


            // Users who are not auto-pay eligible skip the permission request; for the rest,
            // denial only shows a toast and the flow stops there.
            if (!AppManager.isAutoPayEligible()) {
                processBean(item)
                return@setOnClickListener
            }
            PermissionHelper.requestPermission4RW(activity, object : PermissionCallback {
                override fun onDenied() {
                    ToastUtils.showShort(CipherStrings.decodeText(""))
                }

                override fun onGranted() {
                    processBean(item)
                }
            })
        }


    }

    /**
     * Chooses between a direct apply and a gated path; in the gated path checkSetPermission
     * success applies, while its failure opens the reward-ad dialog.
     */
    private fun processBean(item: GravityBean) {
        EventTracker.track(EventRecord(item.id.toString(), EventSource.getSource(), StatsChannel.getChannel()).apply {
            firstDay = AppManager.getFirstDayFlag().toString()
            sex = AppManager.getSex().toString()
        })
        if (shouldShowRewardAd()) {
            WallPaperModuleHelper.checkSetPermission(activity, EventHelper().apply {
                bean = item
                actionType = 4
                beanType = CipherStrings.decodeText("")
                fromPage = CipherStrings.decodeText("")
            }, object : PetResultCallback<Int, Int> {
                override fun onSuccess(id: Int) {
                    applyWallpaper()
                }

                override fun onFailure(id: Int) {
                    showRewardAd()
                }
            })
        } else {
            applyWallpaper()
        }
    }

    /**
     * Needs a valid selectedPosition because of the !! on getItem. Only the dialog's onAction
     * starts the forced MOTIVATIONAL ad request.
     */
    private fun showRewardAd() {
        WallPaperModuleHelper.showSupportAuthorDialog(activity, EventHelper().apply {
            bean = getItem(selectedPosition)!!
            actionType = 4
            fromPage = CipherStrings.decodeText("")
        }, object : RewardAdCallback {
            override fun onAction() {
                AppManager.trackEvent(CipherStrings.decodeText(""), 1)
                AdControllerBuilder(CipherStrings.decodeText(""), CipherStrings.decodeText(""), AdType.MOTIVATIONAL)
                    .withForceShow()
                    .withCallback(object : AdCallback2() {
                        override fun onAdShow(adController: AdController) {
                            // Progress bar is dismissed once the ad is on screen.
                            AppManager.dismissProgressBar()
                        }

                        override fun onAdRewarded(adController: AdController) {
                            AnalyticsTracker.track2(
                                CipherStrings.decodeText(""),
                                AnalyticsTracker.buildJson(
                                    action = CipherStrings.decodeText(""),
                                    click_value = CipherStrings.decodeText(""),
                                    page_tag = CipherStrings.decodeText(""),
                                    value = CipherStrings.decodeText(""),
                                    state = CipherStrings.decodeText("")
                                )
                            )
                            // A granted reward tracks the event and applies the wallpaper.
                            applyWallpaper()
                        }

                        // A failed ad still applies the wallpaper, so an ad that cannot load does
                        // not block the user.
                        override fun onAdFailed(adController: AdController) {
                            AppManager.dismissProgressBar()
                            applyWallpaper()
                        }

                        // Clicks are only tracked and do not change the flow.
                        override fun onAdClick(adController: AdController) {
                            AnalyticsTracker.track2(
                                CipherStrings.decodeText(""),
                                AnalyticsTracker.buildJson(
                                    action = CipherStrings.decodeText(""),
                                    click_value = CipherStrings.decodeText(""),
                                    value = CipherStrings.decodeText(""),
                                    state = CipherStrings.decodeText("")
                                )
                            )
                        }
                    })
                    .build()
                    .requestAd(activity)
            }
        })
    }

    /**
     * Any VIP tier or shouldShowAd() being false yields false. Otherwise, for example, channel 288
     * gives true, and any other channel gives true only once isFreeCountAvailable is false.
     */
    private fun shouldShowRewardAd(): Boolean {
        return AdManager.shouldShowAd()
                && !AppManager.isBasicVip()
                && !AppManager.isAnnualVip()
                && !AppManager.isSuperVip()
                && (AppManager.isChannelMatch(288)
                || !WallPaperModuleHelper.isFreeCountAvailable)
    }


    /**
     * Old surface and image are reset before the early return, so with no selection this simply
     * tears down the current preview.
     */
    private fun clearPreviewView() {
        glSurfaceView?.release()
        glSurfaceView = null
        previewBackgroundImage?.visibility = View.VISIBLE
        if (selectedPosition == -1) {
            return
        }
        val viewHolder = viewHolders[selectedPosition]!!
        // Remembers the selected row's image so the next call can make it visible again.
        previewBackgroundImage = viewHolder.itemView.findViewById(R.id.previewBackground)
        // Surface creation is posted to the image's message queue, so it runs later on the UI
        // thread, after this method returns.
        previewBackgroundImage!!.post {
            val themeInfo = ThemeInfo(getItem(selectedPosition))
            val themesListObject = ThemesListObject(
                themesName = WallPaperModuleHelper.getCacheVideoPathAlt(), themesID = themeInfo.themeId()
            )
            val renderObject = RenderObject(themeInfo.renderId())
            glSurfaceView = GLSurfaceView4D(
                context, themesListObject, RenderFactory.Builder.create(
                    renderObject, themesListObject
                )
            )
            // Looked up again inside the posted block using selectedPosition as it is at run time.
            val viewHolder = viewHolders[selectedPosition]!!


            viewHolder.itemView.findViewById<FrameLayout>(R.id.previewView).also {
                // Clearing first keeps one surface per container even if this row was previewed
                // before.
                it.removeAllViews()
                it.addView(
                    glSurfaceView, FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
            }

            // Hides the static image with duration 1200 so the live surface underneath becomes
            // visible.
            AnimationUtils.animate(previewBackgroundImage!!, STATE_HIDDEN, 1200)
        }

        // Runs synchronously, before the posted surface-building block executes.
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                action = CipherStrings.decodeText(""),
                click_value = CipherStrings.decodeText(""),
                page_tag = CipherStrings.decodeText(""),
                value = CipherStrings.decodeText(""),
                content_id = getItem(selectedPosition)?.id.toString(),
                sex = AppManager.getSex(),
                extJson = GravityPreviewActivity.launcher.get().getInfo()
            )
        )


    }

    /**
     * Nulls the field after release so a later clearPreviewView does not release the same surface
     * again.
     */
    fun releasePreview() {
        glSurfaceView?.release()
        glSurfaceView = null
    }
}
