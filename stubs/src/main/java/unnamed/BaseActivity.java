/*
 * Stand-in for the Flutter activity and its engine, which can't run here. Its content is one
 * focusable view in place of the Flutter view. Calls to Dart are recorded in order in sentToDart
 * and logged; callFromDart plays the Dart side, calling the handler set for a channel.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseActivity extends Activity implements MessageRouter {
   public final List<String> sentToDart = new ArrayList<>();
   public final Map<String, MethodHandler> handlers = new HashMap<>();

   /** In place of the Flutter view, which takes focus back when a dialog closes. */
   public static final class FlutterView extends View implements FocusTarget {
      public FlutterView(Context context) {
         super(context);
         setFocusable(true);
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(new FlutterView(this));
      configureFlutterEngine(this);
   }

   public void configureFlutterEngine(MessageRouter router) {
   }

   @Override
   public void invokeMethod(String channel, String method, Object arguments) {
      String call = channel + " " + method + " " + arguments;
      sentToDart.add(call);
      Log.i("BaseActivity", "to Dart: " + call);
   }

   @Override
   public void setMethodHandler(String channel, MethodHandler handler) {
      handlers.put(channel, handler);
   }

   public void callFromDart(String channel, String method, Object arguments, InputResultCallback result) {
      handlers.get(channel).onMethodCall(method, arguments, result);
   }
}
