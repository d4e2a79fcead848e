/*
 * Hosts a two-page view pager of inbox and outbox fragments under a tab bar in the action bar,
 * with search, compose and back buttons. fastUI builds the page list, titles and adapter. It must
 * run before upDateLanguage or the tab callback, which throw UninitializedPropertyAccessException
 * while titles or mAdapter is null. A page callback keeps msgType in step with the shown page so
 * search opens the matching screen. Events either update the action bar's count text or reload tab
 * titles from MmkvStore.
 */
package com.dratetia.studentmobilesim.index.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.MessageEvent;
import com.dratetia.studentmobilesim.index.message.fragment.InboxFragment;
import com.dratetia.studentmobilesim.index.message.fragment.OutboxFragment;
import com.dratetia.studentmobilesim.utils.AppCompatActivityExtKt;
import com.dratetia.studentmobilesim.utils.Constant;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import unnamed.BaseFragment;
import unnamed.MessageFragmentBinding;
import unnamed.MmkvStore;

public final class MessageFragment extends BaseFragment<MessageFragmentBinding> implements View.OnClickListener {
    private FragmentStateAdapter mAdapter;

    /**
     * Tab labels indexed by page position, 0 inbox and 1 outbox.
     */
    private String[] titles;

    /**
     * Pages in display order; the adapter takes its count and each page from this list.
     */
    private final ArrayList<BaseFragment<?>> fList = new ArrayList<>();

    /**
     * Empty until the first scroll event, so an earlier search click takes the non-receive branch
     * and opens SearchMsgOActivity.
     */
    private String msgType = "";

    // Entry point for the tab configuration callback
    public static void bindTabTitle(MessageFragment messageFragment, TabLayout.Tab tabHolder, int position) {
        showTabTitle(messageFragment, tabHolder, position);
    }

    /**
     * Throws UninitializedPropertyAccessException if fastUI has not yet set titles.
     */
    private static final void showTabTitle(MessageFragment messageFragment, TabLayout.Tab tabHolder, int position) {
        String[] titles = messageFragment.titles;
        if (titles != null) {
            tabHolder.setText(titles[position]);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("titles");
            throw null;
        }
    }

    /**
     * Wires each button to onClick; the third button gets an icon and listener but its visibility
     * is left as the layout sets it.
     */
    private final void initActionBar() {
        ((ImageButton) getBinding().actionBar.firstButton).setImageResource(R.mipmap.ic_search);
        ((ImageButton) getBinding().actionBar.firstButton).setOnClickListener(this);
        ((ImageButton) getBinding().actionBar.firstButton).setVisibility(View.VISIBLE);
        ((ImageButton) getBinding().actionBar.secondButton).setImageResource(R.mipmap.ic_msg_write);
        ((ImageButton) getBinding().actionBar.secondButton).setOnClickListener(this);
        ((ImageButton) getBinding().actionBar.secondButton).setVisibility(View.VISIBLE);
        ((ImageButton) getBinding().actionBar.thirdButton).setImageResource(R.mipmap.ic_msg_edit);
        ((ImageButton) getBinding().actionBar.thirdButton).setOnClickListener(this);
        ((ImageButton) getBinding().actionBar.fourthButton).setVisibility(View.VISIBLE);
        ((ImageButton) getBinding().actionBar.fourthButton).setImageResource(R.mipmap.ic_back);
        ((ImageButton) getBinding().actionBar.fourthButton).setOnClickListener(this);
    }

