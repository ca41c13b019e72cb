/*
 * Eight string constants. Each is computed once by CipherStrings.decodeText when the interface is
 * initialised, so every implementer and caller shares the same values.
 */
package unnamed;

public interface ConfigKeys {
    public static final String valueA = CipherStrings.decodeText( "" );
    public static final String valueB = CipherStrings.decodeText( "" );
    public static final String valueC = CipherStrings.decodeText( "" );
    public static final String valueD = CipherStrings.decodeText( "" );
    public static final String valueE = CipherStrings.decodeText( "" );
    public static final String valueF = CipherStrings.decodeText( "" );

    public static final String valueG = CipherStrings.decodeText( "" );
    public static final String valueH = CipherStrings.decodeText( "" );

}
