/*
 * Abstract base for function objects that reports a fixed arity and renders its toString through
 * LambdaRenderer.
 */
package unnamed;

import java.io.Serializable;

public abstract class ArityFunction implements Arity, Serializable {
   public final int arity;
   
   public ArityFunction(int arity) {
      this.arity = arity;
   }
   
   @Override
   public final int getArity() {
      return this.arity;
   }
   
   @Override
   public final String toString() {
      // The getClass result is discarded; the call only throws if INSTANCE is null.
      FunctionRegistry.INSTANCE.getClass();
      return LambdaRenderer.render(this);
   }
}
