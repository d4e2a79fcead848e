/*
 * Singleton Sink whose accept always throws the exception that Errors.unsupportedOperation builds
 * for the value; the target is ignored.
 */
package unnamed;

public final class ThrowingSink implements Sink {
   public static final ThrowingSink instance;

   static {
      String clsId = "clsId";
      instance = new ThrowingSink();
      SecurityUtil.require(clsId);
   }

   @Override
   public void accept(Object value, Object target) {
      throw Errors.unsupportedOperation(value);
   }
}
