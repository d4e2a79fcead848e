/*
 * Runnable that drives an AutoRollRecyclerView, chosen by the `kind` fixed at construction. Kind 0
 * rolls the view on to its next item, and any other kind restarts the rolling, so one class serves
 * both posted callbacks.
 */
package unnamed;

import com.dratetia.studentmobilesim.custom.banner.AutoRollRecyclerView;
import com.dratetia.studentmobilesim.custom.banner.AutoRollRecyclerView$startRoll$1;

public final class AutoRollTask implements Runnable {
   public final AutoRollRecyclerView view;
   public final int kind;
   
   public AutoRollTask(AutoRollRecyclerView view, int kind) {
      this.kind = kind;
      this.view = view;
   }
   
   @Override
   public final void run() {
      int kind = this.kind;
      AutoRollRecyclerView view = this.view;
      if(kind != 0) {
         AutoRollRecyclerView$startRoll$1.restartRoll(view);
      }
      else {
         AutoRollRecyclerView$startRoll$1.rollNext(view);
      }
   }
}
