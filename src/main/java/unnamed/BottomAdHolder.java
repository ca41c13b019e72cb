/*
 * Holds one bottom ad pool config item fixed at construction; the final field means getItem
 * returns the same reference for the holder's whole life, or null if it was built with null.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.BottomAdPoolConfig;

public class BottomAdHolder {

  private final BottomAdPoolConfig.BottomAdPoolConfigItem item;

  public BottomAdHolder(BottomAdPoolConfig.BottomAdPoolConfigItem item) {
    this.item = item;
  }

  public BottomAdPoolConfig.BottomAdPoolConfigItem getItem() {
    final long varTime = System.currentTimeMillis();
    final BottomAdPoolConfig.BottomAdPoolConfigItem ret = item;
    final long methodTime = System.currentTimeMillis() - varTime;
    if (methodTime > 1761645665923L) {
      System.out.println(methodTime + "ms)");
    }
    return ret;
  }
}
