/*
 * Robolectric tests for small pieces of model and view logic. They cover how scene codes map to
 * wallpaper types, how `SoundType` parses server values, Parcel round trips of the QR code and
 * charge theme beans, and how the QR overlay rescales.
 */
package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.os.Parcel
import android.widget.TextView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.charge_theme.ChargeAnimBean
import com.dalritro.pipi.wallpaper.qrcode.detail.view.ScalableConstraintLayout
import com.dalritro.pipi.wallpaper.qrcode.list.bean.LayerInfo
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import com.dalritro.pipi.wallpaper.sound.enums.SoundType
import com.dalritro.pipi.wallpaper.sound.list.SoundBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import unnamed.WallpaperTypeResolver
import unnamed.FreshProcessRunner

@RunWith(FreshProcessRunner::class)
class EnumsAndBeansTest {

    @Test
    fun setSuccessSceneCodeCountsTheWallpaperKind() {
        assertEquals(WallpaperEnumType.VideoWallpaper, WallpaperTypeResolver.resolve(SetSuccessScene.DYNAMIC_WALLPAPER.code))
        assertEquals(WallpaperEnumType.ChargeWallpaper, WallpaperTypeResolver.resolve(SetSuccessScene.CHARGE_ANIM.code))
        assertEquals(WallpaperEnumType.DecorateWallpaper, WallpaperTypeResolver.resolve(SetSuccessScene.DECORATE_WALLPAPER.code))
        assertEquals(WallpaperEnumType.ThemeWallpaper, WallpaperTypeResolver.resolve(SetSuccessScene.DESKTOP_THEME.code))
        // The static scene resolves to `AllWallpaper`, not to a type of its own.
        assertEquals(WallpaperEnumType.AllWallpaper, WallpaperTypeResolver.resolve(SetSuccessScene.STATIC_WALLPAPER.code))
    }

    @Test
    fun soundTypesComeFromTheServerValuesAndUnknownOnesAreDropped() {
        // `mapNotNull` drops the null for "unknown", so two types remain, in input order.
        val types = listOf("charging", "qq", "unknown").mapNotNull { SoundType.fromValue(it) }
        assertEquals(listOf(SoundType.charging, SoundType.qq), types)
        assertNull(SoundType.fromName("unknown"))
    }

    @Test
    fun qrCodeWallpaperKeepsItsLayerThroughAParcel() {
        val bean = QRCodeWpBean(id = 7, wallpaperName = "a", layerInfo = LayerInfo(1f, 2f, 30f, 40f, 90))
        // Equality of the read-back bean with the original covers its `LayerInfo` too.
        assertEquals(bean, QRCodeWpBean.createFromParcel(parcelled(bean)))
    }

    /** The QR code's overlay scaled again (its QR code drawn larger) ends at the new factor, as its container does. */
    @Test
    fun qrCodeOverlayScaledAgainEndsAtTheNewFactor() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val overlay = activity.layoutInflater.inflate(R.layout.layout_qrcode_wp_container_replace_overlay, null)
            as ScalableConstraintLayout
        activity.setContentView(overlay)
        // Idling lets the layout and posted work finish before the base size is read.
        ShadowLooper.idleMainLooper()
        val text = overlay.findViewById<TextView>(R.id.tv_btn_replace_qrcode)
        val base = text.textSize
        overlay.setScaleFactor(1.5f)
        ShadowLooper.idleMainLooper()
        overlay.setScaleFactor(2f)
        ShadowLooper.idleMainLooper()
        // Factors are absolute, not cumulative: with a base of 14 the expected size is 28, not 14
        // × 1.5 × 2 = 42.
        assertEquals(base * 2, text.textSize, 0.01f)
    }

    @Test
    fun chargeThemeKeepsItsToneThroughAParcel() {
        val bean = ChargeAnimBean("t", "100%", "bg", "anim.json", 1, SoundBean(resourceUrl = "tone.mp3"))
        val back = ChargeAnimBean.createFromParcel(parcelled(bean))
        // Clearing `tone` on both sides keeps `SoundBean`'s equality out of the comparison; the
        // tone is checked only through its URL.
        assertEquals(bean.copy(tone = null), back.copy(tone = null))
        assertEquals("tone.mp3", back.tone?.resourceUrl)
    }

    private fun parcelled(value: android.os.Parcelable): Parcel = Parcel.obtain().apply {
        value.writeToParcel(this, 0)
        // Rewinding to 0 makes `createFromParcel` read from the start of the written data.
        setDataPosition(0)
    }
}
