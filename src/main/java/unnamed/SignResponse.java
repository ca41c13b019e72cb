package unnamed;

/** The answer of the SDK's sign (account) request: its status, the token and the flags it sets. */
public class SignResponse {
    public int statusCode;
    public String token;
    public boolean needUpdate;
    public int type;
    public boolean requireSign;
    public boolean applied;
    public long timeout;
}
