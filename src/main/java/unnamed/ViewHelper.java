package unnamed;

import android.view.View;

/** Checks an included title bar while a screen builds its binding by hand (AccountSecurityActivity). */
public final class ViewHelper {
    private ViewHelper() {
    }

    /** Binds the title bar view itself (the include found by its id, not the screen's root); throws like a binding when one of its views is missing. */
    public static void configureView(View view) {
        ToolbarBinding.bind(view);
    }
}
