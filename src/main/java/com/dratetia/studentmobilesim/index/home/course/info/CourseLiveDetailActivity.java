/*
 * Shows the detail screen of one live course: a cover and title header above three swipeable tabs
 * for details, attendance statistics and interaction statistics. fastUI reads the CourseLiveBean
 * passed as the "data" extra, builds tab titles and fragments in matching order, and connects them
 * through a FragmentStateAdapter and a TabLayoutMediator. A status overlay is set through
 * setStatic, which makes the status image clickable only for the "success" state. A click then
 * opens the course player with the course id and name. getLayoutView builds the view binding by
 * hand.
 */
package com.dratetia.studentmobilesim.index.home.course.info;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dratetia.studentmobilesim.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean;
import com.dratetia.studentmobilesim.index.player.TangCoursePlayerActivity;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.ImageUtils;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import unnamed.ActivityCourseLiveDetailBinding;
import unnamed.BaseActivity;
import unnamed.TitleBarBinding;

public final class CourseLiveDetailActivity extends BaseActivity<ActivityCourseLiveDetailBinding> {

    /**
     * Set once in fastUI from the intent and read later by onClick, so launching the player
     * depends on fastUI having found the extra.
     */
    private CourseLiveBean data;
    /**
     * Tab pages are stored in the same order as titles: 0 is detail, 1 is attendance and 2 is
     * interaction.
     */
    private final ArrayList<Fragment> fList = new ArrayList<>();
    private FragmentStateAdapter mAdapter;
    /**
     * Tab labels are indexed by tab position, so this list must hold one entry per fragment in
     * fList or showTabTitle reads past its end.
     */
    private ArrayList<String> titles = new ArrayList<>();

    /**
     * Labels the tab at the given position from titles. tab.getClass() throws NullPointerException
     * for a null tab before anything is set.
     */
    private static void showTabTitle(CourseLiveDetailActivity activity, TabLayout.Tab tab, int position) {
        tab.getClass();
        tab.setText(activity.titles.get(position));
    }

    /**
     * Passed to TabLayoutMediator as the tab configurer, and forwards to showTabTitle with this
     * activity's titles.
     */
    public static void configureTab(CourseLiveDetailActivity courseLiveDetailActivity, TabLayout.Tab tab, int position) {
        showTabTitle(courseLiveDetailActivity, tab, position);
    }