    @Override
    public void fastUI() {
        // Inbox first, outbox second; this order must match titles and the receive/send mapping in
        // the page callback.
        this.fList.add(new InboxFragment());
        this.fList.add(new OutboxFragment());
        String[] titleArray = new String[2];
        String inboxTitle = getString(R.string.tit_inbox);
        titleArray[0] = inboxTitle;
        String outboxTitle = getString(R.string.tit_outbox);
        titleArray[1] = outboxTitle;
        this.titles = titleArray;
        FragmentManager childFragmentManager = getChildFragmentManager();
        Lifecycle lifecycle = getLifecycle();
        // Hands out the prebuilt instances from fList instead of creating a page per call.
        this.mAdapter = new FragmentStateAdapter(childFragmentManager, lifecycle) {
            @Override
            public int getItemCount() {
                return MessageFragment.this.fList.size();
            }

            @Override
            public Fragment createFragment(int position) {
                Object fragment = MessageFragment.this.fList.get(position);
                return (Fragment) fragment;
            }
        };
        initActionBar();
        // With two pages, both stay alive offscreen and are not recreated when swiping.
        getBinding().viewPager.setOffscreenPageLimit(this.fList.size());
        ViewPager2 viewPager2 = getBinding().viewPager;
        FragmentStateAdapter adapter = this.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        viewPager2.setAdapter(adapter);
        new TabLayoutMediator((TabLayout) getBinding().actionBar.tabLayout, getBinding().viewPager, (tab, position) -> bindTabTitle(this, tab, position)).attach();
        getBinding().viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Runs on each scroll step; position is the leftmost visible page, so page 0 gives
                // receive and any other gives send.
                MessageFragment.this.msgType = position == 0 ? "receive" : "send";
            }
        });
    }

    @Override
    public MessageFragmentBinding getLayoutView() {
        return MessageFragmentBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onClick(View view) {
        // Unmatched ids do nothing; the search case picks its screen from msgType.
        switch (view.getId()) {
            case R.id.image_button_item_1:
                if (Intrinsics.areEqual(this.msgType, "receive")) {
                    AppCompatActivityExtKt.startActivityInFade(this, new Intent(getContext(), SearchMsgIActivity.class));
                    return;
                } else {
                    AppCompatActivityExtKt.startActivityInFade(this, new Intent(getContext(), SearchMsgOActivity.class));
                    return;
                }
            case R.id.image_button_item_2:
                AppCompatActivityExtKt.startActivityInFade(this, new Intent(getContext(), SendMsgActivity.class));
                return;
            case R.id.image_button_item_5:
                // Finishes the host activity when attached; with no activity it does nothing.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void subscribeEventBut(MessageEvent messageEvent) {
        String type = messageEvent.getType();
        // The delete-count event shows its data in the count text only when the data is a String;
        // the language event reloads titles; other types are ignored.
        if (!Intrinsics.areEqual(type, MessageFragmentKt.MESSAGEFRAGMENT_UPDATEDELETECOUNT)) {
            if (Intrinsics.areEqual(type, Constant.INSTANCE.getUPDATELANGUAGE())) {
                upDateLanguage();
            }
        } else if (messageEvent.getData() instanceof String) {
            TextView textView = (TextView) getBinding().actionBar.countText;
            Object data = messageEvent.getData();
            textView.setText((String) data);
        }
    }

    @Override
    public void upDateLanguage() {
        String inboxTitle = MmkvStore.readString("tit_inbox");
        // Each title is replaced only when its stored value is non-empty, otherwise the current
        // label stays.
        if (inboxTitle.length() > 0) {
            String[] titles = this.titles;
            if (titles == null) {
                Intrinsics.throwUninitializedPropertyAccessException("titles");
                throw null;
            }
            titles[0] = inboxTitle;
        }
        String outboxTitle = MmkvStore.readString("tit_outbox");
        if (outboxTitle.length() > 0) {
            String[] titles = this.titles;
            if (titles == null) {
                Intrinsics.throwUninitializedPropertyAccessException("titles");
                throw null;
            }
            titles[1] = outboxTitle;
        }
        // Notifying the adapter also makes the attached TabLayoutMediator rebuild its tabs, which
        // reads the updated titles through bindTabTitle.
        RecyclerView.Adapter adapter = this.mAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
    }
}
