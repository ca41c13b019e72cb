/*
 * Opens the PictureSelector gallery for an Activity and hands the picked media back to the caller.
 * The two pick functions first record an analytics event tagged with screenName. They then open a
 * gallery and, only for a non-null, non-empty result, pass the list to the callback wrapped in
 * SelectionResult. A cancel or an empty result produces no callback. selectImages instead attaches
 * a crop engine, so each crop request goes through startCrop, which runs a square UCrop with Glide
 * loading the preview.
 */
package unnamed

import com.bumptech.glide.Glide
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ConvertUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine

object MediaPicker {
    /**
     * typeCode carries a SelectMimeType code chosen by the pick function. clazz is the caller's
     * elementClass, returned unchanged.
     */
    data class SelectionResult(
        val typeCode: Int,
        var clazz: Class<*>,
        var mediaList: ArrayList<LocalMedia>,
    )

    private fun startCrop(
        fragment: Fragment,
        sourceUri: Uri?,
        destinationUri: Uri?,
        dataSource: ArrayList<String?>?,
        requestCode: Int
    ) {
        /**
         * Both URIs must be non-null, or the !! throws a NullPointerException before any crop
         * starts.
         */
        val dragEffect = UCrop.of(sourceUri!!, destinationUri!!, dataSource)
        dragEffect.withAspectRatio(1.0f, 1.0f)
        /**
         * The 156dp limit becomes pixels for the device density. For example, at density 3.0 it
         * becomes 468 × 468 px, applied after the 1:1 aspect ratio.
         */
        dragEffect.withMaxResultSize(ConvertUtils.dp2px(156f), ConvertUtils.dp2px(156f))
        dragEffect.setImageEngine(object : UCropImageEngine {
            override fun loadImage(
                context: Context?,
                url: String?,
                imageView: ImageView?
            ) {
                // This uses the fragment's context rather than the one passed in. requireContext
                // throws if the fragment is detached when UCrop asks for an image.
                Glide.with(fragment.requireContext())
                    .load(url)
                    .into(imageView!!)
            }

            override fun loadImage(
                context: Context?,
                url: Uri?,
                maxWidth: Int,
                maxHeight: Int,
                call: UCropImageEngine.OnCallbackListener<Bitmap>?
            ) {
            }
        })
        /**
         * This launches the crop screen from the fragment, so its result comes back to that
         * fragment under requestCode.
         */
        dragEffect.start(fragment.requireActivity(), fragment, requestCode)
    }

    /**
     * Opens a video-only gallery that requires exactly one selection.
     */
    fun pickImageAndCrop(
        screenName: String,
        activity: Activity,
        elementClass: Class<*>,
        callback: Callback3<SelectionResult>
    ) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                screenName = screenName,
            )
        )

        // The video mime code is what the caller receives as typeCode.
        val type = SelectMimeType.ofVideo()
        val elementClass: Class<*> = elementClass
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofVideo())
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onCancel() {
                }

                override fun onResult(list: ArrayList<LocalMedia>?) {
                    if (list != null && list.isNotEmpty()) {
                        callback.call(SelectionResult(type, elementClass, list))
                    }
                }
            })
    }

    /**
     * Allows any media type. The results go straight to the given listener, with crop requests
     * routed through cropLauncher.
     */
    fun selectImages(activity: Activity, listener: OnResultCallbackListener<LocalMedia>) {
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofAll())
            .setSelectionMode(1)
            .setMinSelectNum(1)
            .setCropEngine(cropLauncher)
            .forResult(listener)
    }

    /**
     * Each read builds a new engine. A null fragment from the selector throws at the !!.
     */
    private val cropLauncher
        get() = CropFileEngine { fragment: Fragment?, source: Uri?, destination: Uri?, data: ArrayList<String?>?, requestCode: Int ->
            startCrop(
                fragment!!,
                source,
                destination,
                data,
                requestCode
            )
        }

    fun pickImageForResult(
        screenName: String,
        activity: Activity,
        elementClass: Class<*>,
        callback: Callback3<SelectionResult>
    ) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                screenName = screenName,
            )
        )

        // The image code is reported as typeCode even though the gallery below opens all media
        // types.
        val type = SelectMimeType.ofImage()
        val elementClass: Class<*> = elementClass
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofAll())
            .setSelectionMode(1)
            .setMinSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onCancel() {
                }

                override fun onResult(list: ArrayList<LocalMedia>?) {
                    if (list != null && list.isNotEmpty()) {
                        callback.call(SelectionResult(type, elementClass, list))
                    }
                }
            })
    }
}
