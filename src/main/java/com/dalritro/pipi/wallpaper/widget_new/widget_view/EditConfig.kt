/*
 * Models widget settings as a closed set of value types, each subclass wrapping one kind of
 * setting, such as a color, a photo list or an icon corner range. Because the base class is
 * sealed, a `when` over an EditConfig can be checked at compile time for every subclass. Each
 * subclass overrides toString to build its text from CipherStrings.decodeText results joined with
 * its own field values. The companion's descMapping looks up a label string by a subclass's Class
 * object.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean

import unnamed.CipherStrings

/**
 * Every subclass is a data class, so equals, hashCode and copy use its constructor properties.
 * Where a property is a var, changing it after construction changes equality and hash, which
 * matters if the instance sits in a hash-based collection.
 */
sealed class EditConfig {

    @Keep
    data class TextColor(val textColor: ColorBean) : EditConfig() {
        /**
         * Builds the text from a decoded prefix plus the color, closing with ")". The same pattern
         * repeats in every override below, with one decoded segment before each field.
         */
        override fun toString(): String {
            return CipherStrings.decodeText("") + "$textColor)"
        }
    }

    @Keep
    data class BackgroundColor(val backgroundColor: BackgroundColorChoose) : EditConfig() {
        override fun toString(): String {
            return CipherStrings.decodeText("") + "$backgroundColor)"
        }
    }

    /**
     * alpha is a var with no range check here, so any Int, including a negative one, is stored as
     * given.
     */
    @Keep
    data class Alpha(var alpha: Int) : EditConfig() {
        override fun toString(): String {
            return CipherStrings.decodeText("") + "$alpha)"
        }
    }

    @Keep
    data class StudentGender(val gender: Int) :EditConfig(){
        override fun toString(): String {
            return CipherStrings.decodeText("") + "$gender)"
        }
    }

    @Keep
    data class TimeFormat(val is24HourFormat: Boolean) : EditConfig() {
        override fun toString(): String {
            return CipherStrings.decodeText("") + "$is24HourFormat)"
        }
    }

    /**
     * The default lets PhotoSelect() be built before any file has been chosen.
     */
    @Keep
    data class PhotoSelect(
        val fileUrl: String = ""
    ) : EditConfig() {
        override fun toString(): String {
            return CipherStrings.decodeText("") + "$fileUrl)"
        }
    }

    /**
     * quickBean is nullable; when it is unset, the string template in toString prints "null" for
     * it.
     */
    @Keep
    data class AppSelect(
            var quickBean: QuickStartAppBean?
            ) : EditConfig() {
        override fun toString(): String {
            return CipherStrings.decodeText("") + "$quickBean)"
        }
    }
    @Keep
    data class IconColumnNum(
        var iconColumnNumBean: IconColumnNumBean
    ) : EditConfig() {
        override fun toString(): String {
            return CipherStrings.decodeText("") + "$iconColumnNumBean)"
        }
    }

    /**
     * The defaults give a corner of 7 inside a 0..20 range. The constructor does not clamp corner,
     * so IconCorner(corner = 30) keeps 30 while max stays 20; any bounding is left to the code
     * that reads min and max.
     */
    @Keep
    data class IconCorner(
        var corner: Int = 7,
        var min: Int = 0,
        var max: Int = 20
    ) : EditConfig(){
        /**
         * Joins three decoded segments with corner, min and max in that order; with the defaults,
         * the values appear as 7, 0 and 20.
         */
        override fun toString(): String {
            return CipherStrings.decodeText("") + "$corner" + CipherStrings.decodeText("") + "$min" + CipherStrings.decodeText("") + "$max)"
        }
    }


    /**
     * The default builds a fresh ArrayList for each instance, so two default MultiPhotoSelect
     * objects do not share a list. copy() is shallow, though, so a copy shares the same list
     * object as its source.
     */
    @Keep
    data class MultiPhotoSelect(
        val photos:  ArrayList<MultiPhotoListBean> = ArrayList()
    ) : EditConfig() {
        override fun toString(): String {
            return CipherStrings.decodeText("") + "$photos)"
        }
    }

    /**
     * interval is stored exactly as passed; no unit conversion or lower bound is applied here.
     */
    @Keep
    data class PicturePollingInterval(
       var interval: Long
    ) : EditConfig() {
        override fun toString(): String {
            return CipherStrings.decodeText("") + "$interval)"
        }
    }

    @Keep
    data class PictureBorder(var borderBean: PictureBorderBean) : EditConfig() {
        override fun toString(): String {
            return CipherStrings.decodeText("") + "$borderBean)"
        }
    }

    @Keep
    data class SpecialEffects(var effectName: String, var resId: Int):EditConfig(){
        override fun toString(): String {
            return CipherStrings.decodeText("") + "$effectName" + CipherStrings.decodeText("") + "$resId)"
        }
    }

