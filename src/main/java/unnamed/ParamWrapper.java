/*
 * Maps null to "" and returns any other string unchanged.
 */
package unnamed;

/** Request fields of the bid requests (protobuf, which takes no null): a missing value goes as empty text. */
public final class ParamWrapper {

    private ParamWrapper() {
    }

    public static String wrap(String value) {
        return value != null ? value : "";
    }
}
