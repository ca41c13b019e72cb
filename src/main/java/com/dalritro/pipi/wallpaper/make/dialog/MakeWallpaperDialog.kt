/*
 * Shows a bottom sheet with a three-column grid of wallpaper-making options and turns a tapped
 * option into one or more editor screens. A tap first asks for a permission through
 * PermissionHelper. Once it is granted, the item's name chooses a MediaPicker call and a target
 * editor Activity class. The picker hands its selection to ResultCallback, which routes it back
 * through the companion object to startEditors. That method starts the target Activity once per
 * picked file, passing a MakeWallpaperParameters extra, and then closes the sheet.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity

import unnamed.Callback3
import unnamed.CipherStrings
import unnamed.MediaPicker

class MakeWallpaperDialog(var activity: Activity) : BaseBottomPopupView(activity) {

    /**
     * Each DialogItem pairs a decoded label with an icon. The label is shown in the grid and is
     * also what openMakeActivity matches on, so labels here and there must stay equal.
     */
    var dataList: List<Adapter.DialogItem> = ArrayList<Adapter.DialogItem>().apply {
        add(Adapter.DialogItem(CipherStrings.decodeText(""), R.mipmap.ic_make_dongtai))
        add(Adapter.DialogItem(CipherStrings.decodeText(""), R.mipmap.ic_make_qq))
        add(Adapter.DialogItem(CipherStrings.decodeText(""), R.mipmap.ic_make_jingtai))
        add(Adapter.DialogItem(CipherStrings.decodeText(""), R.mipmap.ic_make_gravity))
        add(Adapter.DialogItem(CipherStrings.decodeText(""), R.mipmap.ic_make_finger))
        add(Adapter.DialogItem(CipherStrings.decodeText(""), R.mipmap.ic_make_battery))
    }

    /**
     * Built on first access, which is in initViews. It receives dataList as it is then, so
     * reassigning dataList afterwards does not change what the grid shows.
     */
    val adapter: Adapter by lazy {
        Adapter().apply { setList(dataList) }
    }

    // Receives the picked media and opens the matching editor.
    inner class ResultCallback : Callback3<MediaPicker.SelectionResult> {
        override fun call(result: MediaPicker.SelectionResult) {
            MakeWallpaperDialog.launchSelected(this@MakeWallpaperDialog, result.typeCode, result.clazz, result.mediaList)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_wallpaper
    }

    /**
     * Only the granted path continues to openMakeActivity. On denial nothing happens and the sheet
     * stays open.
     */
    private fun requestStoragePermission(item: Adapter.DialogItem) {
        PermissionHelper.requestPermission(activity, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                onItemSelected(this@MakeWallpaperDialog, item)
            }

            override fun onDenied() {
            }
        })
    }

    /**
     * The first branch whose decoded label equals item.name runs. If no label matches, no picker
     * opens. Three branches use pickImageAndCrop and three use pickImageForResult. Each passes its
     * editor class so the result can be routed to it later.
     */
    private fun openMakeActivity(item: Adapter.DialogItem) {
        val media = MediaPicker
        when (item.name) {
            CipherStrings.decodeText("") ->
                media.pickImageAndCrop(CipherStrings.decodeText(""), activity, MakeChargeoActivity::class.java, ResultCallback())
            CipherStrings.decodeText("") ->
                media.pickImageAndCrop(CipherStrings.decodeText(""), activity, MakeVideoActivity::class.java, ResultCallback())
            CipherStrings.decodeText("") ->
                media.pickImageForResult(CipherStrings.decodeText(""), activity, MakeMagicActivity::class.java, ResultCallback())
            CipherStrings.decodeText("") ->
                media.pickImageAndCrop(CipherStrings.decodeText(""), activity, MakeWeChatActivity::class.java, ResultCallback())
            CipherStrings.decodeText("") ->
                media.pickImageForResult(CipherStrings.decodeText(""), activity, MakePictureActivity::class.java, ResultCallback())
            CipherStrings.decodeText("") ->
                media.pickImageForResult(CipherStrings.decodeText(""), activity, MakeLandingActivity::class.java, ResultCallback())
        }
    }

    private fun startEditors(typeCode: Int, clazz: Class<*>, mediaList: ArrayList<LocalMedia>) {
        // The property is read once into a local, so every Intent in the loops uses the same
        // Activity.
        val activity = this.activity
        when (typeCode) {
            // Each selected media item gets its own Intent and startActivity call. For example,
            // picking three images opens three editor screens, one on top of another.
            SelectMimeType.ofImage() -> for (media in mediaList) {
                val wallpaperIta = MakeWallpaperParameters()
                wallpaperIta.setId(media.id.toString())
                wallpaperIta.setPath(media.realPath)
                wallpaperIta.setName(buildFileName(media.id, media.mimeType))
                wallpaperIta.setSize(media.size)
                wallpaperIta.setMimeType(media.mimeType)
                val intent = Intent(activity, clazz)
                intent.putExtra(CipherStrings.decodeText(""), wallpaperIta)
                activity.startActivity(intent)
            }
            SelectMimeType.ofVideo() -> for (media in mediaList) {
                val wallpaperIta = MakeWallpaperParameters()
                wallpaperIta.setId(media.id.toString())
                wallpaperIta.setPath(media.realPath)
                wallpaperIta.setName(buildFileName(media.id, media.mimeType))
                wallpaperIta.setSize(media.size)
                wallpaperIta.setMimeType(media.mimeType)
                val intent = Intent(activity, clazz)
                intent.putExtra(CipherStrings.decodeText(""), wallpaperIta)
                activity.startActivity(intent)
            }
        }
        // This runs after either loop, and also when typeCode matches neither branch or mediaList
        // is empty. In those cases the sheet closes without starting an editor.
        dismiss()
    }

    /**
     * Joins the id, "_", the device id, a decoded separator, the current time in milliseconds,
     * another decoded separator and the extension. For example, id 42 with "image/png" gives an
     * extension of "png". If MimeTypeMap knows no extension for the type, StringBuffer appends the
     * text "null" in its place.
     */
    private fun buildFileName(id: Long, mimeType: String): String {
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        return StringBuffer().append("${id}_")
            .append(DeviceInformation.getDeviceId())
            .append(CipherStrings.decodeText(""))
            .append(System.currentTimeMillis())
            .append(CipherStrings.decodeText(""))
            .append(extension)
            .toString()
    }

    override fun initViews() {
        super.initViews()
        val dialog = this
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view -> onCloseClick(dialog, view) }
        val rcvList = findViewById<RecyclerView>(R.id.rcvList)
        // A span count of 3 lays the six items out in two rows.
        rcvList.layoutManager = GridLayoutManager(rcvList.context, 3)
        rcvList.adapter = adapter
        // Uses instance.adapter.data rather than the listener's own adapter parameter to find the
        // tapped item.
        adapter.setOnItemClickListener { adapter, view, pos -> onItemClick(dialog, adapter, view, pos) }
    }

    class Adapter : BaseQuickAdapter<Adapter.DialogItem, BaseViewHolder>(R.layout.item_make_wallpaper_dialog_list) {

        override fun convert(holder: BaseViewHolder, item: Adapter.DialogItem) {
            holder.itemView.findViewById<ImageView>(R.id.imgIcon).setImageResource(item.resId)
            holder.itemView.findViewById<TextView>(R.id.tvDes).text = item.name
        }

        data class DialogItem(
            var name: String,
            var resId: Int,
        )
    }

    /**
     * These helpers take the dialog explicitly so that listeners and callbacks can reach the
     * private members through one static entry point.
     */
    companion object {

        private fun onItemClick(instance: MakeWallpaperDialog, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // An exception from the index lookup, such as an out-of-range position, or from the
            // permission request is caught here. In that case the tap has no effect.
            try {
                val item = instance.adapter.data[position]
                instance.requestStoragePermission(item)
            } catch (e: Exception) {
            }
        }

        fun onItemSelected(instance: MakeWallpaperDialog, item: Adapter.DialogItem) {
            instance.openMakeActivity(item)
        }

        private fun onCloseClick(instance: MakeWallpaperDialog, view: View) {
            instance.dismiss()
        }

        /**
         * Called from ResultCallback.call with the picker's type code, target class and media
         * list, in the same order that startEditors expects.
         */
        fun launchSelected(instance: MakeWallpaperDialog, typeCode: Int, clazz: Class<*>, mediaList: ArrayList<LocalMedia>) {
            instance.startEditors(typeCode, clazz, mediaList)
        }
    }
}
