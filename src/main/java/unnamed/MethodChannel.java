/*
 * One named channel to Dart through the engine's router, with the codec for its values. The
 * shared-preferences readers and writer also take it as the source of their context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;

public final class MethodChannel {
   public final MessageRouter router;
   public final String name;
   public final ValueCodec codec;
   public Context context;

   public MethodChannel() {
      this(null, null, null);
   }

   public MethodChannel(MessageRouter router, String name, ValueCodec codec) {
      this.router = router;
      this.name = name;
      this.codec = codec;
   }

   public final void invokeMethod(String method, Object arguments) {
      this.router.invokeMethod(this.name, method, arguments);
   }

   public final void setMethodHandler(MethodHandler handler) {
      this.router.setMethodHandler(this.name, handler);
   }

   /** The preferences file that options name, or the app's default file when they name none. */
   public static SharedPreferences preferencesFor(MethodChannel channel, SharedPreferencesPigeonOptions options) {
      Context context = channel.context;
      if (options.fileName == null) {
         return PreferenceManager.getDefaultSharedPreferences(context);
      }

      return context.getSharedPreferences(options.fileName, Context.MODE_PRIVATE);
   }
}
