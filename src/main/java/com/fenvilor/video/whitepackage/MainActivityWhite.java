/*
 * Main screen with two pages, an AnswerFragment and a SettingsFragment, shown in a ViewPager2 that
 * is driven by a TabLayout. onCreate sets the layout, runs auto-login and app initialisation, then
 * calls initViews and then setupViewPager. initViews creates the adapter and wires the tabs;
 * setupViewPager fills that adapter, so the order of the two calls matters. Swiping is turned off,
 * so only tab selection changes the page, and the selected tab's label is shown in bold. Each
 * onStart runs the StartHooks prepare and dispatch steps.
 */
package com.fenvilor.video.whitepackage;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.fenvilor.video.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core2.LoginManager;
import app.ui.base.BaseActivity;
import app.settings.ui.AnswerFragment;
import app.settings.ui.SettingsFragment;
import app.video.core.ui.tab.ScreenContract;
import hooks.activity.start.StartHooks;
import app.toast.AppInitializer;
import com.google.android.material.tabs.TabLayoutMediator;

public final class MainActivityWhite extends BaseActivity {
   public AnswerFragment firstFragment = new AnswerFragment();
   public SettingsFragment secondFragment = new SettingsFragment();
   public ViewPager2 viewPager;
   public TabLayout tabLayout;
   public MainActivityWhite.TabFragmentAdapter adapter;
   /**
    * Caches views by id for _$_findCachedViewById; it lives as long as the activity.
    */
   public Map<Integer, View> viewCache = new LinkedHashMap<>();

   public final void setupViewPager() {
      List fragments = new ArrayList<>();
      fragments.add(this.firstFragment);
      fragments.add(this.secondFragment);
      ((ViewPager2) this._$_findCachedViewById(R.id.view_pager)).setOffscreenPageLimit(fragments.size());
      MainActivityWhite.TabFragmentAdapter tabAdapter = this.adapter;
      // The adapter is null until initViews has run; in that case no fragments are set.
      if (tabAdapter != null) {
         tabAdapter.setFragments(fragments);
      }

   }

   public final void initViews() {
      View found = this.findViewById(2131299056);
      this.viewPager = (ViewPager2) found;
      found = this.findViewById(2131298444);
      this.tabLayout = (TabLayout) found;

      // With swiping off, pages change only through setCurrentItem in the tab listener below.
      this.viewPager.setUserInputEnabled(false);
      this.adapter = new MainActivityWhite.TabFragmentAdapter(this);

      this.viewPager.setAdapter(this.adapter);
      TabLayout layout = (TabLayout) this._$_findCachedViewById(R.id.tab_layout);
      if (layout != null) {
         layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
               TextView label;
               if (tab != null) {
                  View customView = tab.getCustomView();
                  if (customView != null) {
                     // This is the same view id that configureTab fills with the title, so only
                     // tabs with that custom view change weight.
                     label = (TextView) customView.findViewById(2131298445);
                     if (label != null) {
                        label.setTypeface(Typeface.DEFAULT_BOLD);
                     }
                  }
               }

               ViewPager2 pager = MainActivityWhite.this.viewPager;

               int position;
               if (tab != null) {
                  position = tab.getPosition();
               } else {
                  // A null tab falls back to the first page.
                  position = 0;
               }

               pager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
               TextView label;
               if (tab != null) {
                  View customView = tab.getCustomView();
                  if (customView != null) {
                     label = (TextView) customView.findViewById(2131298445);
                     if (label != null) {
                        label.setTypeface(Typeface.DEFAULT);
                     }
                  }
               }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
         });
      }

      // attach needs the pager to already have an adapter, which is why setAdapter comes first.
      // Because the adapter is still empty here, the mediator's default auto-refresh rebuilds the
      // tabs when setFragments later calls notifyDataSetChanged.
      TabLayoutMediator.TabConfigurationStrategy strategy = (tab, position) -> configureTab(this, tab, position);
      TabLayoutMediator mediator = new TabLayoutMediator(this.tabLayout, this.viewPager, strategy);
      mediator.attach();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2131492900);
      // Login and the initializer run before any views or fragments are set up.
      LoginManager.instance.autoLogin();
      AppInitializer.instance.init(this);
      this.initViews();
      this.setupViewPager();
   }

   @Override
   public void onStart() {
      super.onStart();
      StartHooks.prepare();
      StartHooks.dispatch();
   }

   public static final void configureTab(MainActivityWhite activity, TabLayout.Tab tab, int position) {
      MainActivityWhite.TabFragmentAdapter tabAdapter = activity.adapter;
      Fragment item;
      if (tabAdapter != null) {
         item = tabAdapter.getItem(position);
      } else {
         item = null;
      }

      // Only fragments that implement ScreenContract get a custom tab view; any other fragment
      // leaves the tab unchanged. The title and icon come from the resource ids the fragment
      // supplies, with the icon drawn above the text.
      if (item instanceof ScreenContract) {
         View tabView = activity.getLayoutInflater().inflate(2131493438, null);
         TextView title = (TextView) tabView.findViewById(2131298445);
         ScreenContract screen = (ScreenContract) item;
         title.setText(screen.getTitleRes());
         title.setCompoundDrawablesWithIntrinsicBounds(null, tabView.getResources().getDrawable(screen.getIconRes()), null, null);
         tab.setCustomView(tabView);
      }

   }

   /**
    * Returns the cached view or looks it up and caches it. A missing id is not cached, so each
    * later call searches again and returns null.
    */
   public View _$_findCachedViewById(int id) {
      Map<Integer, View> cache = this.viewCache;
      View view = cache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         if (view != null) {
            cache.put(id, view);
         }
      }

      return view;
   }

   /**
    * Serves the stored fragment instances themselves rather than building new ones in
    * createFragment.
    */
   public static final class TabFragmentAdapter extends FragmentStateAdapter {
      public final List<Fragment> fragments = new ArrayList<>();

      public TabFragmentAdapter(FragmentActivity fragmentActivity) {
         super(fragmentActivity);
      }

      public final void setFragments(List<? extends Fragment> newFragments) {
         this.fragments.clear();
         this.fragments.addAll(newFragments);
         // Notifying the change makes the pager, and the mediator through auto-refresh, reload the
         // pages and tabs.
         this.notifyDataSetChanged();
      }

      @Override
      public Fragment createFragment(int position) {
         // Throws IndexOutOfBoundsException for a position outside the list; getItem does the
         // same.
         return this.fragments.get(position);
      }

      @Override
      public int getItemCount() {
         return this.fragments.size();
      }

      public final Fragment getItem(int position) {
         return this.fragments.get(position);
      }
   }
}
