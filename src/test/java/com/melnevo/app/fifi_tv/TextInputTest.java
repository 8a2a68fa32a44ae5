/*
 * Robolectric tests of the text dialog that Dart opens with showTextInput on the cast channel.
 * show sends the call with a fixed title, value and hint, idles the main looper and returns the
 * dialog the activity holds. replies collects each result map the dialog sends back, so the tests
 * can check that each dialog replies once, whichever way it ends.
 */
package com.melnevo.app.fifi_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextInputTest {
    MainActivity activity;
    final List<Object> replies = new ArrayList<>();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    Dialog show(boolean inline, boolean password) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("title", "Buscar");
        arguments.put("value", "abc");
        arguments.put("hint", "Nombre");
        arguments.put("password", password);
        arguments.put("inline", inline);
        activity.callFromDart(activity.castPath, "showTextInput", arguments, replies::add);
        // Idling runs what showing the dialog posted to the main thread, such as ShowHandler
        // focusing the field, which field relies on.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.dialog;
    }

    /** The dialog's field, which its ShowHandler has focused. */
    static EditText field(Dialog dialog) {
        return (EditText) dialog.getCurrentFocus();
    }

    /**
     * The reply's shape; map equality ignores order, so this matches the activity's map by its two
     * entries.
     */
    static Map<String, Object> result(boolean submitted, String text) {
        Map<String, Object> result = new HashMap<>();
        result.put("submitted", submitted);
        result.put("text", text);
        return result;
    }

    @Test
    public void doneRepliesTypedTextOnceAndReturnsFocus() {
        Dialog dialog = show(true, false);
        assertTrue(dialog.isShowing());
        EditText field = field(dialog);
        assertEquals("abc", field.getText().toString());
        ViewGroup header = (ViewGroup) ((ViewGroup) field.getParent()).getChildAt(0);
        assertEquals("Buscar", ((TextView) header.getChildAt(0)).getText().toString());

        // setText fires InputTextWatcher, so the new text is the last thing sent to Dart.
        field.setText("abcd");
        List<String> sent = activity.sentToDart;
        assertEquals("com.melnevo.app/cast onTextChanged abcd", sent.get(sent.size() - 1));

        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        // There is one reply, with the typed abcd, even though the dialog is dismissed after the
        // submit.
        assertEquals(List.of(result(true, "abcd")), replies);
        assertFalse(dialog.isShowing());
        assertNull(activity.dialog);
        // Focus goes back to the first focusable view of the activity's window.
        assertTrue(MainActivity.findFirstFocusable(activity.getWindow().getDecorView()).isFocused());
    }

    @Test
    public void backOrCancelRepliesUnsubmittedOnce() {
        Dialog dialog = show(true, false);
        field(dialog).setText("x");
        // Back's key-up before the input method reaches InputEditText.onKeyPreIme, which ends the
        // dialog with the typed x.
        field(dialog).dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        show(true, false).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // There is one unsubmitted reply per dialog; the cancelled one had no typing, so it
        // carries the initial abc.
        assertEquals(List.of(result(false, "x"), result(false, "abc")), replies);
    }

    @Test
    public void secondDialogReplacesFirstInHiddenPasswordMode() {
        Dialog first = show(true, false);
        // Opening a second dialog ends the first unsubmitted, as the single reply shows.
        Dialog second = show(false, true);
        assertFalse(first.isShowing());
        assertEquals(List.of(result(false, "abc")), replies);
        assertTrue(second.isShowing());
        assertSame(second, activity.dialog);
        // When not inline, the window is only 2 dp wide: the editor is hidden and the Flutter UI
        // shows the text.
        assertEquals(activity.dpToPx(2), second.getWindow().getAttributes().width);
        int password = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        assertEquals(password, field(second).getInputType());
        assertTrue(field(second).getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
