/*
 * Holds a label title constant, decoded by CipherStrings.decodeText when LabelKeys is first
 * initialized.
 */
package unnamed;

public interface TextKeys {
    interface LabelKeys {
        String TITLE = CipherStrings.decodeText("");
    }
}
