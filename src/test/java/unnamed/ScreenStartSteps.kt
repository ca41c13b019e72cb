package unnamed

import com.blankj.utilcode.util.SPUtils
import org.robolectric.RuntimeEnvironment

/**
 * The start steps that the screens rest on (storage, the ad SDK's config), for tests that a plain Application
 * hosts while MainApplication stops in its start under Robolectric. The preferences outlive a test here, so each
 * test begins with none.
 */
object ScreenStartSteps {
    fun run() {
        MmkvHelper.initialize(RuntimeEnvironment.getApplication())
        AppConfig.setFlags(RuntimeEnvironment.getApplication(), false, false)
        AppConfig.setAppConfig(AdConfig2())
        SPUtils.getInstance().clear()
    }
}
