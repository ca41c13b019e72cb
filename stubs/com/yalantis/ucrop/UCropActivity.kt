// Stands in for uCrop (the lucksiege fork, not served by any registry): crops the input image, without a screen,
// to the largest centred part of the requested aspect ratio, scales it down to the largest size asked for, and
// writes it as a JPEG to the output URI; the result is RESULT_OK, or UCrop.RESULT_ERROR with the error.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.FileOutputStream

class UCropActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val input = intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)!!
            val output = intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
            val source = contentResolver.openInputStream(input)!!.use { BitmapFactory.decodeStream(it) }
                ?: throw IllegalArgumentException("Not an image: $input")
            val cropped = crop(source)
            // a file output is written as a file (the resolver's file descriptors need reflection that this JVM refuses)
            val out = if (output.scheme == "file") FileOutputStream(output.path!!) else contentResolver.openOutputStream(output)!!
            out.use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // Only the output URI comes back here, while uCrop's own result also carries the
            // crop's aspect ratio, image width, height and offsets.
            setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        } catch (e: Exception) {
            setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, e))
        }
        finish()
    }

    private fun crop(source: Bitmap): Bitmap {
        val ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f)
        val ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f)
        var width = source.width
        var height = source.height
        if (ratioX > 0 && ratioY > 0) {
            if (width * ratioY > height * ratioX) {
                width = (height * ratioX / ratioY).toInt()
            } else {
                height = (width * ratioY / ratioX).toInt()
            }
        }
        var bitmap = Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
        val maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0)
        val maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0)
        if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
            val scale = minOf(maxX.toFloat() / width, maxY.toFloat() / height)
            val scaledWidth = (width * scale).toInt().coerceAtLeast(1)
            bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, (height * scale).toInt().coerceAtLeast(1), true)
        }
        return bitmap
    }
}
