package unnamed

import com.bumptech.glide.Glide
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ConvertUtils
import com.luck.picture.lib.entity.LocalMedia

object MediaPicker {
    data class SelectionResult(
        val type: Int,
        var classStr: Class<*>,
        var list: ArrayList<LocalMedia>,
    )

    private fun startCrop(
        fragment: Fragment,
        sourceUri: Uri?,
        destinationUri: Uri?,
        dataSource: ArrayList<String?>?,
        requestCode: Int
    ) {
        val dragEffect = CropBuilder.of(sourceUri!!, destinationUri!!, dataSource)
        dragEffect.withAspectRatio(1.0f, 1.0f)
        dragEffect.withMaxResultSize(ConvertUtils.dp2px(156f), ConvertUtils.dp2px(156f))
        dragEffect.setImageEngine(object : ImageLoader {
            override fun loadImage(
                context: Context?,
                url: String?,
                imageView: ImageView?
            ) {
                Glide.with(fragment.requireContext())
                    .load(url)
                    .into(imageView!!)
            }

            override fun loadBitmap(
                context: Context?,
                url: Uri?,
                maxWidth: Int,
                maxHeight: Int,
                call: ImageLoader.OnImageCompleteCallback<Bitmap>?
            ) {
            }
        })
        dragEffect.start(fragment.requireActivity(), fragment, requestCode)
    }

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

        val type = MediaTypeConstants.imageType()
        val elementClass: Class<*> = elementClass
        ActivityProvider.of(activity)
            .mediaType(MediaTypeConstants.imageType())
            .maxSelectNum(1)
            .showCamera(false)
            .enablePreview(true)
            .options(MediaOptions.create())
            .compress(false)
            .cropEnabled(true)
            .minSelectNum(1)
            .forResult(object : OnResultListener<LocalMedia> {
                override fun onCancel() {
                }

                override fun onResult(list: ArrayList<LocalMedia>?) {
                    if (list != null && list.isNotEmpty()) {
                        callback.call(SelectionResult(type, elementClass, list))
                    }
                }
            })
    }

    fun selectImages(activity: Activity, listener: OnResultListener<LocalMedia>) {
        ActivityProvider.of(activity)
            .mediaType(MediaTypeConstants.allType())
            .selectMode(1)
            .showCamera(false)
            .options(MediaOptions.create())
            .compress(false)
            .cropEnabled(true)
            .enableGallery(false)
            .minSelectNum(1)
            .cropLauncher(cropLauncher)
            .forResult(listener)
    }

    private val cropLauncher
        get() = CropLauncher { fragment: Fragment?, source: Uri?, destination: Uri?, data: ArrayList<String?>?, requestCode: Int ->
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

        val type = MediaTypeConstants.allType()
        val elementClass: Class<*> = elementClass
        ActivityProvider.of(activity)
            .mediaType(MediaTypeConstants.allType())
            .selectMode(1)
            .showCamera(false)
            .options(MediaOptions.create())
            .compress(false)
            .cropEnabled(true)
            .minSelectNum(1)
            .forResult(object : OnResultListener<LocalMedia> {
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
