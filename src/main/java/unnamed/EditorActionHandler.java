/*
 * Submits a text dialog when the keyboard confirms: the IME action Done, or Enter.
 */
package unnamed;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.melnevo.app.fifi_tv.MainActivity;

import kotlin.jvm.internal.Ref;

/**
 * Enter counts only on its key-down, so one press is taken once; event is null when the input
 * method sends an action such as Done without a key event, and then only actionId decides.
 */
public final class EditorActionHandler extends CancelHandler implements TextView.OnEditorActionListener {
   public EditorActionHandler(InputResultCallback saveHandler, InputState state, Ref.ObjectRef<Object> holder, Dialog dialog, MainActivity activity, String initialValue) {
      super(saveHandler, state, holder, dialog, activity, initialValue);
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
      if (actionId != EditorInfo.IME_ACTION_DONE && !enter) {
         // False leaves every other action and key to the field's own handling.
         return false;
      }

      finish(true);
      return true;
   }
}
