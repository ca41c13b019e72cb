/*
 * Plain unit tests run under FreshProcessRunner. They cover the scene-to-kind mapping, sound types
 * looked up from server strings, and two beans written to a Parcel and read back. The parcelled
 * helper writes a value and rewinds the parcel, so createFromParcel reads from its start.
 */
package com.dalritro.pipi.wallpaper

import android.os.Parcel
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.charge_theme.ChargeAnimBean
import com.dalritro.pipi.wallpaper.qrcode.list.bean.LayerInfo
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import com.dalritro.pipi.wallpaper.sound.enums.SoundType
import com.dalritro.pipi.wallpaper.sound.list.SoundBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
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
        // The static scene has no branch of its own, so this line checks the fallback.
        assertEquals(WallpaperEnumType.AllWallpaper, WallpaperTypeResolver.resolve(SetSuccessScene.STATIC_WALLPAPER.code))
    }

    @Test
    fun soundTypesComeFromTheServerValuesAndUnknownOnesAreDropped() {
        // mapNotNull drops the null that fromValue gives for the unknown string, leaving the two
        // known types in input order.
        val types = listOf("charging", "qq", "unknown").mapNotNull { SoundType.fromValue(it) }
        assertEquals(listOf(SoundType.charging, SoundType.qq), types)
        // fromName is checked separately and also gives null for the unknown name.
        assertNull(SoundType.fromName("unknown"))
    }

    @Test
    fun qrCodeWallpaperKeepsItsLayerThroughAParcel() {
        // The layer's four floats and its int are all covered by equality, so each must survive
        // the write and the read.
        val bean = QRCodeWpBean(id = 7, wallpaperName = "a", layerInfo = LayerInfo(1f, 2f, 30f, 40f, 90))
        assertEquals(bean, QRCodeWpBean.createFromParcel(parcelled(bean)))
    }

    @Test
    fun chargeThemeKeepsItsToneThroughAParcel() {
        val bean = ChargeAnimBean("t", "100%", "bg", "anim.json", 1, SoundBean(resourceUrl = "tone.mp3"))
        val back = ChargeAnimBean.createFromParcel(parcelled(bean))
        // The tone is cleared on both sides before comparing, so data-class equality checks
        // everything else. The tone is then checked only through its resourceUrl.
        assertEquals(bean.copy(tone = null), back.copy(tone = null))
        assertEquals("tone.mp3", back.tone?.resourceUrl)
    }

    /**
     * Writing leaves the position at the end of the data, so without setDataPosition(0) reading
     * would start past it.
     */
    private fun parcelled(value: android.os.Parcelable): Parcel = Parcel.obtain().apply {
        value.writeToParcel(this, 0)
        setDataPosition(0)
    }
}
