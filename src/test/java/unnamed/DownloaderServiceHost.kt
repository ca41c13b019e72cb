/*
 * bind() creates the separate-process FileDownloader service in the test's process and registers
 * its binder with the shadow application, so a later bindService for that component receives it.
 * It has to run before any code binds the service.
 */
package unnamed

import android.content.ComponentName
import android.content.Intent
import com.liulishuo.filedownloader.services.FileDownloadService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Test host: Android binds FileDownloader's service, which runs in a process of its own (":filedownloader"), for the
 * app's downloads (materials, pets, theme icons); here it is created in the test's process and hands its own binder to
 * the binding.
 */
object DownloaderServiceHost {
    fun bind() {
        val app = RuntimeEnvironment.getApplication()
        // setupService creates the service and runs it through its start-up lifecycle.
        val downloads = Robolectric.setupService(FileDownloadService.SeparateProcessService::class.java)
        // The binder from onBind with an empty Intent is what the shadow application returns for
        // any bind to this component name.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, FileDownloadService.SeparateProcessService::class.java), downloads.onBind(Intent()))
    }
}
