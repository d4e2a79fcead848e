/*
 * Hosts two tabbed pages, CourseLiveOFragment and CourseRecFragment, under a header with back,
 * star and search buttons. fastUI fills titles and fList in the same order, builds a
 * FragmentStateAdapter over fList, and attaches a TabLayoutMediator that reads titles by position.
 * It then wires the header buttons to onClick. The center and right buttons each start
 * RouteActivity, passing a fragment class name in the "data" extra.
 */
package com.dratetia.studentmobilesim.index.home.course.open;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dratetia.studentmobilesim.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dratetia.studentmobilesim.index.RouteActivity;
import com.dratetia.studentmobilesim.utils.AppUtils;

import java.util.ArrayList;

import unnamed.BaseFragment;
import unnamed.FragmentPageBinding;
import kotlin.jvm.internal.Intrinsics;

public final class CourseOpenPageFragment extends BaseFragment<FragmentPageBinding> implements android.view.View.OnClickListener {
   private FragmentStateAdapter mAdapter;
   /**
    * Page instances in tab order; createFragment hands back these objects, not fresh copies.
    */
   private final ArrayList<Fragment> fList = new ArrayList<>();
   /**
    * Tab labels for the same positions as fList; it must hold an entry for each page before the
    * mediator attaches.
    */
   private ArrayList<String> titles;

   public CourseOpenPageFragment() {
      this.titles = new ArrayList<>();
   }

   /**
    * Called from the mediator's lambda once per tab; it forwards to showTabTitle.
    */
   public static void setTabTitle(CourseOpenPageFragment fragment, TabLayout.Tab tab, int position) {
      showTabTitle(fragment, tab, position);
   }

   private static final void showTabTitle(CourseOpenPageFragment fragment, TabLayout.Tab tab, int position) {
      tab.setText(fragment.titles.get(position));
   }

   @Override
   public void fastUI() {
      // Titles go in before the mediator attaches, since attaching asks for each tab's label at
      // positions 0 and 1 right away.
      this.titles.add(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_live_lite, "tit_live_lite"));
      this.titles.add(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_rec_lite, "tit_rec_lite"));
      this.fList.add(new CourseLiveOFragment());
      this.fList.add(new CourseRecFragment());
      FragmentManager fragmentManager = this.getChildFragmentManager();
      Lifecycle lifecycle = this.getLifecycle();
      // The page count follows fList.size(), here 2, so each page added needs a matching title.
      this.mAdapter = new FragmentStateAdapter(fragmentManager, lifecycle) {
         @Override
         public Fragment createFragment(int position) {
            return CourseOpenPageFragment.this.fList.get(position);
         }

         @Override
         public int getItemCount() {
            return CourseOpenPageFragment.this.fList.size();
         }
      };
      ViewPager2 viewPager = this.getBinding().viewPager;
      FragmentStateAdapter adapter = this.mAdapter;
      // Throws if mAdapter is unset; it was assigned above, so this branch is not taken here.
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
         throw null;
      }

      viewPager.setAdapter(adapter);
      TabLayout tabLayout = (TabLayout)this.getBinding().header.tabLayout;
      // All three header buttons are shown.
      int visibility = View.VISIBLE;
      (new TabLayoutMediator(tabLayout, this.getBinding().viewPager, (tab, position) -> setTabTitle(this, tab, position)))
         .attach();
      ((ImageButton)this.getBinding().header.leftButton).setImageResource(R.mipmap.ic_back);
      ((ImageButton)this.getBinding().header.leftButton).setOnClickListener(this);
      ((ImageButton)this.getBinding().header.leftButton).setVisibility(visibility);
      ((ImageButton)this.getBinding().header.centerButton).setImageResource(R.drawable.ic_star_in);
      ((ImageButton)this.getBinding().header.centerButton).setOnClickListener(this);
      ((ImageButton)this.getBinding().header.centerButton).setVisibility(visibility);
      ((ImageButton)this.getBinding().header.rightButton).setImageResource(R.mipmap.ic_search);
      ((ImageButton)this.getBinding().header.rightButton).setOnClickListener(this);
      ((ImageButton)this.getBinding().header.rightButton).setVisibility(visibility);
   }

   @Override
   public FragmentPageBinding getLayoutView() {
      FragmentPageBinding binding = FragmentPageBinding.inflate(this.getLayoutInflater());
      return binding;
   }

   @Override
   public void onClick(View v) {
      // Picks the action from the clicked view's id; any other id is passed to the base class.
      switch (v.getId()) {
         case R.id.header_btn_center:
            // Uses the hosting activity as context; the "data" extra carries the class name of
            // CourseLiveCollectFragment as a string.
            Intent collectIntent = new Intent(this.getActivity(), RouteActivity.class);
            collectIntent.putExtra("data", CourseLiveCollectFragment.class.getName());
            this.startActivity(collectIntent);
            break;
         case R.id.header_btn_net:
            // The Wi-Fi settings screen opens only while no network is available; otherwise the
            // click is ignored.
            if (!AppUtils.INSTANCE.isNetworkAvailable()) {
               this.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            }
            break;
         case R.id.header_btn_right:
            Intent searchIntent = new Intent(this.getActivity(), RouteActivity.class);
            searchIntent.putExtra("data", CourseSearchFragment.class.getName());
            this.startActivity(searchIntent);
            break;
         default:
            super.onClick(v);
      }

   }
}