    /**
     * Only text is a var, while title and maximum stay fixed. Nothing here checks text.length
     * against maximum.
     */
    @Keep
    data class CustomText(val title: String, var text: String, val maximum: Int) : EditConfig() {
        override fun toString(): String {
            return CipherStrings.decodeText("") + "$title" + CipherStrings.decodeText("") + "$text" + CipherStrings.decodeText("") + "$maximum)"
        }
    }

    @Keep
    data class WoodenFishSound(var soundName: String) : EditConfig() {
        override fun toString(): String {
            return CipherStrings.decodeText("") + "$soundName)"
        }
    }

    @Keep
    data class WoodenFishTappingMethod(var auto: Boolean) : EditConfig() {
        override fun toString(): String {
            return CipherStrings.decodeText("") + "$auto)"
        }
    }

    /**
     * cycleTime and time are both vars and are stored without validation.
     */
    @Keep
    data class MemorialDaySetting(var cycleTime: Int, var time: Long) : EditConfig() {
        override fun toString(): String {
            return CipherStrings.decodeText("") + "$cycleTime" + CipherStrings.decodeText("") + "$time)"
        }
    }

    /**
     * All four values are required and none is nullable, so a DesktopAudioSetting cannot exist
     * without a voice and an avatar.
     */
    @Keep
    data class DesktopAudioSetting(var voice: DesktopAudioBean, var avatar: DesktopAudioAvatarBean, var componentText: String, var messageText: String) : EditConfig() {
        override fun toString(): String {
            return CipherStrings.decodeText("") + "$voice" + CipherStrings.decodeText("") + "$avatar" + CipherStrings.decodeText("") + "$componentText" + CipherStrings.decodeText("") + "$messageText)"
        }
    }

    @Keep
    data class CustomAvatar(val title: String, val customAvatarBean: CustomAvatarBean) : EditConfig() {
        override fun toString(): String {
            return CipherStrings.decodeText("") + "$title" + CipherStrings.decodeText("") + "$customAvatarBean)"
        }
    }

    /**
     * control is a val and effect is a var, so only effect can change after construction.
     */
    @Keep
    data class AirConditioner(val control: Boolean, var effect: Boolean) : EditConfig() {
        override fun toString(): String {
            return CipherStrings.decodeText("") + "$control" + CipherStrings.decodeText("") + "$effect)"
        }
    }

    /**
     * dailyNum is 1 unless a value is passed, so CustomAreaWeather(location) carries a count of 1.
     */
    @Keep
    data class CustomAreaWeather(var locationBean: LocationBean, val dailyNum: Int = 1) : EditConfig() {
        override fun toString(): String {
            return CipherStrings.decodeText("") + "$locationBean" + CipherStrings.decodeText("") + "$dailyNum)"
        }
    }

    companion object {

        /**
         * The map is built once when the companion initializes. Keys are Class objects, so a
         * lookup must use the exact subclass's javaClass; get() returns null for any Class not
         * listed, such as CustomText, DesktopAudioSetting or AirConditioner. mapOf with several
         * pairs keeps insertion order when iterating.
         */
        val descMapping: Map<Class<*>, String> =
            mapOf(
                Pair(TextColor::class.java, CipherStrings.decodeText("")),
                Pair(BackgroundColor::class.java, CipherStrings.decodeText("")),
                Pair(Alpha::class.java, CipherStrings.decodeText("")),
                Pair(StudentGender::class.java, CipherStrings.decodeText("")),
                Pair(TimeFormat::class.java, CipherStrings.decodeText("")),

                Pair(AppSelect::class.java, CipherStrings.decodeText("")),
                Pair(PhotoSelect::class.java, CipherStrings.decodeText("")),

                Pair(IconColumnNum::class.java, CipherStrings.decodeText("")),
                Pair(IconCorner::class.java, CipherStrings.decodeText("")),
                Pair(MultiPhotoSelect::class.java, CipherStrings.decodeText("")),
                Pair(PicturePollingInterval::class.java, CipherStrings.decodeText("")),
                Pair(PictureBorder::class.java, CipherStrings.decodeText("")),
                Pair(SpecialEffects::class.java, CipherStrings.decodeText("")),

                Pair(WoodenFishSound::class.java, CipherStrings.decodeText("")),
                Pair(WoodenFishTappingMethod::class.java, CipherStrings.decodeText("")),
                Pair(MemorialDaySetting::class.java, CipherStrings.decodeText("")),

                Pair(CustomAvatarBean::class.java, CipherStrings.decodeText("")),
                Pair(CustomAreaWeather::class.java, CipherStrings.decodeText(""))
            )

    }

}
