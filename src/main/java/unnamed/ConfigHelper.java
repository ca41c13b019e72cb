package unnamed;

/** The position config manager's helper; the manager keeps one and asks nothing of it yet. */
public class ConfigHelper {
}
