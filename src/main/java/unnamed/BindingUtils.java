package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** What the hand-written view bindings share. */
public final class BindingUtils {
    private BindingUtils() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }
}
