/*
 * Shows one QR-code wallpaper, lets the user pick and crop a square image into its QR slot, and
 * then either saves the composed view and offers to set it as wallpaper, or downloads it. State
 * that must survive recreation (the bean, the picked media and the container's view state) lives
 * in the view model, so after recreation the activity restores from it instead of re-reading the
 * intent. Both action buttons first check that a QR image is shown and otherwise open the upload
 * dialog. When the view model allows ads, the action runs from the rewarded ad's load callback.
 * Image selection flows picker, crop, onActivityResult, container, and an EventBus subscription
 * shows the success dialog.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.model.AspectRatio
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.databinding.ActivityQrcodeWpDetailBinding
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.QRCodeWpDetailVM
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import unnamed.AdCallback2
import unnamed.AdController
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.lxj.xpopup.XPopup
import unnamed.Logger2
import unnamed.MessageEvent
import unnamed.RewardAdCallback
import com.blankj.utilcode.util.UriUtils

/**
 * 二维码壁纸详情页
 */
class QRCodeWpDetailActivity : BaseVBActivity<ActivityQrcodeWpDetailBinding, QRCodeWpDetailVM>() {

    /**
     * Registration comes first so onMessageEvent can fire as soon as the page exists, and
     * FLAG_SECURE keeps the window out of screenshots. Entry tracking and reading the intent
     * happen only on a fresh start, because after recreation the view model still holds the bean.
     * Listeners and observers are attached in both cases.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        if (savedInstanceState == null) {
            trackPageEntry()
            // getParcelableExtra can return null, in which case initFromBean stores null and
            // leaves the views untouched.
            initFromBean(intent.getParcelableExtra(EXTRA_BEAN))
        } else {
            restoreFromVm()
        }
        setupOverlayClickListener()
        setupClickListeners()
        setupObservers()
    }

    private fun trackPageEntry() {
        viewModel.trackClick("", CipherStrings.decodeText(""))
    }

    /**
     * The bean is stored in the view model before the null check, so later steps (ad dialog, save,
     * upload dialog) all see the same value, even when it is null. The layer's x, y, w and h place
     * the QR slot, and t is converted to Float for setQRPosition.
     */
    private fun initFromBean(bean: QRCodeWpBean?) {
        viewModel.qrBean = bean
        bean?.let { b ->
            binding.tvName.text = b.wallpaperName
            binding.qrContainer.materialId = b.id.toString()
            binding.qrContainer.setImageUrl(b.previewImage)
            val layer = b.layerInfo
            binding.qrContainer.setQRPosition(
                layer.x, layer.y, layer.w, layer.h, layer.t.toFloat()
            )
        }
    }

    /**
     * The container's state comes from what onSaveInstanceState handed to saveViewState before the
     * activity was recreated.
     */
    private fun restoreFromVm() {
        binding.tvName.text = viewModel.qrBean?.wallpaperName
        viewModel.restoreViewState(binding.qrContainer)
        binding.etName.setText(CipherStrings.decodeText(""))
    }

    override fun afterInit() {}

    private fun setupClickListeners() {
        binding.btnBack.setOnClickListener { onBackPressed() }
        binding.etName.setOnClickListener { onNameClick() }
        binding.btnSetWallpaper.setOnClickListener { onSetWallpaperClick() }
        binding.btnUpload.setOnClickListener { onUploadClick() }
    }

    /**
     * Each emission shows a short toast and records a tracking event, with one pair for a true
     * result and another for a false one.
     */
    private fun setupObservers() {
        viewModel.resultLiveData.observe(this) { result ->
            if (result.result) {
                ToastUtils.showShort(CipherStrings.decodeText(""))
                viewModel.trackEvent(CipherStrings.decodeText(""), "", CipherStrings.decodeText(""))
            } else {
                ToastUtils.showShort(CipherStrings.decodeText(""))
                viewModel.trackEvent(CipherStrings.decodeText(""), "", CipherStrings.decodeText(""))
            }
        }
    }

