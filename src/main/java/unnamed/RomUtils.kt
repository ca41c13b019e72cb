/*
 * True when utilcode's RomUtils recognises any of four vendor ROMs; any other or unrecognised
 * system gives false.
 */
package unnamed

import com.blankj.utilcode.util.RomUtils as DeviceRom

/** Whether the phone's system is one whose status bar needs its own dark-text switch (StatusBarHelper). */
object RomUtils {
    fun isSpecialRom(): Boolean = DeviceRom.isHuawei() || DeviceRom.isOppo() || DeviceRom.isVivo() || DeviceRom.isXiaomi()
}
