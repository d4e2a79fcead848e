/*
 * Forwards events to a measurement client as Bundles, with behaviour chosen by the `kind` code
 * fixed at construction. Kind 0 treats the target as an EventForwardState and forwards only names
 * in its allowed set, sending a sanitized name under "events" with code 2. Any other kind treats
 * the target as an EventSource and sends name, timestamp and params with code 3, but only for
 * events that have an origin and a name outside the reserved set.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashSet;

public final class AnalyticsEventForwarder implements EventListener {
   public final int kind;
   public final Object target;
   
   public AnalyticsEventForwarder(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }
   
   @Override
   public final void onEvent(long timestamp, Bundle params, String origin, String name) {
      int kind = this.kind;
      Object target = this.target;
      switch(kind) {
         case 0: {
            EventForwardState p = (EventForwardState)target;
            // Names missing from the allowed set are dropped without sending anything.
            if(((HashSet)p.allowedEvents).contains(name)) {
               Bundle bundle = new Bundle();
               ParamName reserved = EventConstants.RESERVED_NAMES;
               String sanitized = LifecycleScopes.sanitize(name, MathUtils.NAME_LIMIT, MathUtils.NAME_PREFIX);
               // If sanitizing yields null, the raw event name is sent instead, so the bundle
               // always carries a name.
               if(sanitized == null) {
                  sanitized = name;
               }
               bundle.putString("events", sanitized);
               ((MeasurementClient)p.client).send(2, bundle);
            }
            return;
         }
         default:
            // Events with a null origin are ignored entirely in this branch.
            if(origin != null) {
               ParamName reserved = EventConstants.RESERVED_NAMES;
               // Reserved names fall into the empty branch and are silently not forwarded.
               if(reserved.contains(name)) {
               } else {
                  Bundle bundle = new Bundle();
                  bundle.putString("name", name);
                  bundle.putLong("timestampInMillis", timestamp);
                  bundle.putBundle("params", params);
                  ((MeasurementClient)((EventSource)target).client).send(3, bundle);
               }
            }
      }
   }
}
