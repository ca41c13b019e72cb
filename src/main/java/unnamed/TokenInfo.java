/*
 * Immutable pair of a token and its validity length; only the token has a getter.
 */
package unnamed;

/**
 * 登录凭证：服务端发放的 token 和它的有效时长。
 */
public class TokenInfo {
    private final String token;
    private final long age;

    public TokenInfo(String token, long age) {
        this.token = token;
        this.age = age;
    }

    public String getToken() {
        return token;
    }
}
