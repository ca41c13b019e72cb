/*
 * Lets listeners register to be told when a range, given as start and end longs, changes.
 */
package unnamed;

public interface RangeNotifier {
   void addRangeListener(RangeNotifier.RangeListener listener);

   public interface RangeListener {
      void onRangeChanged(long start, long end);
   }
}
