/*
 * Handles the method calls that Dart sends on one channel; each call is answered through result.
 */
package unnamed;

public interface MethodHandler {
   void onMethodCall(String method, Object arguments, InputResultCallback result);
}
