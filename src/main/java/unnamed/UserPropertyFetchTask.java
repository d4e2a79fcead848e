/*
 * Async task that asks the session's UserPropertyApi for user properties, filtered by origin,
 * property name and the internal flag. The callback is passed straight through to receive results,
 * and it is called with null when the task fails.
 */
package unnamed;

public final class UserPropertyFetchTask extends AsyncTask {
   public final Callback2 callback;
   public final String origin;
   public final String propertyName;
   public final boolean includeInternal;
   public final Session owner;

   public UserPropertyFetchTask(Session session, String origin, String propertyName, boolean includeInternal, Callback2 callback) {
      super(session, true);
      this.origin = origin;
      this.propertyName = propertyName;
      this.includeInternal = includeInternal;
      this.callback = callback;
      this.owner = session;
   }

   public final void onFailure() {
      this.callback.onResult(null);
   }

   public final void performTask() {
      UserPropertyApi api = this.owner.userPropertyApi;
      // Throws if the session has no API object, before any request is made.
      Preconditions.checkNotNull(api);
      api.getUserProperties(this.origin, this.propertyName, this.includeInternal, this.callback);
   }
}
