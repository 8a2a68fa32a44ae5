/*
 * Receives an asynchronous reply: a text dialog's result map, or the reply to a method call.
 */
package unnamed;

public interface InputResultCallback {
   void onResult(Object result);
}
