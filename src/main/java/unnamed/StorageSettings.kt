/*
 * Holds paging and flag state plus two disk-space snapshots for display. Each update method sets
 * one field and reports the new value through Tag.logAndToast. refreshStorage adds up the sizes of
 * every card that SDCardUtils reports and stores them in totalStorage. It reads the application
 * context's sizes through StorageInfoUtils into availableStorage, then reports both. DiskSpace
 * derives percentages from its two byte counts.
 */
package unnamed

import com.blankj.utilcode.util.SDCardUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag

data class StorageSettings(
    var pageIndex: Int = 0,
    var pageSize: Int = 0,
    var isEnabled: Boolean = false,
    var isLoaded: Boolean = false,
    var isVisible: Boolean = false,
    var totalStorage: DiskSpace = DiskSpace(),
    var availableStorage: DiskSpace = DiskSpace()
) {
    data class DiskSpace(
        val totalBytes: Long = 0,
        val availableBytes: Long = 0
    ) {
        val total: Long
            get() = totalBytes

        val available: Long
            get() = availableBytes

        /**
         * The share of totalBytes that is not available: with 25 of 100 bytes available this gives
         * 100 - 25 = 75.
         */
        val freePercent: Float
            get() = (100f - (availableBytes * 100f) / totalBytes)

        /**
         * The share of totalBytes that is available: with 25 of 100 bytes available this gives 25.
         */
        val usedPercent: Float
            get() = (availableBytes * 100f) / totalBytes

        val freePercentInt: Int
            get() = freePercent.toInt()

        /**
         * Truncates usedPercent toward zero, so 25.9 becomes 25.
         */
        val availableInt: Int
            get() = usedPercent.toInt()
    }

    fun updateEnabled(enabled: Boolean) {
        this.isEnabled = enabled
        Tag.logAndToast(CipherStrings.decodeText("") + enabled, CipherStrings.decodeText(""))
    }

    fun updatePageSize(pageSize: Int) {
        this.pageSize = pageSize
        Tag.logAndToast(CipherStrings.decodeText("") + pageSize, CipherStrings.decodeText(""))
    }

    fun updateVisible(visible: Boolean) {
        this.isVisible = visible
        Tag.logAndToast(CipherStrings.decodeText("") + visible, CipherStrings.decodeText(""))
    }

    fun updateLoaded(loaded: Boolean) {
        this.isLoaded = loaded
        Tag.logAndToast(CipherStrings.decodeText("") + loaded, CipherStrings.decodeText(""))
    }

    fun refreshStorage(pageIndex: Int) {
        this.pageIndex = pageIndex
        val externalStorages = SDCardUtils.getSDCardInfo()
        var total = 0L
        var available = 0L

        // Each card's total and available sizes are added into running Long totals.
        externalStorages.forEach {
            total += it.totalSize
            available += it.availableSize
        }

        // Fallback values when no SD card size is reported
        if (externalStorages.isEmpty() || total == 0L) {
            // With these fallback values, totalStorage reports 50 for both percentages.
            total = 100
            available = 50
        }

        totalStorage = DiskSpace(total, available)
        val applicationContext = MainApplication.currentApp.applicationContext
        availableStorage = DiskSpace(
            StorageInfoUtils.getTotalSize(applicationContext),
            StorageInfoUtils.getAvailableSize(applicationContext)
        )
        // Both snapshots appear in the message through the data class toString, which shows
        // totalBytes and availableBytes.
        Tag.logAndToast(
            CipherStrings.decodeText("") + pageIndex +
                CipherStrings.decodeText("") + totalStorage +
                CipherStrings.decodeText("") + availableStorage,
            CipherStrings.decodeText("")
        )
    }
}
