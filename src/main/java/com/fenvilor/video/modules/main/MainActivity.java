/*
 * Main screen with two tab pages in a ViewPager2. onCreate logs in automatically, initialises the
 * app, attaches the fragments through the white build's adapter and builds each tab from the
 * page's ScreenContract. Every onStart runs the start hooks. onResume recreates the activity when
 * the static needRecreate flag is set.
 */
package com.fenvilor.video.modules.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvilor.video.R;
import com.fenvilor.video.modules.tab_home.HomeFragment;
import com.fenvilor.video.whitepackage.MainActivityWhite;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.Arrays;

import app.core2.LoginManager;
import app.toast.AppInitializer;
import app.ui.base.BaseActivity;
import app.video.core.ui.tab.ScreenContract;
import hooks.activity.start.StartHooks;
import m.u.a.y.personalad.PersonalAdSettingsFragment;

/**
 * The main screen of a domestic build: the home page (quiz video list) and the me page, switched by
 * tabs only. Extra jump_fragment "MyFragment" opens it on the me page; needRecreate, set by the me
 * page when it finishes its host after a logout, recreates it once when it comes back to the front.
 */
public final class MainActivity extends BaseActivity {
   /**
    * Static, so it outlives this instance; onResume clears it before recreating, so there is one
    * recreate for each time it is set.
    */
   public static boolean needRecreate;

   /**
    * Both pages are created with the activity, so a recreate makes new ones.
    */
   public final HomeFragment homeFragment = new HomeFragment();
   public final PersonalAdSettingsFragment myFragment = new PersonalAdSettingsFragment();
   public ViewPager2 viewPager;
   public TabLayout tabLayout;
   public MainActivityWhite.TabFragmentAdapter adapter;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_main_white);
      // Auto-login and app init run before any view is set up.
      LoginManager.instance.autoLogin();
      AppInitializer.instance.init(this);
      viewPager = findViewById(R.id.view_pager);
      tabLayout = findViewById(R.id.tab_layout);
      // Swiping is turned off, so only the tabs change the page.
      viewPager.setUserInputEnabled(false);
      // A limit of 2 keeps both pages and their views alive while the other is shown.
      viewPager.setOffscreenPageLimit(2);
      adapter = new MainActivityWhite.TabFragmentAdapter(this);
      adapter.setFragments(Arrays.asList(homeFragment, myFragment));
      viewPager.setAdapter(adapter);
      // The mediator calls configureTab once for each position, and it needs the adapter set
      // before attach.
      new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> configureTab(tab, adapter.getItem(position))).attach();
      if ("MyFragment".equals(getIntent().getStringExtra("jump_fragment"))) {
         // false skips the scroll animation; any other extra, or none, opens on the home page.
         viewPager.setCurrentItem(1, false);
      }
   }

   /** The tab shows the page's title over its icon (its background drawable when it has no icon). */
   private void configureTab(TabLayout.Tab tab, Fragment item) {
      // Every page must implement ScreenContract, or this cast throws.
      ScreenContract screen = (ScreenContract) item;
      View tabView = getLayoutInflater().inflate(R.layout.main_tab_item, null);
      TextView title = tabView.findViewById(R.id.tv_tab_title);
      title.setText(screen.getTitleRes());
      // With an icon of 0 and a background of ic_bg, ic_bg is shown; with both 0, no drawable is
      // shown.
      int icon = screen.getIconRes() != 0 ? screen.getIconRes() : screen.getBackgroundRes();
      // The drawable goes in the top slot, above the text.
      title.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
      tab.setCustomView(tabView);
   }

   @Override
   public void onStart() {
      super.onStart();
      // The hooks are prepared and dispatched on every start, returns from the background
      // included.
      StartHooks.prepare();
      StartHooks.dispatch();
   }

   @Override
   public void onResume() {
      super.onResume();
      if (needRecreate) {
         // The flag is cleared before recreate, so the new instance's onResume doesn't recreate
         // again.
         needRecreate = false;
         recreate();
      }
   }
}
