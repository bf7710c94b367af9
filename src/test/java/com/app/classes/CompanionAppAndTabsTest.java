/*
 * Robolectric tests for the companion-app variant, switched on through the static
 * EntryData.custom_app flag, and for the footer tabs that swap the list, flash and about panels.
 * The first test walks the panel from a missing companion app, through its registration with the
 * shadow package manager, to the help overlay and the app launch. The second test checks the tab
 * styling, the panel visibility and the about texts.
 */
package com.app.classes;

import static com.app.classes.MainScreen.drawableOf;
import static com.app.classes.MainScreen.rowOfSound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.fenredex.EntryData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The companion-app variant and the footer tabs. */
@RunWith(RobolectricTestRunner.class)
public class CompanionAppAndTabsTest {

    @After
    public void backToSingleSounds() {
        // custom_app is static and outlives a test, so it is reset after each test to leave the
        // other tests on the single-sound layout.
        EntryData.custom_app = false;
    }

    @Test
    public void companionPanelNeedsTheAppThenHelpsAndCopiesTheSound() {
        EntryData.custom_app = true;
        Robolectric.setupContentProvider(HostProviders.Media.class, MediaStore.AUTHORITY);
        GlavnaActivity activity = MainScreen.start();
        View panel = activity.findViewById(R.id.ca_use_sound);
        View help = activity.findViewById(R.id.ca_use_sound_help);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // In the companion variant the panel replaces the single-sound buttons, which stay in the
        // layout but are hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.single_sound_commandButtons).getVisibility());

        rowOfSound(activity, 1).findViewById(R.id.row_more_options).performClick();
        // The sound at index 1 fills the panel with drawable slika_2, since images are numbered
        // from one.
        assertEquals(R.drawable.slika_2, drawableOf(panel.findViewById(R.id.ringtone_image)));
        assertEquals("Elven Harp", ((TextView) panel.findViewById(R.id.ringtone_name)).getText().toString());

        panel.findViewById(R.id.set_as_ringtone_rl).performClick();
        // No companion package is installed yet, so the action stops at a toast.
        assertEquals("WhatsUP not installed", ShadowToast.getTextOfLatestToast());

        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo companion = new PackageInfo();
        companion.packageName = EntryData.CA_package;
        companion.applicationInfo = new ApplicationInfo();
        companion.applicationInfo.packageName = EntryData.CA_package;
        packages.installPackage(companion);
        ComponentName main = new ComponentName(EntryData.CA_package, EntryData.CA_package + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A package, a main activity and a launcher filter make the shadow package manager treat
        // the companion app as both installed and launchable.
        packages.addIntentFilterForActivity(main, launcher);

        // First use: the help overlay, and the sound is copied for the companion app.
        panel.findViewById(R.id.set_as_ringtone_rl).performClick();
        // Runs the work queued by the click before the overlay and the file are checked.
        MainScreen.idle();
        assertEquals(View.VISIBLE, help.getVisibility());
        assertEquals(View.VISIBLE, help.findViewById(R.id.bottom_part).getVisibility());
        // The copy in external storage must be non-empty, which shows that the sound's bytes were
        // written and not just a file created.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "com.freesounds.fantasyringtones/_CA_SOUND/Elven Harp.mp3").length() > 0);
        assertEquals("Elven Harp set as WhatsUP ringtone", ShadowToast.getTextOfLatestToast());

        MainScreen.tap(help.findViewById(R.id.custom_switch));
        // getBoolean defaults to true here, so reading false proves that the switch wrote the
        // preference.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("DONT_SHOW_HELP_MESSAGE", true));

        activity.onBackPressed();
        // Back closes the help overlay and leaves the use-sound element in view.
        assertEquals(View.INVISIBLE, help.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.useSoundElement).getVisibility());

        // With help switched off, the companion app itself opens.
        panel.findViewById(R.id.set_as_notif_rl).performClick();
        // With help turned off, the next action starts the companion app's activity and no overlay
        // appears.
        assertEquals(EntryData.CA_package, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(View.INVISIBLE, help.getVisibility());
    }

    @Test
    public void footerTabsRestyleAndSwitchTheViews() {
        GlavnaActivity activity = MainScreen.start();
        // The device reports a camera flash before the flash tab is opened.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        View list = activity.findViewById(R.id.list);
        View flash = activity.findViewById(R.id.FlashOnWrap);
        View about = activity.findViewById(R.id.aboutAppRL);

        activity.findViewById(R.id.slicicaFlash).performClick();
        assertEquals(View.VISIBLE, flash.getVisibility());
        assertEquals(View.GONE, about.getVisibility());
        assertEquals(R.drawable.sr_footer_btn_flash_active, drawableOf(activity.findViewById(R.id.slicicaFlash)));
        assertEquals(R.drawable.sr_footer_btn_ringtones_normal, drawableOf(activity.findViewById(R.id.ibRingtones)));
        // The active tab gets its active drawable and a white label, while the ringtones tab
        // returns to its normal drawable.
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.textFlash)).getCurrentTextColor());
        // The Flash panel takes taps on its empty lower part: the list hidden under it plays nothing.
        MainScreen.idle();
        int[] at = new int[2];
        flash.getLocationInWindow(at);
        // Taps 40 pixels in from the panel's left edge and 20 pixels above its bottom, in window
        // coordinates, over the list it covers.
        MainScreen.tapAt(flash.getRootView(), at[0] + 40, at[1] + flash.getHeight() - 20);
        assertNull(MediaPlayerClass.globalniPlayer);

        activity.findViewById(R.id.ImageButton01).performClick();
        assertEquals(View.VISIBLE, about.getVisibility());
        assertEquals(View.GONE, flash.getVisibility());
        assertEquals(R.drawable.sr_footer_btn_about_active, drawableOf(activity.findViewById(R.id.ImageButton01)));
        // The inactive flash label is drawn in #60000000, a translucent black.
        assertEquals(Color.parseColor("#60000000"), ((TextView) activity.findViewById(R.id.textFlash)).getCurrentTextColor());
        TextView credits = activity.findViewById(R.id.ringtonesCredits);
        assertTrue(credits.getText().toString().contains("KevinMacLeod"));
        assertTrue(credits.getUrls().length > 0);
        // The credits must carry URL spans and a LinkMovementMethod, without which the links would
        // not respond to taps.
        assertTrue(credits.getMovementMethod() instanceof LinkMovementMethod);
        String guide = ((TextView) activity.findViewById(R.id.widgetTitleTextGuide_txt)).getText().toString();
        assertTrue(guide.contains("find Ringtones and"));
        // The guide text has its placeholder replaced before it is shown.
        assertFalse(guide.contains("{{APP_NAME}}"));

        activity.findViewById(R.id.ibRingtones).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, about.getVisibility());
        assertEquals(R.drawable.sr_footer_btn_ringtones_active, drawableOf(activity.findViewById(R.id.ibRingtones)));
        // The ringtones tab brings the list back and restyles itself as active.
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.textView2)).getCurrentTextColor());
    }
}
