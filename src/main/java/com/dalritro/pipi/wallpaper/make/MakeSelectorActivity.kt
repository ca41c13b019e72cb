/*
 * Shows a menu of six wallpaper-making tiles and a close button. When a tile is tapped and
 * permission is granted, it opens a media picker, then forwards the picked media to an editor
 * screen. initView styles each tile, and bindListeners wires each tile to its own open method.
 * Each open method asks PermissionHelper for permission, then calls MediaPicker with an editor
 * class and a new ResultHandler. The handler passes the picker's SelectionResult to
 * onResultReceived, which wraps each picked LocalMedia in MakeWallpaperParameters and starts the
 * class carried in that result.
 */
package com.dalritro.pipi.wallpaper.make

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.util.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity
import kotlinx.android.synthetic.main.activity_make_selector.*
import unnamed.AnalyticsTracker
import unnamed.Callback3
import unnamed.CipherStrings
import unnamed.MediaPicker

/**
 * The base class declares the lifecycle hooks overridden here: the layout id, initView,
 * bindListeners, onCancel and onResultReceived.
 */
class MakeSelectorActivity : OnResultCallbackListener<Any>() {
    override fun onStart() {
        super.onStart()
        // Records an analytics event every time the screen becomes visible again, including when
        // the user comes back from an editor, because Android calls onStart on each return.
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                extra = CipherStrings.decodeText("")
            )
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_selector
    }

    /**
     * Each tile uses the same inner ids, makeIcon and makeName. Calling findViewById on the tile
     * view itself, rather than on the activity, finds that tile's own icon and label instead of
     * the first match in the whole layout.
     */
    override fun initView() {
        makeVideo.background =
            applicationContext.getDrawable(R.drawable.bg_fffcea04_c12)
        makeVideo.findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_video_logo)
        makeVideo.findViewById<TextView>(R.id.makeName).text =
            CipherStrings.decodeText("")

        makeLanding.background =
            applicationContext.getDrawable(R.drawable.bg_fffdf2ee_c12)
        makeLanding.findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_landing_logo)
        makeLanding.findViewById<TextView>(R.id.makeName).text =
            CipherStrings.decodeText("")

        makeMagic.background =
            applicationContext.getDrawable(R.drawable.bg_fff9edfa_c12)
        makeMagic.findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_magic_logo)
        makeMagic.findViewById<TextView>(R.id.makeName).text =
            CipherStrings.decodeText("")

        makeWeChat.background =
            applicationContext.getDrawable(R.drawable.bg_ffe7ffe5_c12)
        makeWeChat.findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_wechat_logo)
        makeWeChat.findViewById<TextView>(R.id.makeName).text =
            CipherStrings.decodeText("")

        makeCharge.background =
            applicationContext.getDrawable(R.drawable.bg_ffe7f1fe_c12)
        makeCharge.findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_charge_logo)
        makeCharge.findViewById<TextView>(R.id.makeName).text =
            CipherStrings.decodeText("")

        makePicture.background =
            applicationContext.getDrawable(R.drawable.bg_fff7f1e6_c12)
        makePicture.findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_picture_logo)
        makePicture.findViewById<TextView>(R.id.makeName).text =
            CipherStrings.decodeText("")
    }

    /**
     * Every tile listener goes through a permission request before any picker opens. Only the
     * close button acts at once.
     */
    override fun bindListeners() {
        makeVideo.setOnClickListener { it ->
            openVideoActivity(this, it)
        }
        makePicture.setOnClickListener {
            openPictureActivity(this, it)
        }
        makeCharge.setOnClickListener { it ->
            openChargeActivity(this, it)
        }
        makeWeChat.setOnClickListener { it ->
            openWeChatActivity(this, it)
        }
        makeMagic.setOnClickListener { it ->
            openMagicActivity(this, it)
        }
        makeLanding.setOnClickListener { it ->
            openLandingActivity(this, it)
        }
        makeClose.setOnClickListener { closeSelector(this, it) }
    }

    /**
     * The video, charge and WeChat tiles call pickImageAndCrop, while the picture, magic and
     * landing tiles call pickImageForResult. onResultReceived starts whatever class comes back in
     * SelectionResult.clazz, not the class named in this call.
     */
    private fun openVideoActivity(context: Context, v: View) {
        PermissionHelper.requestPermission(this, object : PermissionUtils.SimpleCallback {
            // Runs only after PermissionHelper reports that permission was granted. If it is
            // denied, nothing is launched and the selector stays open.
            override fun onGranted() {
                MediaPicker.pickImageAndCrop(
                    CipherStrings.decodeText(""),
                    this@MakeSelectorActivity,
                    MakeVideoActivity::class.java, ResultHandler()
                )
            }
            override fun onDenied() {

            }
        })
    }

    /**
     * Passes MediaPicker's Callback3 result on to onResultReceived. Because it is an inner class,
     * it holds this activity, so the callback can start activities. Each request makes a new
     * handler, and the handler keeps no state of its own.
     */
    inner class ResultHandler : Callback3<MediaPicker.SelectionResult> {
        override fun call(result: MediaPicker.SelectionResult) {
            onResultReceived(result.typeCode, result.clazz, result.mediaList)
        }
    }

    private fun closeSelector(context: Context, v: View) {
        // finish only schedules the teardown of the screen, so the analytics call below still runs
        // in this same method.
        finish()
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
    }

    private fun openPictureActivity(context: Context, v: View) {
        // The picker here has no crop step, unlike the video, charge and WeChat tiles.
        PermissionHelper.requestPermission(this, object :PermissionUtils.SimpleCallback{
            override fun onGranted() {
                MediaPicker.pickImageForResult(
                    CipherStrings.decodeText(""),
                    this@MakeSelectorActivity,
                    MakePictureActivity::class.java,
                    ResultHandler()
                )
            }
            override fun onDenied() {
            }
        })
    }

    private fun openMagicActivity(context: Context, v: View) {
        PermissionHelper.requestPermission(this, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                MediaPicker.pickImageForResult(
                    CipherStrings.decodeText(""),
                    this@MakeSelectorActivity,
                    MakeMagicActivity::class.java, ResultHandler()
                )
            }
            override fun onDenied() {

            }
        })
    }

    private fun openChargeActivity(context: Context, v: View) {
        PermissionHelper.requestPermission(this, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                MediaPicker.pickImageAndCrop(
                    CipherStrings.decodeText(""),
                    this@MakeSelectorActivity,
                    MakeChargeoActivity::class.java, ResultHandler()
                )
            }
            override fun onDenied() {
            }
        })
    }

    private fun openWeChatActivity(context: Context, v: View) {
        PermissionHelper.requestPermission(this, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                MediaPicker.pickImageAndCrop(
                    CipherStrings.decodeText(""),
                    this@MakeSelectorActivity,
                    MakeWeChatActivity::class.java, ResultHandler()
                )
            }
            override fun onDenied() {
            }
        })
    }

    private fun openLandingActivity(context: Context, v: View) {
        PermissionHelper.requestPermission(this, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                MediaPicker.pickImageForResult(
                    CipherStrings.decodeText(""),
                    this@MakeSelectorActivity,
                    MakeLandingActivity::class.java, ResultHandler()
                )
            }
            override fun onDenied() {
            }
        })
    }

    /**
     * Left empty, so nothing is reset or launched and the selector stays on screen.
     */
    override fun onCancel() {
    }

    /**
     * Only the image and video type codes are handled. Any other code, or an empty list, starts
     * nothing. Each picked item starts its own editor, so picking three images opens three editor
     * screens in list order, with the last one on top.
     */
    override fun onResultReceived(
        typeCode: Int,
        clazz: Class<*>,
        result: ArrayList<LocalMedia>
    ) {
        if (typeCode == SelectMimeType.ofImage()) {
            for (localMedia in result) {
                val params = MakeWallpaperParameters()
                // The numeric id is kept as text here, and the same id also starts the generated
                // file name.
                params.id = localMedia.id.toString()
                params.path = localMedia.realPath
                params.name =
                    generateFileName(localMedia.id, localMedia.mimeType)
                params.size = localMedia.size
                params.mimeType = localMedia.mimeType
                // The target is the class passed in, so the same code serves all six editors.
                val intent = Intent(this, clazz)
                // Because this is a custom class put as an extra, MakeWallpaperParameters must be
                // Serializable or Parcelable.
                intent.putExtra(CipherStrings.decodeText(""), params)
                startActivity(intent)
            }
        } else if (typeCode == SelectMimeType.ofVideo()) {
            // This branch maps each item exactly like the image branch. Only the type code that
            // leads here is different.
            for (localMedia in result) {
                val params = MakeWallpaperParameters()
                params.id = localMedia.id.toString()
                params.path = localMedia.realPath
                params.name =
                    generateFileName(localMedia.id, localMedia.mimeType)
                params.size = localMedia.size
                params.mimeType = localMedia.mimeType
                val intent = Intent(this, clazz)
                intent.putExtra(CipherStrings.decodeText(""), params)
                startActivity(intent)
            }
        }

    }

    /**
     * Builds a name from these parts in order: the id and an underscore, the device id, a fixed
     * separator, the current time in milliseconds, a second separator, and the extension. For
     * example, id 42 with mimeType image/jpeg gives the extension jpg, so the name starts with 42_
     * and ends with jpg. The timestamp means two picks of the same item at different milliseconds
     * get different names.
     */
    private fun generateFileName(id: Long, mimeType: String): String {
        //文件后缀名
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        // The id and the underscore are joined before the first append, so the underscore always
        // comes right after the id.
        return StringBuffer().append(id.toString() + "_")
            .append(DeviceInformation.getDeviceId())
            .append(CipherStrings.decodeText("")).append(System.currentTimeMillis())
            .append(CipherStrings.decodeText("")).append(ext).toString()
    }
}
