/*
 * Ends a text dialog unsubmitted when it is cancelled. It holds what MainActivity.submitDialogText
 * needs, so the dialog's other outcome handlers extend it; the shared InputState makes only the
 * first outcome count.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.melnevo.app.fifi_tv.MainActivity;

import kotlin.jvm.internal.Ref;

public class CancelHandler implements DialogInterface.OnCancelListener {
   public final InputResultCallback saveHandler;
   public final InputState state;
   public final Ref.ObjectRef<Object> holder;
   public final Dialog dialog;
   public final MainActivity activity;
   public final String initialValue;

   public CancelHandler(InputResultCallback saveHandler, InputState state, Ref.ObjectRef<Object> holder, Dialog dialog, MainActivity activity, String initialValue) {
      this.saveHandler = saveHandler;
      this.state = state;
      this.holder = holder;
      this.dialog = dialog;
      this.activity = activity;
      this.initialValue = initialValue;
   }

   public final void finish(boolean submitted) {
      MainActivity.submitDialogText(this.state, this.holder, this.initialValue, this.activity, this.dialog, this.saveHandler, submitted);
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      finish(false);
   }
}
