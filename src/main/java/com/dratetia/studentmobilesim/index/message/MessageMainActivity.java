/*
 * Hosts a single MessageFragment in the root frame's fragmentLayout container and pads that frame
 * for system bar insets. onCreate registers applyInsets on the binding's root after
 * super.onCreate. fastUI creates the fragment and shows it.
 */
package com.dratetia.studentmobilesim.index.message;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.utils.AppCompatActivityExtKt;

import unnamed.BaseActivity;
import unnamed.FrameRootBinding;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class MessageMainActivity extends BaseActivity<FrameRootBinding> {
    private MessageFragment mf;

    // Entry point for the window insets listener
    public static WindowInsetsCompat applyInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return padForSystemBars(view, windowInsetsCompat);
    }

    private static final WindowInsetsCompat padForSystemBars(View view, WindowInsetsCompat windowInsetsCompat) {
        // Applies the top and bottom insets of the given type mask as vertical padding, keeping
        // the view's left and right padding; returning CONSUMED stops the insets from reaching
        // child views.
        Insets insets = windowInsetsCompat.getInsets(519);
        view.setPadding(view.getPaddingLeft(), insets.top, view.getPaddingRight(), insets.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void fastUI() {
        this.mf = new MessageFragment();
        AppCompatActivityExtKt.showFragmentInActivity(this, this.mf, R.id.fragmentLayout);
    }

    @Override
    public FrameRootBinding getLayoutView() {
        // Inflates the route layout with no parent; a null result throws NullPointerException
        // naming rootView.
        View inflate = getLayoutInflater().inflate(R.layout.route, null, false);
        if (inflate != null) {
            return new FrameRootBinding((FrameLayout) inflate);
        }
        throw new NullPointerException("rootView");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FrameLayout root = getBinding().root;
        ViewCompat.setOnApplyWindowInsetsListener(root, MessageMainActivity::applyInsets);
    }
}
