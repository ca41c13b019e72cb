package unnamed;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * 签名计算
 */
public interface MapSigner {
    String sign(@NonNull Map<String, String> map);

    interface Keys {
        String keyOne = StringDecoder.decodeText("");
        String keyTwo = StringDecoder.decodeText("");
        String keyThree = StringDecoder.decodeText("");
        String keyFour = StringDecoder.decodeText("");
        String keyFive = StringDecoder.decodeText("");
    }


}
