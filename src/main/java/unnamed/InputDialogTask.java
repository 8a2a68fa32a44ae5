/*
 * Builds and shows a text-input dialog for the activity, replacing any dialog already held in the
 * activity's dialog field. run first dismisses the old dialog, then creates the views and an
 * editor tied to a shared InputState and a holder for the field. It passes the same saveHandler,
 * state, holder, dialog, activity and initial value to the editor, editor-action, cancel and
 * dismiss handlers. With inlineEditor the dialog is a rounded panel with a title row and a visible field
 * near the top of the screen. Otherwise it is an invisible 2dp window whose only visible effect is
 * the keyboard. Because run creates Android views, it must execute on the UI thread.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnevo.app.fifi_tv.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class InputDialogTask implements Runnable {
   public final MainActivity activity;
   /**
    * True shows the styled panel with its header row; false builds the invisible tiny editor
    * instead.
    */
   public final boolean inlineEditor;
   public final String title;
   public final String initialValue;
   /**
    * Receives the result; it is handed to the editor and three listeners below and never called
    * directly here.
    */
   public final InputResultCallback saveHandler;
   public final String hintText;
   public final boolean passwordMode;

   public InputDialogTask(MainActivity activity, boolean inlineEditor, String title, String initialValue, InputResultCallback saveHandler, String hintText, boolean passwordMode) {
      this.activity = activity;
      this.inlineEditor = inlineEditor;
      this.title = title;
      this.initialValue = initialValue;
      this.saveHandler = saveHandler;
      this.hintText = hintText;
      this.passwordMode = passwordMode;
   }

   @Override
   public final void run() {
      MainActivity activity = this.activity;
      // Dismissing the previous dialog can throw if its window is already gone; the exception is
      // swallowed so building the new dialog still goes ahead.
      try {
         Dialog previous = activity.dialog;
         if (previous != null) {
            previous.dismiss();
         }
      } catch (Exception ignored) {
      }

      // Cleared before the new dialog exists, so the field stays null while this dialog is built
      // and is set again just before show.
      activity.dialog = null;
      // One InputState is shared by the text watcher, the editor and the listeners, so each sees
      // the changes the others make.
      InputState state = new InputState();
      Dialog dialog = new Dialog(activity);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setCancelable(true);
      dialog.setCanceledOnTouchOutside(true);
      // The holder goes to the editor and listeners before its value is filled in, so they must
      // read the field through the holder later rather than at construction.
      Ref.ObjectRef<Object> holder = new Ref.ObjectRef<>();
      LinearLayout container = new LinearLayout(activity);
      container.setOrientation(LinearLayout.VERTICAL);
      container.setPadding(activity.dpToPx(20), activity.dpToPx(14), activity.dpToPx(20), activity.dpToPx(16));
      GradientDrawable background = new GradientDrawable();
      background.setShape(GradientDrawable.RECTANGLE);
      background.setCornerRadius(activity.dpToPx(18));
      background.setColor(Color.parseColor("#F5120924"));
      background.setStroke(activity.dpToPx(2), Color.parseColor("#FF9D4EDD"));
      container.setBackground(background);
      LinearLayout header = new LinearLayout(activity);
      header.setOrientation(LinearLayout.HORIZONTAL);
      header.setGravity(Gravity.CENTER_VERTICAL);
      TextView titleView = new TextView(activity);
      titleView.setText(this.title);
      titleView.setTextColor(Color.parseColor("#FFD08BFF"));
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5F);
      titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
      // Zero width with weight 1 lets the title take whatever space the help text leaves in the
      // header row.
      LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
      titleView.setLayoutParams(titleParams);
      TextView helpView = new TextView(activity);
      helpView.setText("✓ Confirmar en teclado  •  Atrás para guardar y salir");
      helpView.setTextColor(Color.parseColor("#FFB8A9D9"));
      helpView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5F);
      header.addView(titleView);
      header.addView(helpView);
      InputEditText editText = new InputEditText(this.saveHandler, state, holder, dialog, activity, this.initialValue);
      editText.setText(this.initialValue);
      editText.setHint(this.hintText);
      editText.setTextColor(Color.WHITE);
      editText.setHintTextColor(Color.parseColor("#FF9E8FC0"));
      editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
      editText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
      editText.setSingleLine(true);
      editText.setMaxLines(1);
      editText.setFocusable(true);
      editText.setFocusableInTouchMode(true);
      editText.setPadding(activity.dpToPx(16), activity.dpToPx(12), activity.dpToPx(16), activity.dpToPx(12));
      GradientDrawable fieldBackground = new GradientDrawable();
      fieldBackground.setShape(GradientDrawable.RECTANGLE);
      fieldBackground.setCornerRadius(activity.dpToPx(12));
      fieldBackground.setColor(Color.parseColor("#FF090414"));
      fieldBackground.setStroke(activity.dpToPx(2), Color.WHITE);
      editText.setBackground(fieldBackground);
      editText.setInputType(this.passwordMode
            ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
      editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
      CharSequence text = editText.getText();
      // Puts the cursor after the initial value, for example at 5 for a five-character value; a
      // null text gives position 0.
      editText.setSelection(text != null ? text.length() : 0);
      editText.addTextChangedListener(new InputTextWatcher(state, activity));
      editText.setOnEditorActionListener(new EditorActionHandler(this.saveHandler, state, holder, dialog, activity, this.initialValue));
      holder.element = editText;
      // Inline mode uses full width and wrap-content height; otherwise the field is a 2dp square.
      int width = this.inlineEditor ? LinearLayout.LayoutParams.MATCH_PARENT : activity.dpToPx(2);
      int height = this.inlineEditor ? LinearLayout.LayoutParams.WRAP_CONTENT : activity.dpToPx(2);
      LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(width, height);
      int size;
      if (this.inlineEditor) {
         size = activity.dpToPx(8);
      } else {
         size = 0;
      }

      // Only the inline field gets an 8dp gap under the header.
      fieldParams.topMargin = size;
      if (this.inlineEditor) {
         container.addView(header);
         Object field = holder.element;
         if (field == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editField");
            throw null;
         }

         container.addView((EditText) field, fieldParams);
      } else {
         // Hidden 2px editor: only the keyboard is visible
         container.setPadding(0, 0, 0, 0);
         container.setBackground(new ColorDrawable(Color.TRANSPARENT));
         container.setAlpha(0.0F);
         Object field = holder.element;
         if (field == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editField");
            throw null;
         }

         ((EditText) field).setAlpha(0.0F);
         field = holder.element;
         if (field == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editField");
            throw null;
         }

         ((EditText) field).setPadding(0, 0, 0, 0);
         field = holder.element;
         if (field == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editField");
            throw null;
         }

         ((EditText) field).setBackground(new ColorDrawable(Color.TRANSPARENT));
         field = holder.element;
         if (field == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editField");
            throw null;
         }

         container.addView((EditText) field, fieldParams);
      }

      dialog.setContentView(container);
      // Cancel and dismiss get identical arguments; cancelling an Android Dialog also dismisses
      // it, so both listeners can run for a single close.
      CancelHandler cancelHandler = new CancelHandler(this.saveHandler, state, holder, dialog, activity, this.initialValue);
      dialog.setOnCancelListener(cancelHandler);
      DismissHandler dismissHandler = new DismissHandler(this.saveHandler, state, holder, dialog, activity, this.initialValue);
      dialog.setOnDismissListener(dismissHandler);
      Window window = dialog.getWindow();
      // getWindow can return null, and then the dialog shows with the default window layout.
      if (window != null) {
         window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         if (this.inlineEditor) {
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // Width is 76% of the screen, capped at dpToPx(720): a 1080px-wide screen gives 820.
            // If dpToPx(720) returned 1440, a 2560px screen would give 1945, capped to 1440.
            size = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.76);
            int maxWidth = activity.dpToPx(720);
            if (size > maxWidth) {
               size = maxWidth;
            }

            window.setLayout(size, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.y = activity.dpToPx(24);
            attributes.dimAmount = 0.6F;
            window.setAttributes(attributes);
            // FLAG_DIM_BEHIND makes the 0.6 dimAmount take effect; the hidden branch clears it so
            // nothing behind is darkened.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
         } else {
            // Pinned to the top-left corner at offset 0,0 as a 2dp square.
            window.setGravity(Gravity.TOP | Gravity.START);
            window.setLayout(activity.dpToPx(2), activity.dpToPx(2));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.x = 0;
            attributes.y = 0;
            attributes.dimAmount = 0.0F;
            window.setAttributes(attributes);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
         }

         // Keyboard always visible, window neither resized nor panned
         window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
      }

      // Registered after the content and window are configured; only then is the dialog stored on
      // the activity and shown.
      ShowHandler showHandler = new ShowHandler(state, holder, activity);
      dialog.setOnShowListener(showHandler);
      // Stored before show, so the next run of this task finds this dialog and dismisses it.
      activity.dialog = dialog;
      dialog.show();
   }
}
