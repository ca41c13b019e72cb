/*
 * Lazily created singleton over BaseConfig: the private constructor only runs BaseConfig's, and
 * getInstance forwards to ConfigHolder, whose class initialisation builds the instance once.
 */
package unnamed;

public class ConfigManager2 extends BaseConfig {

    public static class ConfigHolder {

        private static final ConfigManager2 INSTANCE = new ConfigManager2();

        private ConfigHolder() {

        }

        public static ConfigManager2 getInstance() {
            return INSTANCE;
        }

    }

    private ConfigManager2() {
        super();
    }

    public static ConfigManager2 getInstance() {
        return ConfigHolder.getInstance();
    }

}
