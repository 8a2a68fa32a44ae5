/*
 * Resumes PrefsBridge.setBool after a suspension: it saves the delivered result, sets the top bit
 * of stateBits and calls setBool again with itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SetBoolContinuation extends ContinuationImpl {
   public int stateBits;
   public Object result;
   public final PrefsBridge owner;

   public SetBoolContinuation(PrefsBridge owner, Continuation continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.stateBits |= Integer.MIN_VALUE;
      return this.owner.setBool(null, false, null, this);
   }
}
