/*
 * Runs the first-launch flow: a privacy consent dialog, then a three-page image guide that ends
 * with a start button. fastUI reads the stored "LoadingActivityAgree" flag and either builds the
 * pager at once or shows the dialog first. Agreeing stores the flag and builds the pager, and
 * declining finishes the host activity. As pages change, the selected page checks the matching
 * radio button and shows the start button only on the last page. Pressing it records
 * "HistoricalVersion" and posts "LoadingActivityStart" through AppContext.
 */
package com.dratetia.studentmobilesim.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.DialogUtils;

import unnamed.AppContext;
import unnamed.BaseFragment;
import unnamed.GuideBinding;
import unnamed.MmkvStore;

public final class GuideFragment extends BaseFragment<GuideBinding>
{
    /**
     * Guide images in page order. Its length is the page count, and index n is the image for page
     * n.
     */
    private final Integer[] listId;
    /**
     * Index of the last selected page, written by onPageSelected.
     */
    private int mPosition;
    /**
     * Built in startRun, so it stays null until consent exists.
     */
    private PagerAdapter mAdapter;
    
    public GuideFragment() {
        this.listId = new Integer[] { R.mipmap.guide_page1, R.mipmap.guide_page2, R.mipmap.guide_page3 };
        this.mPosition = 0;
    }
    
    @Override
    public void fastUI() {
        // Only the exact string "true" counts as consent. The "" default for a missing key leads
        // to the dialog.
        if (MmkvStore.getString("LoadingActivityAgree", "").equals("true")) {
            this.startRun();
        }
        else {
            this.showRequestDialog();
        }
    }
    
