/*
 * Public mutable fields with no checks; anything the answer lacks keeps Java's default of 0, null
 * or false.
 */
package unnamed;

/** The answer of the SDK's sign (account) request: its status, the token and the flags it sets, and its placement. */
public class SignResponse extends PlacementInfo {
    public int statusCode;
    public String token;
    public boolean needUpdate;
    public boolean requireSign;
    public boolean applied;
    public long timeout;
}
