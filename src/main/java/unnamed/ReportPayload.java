package unnamed;

/** Base of the report payloads (AdErrorInfo2), a report bean (BaseResponse): the fields of each payload are its own. */
public class ReportPayload extends BaseResponse {
}
