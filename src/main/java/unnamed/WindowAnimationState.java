/*
 * Mutable holder that groups a view, tag, window id, callback, state and animator for one window
 * animation.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.WindowId;

public final class WindowAnimationState {
    public View view;

    public String tag;

    public AnimationCallback callback;

    public WindowId windowId;

    public AnimationState state;

    public Animator animator;
}
