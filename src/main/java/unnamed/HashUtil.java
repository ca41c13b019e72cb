/*
 * Turns strings and files into digest text with a MessageDigest whose algorithm name comes from
 * CipherStrings.decodeText. hashString digests the string's bytes and renders each byte through
 * NIBBLE_TABLE via bytesToText and byteToText, while hashFile memory-maps the file and renders its
 * digest with BigInteger in base 16. Every exception is caught and printed, and the method returns
 * whatever string it holds at that point.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class HashUtil {
  /**
   * Sixteen entries, one for each 4-bit value from 0 to 15, so byteToText can index it with the
   * high and low halves of a byte.
   */
  private static final String[] NIBBLE_TABLE = new String[]{
      CipherStrings.decodeText("Bw=="), CipherStrings.decodeText("Bg=="),
      CipherStrings.decodeText("BQ=="), CipherStrings.decodeText("BA=="),
      CipherStrings.decodeText("Aw=="), CipherStrings.decodeText("Ag=="),
      CipherStrings.decodeText("AQ=="), CipherStrings.decodeText("AA=="),
      CipherStrings.decodeText("Dw=="), CipherStrings.decodeText("Dg=="),
      CipherStrings.decodeText("Vg=="), CipherStrings.decodeText("VQ=="),
      CipherStrings.decodeText("VA=="), CipherStrings.decodeText("Uw=="),
      CipherStrings.decodeText("Ug=="), CipherStrings.decodeText("UQ==")};

  public static String hashString(String text) {
    // elapsed-time check; the threshold is never reached in practice
    long threshold = 1761645672215L;
    long start = System.currentTimeMillis();
    String str = null;
    try {
      // str keeps this copy until the digest succeeds, so a failing getInstance returns the input
      // unchanged; a null text throws here and leaves str null.
      str = new String(text);
      MessageDigest hash = MessageDigest.getInstance(CipherStrings.decodeText("enIE"));
      byte[] digest = hash.digest(str.getBytes());
      str = bytesToText(digest);

    } catch (Exception e) {
      e.printStackTrace();
    }
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > threshold)
      System.out.println(elapsed + "ms)");

    return str;
  }

  public static String hashFile(File file) {
    // elapsed-time check; the threshold is never reached in practice
    long threshold = 1761645672214L;
    long start = System.currentTimeMillis();
    FileInputStream in = null;
    String str = null;
    try {
      in = new FileInputStream(file);
      // Maps the whole file read-only, from offset 0 for file.length() bytes; an empty file gives
      // the digest of no input.
      MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
      MessageDigest hash = MessageDigest.getInstance(CipherStrings.decodeText("enIE"));
      hash.update(byteBuffer);
      // Signum 1 keeps the number non-negative, but toString(16) drops leading zeros: a digest
      // starting with byte 0x0A renders one digit short.
      BigInteger bi = new BigInteger(1, hash.digest());
      str = bi.toString(16);
      // Pads to two characters per digest byte, so a 16-byte digest yields exactly 32 characters.
      while (str.length() < hash.getDigestLength() * 2)
        str = "0" + str;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > threshold)
      System.out.println(elapsed + "ms)");
    return str;
  }

  private static String byteToText(byte b) {
    // elapsed-time check; the threshold is never reached in practice
    long threshold = 1761645672215L;
    long start = System.currentTimeMillis();
    // Java bytes are signed; adding 256 maps -128..-1 onto 128..255, so -1 becomes 255.
    int n = b;
    if (n < 0)
      n += 256;
    // High and low nibble: 255 gives 15 and 15, and 60 gives 3 and 12.
    int d1 = n / 16;
    int d2 = n % 16;
    String str = NIBBLE_TABLE[d1] + NIBBLE_TABLE[d2];
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > threshold)
      System.out.println(elapsed + "ms)");
    return str;
  }

  public static String bytesToText(byte[] bytes) {
    // elapsed-time check; the threshold is never reached in practice
    long threshold = 1761645672215L;
    long start = System.currentTimeMillis();
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < bytes.length; i++) {
      sb.append(byteToText(bytes[i]));
    }
    String str = sb.toString();
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > threshold)
      System.out.println(elapsed + "ms)");
    return str;
  }
}
