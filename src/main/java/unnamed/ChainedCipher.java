/*
 * Chains an optional inner CombinedCallbacks with ByteUtils flag-based wrapping so that decode
 * undoes encode in reverse order. Encoding runs the inner step first and wraps last, while
 * decoding unwraps first and runs the inner step last.
 */
package unnamed;

/**
 * 链式处理器：编码时先经可选的处理器，再按 flags 包装；解码时先按 flags 解包，再交给可选的处理器。
 */
public class ChainedCipher implements CombinedCallbacks {

    /**
     * Zero unless a constructor supplies it; it goes unchanged to both wrap and unwrap, so both
     * sides must use the same value.
     */
    private int flags = 0;

    /**
     * Null when built from flags alone, in which case encode and decode only wrap and unwrap.
     */
    private CombinedCallbacks cipher;

    public ChainedCipher(int flags) {
        this.flags = flags;
    }

    /**
     * 先经 PreProcessor 处理（若有），再按 flags 包装。
     */
    @Override
    public byte[] encode(byte[] original) {
        if (original == null) return null;

        byte[] bytes = original;
        if (cipher != null) {
            PreProcessor cipherProcessor = cipher;
            bytes = cipherProcessor.encode(original);
        }

        // A processor that returns null ends the chain here, before any wrapping.
        if (bytes == null) return null;

        byte[] result = ByteUtils.wrap(bytes, flags);

        return result;
    }

    /**
     * 解码流程：
     * 1. 按 flags 解包；
     * 2. 交给 PostProcessor 处理（若有）。
     */
    @Override
    public byte[] decode(byte[] encode) {
        if (encode == null) return null;

        byte[] bytes = ByteUtils.unwrap(encode, flags);
        if (cipher != null) {
            // The processor's result is returned as is, including null.
            return ((PostProcessor) cipher).decode(bytes);
        }

        return bytes;
    }

    public ChainedCipher(CombinedCallbacks cipher) {
        this.cipher = cipher;
    }

    public ChainedCipher(CombinedCallbacks cipher, int flags) {
        this.cipher = cipher;
        this.flags = flags;
    }
}
