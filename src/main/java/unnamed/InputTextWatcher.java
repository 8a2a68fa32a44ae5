/*
 * Sends each new text of the dialog's field to Dart until the dialog has ended: the hidden editor
 * shows nothing, so the Flutter UI shows the text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.melnevo.app.fifi_tv.MainActivity;

public final class InputTextWatcher implements TextWatcher {
   public final InputState state;
   public final MainActivity activity;

   public InputTextWatcher(InputState state, MainActivity activity) {
      this.state = state;
      this.activity = activity;
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
   }

   @Override
   public final void afterTextChanged(Editable text) {
      if (!this.state.done) {
         this.activity.castChannel.invokeMethod("onTextChanged", text.toString());
      }
   }
}
