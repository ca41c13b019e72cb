/*
 * Declares one operation that turns a non-null string map into a signature string, plus five
 * constant keys that CipherStrings.decodeText decodes once, when the nested Keys interface is
 * first initialized.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * 签名计算
 */
public interface MapSigner {
    String sign(@NonNull Map<String, String> map);

    interface Keys {
        String keyOne = CipherStrings.decodeText("");
        String keyTwo = CipherStrings.decodeText("");
        String keyThree = CipherStrings.decodeText("");
        String keyFour = CipherStrings.decodeText("");
        String keyFive = CipherStrings.decodeText("");
    }


}
