package unnamed;

/** Base of the report payloads (AdErrorInfo2): the fields of each payload are its own. */
public class ReportPayload {
}
