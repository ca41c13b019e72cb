/*
 * Shows tutorial video dialogs by picking a CourseType for the running device's ROM through
 * RomUtils checks and handing it to showCourse, which wraps a CourseVideoDialog in an XPopup. Each
 * public method settles on exactly one type, and several fall back to a Huawei course when no ROM
 * check matches. The touchCancel argument, false by default everywhere, passes through unchanged
 * and only decides whether tapping outside closes the dialog.
 */
package unnamed

import com.lxj.xpopup.XPopup
import android.content.Context
import com.blankj.utilcode.util.RomUtils
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog
import com.dalritro.pipi.wallpaper.base.constants.Tag

object RomCourseLauncher {
    // 按机型选择装扮权限课程，没有对应机型时为 null
    private val romCourseType: CourseType?
        get() = when {
            // The getter reruns the ROM checks on every read, and branches are tried in order, so
            // a device RomUtils reports as Huawei takes the HW course before the name comparison
            // below is ever reached.
            RomUtils.isHuawei() -> CourseType.PERMISSION_FOR_DECORATE_HW
            // The HONOR course is chosen by comparing the ROM info name with a decoded string, not
            // by a RomUtils is-check.
            CipherStrings.decodeText("") == RomUtils.getRomInfo().name -> CourseType.PERMISSION_FOR_DECORATE_HONOR
            RomUtils.isOppo() -> CourseType.PERMISSION_FOR_DECORATE_OPPO
            RomUtils.isVivo() -> CourseType.PERMISSION_FOR_DECORATE_VIVO
            RomUtils.isXiaomi() -> CourseType.PERMISSION_FOR_DECORATE_XM
            else -> null
        }

    fun showWidget(context: Context, touchCancel: Boolean = false) {
        // Only Vivo gets its own widget course; every other ROM, Huawei included, gets the generic
        // WIDGET course.
        val type = if (RomUtils.isVivo()) {
            CourseType.WIDGET_FOR_VIVO
        } else {
            CourseType.WIDGET
        }
        showCourse(context, type, touchCancel)
    }

    fun showNewWidget(context: Context, touchCancel: Boolean = false) {
        val type = when {
            RomUtils.isHuawei() -> CourseType.NEW_WIDGET_FOR_HW
            RomUtils.isOppo() -> CourseType.NEW_WIDGET_FOR_OPPO
            RomUtils.isVivo() -> CourseType.NEW_WIDGET_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.NEW_WIDGET_FOR_XM
            else -> CourseType.NEW_WIDGET_FOR_HW // 其他机型同华为
        }
        showCourse(context, type, touchCancel)
    }

    // 显示主题
    fun showTheme(context: Context, touchCancel: Boolean = false) {
        val type = CourseType.THEME
        showCourse(context, type, touchCancel)
    }

    fun showNewBluetooth(context: Context, touchCancel: Boolean = false) {
        val type = when {
            RomUtils.isHuawei() -> CourseType.NEW_BLUETOOTH_FOR_HW
            RomUtils.isOppo() -> CourseType.NEW_BLUETOOTH_FOR_OPPO
            RomUtils.isVivo() -> CourseType.NEW_BLUETOOTH_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.NEW_BLUETOOTH_FOR_XM
            else -> CourseType.NEW_BLUETOOTH_FOR_HW // 其他机型同华为
        }
        showCourse(context, type, touchCancel)
    }

    fun showTextLock(context: Context, touchCancel: Boolean = false) {
        val type = CourseType.TEXT_LOCK
        showCourse(context, type, touchCancel)
    }

    // 显示无障碍
    fun showAccessible(context: Context, touchCancel: Boolean = false) {
        val type = when {
            RomUtils.isHuawei() -> CourseType.ACCESSIBLE_FOR_HW
            // As in romCourseType, the Huawei check runs first, so this HONOR branch only sees
            // devices RomUtils does not report as Huawei.
            CipherStrings.decodeText("") == RomUtils.getRomInfo().name -> CourseType.ACCESSIBLE_FOR_HONOR
            RomUtils.isOppo() -> CourseType.ACCESSIBLE_FOR_OPPO
            RomUtils.isVivo() -> CourseType.ACCESSIBLE_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.ACCESSIBLE_FOR_XM
            else -> CourseType.ACCESSIBLE_FOR_HW // 其他机型同华为
        }
        showCourse(context, type, touchCancel)
    }