    /**
     * Tapping the name field opens the image picker rather than editing text, and the tracked
     * label includes the field's current content.
     */
    private fun onNameClick() {
        viewModel.trackClick("${binding.etName.text}" + CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        openImagePicker()
    }

    /**
     * The upload-dialog check runs before the ad check, so no ad is offered while no QR image is
     * in place.
     */
    private fun onSetWallpaperClick() {
        viewModel.trackClick(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        if (checkShowUploadDialog()) {
            return
        }
        if (viewModel.canShowAd()) {
            showRewardedAdThen { execSetWallpaper() }
        } else {
            execSetWallpaper()
        }
    }

    /**
     * Uses the same guard order as the set-wallpaper button, but the final step downloads the
     * container instead of saving it for wallpaper setup.
     */
    private fun onUploadClick() {
        viewModel.trackClick(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        if (checkShowUploadDialog()) {
            return
        }
        if (viewModel.canShowAd()) {
            showRewardedAdThen { loadQRContainer() }
        } else {
            loadQRContainer()
        }
    }

    /**
     * Overlay and replace taps both reopen the picker. Re-crop reuses the media kept in the view
     * model and does nothing if no image was picked yet. An outside tap toggles the hint between
     * visible and gone.
     */
    private fun setupOverlayClickListener() {
        binding.qrContainer.onQRCodeOverlayClickListener =
            object : WallpaperQRContainer.OnQRCodeOverlayClickListener {
                override fun onOverlayClick() = openImagePicker()
                override fun onReplaceClick() = openImagePicker()
                override fun onReCropClick() {
                    viewModel.localMedia?.let { cropMedia(it) }
                }

                override fun onOutsideClick() {
                    binding.hintView.visibility = if (binding.hintView.isVisible) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
            }
    }

    /**
     * The action passed in runs only inside onAdLoaded, reached after the support-author dialog
     * reports a reward. If the ad fails, the action never runs and onAdFailed only records an
     * analytics event. Closing and dismissing the ad both call markAdShown.
     */
    private fun showRewardedAdThen(action: () -> Unit) {
        WallPaperModuleHelper.showSupportAuthorDialog(
            this,
            EventHelper().apply {
                actionType = 15
                viewModel.qrBean?.let { bean = it }
            }, object : RewardAdCallback {
                override fun onReward() {
                    // The flag is marked as soon as the reward callback fires, before the ad is
                    // even requested.
                    AppManager.markSpFlag()
                    AdController.AdControllerBuilder(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        AdType.MOTIVATIONAL
                    )
                        .withForceShow()
                        .withCallback(object : AdCallback2() {
                            override fun onAdLoaded(controller: AdController) {
                                AnalyticsTracker.track2(
                                    CipherStrings.decodeText(""),
                                    AnalyticsTracker.buildJson(
                                        CipherStrings.decodeText(""),
                                        CipherStrings.decodeText(""),
                                        module = CipherStrings.decodeText(""),
                                        action = CipherStrings.decodeText(""),
                                    )
                                )
                                action()
                            }

                            override fun onAdClosed(controller: AdController) {
                                AppManager.markAdShown()
                            }

                            override fun onAdDismissed(controller: AdController) {
                                AppManager.markAdShown()
                            }

                            override fun onAdFailed(controller: AdController) {
                                AnalyticsTracker.track2(
                                    CipherStrings.decodeText(""),
                                    AnalyticsTracker.buildJson(
                                        CipherStrings.decodeText(""),
                                        CipherStrings.decodeText(""),
                                        module = CipherStrings.decodeText(""),
                                        action = CipherStrings.decodeText("")
                                    )
                                )
                            }

                        })
                        .build()
                        .requestAd(this@QRCodeWpDetailActivity)
                }
            })
    }

    /**
     * 保存后弹出设置壁纸对话框
     */
    private fun execSetWallpaper() {
        // Runs in lifecycleScope, so the save is cancelled if the activity is destroyed. Without a
        // bean it returns before touching the view. The overlay is hidden before the container
        // goes to saveView. A failed save only shows a toast, and a successful one opens the setup
        // dialog with the saved file path.
        lifecycleScope.launch {
            val bean = viewModel.qrBean ?: return@launch
            binding.qrContainer.setOverlayHidden(true)
            val state = viewModel.runSave(this@QRCodeWpDetailActivity) {
                viewModel.saveView(binding.qrContainer)
            }
            if (!state.result) {
                ToastUtils.showShort(CipherStrings.decodeText(""))
                return@launch
            }
            QRCodeSetupWallpaperDialog.show(
                this@QRCodeWpDetailActivity, bean, state.filePath
            )
        }
    }

    /**
     * 检查是否需要显示上传引导弹窗
     * @return true = 二维码未显示（有壁纸时已弹出上传引导），调用方应 return；false = 可继续执行
     */
    private fun checkShowUploadDialog(): Boolean {
        // Returns false only when the QR image is visible. Otherwise it returns true whether or
        // not a bean exists, so with no bean the caller stops and no dialog appears.
        if (binding.qrContainer.isQrVisible) {
            return false
        }
        viewModel.qrBean?.let { bean ->
            QRCodeWpUploadDialog.show(
                this@QRCodeWpDetailActivity, bean
            ) { openImagePicker() }
        }
        return true
    }

    /**
     * Hides the overlay before the container is handed to the view model's download.
     */
    private fun loadQRContainer() {
        binding.qrContainer.setOverlayHidden(true)
        viewModel.download(binding.qrContainer)
    }


    /**
     * 打开图片选择器
     */
    private fun openImagePicker() {
        // The gallery allows a single image. A null or empty result returns without tracking. The
        // first item is kept in the view model so re-crop can reuse it, then it goes straight to
        // cropping.
        viewModel.trackEvent(CipherStrings.decodeText(""), "", CipherStrings.decodeText(""))
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setMaxSelectNum(1).forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                if (result.isNullOrEmpty()) {
                    return
                }
                viewModel.trackEvent(
                    CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")
                )
                val media = result.first()
                viewModel.localMedia = media
                cropMedia(media)
            }

            override fun onCancel() {
                viewModel.trackEvent(
                    CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")
                )
            }
        })
    }

    /**
     * Each crop writes to a new cache file whose name includes the current milliseconds, so
     * successive crops get distinct paths. A single 1:1 option is set as the default (index 0),
     * and its label is built from 1f.toInt(), giving "1:1". start(this) returns the result through
     * onActivityResult.
     */
    private fun cropMedia(media: LocalMedia) {
        viewModel.trackEvent(
            CipherStrings.decodeText(""), "", CipherStrings.decodeText("")
        )
        UCrop.of(
            Uri.parse(media.path),
            Uri.fromFile(File(cacheDir, CipherStrings.decodeText("") + System.currentTimeMillis() + CipherStrings.decodeText("")))
        ).withOptions(UCrop.Options().apply {
            setAspectRatioOptions(
                0,
                AspectRatio("${1f.toInt()}:${1f.toInt()}", 1f, 1f)
            )
        }).start(this)
    }

    /**
     * Clears the previous result before the new image is shown, then converts the crop Uri to a
     * file path for the container.
     */
    private fun showCroppedImage(uri: Uri) {
        viewModel.clearResult()
        binding.qrContainer.setImagePath(UriUtils.uri2File(uri).absolutePath)
        binding.etName.setText(CipherStrings.decodeText(""))
    }

    /**
     * 69 is the request code UCrop's start(Activity) uses, and 96 is UCrop's error result code.
     * Only RESULT_OK with 69 counts as a successful crop, and a null output Uri stops after
     * tracking. The error and cancel branches match on result code alone, whatever the request
     * code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode == RESULT_OK && requestCode == 69 -> {
                val resultUri = UCrop.getOutput(data!!)
                viewModel.trackEvent(
                    CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")
                )
                showCroppedImage(resultUri ?: return)
            }
            resultCode == 96 -> {
                val cropError = UCrop.getError(data!!)
                cropError?.printStackTrace()
                ToastUtils.showShort(CipherStrings.decodeText(""))
            }
            resultCode == RESULT_CANCELED -> {
                viewModel.trackEvent(
                    CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")
                )
            }
        }
    }

    /**
     * 返回时上报埋点
     */
    override fun onBackPressed() {
        // The back event is tracked after super, so it is recorded while the activity is already
        // finishing.
        super.onBackPressed()
        viewModel.trackClick(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. Only successful events clear the stored result and open the
     * success dialog, which back cannot dismiss. The id falls back to 0 when no bean is held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.isSuccess()) {
            viewModel.clearResult()
            XPopup.Builder(this).dismissOnBackPressed(false).asCustom(QRCodeSetSuccessfulDialog(this, (viewModel.qrBean?.id ?: 0).toString())).show()
        }
    }

    /**
     * Hands the container's view state to the view model, where restoreFromVm reads it after
     * recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        Logger2.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        super.onSaveInstanceState(outState)
        viewModel.saveViewState(binding.qrContainer)
    }

    /**
     * start is the entry point. It packs the bean into the intent as a Parcelable extra, which
     * initFromBean reads on a fresh launch.
     */
    companion object {
        private val EXTRA_BEAN = CipherStrings.decodeText("")

        fun start(context: Context, bean: QRCodeWpBean) {
            context.startActivity(Intent(context, QRCodeWpDetailActivity::class.java).apply {
                putExtra(CipherStrings.decodeText(""), bean)
            })
        }
    }
}
