/*
 * The text dialog's field. Back while the keyboard is up would first only hide the keyboard; here it
 * ends the dialog unsubmitted in one press.
 */
package unnamed;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;

import com.melnevo.app.fifi_tv.MainActivity;

import kotlin.jvm.internal.Ref;

public final class InputEditText extends EditText {
   public final CancelHandler outcome;

   public InputEditText(InputResultCallback saveHandler, InputState state, Ref.ObjectRef<Object> holder, Dialog dialog, MainActivity activity, String initialValue) {
      super(activity);
      this.outcome = new CancelHandler(saveHandler, state, holder, dialog, activity, initialValue);
   }

   @Override
   public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
         this.outcome.finish(false);
         return true;
      }

      return super.onKeyPreIme(keyCode, event);
   }
}
