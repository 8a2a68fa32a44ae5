/*
 * Answers the calls that Dart makes on one of the activity's channels: action 0 the cast channel,
 * 1 watch_next, 2 deeplink.
 */
package unnamed;

import com.melnevo.app.fifi_tv.MainActivity;

import java.util.List;
import java.util.Map;

public final class ChannelHandler implements MethodHandler {
   public final int action;
   public final MainActivity activity;

   public ChannelHandler(int action, MainActivity activity) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onMethodCall(String method, Object arguments, InputResultCallback result) {
      MainActivity activity = this.activity;
      switch(this.action) {
      case 0:
         if (method.equals("showTextInput")) {
            Map<?, ?> args = (Map<?, ?>) arguments;
            boolean inline = Boolean.TRUE.equals(args.get("inline"));
            boolean password = Boolean.TRUE.equals(args.get("password"));
            // The dialog replies through result once it ends.
            activity.runOnUiThread(new InputDialogTask(activity, inline, (String) args.get("title"), (String) args.get("value"), result, (String) args.get("hint"), password));
         }
         break;
      case 1:
         if (method.equals("getInitialWatchId")) {
            result.onResult(activity.watchId);
         } else if (method.equals("syncWatchNext")) {
            List<Map<String, Object>> items = (List<Map<String, Object>>) arguments;
            synchronized (activity) {
               if (activity.syncing) {
                  // The running sync takes this list up when it ends; a later list replaces it.
                  activity.pendingItems = items;
               } else {
                  activity.syncing = true;
                  new Thread(new MainActivityTask(2, activity, items)).start();
               }
            }
            result.onResult(null);
         }
         break;
      default:
         if (method.equals("getInitialLink")) {
            result.onResult(activity.deeplinkUrl);
         }
      }
   }
}
