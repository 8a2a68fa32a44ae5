/*
 * The activity's work off its own methods. Action 0 sends a deep link to Dart and action 1 a watch
 * id, both on the UI thread. Action 2 is the Watch Next sync loop on a worker thread: it syncs the
 * given list, then whatever list arrived meanwhile, until none is pending.
 */
package unnamed;

import android.util.Log;

import com.melnevo.app.fifi_tv.MainActivity;

import kotlin.jvm.internal.Ref;

import java.util.List;
import java.util.Map;

public final class MainActivityTask implements Runnable {
   public final int action;
   public final MainActivity activity;
   public final Object value;

   public MainActivityTask(int action, MainActivity activity, Object value) {
      this.action = action;
      this.activity = activity;
      this.value = value;
   }

   @Override
   public final void run() {
      MainActivity activity = this.activity;
      switch(this.action) {
      case 0:
         activity.deeplinkChannel.invokeMethod("onDeepLink", this.value);
         break;
      case 1:
         activity.watchNextChannel.invokeMethod("onWatchId", ((Ref.ObjectRef<?>) this.value).element);
         break;
      default:
         List<Map<String, Object>> items = (List<Map<String, Object>>) this.value;
         while (items != null) {
            try {
               activity.syncWatchNext(items);
            } catch (Exception e) {
               Log.w("FifiWatchNext", "WatchNext sync failed: " + e.getMessage());
            }
            // Taken under the activity's lock, as ChannelHandler keeps a list that arrives
            // meanwhile, so none is lost between the last sync and syncing going false.
            synchronized (activity) {
               items = activity.pendingItems;
               activity.pendingItems = null;
               activity.syncing = items != null;
            }
         }
      }
   }
}
