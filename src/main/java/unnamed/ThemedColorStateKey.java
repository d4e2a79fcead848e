/*
 * Key that bundles a ColorStateList with its Configuration and a theme hash. A null theme is
 * recorded as hash 0.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

public final class ThemedColorStateKey {
   public final ColorStateList colors;
   public final Configuration configuration;
   public final int themeHash;
   
   public ThemedColorStateKey(ColorStateList colors, Configuration configuration, Resources.Theme theme) {
      this.colors = colors;
      this.configuration = configuration;
      // Only the theme's hash is kept, not the theme itself.
      this.themeHash = theme == null ? 0 : theme.hashCode();
   }
}
