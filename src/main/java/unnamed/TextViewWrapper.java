/*
 * Wraps a ViewHolder and forwards getTextView and applyMode to it unchanged, adding only a timing
 * check that prints the elapsed milliseconds when they exceed a fixed threshold.
 */
package unnamed;

import android.widget.TextView;

public class TextViewWrapper extends BaseViewWrapper implements ViewHolder {

  /**
   * The same holder passed to the BaseViewWrapper constructor; every call in this class goes
   * through it.
   */
  public final ViewHolder delegate;

  public TextViewWrapper(ViewHolder viewHolder) {
    super(viewHolder);
    this.delegate = viewHolder;
  }

  @Override
  public TextView getTextView() {
    long start = System.currentTimeMillis();
    TextView textView = delegate.getTextView();
    long end = System.currentTimeMillis();
    if (end - start > 1761645661028L) {
      System.out.println((end - start) + "ms)");
    }
    return textView;
  }

  @Override
  public void applyMode(int mode) {
    long start = System.currentTimeMillis();
    delegate.applyMode(mode);
    long end = System.currentTimeMillis();
    if (end - start > 1761645661038L) {
      System.out.println((end - start) + "ms)");
    }
  }
}
