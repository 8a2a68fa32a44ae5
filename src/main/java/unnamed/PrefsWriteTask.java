/*
 * PrefsBridge's worker: commits the edit, then resumes the suspended setBool with Unit, or with the
 * failure when the commit throws.
 */
package unnamed;

import android.content.SharedPreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PrefsWriteTask implements Runnable {
   public final SharedPreferences.Editor editor;
   public final Continuation continuation;

   public PrefsWriteTask(SharedPreferences.Editor editor, Continuation continuation) {
      this.editor = editor;
      this.continuation = continuation;
   }

   @Override
   public final void run() {
      Object outcome;
      try {
         this.editor.commit();
         outcome = Unit.INSTANCE;
      } catch (Exception e) {
         outcome = ResultKt.createFailure(e);
      }
      this.continuation.resumeWith(outcome);
   }
}
