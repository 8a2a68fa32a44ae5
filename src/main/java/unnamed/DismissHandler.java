/*
 * Ends a text dialog unsubmitted when it is dismissed by anything but a submit.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.melnevo.app.fifi_tv.MainActivity;

import kotlin.jvm.internal.Ref;

public final class DismissHandler extends CancelHandler implements DialogInterface.OnDismissListener {
   public DismissHandler(InputResultCallback saveHandler, InputState state, Ref.ObjectRef<Object> holder, Dialog dialog, MainActivity activity, String initialValue) {
      super(saveHandler, state, holder, dialog, activity, initialValue);
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      finish(false);
   }
}
