/*
 * Builds a two-tab screen: a ViewPager2 pages between a notice child fragment and a news child
 * fragment, and a TabLayoutMediator labels each tab from a parallel titles list. fastUI fills
 * fList and titles in the same order before the adapter and mediator are created, so position 0 is
 * the notice page with the notice title and position 1 is the news page. A language-update event
 * rebuilds the titles in place and notifies the adapter. The app bar's right button opens the news
 * search screen, and a status-bar spacer takes its height from a stored top inset.
 */
package com.dratetia.studentmobilesim.index.news;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.MessageEvent;
import com.dratetia.studentmobilesim.utils.AppCompatActivityExtKt;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.Constant;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.BaseFragment;
import unnamed.FragmentNewsBinding;
import unnamed.MmkvStore;

public final class NewsFragment extends BaseFragment<FragmentNewsBinding> {

    /**
     * Tab labels, index-aligned with fList; the mediator's lambda reads them by position, so both
     * lists must keep the same length and order.
     */
    private ArrayList<String> titles;

    private FragmentStateAdapter mAdapter;

    /**
     * Child pages, filled once in fastUI; createFragment hands back these stored instances rather
     * than building new ones per position.
     */
    private final ArrayList<BaseFragment<?>> fList = new ArrayList<>();

    @Override
    public void fastUI() {
        fList.add(new NewsChildNoticeFragment());
        fList.add(new NewsChildNewsFragment());
        titles = new ArrayList<>();
        titles.add(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_notice, "tit_notice"));
        titles.add(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_news, "tit_news"));
        // createFragment returns the held instance for each position, and getItemCount follows
        // fList, which holds two pages here.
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
        // An offscreen limit equal to the page count (2) keeps both child fragments created
        // alongside the visible one.
        getBinding().viewPager.setOffscreenPageLimit(fList.size());
        getBinding().viewPager.setAdapter(mAdapter);

        // Must run after setAdapter, because TabLayoutMediator.attach requires the ViewPager2 to
        // already have an adapter.
        initAppBar();

        // The stored key defaults to 0, so with no stored inset the spacer collapses to zero
        // height.
        ViewGroup.LayoutParams params = getBinding().statusBar.getLayoutParams();
        //取控件当前的布局参数
        params.height = MmkvStore.mmkv.getInt("SYSTEM_BARS_IN_SETS_TOP", 0);
        getBinding().statusBar.setLayoutParams(params);  //将设置好的布局参数应用到控件中
    }

    private void initAppBar() {
        // The mediator calls the lambda once per page to set its label, using titles.get(pos).
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator((TabLayout) getBinding().appBar.tabLayout, getBinding().viewPager,
                (tab, pos) -> tab.setText(titles.get(pos)));
        tabLayoutMediator.attach();

        ((ImageButton) getBinding().appBar.ibRight).setImageResource(R.mipmap.ic_search);
        // Clicks route to this fragment's onClick, which recognises the button by R.id.ib_right_0.
        getBinding().appBar.ibRight.setOnClickListener(this);
        getBinding().appBar.ibRight.setVisibility(View.VISIBLE);
    }


    @Override
    public FragmentNewsBinding getLayoutView() {
        return FragmentNewsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the app bar's right button is handled here; any other id gets just the base
        // handling above.
        if (v.getId() == R.id.ib_right_0) {
            Intent in = new Intent(getContext(), NewsSearchActivity.class);
            // requireNonNull throws if the fragment is no longer attached to an activity.
            AppCompatActivityExtKt.startActivityInFade(in, Objects.requireNonNull(getActivity()));
        }
    }

    @Override
    public void subscribeEventBut(MessageEvent msg) {
        // Only events whose type equals the language-update constant are acted on; all others are
        // ignored.
        if (Objects.equals(msg.getType(), Constant.INSTANCE.getUPDATELANGUAGE())) {
            upDateLanguage();
        }
    }

    @Override
    public void upDateLanguage() {
        super.upDateLanguage();
        // Cleared and refilled in the same notice-then-news order, so positions keep matching
        // fList.
        titles.clear();
        titles.add(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_notice, "tit_notice"));
        titles.add(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_news, "tit_news"));
        mAdapter.notifyDataSetChanged();
    }
}
