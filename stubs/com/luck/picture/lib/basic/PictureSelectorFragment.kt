// Stands in for PictureSelector v3 (io.github.lucksiege, not served by any registry): runs one selection without a
// view of its own: the system's picker (ACTION_GET_CONTENT) picks the media, each is copied into the app's cache,
// a single image is cropped through the crop engine when there is one, and the listener gets the result (or
// onCancel when nothing, too little or no crop came back).
package com.luck.picture.lib.basic

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.fragment.app.Fragment
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.yalantis.ucrop.UCrop
import java.io.File

class PictureSelectorFragment : Fragment() {
    internal var model: PictureSelectionModel? = null
    internal var listener: OnResultCallbackListener<LocalMedia>? = null
    private var picked: ArrayList<LocalMedia>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = model ?: return finish()
        if (savedInstanceState == null) startActivityForResult(pickIntent(model), REQUEST_PICK)
    }

    private fun pickIntent(model: PictureSelectionModel) = Intent(Intent.ACTION_GET_CONTENT).apply {
        addCategory(Intent.CATEGORY_OPENABLE)
        type = when (model.mimeType) {
            SelectMimeType.TYPE_IMAGE -> "image/*"
            SelectMimeType.TYPE_VIDEO -> "video/*"
            SelectMimeType.TYPE_AUDIO -> "audio/*"
            else -> "*/*"
        }
        if (model.mimeType == SelectMimeType.TYPE_ALL) putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, model.maxSelectNum > 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val ok = resultCode == Activity.RESULT_OK && data != null
        when (requestCode) {
            REQUEST_PICK -> if (ok) onPicked(data!!) else cancel()
            REQUEST_CROP -> onCropped(if (ok) UCrop.getOutput(data!!) else null)
        }
    }

    private fun onPicked(data: Intent) {
        val model = model ?: return finish()
        val uris = data.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } }
            ?: listOfNotNull(data.data)
        // PictureSelector keeps GIFs out of its gallery when isGif is off and stops the user at
        // the most allowed; the system picker here offers both, so GIFs are dropped and extras cut
        // after picking. With a most of two, three picks keep the first two; a lone GIF with isGif
        // off leaves nothing and cancels.
        val media = uris.map { toLocalMedia(it) }
            .filter { model.isGif || it.mimeType != "image/gif" }
            .take(model.maxSelectNum)
        if (media.isEmpty() || media.size < model.minSelectNum) return cancel()
        val engine = model.cropEngine
        // Only a lone image is cropped here; PictureSelector also crops several picked images,
        // listing their paths in dataSource, whereas this stub passes an empty list and delivers
        // several images uncropped.
        if (engine == null || media.size != 1 || !media[0].mimeType.startsWith("image/")) return deliver(ArrayList(media))
        picked = ArrayList(media)
        val destination = Uri.fromFile(File(requireContext().cacheDir, "crop_${System.currentTimeMillis()}.jpg"))
        engine.onStartCrop(this, Uri.fromFile(File(media[0].realPath)), destination, arrayListOf(), REQUEST_CROP)
    }

    private fun onCropped(output: Uri?) {
        val media = picked
        if (media == null || output == null) return cancel()
        media[0].cutPath = output.path
        deliver(media)
    }

    /** The medium at [uri], copied into the cache so that it can be read as a file. */
    private fun toLocalMedia(uri: Uri): LocalMedia {
        val resolver = requireContext().contentResolver
        val media = LocalMedia()
        media.path = uri.toString()
        media.id = uri.lastPathSegment?.toLongOrNull() ?: System.nanoTime()
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use {
            if (it.moveToFirst()) {
                media.fileName = it.getString(0) ?: ""
                media.size = it.getLong(1)
            }
        }
        if (media.fileName.isEmpty()) media.fileName = uri.lastPathSegment ?: "media"
        media.mimeType = resolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(media.fileName.substringAfterLast('.', "")) ?: ""
        val copy = File(File(requireContext().cacheDir, "picked").apply { mkdirs() }, "${media.id}_${media.fileName}")
        resolver.openInputStream(uri)?.use { input -> copy.outputStream().use { input.copyTo(it) } }
        // PictureSelector's realPath names the medium's own file; here it names a copy under the
        // cache's picked folder.
        media.realPath = copy.path
        if (media.size == 0L) media.size = copy.length()
        if (media.mimeType.startsWith("audio/") || media.mimeType.startsWith("video/")) {
            media.duration = runCatching {
                MediaMetadataRetriever().run {
                    setDataSource(copy.path)
                    val length = extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
                    release()
                    length
                }
            }.getOrDefault(0L)
        }
        return media
    }

    private fun deliver(media: ArrayList<LocalMedia>) {
        val listener = listener
        finish()
        listener?.onResult(media)
    }

    private fun cancel() {
        val listener = listener
        finish()
        listener?.onCancel()
    }

    private fun finish() {
        model = null
        listener = null
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    private companion object {
        const val REQUEST_PICK = 1888
        const val REQUEST_CROP = 1889
    }
}
