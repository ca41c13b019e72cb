package unnamed;

/** Base of the SDK's settings holders (ConfigManager2): one instance each. */
public abstract class BaseConfig {
}