    // 自定义图标
    fun showCustomIcon(context: Context, touchCancel: Boolean = false) {
        val type = CourseType.CUSTOM_ICON
        showCourse(context, type, touchCancel)
    }

    // 多分类壁纸
    fun showMulticlassWallpaper(context: Context, touchCancel: Boolean = false) {
        val type = CourseType.MULTICLASS_WALLPAPER
        showCourse(context, type, touchCancel)
    }

    // 打开本机型的课程
    fun launch(context: Context) = showCourseForRom(context)

    // 按机型显示课程，没有对应课程时只记录日志
    fun showCourseForRom(context: Context, touchCancel: Boolean = false) {
        // apply returns its non-null receiver, so the elvis branch runs only when romCourseType is
        // null; the getter is read once here, and the found course's url is appended to a decoded
        // prefix before it is logged and toasted.
        romCourseType?.apply {
            Tag.logAndToast(CipherStrings.decodeText("") + this.url)
            showCourse(context, this, touchCancel)
        } ?: Tag.logAndToast(CipherStrings.decodeText(""))
    }

    fun showPushWidget(context: Context, touchCancel: Boolean = false) {
        // Vivo gets its own push-widget course, and every other ROM, Huawei and OPPO included,
        // gets the Xiaomi one.
        val type = if (RomUtils.isVivo()) {
            CourseType.PUSH_WIDGET_FOR_VIVO
        } else {
            CourseType.PUSH_WIDGET_FOR_XM
        }
        showCourse(context, type, touchCancel)
    }

    fun showNewSuperWidget(context: Context, touchCancel: Boolean = false) {
        val type = when {
            RomUtils.isHuawei() -> CourseType.NEW_SUPER_WIDGET_FOR_HW
            RomUtils.isOppo() -> CourseType.NEW_SUPER_WIDGET_FOR_OPPO
            RomUtils.isVivo() -> CourseType.NEW_SUPER_WIDGET_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.NEW_SUPER_WIDGET_FOR_XM
            else -> CourseType.NEW_SUPER_WIDGET_FOR_HW // 其他机型同华为
        }
        showCourse(context, type, touchCancel)
    }

    fun showSound(context: Context, touchCancel: Boolean = false) {
        val type = when {
            RomUtils.isHuawei() -> CourseType.SOUND_FOR_HW
            RomUtils.isOppo() -> CourseType.SOUND_FOR_OPPO
            RomUtils.isVivo() -> CourseType.SOUND_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.SOUND_FOR_XM
            else -> CourseType.NEW_WIDGET_FOR_HW // 其他机型用华为的新小组件课程
        }
        showCourse(context, type, touchCancel)
    }

    fun showAssorted(context: Context, touchCancel: Boolean = false) {
        val type = CourseType.ASSORTED
        showCourse(context, type, touchCancel)
    }

    fun showFloat(context: Context, touchCancel: Boolean = false) {

        val type = when {
            RomUtils.isHuawei() -> CourseType.FLOAT_FOR_HW
            // The HONOR branch is reached only after the Huawei check fails, the same order used
            // in romCourseType.
            CipherStrings.decodeText("") == RomUtils.getRomInfo().name -> CourseType.FLOAT_FOR_HONOR
            RomUtils.isOppo() -> CourseType.FLOAT_FOR_OPPO
            RomUtils.isVivo() -> CourseType.FLOAT_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.FLOAT_FOR_XM
            else -> CourseType.FLOAT_FOR_HW // 其他机型同华为
        }
        showCourse(context, type, touchCancel)
    }

    // 显示课程视频弹窗
    private fun showCourse(context: Context, type: CourseType, touchCancel: Boolean) {
        // The dialog never closes on the back key, and closes on an outside touch only when
        // touchCancel is true.
        XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(touchCancel)
                .asCustom(CourseVideoDialog(context, type))
                .show()
    }
}
