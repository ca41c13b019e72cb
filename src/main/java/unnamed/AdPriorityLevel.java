/*
 * Priority wrapper with three int levels: LOW 1, HIGH 2, MEDIUM 3.
 */
package unnamed;

public class AdPriorityLevel extends AdPriorityBase {
  public static final int LEVEL_HIGH = 2;
  public static final int LEVEL_LOW = 1;
  public static final int LEVEL_MEDIUM = 3;

  public AdPriorityLevel(int i) {
    super(i);
  }
}
