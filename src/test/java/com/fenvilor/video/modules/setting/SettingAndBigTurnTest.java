/*
 * Builds the settings screen and the big turn screen straight through Robolectric and drains the
 * main looper so their fragment transactions commit. It then checks which fragment each screen
 * attached and how the screen reacts. SettingsPrefs is initialised before every test because the
 * settings switch writes its choice there and the assertions read it back.
 */
package com.fenvilor.video.modules.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import com.fenvilor.video.R;
import com.fenvilor.video.modules.big_turn.BigTurnActivity;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.toast.SettingsPrefs;
import testing.CloudFiles;

/** The settings and big turn screens, which nothing in the app opens yet, as their own onCreate builds them. */
@RunWith(RobolectricTestRunner.class)
public class SettingAndBigTurnTest {
    @Rule public final CloudFiles cloud = new CloudFiles();

    @Before
    public void setUp() {
        // This must run before the activity is built, because the personal-ads switch writes to
        // these prefs when clicked.
        SettingsPrefs.init(cloud.app);
    }

    @Test
    public void theSettingsPageHostsTheMePageWhoseSwitchStoresTheChoiceAndWhoseBackClosesIt() {
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Fragment commits are posted to the main looper, so without draining it findFragmentById
        // could still return null.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(page.settingFragment, page.getSupportFragmentManager().findFragmentById(R.id.setting_container));
        SwitchButton personalAds = page.findViewById(R.id.switch_personal_ad);
        boolean was = personalAds.isChecked();
        personalAds.performClick();
        assertEquals(!was, personalAds.isChecked());
        // The choice is stored as an int: on stores 1 and off stores 0, so was=false, then a
        // click, expects 1. Reading the default -1 would mean nothing was written.
        assertEquals(was ? 0 : 1, SettingsPrefs.getInt("key_personal_ads_switch", -1));
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theBigTurnPageDrawsUnderTheStatusBarAndAttachesItsFragment() {
        BigTurnActivity page = Robolectric.buildActivity(BigTurnActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A transparent status bar colour is how drawing under the status bar shows up on the
        // window.
        assertEquals(Color.TRANSPARENT, page.getWindow().getStatusBarColor());
        assertSame(page.turnFragment, page.getSupportFragmentManager().findFragmentById(R.id.big_turn_container));
    }
}
