/*
 * Hosts two tabs over a ViewPager2, in-progress videos first and finished videos second, under a
 * toolbar with a back button. fastUI fills two parallel lists, tab titles and page fragments, so
 * that index 0 of each pairs the first tab's label with its page. The pager adapter serves
 * fragments from one list and the tab mediator reads labels from the other. Clicks reach onClick,
 * which handles only the network placeholder button itself.
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.utils.AppUtils;

import java.util.ArrayList;

import unnamed.AllVideoPageBinding;
import unnamed.BaseFragment;

/**
 * @Description: 所有视频 => 进行中、已完成
 */
public final class AllVideoPageFragment extends BaseFragment<AllVideoPageBinding> implements View.OnClickListener {
    /**
     * Page fragments in tab order. This list must stay the same length as titles, since both are
     * indexed by the same position.
     */
    private final ArrayList<Fragment> fList = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private FragmentStateAdapter mAdapter;

    @Override
    public void fastUI() {
        titles.add(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_live_start, "tit_live_start"));
        titles.add(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_live_finish, "tit_live_finish"));

        fList.add(new AllVideoProgressFragment());
        fList.add(new AllVideoFragment());

        //用于管理fragment
        mAdapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Returns the stored instance for the position rather than creating a new one.
                return fList.get(position);
            }

            @Override
            public int getItemCount() {
                return fList.size();
            }
        };

        getBinding().viewPager.setAdapter(mAdapter);
        // attach is called after the pager adapter is set, which TabLayoutMediator requires. It
        // labels each tab from titles at the same position.
        new TabLayoutMediator(getBinding().tabLayout, getBinding().viewPager,
                (TabLayout.Tab tab, int position) -> {
                    tab.setText(titles.get(position));
                }).attach();

        ((TextView) getBinding().toolbar.title).setText(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_video_finish, "tit_video_finish"));
        ((ImageButton) getBinding().toolbar.backButton).setImageResource(R.mipmap.ic_back);
        ((ImageButton) getBinding().toolbar.backButton).setOnClickListener(this);
        ((ImageButton) getBinding().toolbar.backButton).setVisibility(View.VISIBLE);

        // 设置 TabLayout 模式为固定
        getBinding().tabLayout.setTabMode(1);
    }

    @NonNull
    @Override
    public AllVideoPageBinding getLayoutView() {
        return AllVideoPageBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.net_placeholder_button) {
            //跳转设置
            if (!AppUtils.INSTANCE.isNetworkAvailable()) {
                startActivity(new Intent(
                        Settings.ACTION_WIFI_SETTINGS
                ));
            }
        } else {
            // Every other id, including the back button, goes to the base class handler.
            super.onClick(v);
        }
    }
}
