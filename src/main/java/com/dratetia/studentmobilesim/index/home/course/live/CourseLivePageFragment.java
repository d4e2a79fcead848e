/*
 * Hosts a two-page ViewPager2 with a tab strip and a three-button header. fastUI fills the titles
 * and fList lists, builds a FragmentStateAdapter over fList, and attaches a TabLayoutMediator that
 * labels each tab from titles by position. It then sets the header buttons' icons and sends their
 * clicks to onClick. Index i of titles names the page at index i of fList, so the two lists must
 * stay the same length and in the same order.
 */
package com.dratetia.studentmobilesim.index.home.course.live;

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
import com.dratetia.studentmobilesim.utils.AppUtils;

import java.util.ArrayList;

import unnamed.BaseFragment;
import unnamed.FragmentPageBinding;
import kotlin.jvm.internal.Intrinsics;

public final class CourseLivePageFragment extends BaseFragment<FragmentPageBinding> implements android.view.View.OnClickListener {
   private FragmentStateAdapter mAdapter;
   /**
    * Page fragments in tab order; createFragment returns these same instances rather than building
    * new ones.
    */
   private final ArrayList<Fragment> fList = new ArrayList<>();
   /**
    * Tab labels, looked up at the same positions as fList; a position past its end throws
    * IndexOutOfBoundsException.
    */
   private ArrayList<String> titles = new ArrayList<>();

   /**
    * Static bridge that the mediator's lambda calls once for each tab; it forwards to
    * showTabTitle.
    */
   public static void setTabTitle(CourseLivePageFragment fragment, TabLayout.Tab tab, int position) {
      showTabTitle(fragment, tab, position);
   }

   private static final void showTabTitle(CourseLivePageFragment fragment, TabLayout.Tab tab, int position) {
      tab.setText(fragment.titles.get(position));
   }

   @Override
   public void fastUI() {
      // Titles are added before the mediator attaches, because attaching labels every tab at once
      // and reads titles.get(position) for positions 0 and 1.
      this.titles.add(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_live_start, "tit_live_start"));
      this.titles.add(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_live_end, "tit_live_end"));
      this.fList.add(new CourseLivePSFragment());
      this.fList.add(new CourseLivePEFragment());
      FragmentManager fragmentManager = this.getChildFragmentManager();
      Lifecycle lifecycle = this.getLifecycle();
      // The adapter's item count comes from fList, so a page added here also needs a matching
      // title above.
      this.mAdapter = new FragmentStateAdapter(fragmentManager, lifecycle) {
         @Override
         public Fragment createFragment(int position) {
            return CourseLivePageFragment.this.fList.get(position);
         }

         @Override
         public int getItemCount() {
            return CourseLivePageFragment.this.fList.size();
         }
      };
      ViewPager2 viewPager = this.getBinding().viewPager;
      FragmentStateAdapter adapter = this.mAdapter;
      // Throws if mAdapter is unset; it was assigned just above, so this branch is not taken here.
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
      ((ImageButton)this.getBinding().header.centerButton).setImageResource(R.drawable.ic_live_calendar);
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
      // Picks the action from the clicked view's id; any id not listed goes to the base class's
      // onClick.
      switch (v.getId()) {
         case R.id.header_btn_center:
            this.startActivity(new Intent(this.getContext(), CourseCalendarActivity.class));
            break;
         case R.id.header_btn_net:
            // Opens the system Wi-Fi settings only when no network is available; with a connection
            // the click does nothing.
            if (!AppUtils.INSTANCE.isNetworkAvailable()) {
               this.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            }
            break;
         case R.id.header_btn_right:
            this.startActivity(new Intent(this.getContext(), CourseLiveSearchActivity.class));
            break;
         default:
            super.onClick(v);
      }

   }
}
