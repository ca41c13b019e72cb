package unnamed;

public interface TextKeys {
    interface LabelKeys {
        String TITLE = StringDecoder.decodeText("");
    }
}
