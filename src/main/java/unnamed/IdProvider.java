package unnamed;

/** The day (as the event reporter formats it) the reporter last reported on, in the prefs; empty before the first. */
public class IdProvider {

    private final PrefStore prefs = new PrefStore(AppConfig.getAppContext(), "event_reporter");

    public String getLastDate() {
        return prefs.getString("last_date");
    }
}
