/*
 * When the text dialog shows, focuses its field and opens the soft keyboard for it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melnevo.app.fifi_tv.MainActivity;

import kotlin.jvm.internal.Ref;

public final class ShowHandler implements DialogInterface.OnShowListener {
   public final InputState state;
   public final Ref.ObjectRef<Object> holder;
   public final MainActivity activity;

   public ShowHandler(InputState state, Ref.ObjectRef<Object> holder, MainActivity activity) {
      this.state = state;
      this.holder = holder;
      this.activity = activity;
   }

   @Override
   public final void onShow(DialogInterface dialog) {
      // The holder is read only when the dialog shows, so its element must be the dialog's
      // EditText by then; anything else fails this cast.
      EditText field = (EditText) this.holder.element;
      // Focus comes first because the input method manager opens the keyboard only for the focused
      // view.
      field.requestFocus();
      InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      // SHOW_IMPLICIT marks the request as not made directly by the user.
      imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
   }
}
