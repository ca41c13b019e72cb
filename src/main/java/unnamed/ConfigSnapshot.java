/*
 * build makes a new device JSON from the app context on each call, through ConfigReader.
 */
package unnamed;

import org.json.JSONObject;

/** The statistics' config as it is now: the device and app data the reports carry. */
public class ConfigSnapshot {

    public JSONObject build() {
        return ConfigReader.buildDeviceJson(AppConfig.getAppContext());
    }
}
