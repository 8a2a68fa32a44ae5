/*
 * State shared by one text dialog's editor and listeners; done is set once its outcome is sent.
 */
package unnamed;

public final class InputState {
   public boolean done;
}
