/*
 * Builds a two-tab page for system courses: a ViewPager2 holding two child fragments, with a
 * TabLayout whose labels come from localized strings. fastUI fills titles and fList in matching
 * order, so pager position n and the tab label at n refer to the same page. The TabLayoutMediator
 * then links each tab to its page. The header's two buttons get icons and send clicks to this
 * fragment's onClick, which passes any other view to the base class.
 */
package com.dratetia.studentmobilesim.index.home.course.system;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayoutMediator;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.utils.AppUtils;

import java.util.ArrayList;

import unnamed.BaseFragment;
import unnamed.SystemCoursePageBinding;

public final class SystemCoursePageFragment extends BaseFragment<SystemCoursePageBinding> implements View.OnClickListener {
    /**
     * The child fragments are created once in fastUI, and createFragment hands back those same
     * instances. titles must stay the same length as this list, since the tab callback indexes it
     * by pager position.
     */
    private final ArrayList<Fragment> fList = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private FragmentStateAdapter mAdapter;

    @Override
    public SystemCoursePageBinding getLayoutView() {
        return SystemCoursePageBinding.inflate(getLayoutInflater());
    }

    @Override
    public void fastUI() {
        titles.add(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_live_start, "tit_live_start"));
        titles.add(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_live_end, "tit_live_end"));
        fList.add(new SystemCourseingFragment());
        fList.add(new SystemCoursedFragment());
        // The adapter is built on the child fragment manager and this fragment's lifecycle, so the
        // pages belong to this fragment rather than to the activity.
        mAdapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fList.get(position);
            }

            @Override
            public int getItemCount() {
                return fList.size();
            }
        };
        getBinding().viewPager.setAdapter(mAdapter);
        new TabLayoutMediator(getBinding().tabHeader.tabLayout, getBinding().viewPager,
                (tab, position) -> tab.setText(titles.get(position)))
                .attach();
        getBinding().tabHeader.primaryButton.setImageResource(R.mipmap.ic_back);
        getBinding().tabHeader.primaryButton.setOnClickListener(this);
        getBinding().tabHeader.primaryButton.setVisibility(View.VISIBLE);
        getBinding().tabHeader.secondaryButton.setImageResource(R.mipmap.ic_search);
        getBinding().tabHeader.secondaryButton.setOnClickListener(this);
        getBinding().tabHeader.secondaryButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.primaryButton:
                startActivity(new Intent(getContext(), SystemCourseSearchActivity.class));
                break;
            case R.id.secondaryButton:
                if (!AppUtils.INSTANCE.isNetworkAvailable())
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            default:
                super.onClick(v);
        }
    }
}
