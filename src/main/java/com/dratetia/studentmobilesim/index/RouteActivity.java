/*
 * Hosts any Fragment chosen at runtime. The "data" extra carries a class name, which is
 * instantiated by reflection and placed in main_fragment. The optional "param" string array is
 * kept for the hosted fragment to read through getParam. The root layout takes top and bottom
 * padding from the system-bar insets.
 */
package com.dratetia.studentmobilesim.index;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dratetia.studentmobilesim.R;

import unnamed.BaseActivity;
import unnamed.RouteBinding;

public final class RouteActivity extends BaseActivity<RouteBinding>
{
    /**
     * Copy of the "param" extra, or null when it is absent. It is set before the fragment is
     * created.
     */
    private String[] param;
    
    public final String[] getParam() {
        return this.param;
    }
    
    public final void setParam(final String[] param) {
        this.param = param;
    }
    
    @Override
    public void fastUI() {
        try {
            final String stringExtra = this.getIntent().getStringExtra("data");
            // With no class name, nothing is shown and the activity stays empty.
            if (stringExtra == null) {
                return;
            }
            final Class<?> clz = Class.forName(stringExtra);
            this.param = this.getIntent().getStringArrayExtra("param");
            // The class needs a no-argument constructor and must extend Fragment. Otherwise
            // reflection or the cast below throws.
            final Object instance = clz.getDeclaredConstructor((Class<?>[])new Class[0]).newInstance(new Object[0]);
            final Fragment fragment = (Fragment)instance;
            final FragmentManager supportFragmentManager = this.getSupportFragmentManager();
            final FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // replace swaps out any fragment already in the container instead of stacking a second
            // one.
            transaction.replace(R.id.main_fragment, fragment);
            transaction.commit();
        }
        catch (Throwable thrown) {
            // The original throwable propagates unwrapped, so a mistyped name surfaces as
            // ClassNotFoundException itself.
            throw rethrow(thrown);
        }
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout rootLayout = this.getBinding().rootLayout;
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, RouteActivity::applyInsets);
    }
    
    @Override
    public RouteBinding getLayoutView() {
        final View view = this.getLayoutInflater().inflate(R.layout.route, null, false);
        if (view != null) {
            final FrameLayout rootLayout = (FrameLayout) view;
            return new RouteBinding(rootLayout);
        }
        throw new NullPointerException("rootView");
    }
    
    public static WindowInsetsCompat applyInsets(final View v, final WindowInsetsCompat insets) {
        return padForSystemBars(v, insets);
    }
    
    private static final WindowInsetsCompat padForSystemBars(final View v, final WindowInsetsCompat insets) {
        final Insets insets2 = insets.getInsets(519);
        // Only the top and bottom padding come from the insets; left and right keep their current
        // values. Returning CONSUMED stops the insets from reaching child views.
        v.setPadding(v.getPaddingLeft(), insets2.top, v.getPaddingRight(), insets2.bottom);
        return WindowInsetsCompat.CONSUMED;
    }
    
    // Lets a checked exception pass through a method that does not declare it
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
