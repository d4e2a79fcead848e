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
import androidx.fragment.app.a;

import com.dratetia.studentmobilesim.R;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.EmptyStateBinding;
import unnamed.HostActivity;
import unnamed.jw0;

public final class AppCompatActivityExtKt {
    /**
     * 4099 is FragmentTransaction.TRANSIT_FRAGMENT_FADE. Both branches build the same transaction
     * and differ only in the flag passed to d, chosen by J().
     */
    public static final void showFragmentInActivity(HostActivity hostActivity, Fragment fragment, int i) {
        FragmentManager supportFragmentManager = hostActivity.getSupportFragmentManager();
        if (supportFragmentManager.J()) {
            a transaction = new a(supportFragmentManager);
            transaction.f = 4099;
            transaction.j(fragment, i);
            transaction.d(true);
            return;
        }
        a transaction2 = new a(supportFragmentManager);
        transaction2.f = 4099;
        transaction2.j(fragment, i);
        transaction2.d(false);
    }

    /**
     * Starts the activity directly; no transition is set here.
     */
    public static final void startActivityInFade(Fragment fragment, Intent intent) {
        fragment.startActivity(intent);
    }

    public static final void startActivityInFade(HostActivity hostActivity, Intent intent) {
        hostActivity.startActivity(intent);
    }

    /**
     * Each listed fragment goes through h first. The target is passed to f with container i only
     * when not yet added, then always to l, so only isAdded changes the outcome.
     */
    public static final void showFragmentInActivity(HostActivity hostActivity, ArrayList<Fragment> arrayList, Fragment fragment, int i) {
        FragmentManager supportFragmentManager = hostActivity.getSupportFragmentManager();
        if (supportFragmentManager.J()) {
            a transaction = new a(supportFragmentManager);
            Iterator<Fragment> it = arrayList.iterator();
            while (it.hasNext()) {
                transaction.h(it.next());
            }
            Fragment current = hostActivity.getSupportFragmentManager().A(i);
            if (current == null || !current.equals(fragment) || !fragment.isAdded()) {
                if (!fragment.isAdded()) {
                    transaction.f(i, fragment, null, 1);
                }
                transaction.l(fragment);
            } else {
                transaction.l(fragment);
            }
            transaction.d(true);
            return;
        }
        a transaction2 = new a(supportFragmentManager);
        Iterator<Fragment> it2 = arrayList.iterator();
        while (it2.hasNext()) {
            transaction2.h(it2.next());
        }
        Fragment current2 = hostActivity.getSupportFragmentManager().A(i);
        if (current2 == null || !current2.equals(fragment) || !fragment.isAdded()) {
            if (!fragment.isAdded()) {
                transaction2.f(i, fragment, null, 1);
            }
            transaction2.l(fragment);
        } else {
            transaction2.l(fragment);
        }
        transaction2.d(false);
    }

    /**
     * Opens the system app-details screen for the context's package. Any failure, such as no
     * matching activity, is printed and not rethrown.
     */
    public static final void jumpToAppDetailPage(HostActivity hostActivity, Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * -444 always shows net_context_null inline, whatever z is. 100 and 500 show inline when z is
     * true and as a toast otherwise. Any other code does nothing.
     */
    public static final void showErrorView(EmptyStateBinding emptyStateBinding, int i, boolean z) {
        TextView textView = emptyStateBinding.errorText;
        ImageView imageView = emptyStateBinding.errorImage;
        View view = emptyStateBinding.errorLayout;
        if (i != -444) {
            if (i != 100) {
                if (i == 500) {
                    if (z) {
                        view.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.mipmap.no_availablity);
                        textView.setText(AppUtils.INSTANCE.getInternationalizationString(R.string.net_not_good, "net_not_good"));
                        return;
                    }
                    AppUtils.INSTANCE.showToast(AppUtils.INSTANCE.getInternationalizationString(R.string.net_not_good, "net_not_good"));
                    return;
                }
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
        // 0 equals View.VISIBLE.
        view.setVisibility(0);
        imageView.setImageResource(R.mipmap.no_availablity);
        textView.setText(AppUtils.INSTANCE.getInternationalizationString(R.string.net_context_null, "net_context_null"));
    }

    /**
     * Runs function1 on a new transaction, then calls d with the flag chosen by J(), as the public
     * helpers do.
     */
    private static final void transact(FragmentManager fragmentManager, jw0 function1) {
        if (fragmentManager.J()) {
            a transaction = new a(fragmentManager);
            function1.invoke(transaction);
            transaction.d(true);
            return;
        }
        a transaction2 = new a(fragmentManager);
        function1.invoke(transaction2);
        transaction2.d(false);
    }

    public static final void startActivityInFade(Intent intent, Activity activity) {
        activity.startActivity(intent);
    }
}
