/*
 * A mutable slot: the text dialog's EditText, or a watch id on its way to Dart.
 */
package unnamed;

public final class EditFieldHolder {
   public Object value;
}
