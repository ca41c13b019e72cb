/*
 * Uploads a bitmap, decoded from a resource or from a file path, into a new GLES 2.0 texture and
 * returns its name. Both functions follow the same steps: generate a name, decode the bitmap
 * unscaled, bind, set filters, upload level 0, build mipmaps, recycle the bitmap and unbind. Zero
 * is returned on failure. GL calls need a current context on the calling thread.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLUtils

import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * 纹理加载工具 - 加载图片到 OpenGL 纹理
 */
object TextureLoader {
    private val TAG: String = CipherStrings.decodeText("")

    /**
     * 从资源文件加载纹理
     */
    fun loadTextureFromResource(context: Context, resourceId: Int): Int {
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)

        val textureId = textures[0]
        // Zero is not a valid texture name, so it serves as the error value here and on every
        // failure path.
        if (textureId == 0) {
            if (AppConfig3.isLogEnabled()) {
                Tag.logWithTag(CipherStrings.decodeText(""), TAG)
            }
            return 0
        }

        val options = BitmapFactory.Options().apply {
            // Disabling inScaled keeps the bitmap at its stored pixel size instead of scaling it
            // for screen density.
            inScaled = false
        }

        val bitmap = BitmapFactory.decodeResource(context.resources, resourceId, options)
        if (bitmap == null) {
            if (AppConfig3.isLogEnabled()) {
                Tag.logWithTag(CipherStrings.decodeText("") + resourceId, TAG)
            }
            // Deletes the generated name so that a failed decode does not leak a texture.
            GLES20.glDeleteTextures(1, textures, 0)
            return 0
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)

        // The mipmap minification filter needs the levels that glGenerateMipmap creates below;
        // without them the texture would be incomplete.
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_LINEAR_MIPMAP_LINEAR
        )
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_LINEAR
        )

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D)

        // texImage2D has already copied the pixels to GL, so the bitmap memory can be freed.
        bitmap.recycle()

        // Unbinds so that later texture calls cannot change this texture by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

        return textureId
    }

    /**
     * 从文件加载纹理
     */
    fun loadTextureFromFile(path: String): Int {
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)

        val textureId = textures[0]
        if (textureId == 0) {
            if (AppConfig3.isLogEnabled()) {
                Tag.logWithTag(CipherStrings.decodeText(""), TAG)
            }
            return 0
        }

        val options = BitmapFactory.Options().apply {
            inScaled = false
        }

        // A missing or undecodable file gives null and takes the failure path below.
        val bitmap = BitmapFactory.decodeFile(path, options)
        if (bitmap == null) {
            if (AppConfig3.isLogEnabled()) {
                Tag.logWithTag(CipherStrings.decodeText("") + path, TAG)
            }
            GLES20.glDeleteTextures(1, textures, 0)
            return 0
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)

        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_LINEAR_MIPMAP_LINEAR
        )
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_LINEAR
        )

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D)

        bitmap.recycle()

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

        return textureId
    }
}