    private final void showRequestDialog() {
        final TextView view = new TextView(this.getContext());
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder((CharSequence)this.getString(R.string.tip_policy));
        // Character range of tip_policy that is coloured as a link.
        final int n = 24;
        final int n2 = 38;
        // setSpan would throw if the range passed the end of the text. Because 24 < 38, checking
        // the end offset is enough: a 30-character translation is simply shown without colour.
        if (n <= spannableStringBuilder.length() && n2 <= spannableStringBuilder.length()) {
            spannableStringBuilder.setSpan((Object)new ForegroundColorSpan(this.getContext().getColor(R.color.link_4aa0)), n, n2, 18);
        }
        view.setText((CharSequence)spannableStringBuilder);
        // The whole text view is clickable, not just the coloured range. The isAdded check keeps
        // requireContext from throwing once the fragment is detached.
        view.setOnClickListener(v -> {
            if (this.isAdded()) {
                final Intent intent = new Intent((Context)this.requireContext(), (Class)WebActivity.class);
                intent.putExtra("title", this.getString(R.string.link_privacy_policy));
                intent.putExtra("url", "https://www.schoolapp.example/privacy_policy.html");
                this.startActivity(intent);
            }
        });
        final DialogUtils dialogUtils = new DialogUtils();
        final Context context = this.getContext();
        final String string = this.getString(R.string.lab_tip);
        final boolean b = false;
        dialogUtils.showTwoBDialog(context, string, (View)view, new DialogUtils.DialogClick() {
            @Override
            public void onbtn1() {
                // Starts the guide at once and saves consent, so the next fastUI skips the dialog.
                GuideFragment.this.startRun();
                MmkvStore.putString("LoadingActivityAgree", "true");
                AppContext.getInstance();
            }
            
            @Override
            public void onbtn2() {
                // Declining closes the host activity. getActivity is null if the fragment is
                // already detached.
                final Activity activity = GuideFragment.this.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
            
            // Cancelling leaves both the consent flag and the screen unchanged.
            @Override
            public void onCancel() {
            }
        }, b, AppUtils.INSTANCE.getInternationalizationString(R.string.lab_agree, "lab_agree"), AppUtils.INSTANCE.getInternationalizationString(R.string.btn_decline, "btn_decline"));
    }
    
    private final void startRun() {
        // Creates one ImageView per page on demand and removes it when the pager drops it.
        // instantiateItem returns the view itself as the page key, which is why isViewFromObject
        // compares by identity.
        this.mAdapter = new PagerAdapter() {
            public int getCount() {
                return GuideFragment.this.listId.length;
            }
            
            public boolean isViewFromObject(final View arg0, final Object arg1) {
                return arg0 == arg1;
            }
            
            public Object instantiateItem(final ViewGroup container, final int n) {
                final ImageView view = new ImageView(container.getContext());
                view.setScaleType(ImageView.ScaleType.CENTER);
                // n is always below getCount, which is listId.length, so the index stays in range.
                view.setImageResource((int)GuideFragment.this.listId[n]);
                container.addView((View)view);
                return view;
            }
            
            public void destroyItem(final ViewGroup container, final int n, final Object obj) {
                container.removeView((View)obj);
            }
        };
        this.getBinding().pager.setAdapter(this.mAdapter);
        // The fragment is the click listener here; the click is handled in onClick below.
        this.getBinding().startButton.setOnClickListener((View.OnClickListener)this);
        // This listener is added after setAdapter, so it is not called for the first page. Page 0
        // keeps whatever checked button and start-button visibility the layout declares.
        this.getBinding().pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(final int n, final float n2, final int n3) {
            }
            
            public void onPageSelected(final int n) {
                GuideFragment.this.mPosition = n;
                // Covers only indices 0–2. If a fourth image is added to listId, its page changes
                // neither the radio group nor the start button.
                switch (n) {
                    case 0: {
                        GuideFragment.this.getBinding().radioGroup.check(R.id.btn1);
                        GuideFragment.this.getBinding().startButton.setVisibility(View.GONE);
                        break;
                    }
                    case 1: {
                        GuideFragment.this.getBinding().radioGroup.check(R.id.btn2);
                        GuideFragment.this.getBinding().startButton.setVisibility(View.GONE);
                        break;
                    }
                    case 2: {
                        GuideFragment.this.getBinding().radioGroup.check(R.id.btn3);
                        GuideFragment.this.getBinding().startButton.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
            
            public void onPageScrollStateChanged(final int n) {
            }
        });
    }
    
    @Override
    public void onClick(final View v) {
        // The start button stores the version marker, then posts a message with null data and type
        // "LoadingActivityStart". Any other view falls through to the base class.
        if (v.getId() == R.id.start_button) {
            MmkvStore.putString("HistoricalVersion", "159");
            AppContext.getInstance().postMessage((Object)null, "LoadingActivityStart");
        }
        else {
            super.onClick(v);
        }
    }
    
    @Override
    public GuideBinding getLayoutView() {
        final View view = this.getLayoutInflater().inflate(R.layout.guide, null, false);
        // id tracks the view being looked up, so the exception names the first one missing; for
        // example, a missing radio_group gives its resource name. btn1–btn3 must exist but are not
        // kept in the binding. The root is cast to FrameLayout.
        int id = R.id.btn1;
        if ((RadioButton) ViewBindings.findChildViewById(view, R.id.btn1) != null) {
            id = R.id.btn2;
            if ((RadioButton) ViewBindings.findChildViewById(view, R.id.btn2) != null) {
                id = R.id.btn3;
                if ((RadioButton) ViewBindings.findChildViewById(view, R.id.btn3) != null) {
                    id = R.id.radio_group;
                    final RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(view, R.id.radio_group);
                    if (radioGroup != null) {
                        id = R.id.start_button;
                        final TextView startButton = (TextView) ViewBindings.findChildViewById(view, R.id.start_button);
                        if (startButton != null) {
                            id = R.id.view_pager;
                            final ViewPager pager = (ViewPager) ViewBindings.findChildViewById(view, R.id.view_pager);
                            if (pager != null) {
                                return new GuideBinding((FrameLayout) view, radioGroup, startButton, pager);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    
    /**
     * Static form of the text-click handler. It opens WebActivity with the privacy-policy title
     * and URL, but only while the fragment is attached.
     */
    public static final void openPrivacyPolicy(final GuideFragment fragment, final View view) {
        if (fragment.isAdded()) {
            final Intent intent = new Intent((Context)fragment.requireContext(), (Class)WebActivity.class);
            intent.putExtra("title", fragment.getString(R.string.link_privacy_policy));
            intent.putExtra("url", "https://www.schoolapp.example/privacy_policy.html");
            fragment.startActivity(intent);
        }
    }
}
