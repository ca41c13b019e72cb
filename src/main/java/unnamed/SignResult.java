/*
 * Adds two public fields to SignResponse; both stay null until something sets them.
 */
package unnamed;

import com.yao.guang.base.beans.UserInfo;

import java.util.List;

/** The result of the daily sign: the answer's fields, the status codes that may be reported and the user. */
public class SignResult extends SignResponse {
    public List<String> allowedKeys;
    public UserInfo userInfo;
}
