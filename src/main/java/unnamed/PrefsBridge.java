/*
 * Writes a bool to the SharedPreferences that MethodChannel.preferencesFor selects. setBool is in
 * Kotlin's suspend form: the first call starts the write on a worker thread and returns
 * COROUTINE_SUSPENDED; once the write is committed SetBoolContinuation calls it again, with the top
 * bit of stateBits set, and that call returns Unit or rethrows the write's failure.
 */
package unnamed;

import android.content.SharedPreferences;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class PrefsBridge {
   public final MethodChannel channel;

   public PrefsBridge(MethodChannel channel) {
      this.channel = channel;
   }

   public final Object setBool(String key, boolean value, SharedPreferencesPigeonOptions options, Continuation completion) {
      if (completion instanceof SetBoolContinuation) {
         SetBoolContinuation resumed = (SetBoolContinuation) completion;
         if ((resumed.stateBits & Integer.MIN_VALUE) != 0) {
            resumed.stateBits &= Integer.MAX_VALUE;
            ResultKt.throwOnFailure(resumed.result);
            return Unit.INSTANCE;
         }
      }

      SetBoolContinuation continuation = new SetBoolContinuation(this, completion);
      SharedPreferences.Editor editor = MethodChannel.preferencesFor(this.channel, options).edit().putBoolean(key, value);
      new Thread(new PrefsWriteTask(editor, continuation)).start();
      return IntrinsicsKt.getCOROUTINE_SUSPENDED();
   }
}
