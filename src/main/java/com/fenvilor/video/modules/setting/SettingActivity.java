/*
 * Shows one settings screen. On creation it colours the status bar and sets the binding's root as
 * the content view. It then puts the PersonalAdSettingsFragment instance held in a field into a
 * container view.
 */
package com.fenvilor.video.modules.setting;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.LinkedHashMap;

import app.ui.base.BaseActivity;
import app.video.core.databinding.ActivitySettingBinding;
import m.u.a.y.personalad.PersonalAdSettingsFragment;

public final class SettingActivity extends BaseActivity {
   public ActivitySettingBinding binding;
   public PersonalAdSettingsFragment settingFragment = new PersonalAdSettingsFragment();

   public SettingActivity() {
      super();
      // The map is allocated but never stored.
      new LinkedHashMap<>();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.getWindow().setStatusBarColor(ContextCompat.getColor(this, 2131099849));
      ActivitySettingBinding inflated = ActivitySettingBinding.inflate(this.getLayoutInflater());
      // The binding is kept in a field so the inflated views can be reached after onCreate
      // returns.
      this.binding = inflated;

      this.setContentView(inflated.getRoot());
      // replace removes any fragment already in the container before adding this one.
      // commitAllowingStateLoss lets the commit go through even after state has been saved, but
      // the change may then be lost on restore.
      this.getSupportFragmentManager().beginTransaction().replace(2131296770, this.settingFragment).commitAllowingStateLoss();
   }
}