    @Override
    public void fastUI() {
        Intent intent = this.getIntent();
        CourseLiveBean bean = (CourseLiveBean) intent.getParcelableExtra("data");
        // Without the extra, the method returns before any tab, adapter or header is set up, which
        // leaves the screen unfilled.
        if (bean == null) return;
        this.data = bean;
        // Titles are added in the same order as the fragments below, so title index i labels
        // fragment i.
        this.titles.add(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_detail, "tit_detail"));
        this.titles.add(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_attendance_statistics, "tit_attendance_statistics"));
        this.titles.add(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_interactive_statistics, "tit_interactive_statistics"));
        ArrayList<Fragment> baseFragments = this.fList;
        CourseLiveDetailBaseFragment.Companion companion = CourseLiveDetailBaseFragment.Companion;
        // data was assigned just above, so these null checks pass and only re-read the bean.
        bean = this.data;
        if (bean == null) {
            Intrinsics.throwUninitializedPropertyAccessException("data");
            throw null;
        }
        // The detail page receives the whole bean, while the two statistics pages receive only the
        // course live id.
        baseFragments.add(companion.newInstance(bean));
        ArrayList<Fragment> attendanceFragments = this.fList;
        CourseLiveDetailAttendanceFragment.Companion attendanceCompanion = CourseLiveDetailAttendanceFragment.Companion;
        bean = this.data;
        if (bean == null) {
            Intrinsics.throwUninitializedPropertyAccessException("data");
            throw null;
        }
        attendanceFragments.add(attendanceCompanion.newInstance(bean.getCourseLiveId()));
        ArrayList<Fragment> interactionFragments = this.fList;
        CourseLiveDetailInteractionFragment.Companion interactionCompanion = CourseLiveDetailInteractionFragment.Companion;
        bean = this.data;
        if (bean == null) {
            Intrinsics.throwUninitializedPropertyAccessException("data");
            throw null;
        }
        interactionFragments.add(interactionCompanion.newInstance(bean.getCourseLiveId()));
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        Lifecycle lifecycle = this.getLifecycle();
        // The adapter hands back the prebuilt fragment instances from fList rather than creating
        // new ones. Its item count follows the list size, which is 3 here.
        this.mAdapter = new FragmentStateAdapter(supportFragmentManager, lifecycle) {
            @Override
            public Fragment createFragment(final int position) {
                Fragment fragment = CourseLiveDetailActivity.this.fList.get(position);
                return fragment;
            }

            @Override
            public int getItemCount() {
                return CourseLiveDetailActivity.this.fList.size();
            }
        };
        this.getBinding().viewPager.setAdapter(this.mAdapter);
        // The mediator calls configureTab for each page, so tab 1 gets titles.get(1), the
        // attendance statistics label.
        new TabLayoutMediator(this.getBinding().tabLayout, this.getBinding().viewPager,
                (tab, position) -> configureTab(this, tab, position)).attach();
        ((ImageButton) this.getBinding().titleBar.actionButton)
                .setImageResource(R.mipmap.ic_back);
        ((ImageButton) this.getBinding().titleBar.actionButton).setOnClickListener(this);
        ((ImageButton) this.getBinding().titleBar.actionButton).setVisibility(View.VISIBLE);
        // The title bar's action button, set just above, shows the back icon, and its clicks reach
        // onClick and fall through to the base class.
        TextView titleText = (TextView) this.getBinding().titleBar.titleText;
        bean = this.data;
        if (bean != null) {
            titleText.setText(bean.getCourseLiveName());
            bean = this.data;
            if (bean == null) {
                Intrinsics.throwUninitializedPropertyAccessException("data");
                throw null;
            }
            // The cover is loaded only when the bean has a non-empty cover URL; otherwise the
            // layout's own image stays.
            if (!TextUtils.isEmpty(bean.getCourseLiveCover())) {
                ImageUtils imageUtils = ImageUtils.INSTANCE;
                bean = this.data;
                if (bean == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("data");
                    throw null;
                }
                imageUtils.showImgUrl(bean.getCourseLiveCover(), this.getBinding().coverImage);
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("data");
            throw null;
        }
    }

    @Override
    public ActivityCourseLiveDetailBinding getLayoutView() {
        View view = this.getLayoutInflater().inflate(R.layout.activity_course_live_detail, null, false);

        // missingId moves ahead of each lookup, so the exception names the first required view not
        // found. The title bar is found as a plain view and then bound through TitleBarBinding.
        int missingId = R.id.synopsis_collapsing;
        CollapsingToolbarLayout collapsingLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(view, R.id.synopsis_collapsing);
        if (collapsingLayout != null) {
            missingId = R.id.synopsis_app_bar;
            AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, R.id.synopsis_app_bar);
            if (appBarLayout != null) {
                missingId = R.id.title_bar;
                View titleBarView = ViewBindings.findChildViewById(view, R.id.title_bar);
                if (titleBarView != null) {
                    TitleBarBinding titleBar = TitleBarBinding.bind(titleBarView);
                    missingId = R.id.status_image;
                    ImageView statusImage = (ImageView) ViewBindings.findChildViewById(view, R.id.status_image);
                    if (statusImage != null) {
                        missingId = R.id.cover_image;
                        ImageView coverImage = (ImageView) ViewBindings.findChildViewById(view, R.id.cover_image);
                        if (coverImage != null) {
                            missingId = R.id.tab_layout;
                            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, R.id.tab_layout);
                            if (tabLayout != null) {
                                missingId = R.id.status_text;
                                TextView statusText = (TextView) ViewBindings.findChildViewById(view, R.id.status_text);
                                if (statusText != null) {
                                    missingId = R.id.view_pager;
                                    ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(view, R.id.view_pager);
                                    if (viewPager != null) {
                                        return new ActivityCourseLiveDetailBinding(
                                                (LinearLayout) view, titleBar, statusImage, coverImage,
                                                tabLayout, statusText, viewPager
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onClick(View v) {
        v.getClass();
        // Only the status image is handled here. Every other click, including the title bar
        // button, goes to the base class.
        switch (v.getId()) {
            case R.id.status_image:
                // The player receives the course live id as courseId and the course live name as
                // courseName.
                Intent intent = new Intent(this, TangCoursePlayerActivity.class);
                CourseLiveBean bean = this.data;
                if (bean == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("data");
                    throw null;
                }
                intent.putExtra("courseId", bean.getCourseLiveId());
                bean = this.data;
                if (bean == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("data");
                    throw null;
                }
                intent.putExtra("courseName", bean.getCourseLiveName());
                this.startActivity(intent);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Sets the playback status overlay from a status string. s must not be null, or getClass
     * throws NullPointerException.
     */
    public final void setStatic(final String s) {
        s.getClass();
        // The click listener is cleared first so that only the success state leaves the status
        // image clickable. An unknown status keeps the current image and text but still loses the
        // listener.
        this.getBinding().statusImage.setOnClickListener(null);
        switch (s) {
            case "transcoding":
                this.getBinding().statusImage.setImageResource(R.drawable.ic_q_wait);
                this.getBinding().statusText.setText(AppUtils.INSTANCE
                        .getInternationalizationString(R.string.tip_transcoding_in, "tip_transcoding_in"));
                break;
            // Success shows a play icon and registers this activity as the click listener, so a
            // tap reaches onClick and opens the player. The status text is left as it was.
            case "success":
                this.getBinding().statusImage.setOnClickListener(this);
                this.getBinding().statusImage.setImageResource(R.drawable.ic_q_play);
                break;
            case "failed":
                this.getBinding().statusImage.setImageResource(R.drawable.ic_q_fail);
                this.getBinding().statusText.setText(AppUtils.INSTANCE
                        .getInternationalizationString(R.string.tip_transcoding_fail, "tip_transcoding_fail"));
                break;
            case "expire":
                this.getBinding().statusImage.setImageResource(R.drawable.ic_q_ban);
                this.getBinding().statusText.setText(AppUtils.INSTANCE
                        .getInternationalizationString(R.string.tit_live_expire, "tit_live_expire"));
                break;
        }
    }
}
