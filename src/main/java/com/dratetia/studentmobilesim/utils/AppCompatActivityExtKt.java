/*
 * Static helpers for activities and fragments: they swap or toggle fragments in a container, start
 * activities, open the app's system settings page, and fill an empty-state layout from a status
 * code. Each fragment helper builds one transaction on the support FragmentManager. It commits
 * with commitAllowingStateLoss when isStateSaved() is true and with commit() otherwise. This lets
 * the helpers be called after state is saved, when commit() would throw IllegalStateException.
 */
package com.dratetia.studentmobilesim.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;

import com.dratetia.studentmobilesim.R;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.EmptyStateBinding;

import kotlin.jvm.functions.Function1;

public final class AppCompatActivityExtKt {
    /**
     * Both branches build the same transaction and differ only in how it is committed, chosen by
     * isStateSaved().
     */
    public static final void showFragmentInActivity(AppCompatActivity hostActivity, Fragment fragment, int containerId) {
        FragmentManager supportFragmentManager = hostActivity.getSupportFragmentManager();
        if (supportFragmentManager.isStateSaved()) {
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // Fade transition; replace removes whatever fragments are in containerId before adding
            // this one.
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.replace(containerId, fragment);
            transaction.commitAllowingStateLoss();
            return;
        }
        FragmentTransaction transaction2 = supportFragmentManager.beginTransaction();
        transaction2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction2.replace(containerId, fragment);
        transaction2.commit();
    }

    /**
     * Despite the name, this only calls startActivity, and so do the other two overloads; no
     * transition is set.
     */
    public static final void startActivityInFade(Fragment fragment, Intent intent) {
        fragment.startActivity(intent);
    }

    public static final void startActivityInFade(AppCompatActivity hostActivity, Intent intent) {
        hostActivity.startActivity(intent);
    }

    /**
     * Each listed fragment is hidden first. The target is added to containerId only when not yet
     * added, then always shown, so only isAdded changes the outcome.
     */
    public static final void showFragmentInActivity(AppCompatActivity hostActivity, ArrayList<Fragment> arrayList, Fragment fragment, int containerId) {
        FragmentManager supportFragmentManager = hostActivity.getSupportFragmentManager();
        if (supportFragmentManager.isStateSaved()) {
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // The target may also be in the list; if so, it is hidden and then shown within the
            // same transaction.
            Iterator<Fragment> it = arrayList.iterator();
            while (it.hasNext()) {
                transaction.hide(it.next());
            }
            Fragment current = hostActivity.getSupportFragmentManager().findFragmentById(containerId);
            if (current == null || !current.equals(fragment) || !fragment.isAdded()) {
                // Skipping add for a fragment that is already added avoids the
                // IllegalStateException that FragmentTransaction throws in that case.
                if (!fragment.isAdded()) {
                    transaction.add(containerId, fragment);
                }
                transaction.show(fragment);
            } else {
                transaction.show(fragment);
            }
            transaction.commitAllowingStateLoss();
            return;
        }
        // Same steps as the branch above, committed with commit() because state has not been
        // saved.
        FragmentTransaction transaction2 = supportFragmentManager.beginTransaction();
        Iterator<Fragment> it2 = arrayList.iterator();
        while (it2.hasNext()) {
            transaction2.hide(it2.next());
        }
        Fragment current2 = hostActivity.getSupportFragmentManager().findFragmentById(containerId);
        if (current2 == null || !current2.equals(fragment) || !fragment.isAdded()) {
            if (!fragment.isAdded()) {
                transaction2.add(containerId, fragment);
            }
            transaction2.show(fragment);
        } else {
            transaction2.show(fragment);
        }
        transaction2.commit();
    }

    /**
     * Opens the system app-details settings page for context's package. Any exception from
     * startActivity, such as no matching activity, is printed and swallowed.
     */
    public static final void jumpToAppDetailPage(AppCompatActivity hostActivity, Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // For example, a package name of com.example.app gives the URI
            // package:com.example.app.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills an empty-state binding from status code i. Where the code allows it, z chooses an
     * in-layout message over a toast.
     */
    public static final void showErrorView(EmptyStateBinding emptyStateBinding, int i, boolean z) {
        TextView textView = emptyStateBinding.errorText;
        ImageView imageView = emptyStateBinding.errorImage;
        View view = emptyStateBinding.errorLayout;
        // For -444, both inner branches are skipped and control reaches the block at the end,
        // which shows the layout whatever z is.
        if (i != -444) {
            if (i != 100) {
                if (i == 500) {
                    // For 500, and for 100 below, z chooses between showing the layout with an
                    // image and text, or only a toast with the same text.
                    if (z) {
                        view.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.mipmap.no_availablity);
                        textView.setText(AppUtils.INSTANCE.getInternationalizationString(R.string.net_not_good, "net_not_good"));
                        return;
                    }
                    AppUtils.INSTANCE.showToast(AppUtils.INSTANCE.getInternationalizationString(R.string.net_not_good, "net_not_good"));
                    return;
                }
                // Any other code returns with the views untouched; nothing in this method hides
                // the layout.
                return;
            } else if (z) {
                view.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.no_certo_longtime);
                textView.setText(AppUtils.INSTANCE.getInternationalizationString(R.string.net_unopened, "net_unopened"));
                return;
            } else {
                AppUtils.INSTANCE.showToast(AppUtils.INSTANCE.getInternationalizationString(R.string.net_unopened, "net_unopened"));
                return;
            }
        }
        view.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.mipmap.no_availablity);
        textView.setText(AppUtils.INSTANCE.getInternationalizationString(R.string.net_context_null, "net_context_null"));
    }

    /**
     * Runs function1 on a new transaction, then commits it as isStateSaved() allows, as the public
     * helpers do.
     */
    private static final void transact(FragmentManager fragmentManager, Function1 function1) {
        if (fragmentManager.isStateSaved()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // function1 fills the transaction before the commit; its return value is ignored.
            function1.invoke(transaction);
            transaction.commitAllowingStateLoss();
            return;
        }
        FragmentTransaction transaction2 = fragmentManager.beginTransaction();
        function1.invoke(transaction2);
        transaction2.commit();
    }

    /**
     * Same as the other overloads, with the arguments in the opposite order.
     */
    public static final void startActivityInFade(Intent intent, Activity activity) {
        activity.startActivity(intent);
    }
}
