/*
 * Runs the app's main screen, which has three footer modes: the bundled sound list, the
 * flash-blink settings for calls and SMS, and an about panel. Tapping a list row plays or stops
 * that sound through the static player in MediaPlayerClass. The row's more-options action slides
 * in a UseSoundElement whose buttons copy the raw sound to external storage and register it with
 * MediaStore. From there the sound becomes the default ringtone, alarm or notification, a
 * contact's ringtone, or a timed alarm through AlarmManager. Flash settings live in default
 * SharedPreferences and are copied into static fields of KameraClass, while small flags and
 * counters are text files in private storage handled by read and write. Lifecycle callbacks
 * forward to the ad and config helpers, register a receiver that shows or hides a test dialog, and
 * on pause release the player and camera.
 */
package com.app.classes;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.adapters.CustomRingtoneListAdapter;
import com.dalrolia.notification.KameraClass;
import com.dalrolia.notification.LedServis;
import com.custom.LoaderView;
import com.custom.UseSoundElement;
import com.custom.animationDrawable.CustomAnimationDrawableNew;
import com.zalverio.views.CheckBoxImageView;
import com.fenredex.EntryData;
import com.flurry.android.FlurryAgent;
import com.helper.interstitial.InterstitialHelper;
import com.helper.nativeads.NativeAdsManager;
import com.helper.remoteconfig.RemoteConfigHelper;
import com.helper.userpermisions.UserPermisionsHelper;
import com.helper.userpermisions.UserWriteSettingsHelper;
import com.lorsarex.helper.MoreAppsHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBarStandard;

/**
 * onCreate must finish before any click handler or lifecycle callback below can work, because
 * nearly every view field, dialog and helper used later is assigned there and is null until then.
 */
public class GlavnaActivity extends Activity {


    /**
     * Tags held in whatWasClickedLast and passed to the permission helpers. postaviRingtone,
     * postaviKontaktRingtone, postaviNotificationTone and postaviAlarmTone each set their own tag,
     * and both OtvoriBlink methods set the flash tag. The tags are set before any permission check
     * runs, and sNothingWasClickedLast is only ever the starting value.
     */
    public static final String sNothingWasClickedLast = "sNothingWasClickedLast";
    public static final String sRingtoneClikedLast = "sRingtoneClikedLast";
    public static final String sContactRingtoneClikedLast = "sContactRingtoneClikedLast";
    public static final String sFlashClikedLast = "sFlashClikedLast";
    public static final String sSmsNotificationClikedLast = "sSmsNotificationClikedLast";
    public static final String sAlarmToneClikedLast = "sAlarmToneClikedLast";

    /**
     * Only overwritten, never reset, so after one action it keeps that action's tag for the life
     * of this activity instance, even after the action completes.
     */
    public String whatWasClickedLast = sNothingWasClickedLast;

    /**
     * Request code for the contact picker started in postaviKontaktRingtone. onActivityResult
     * handles only this code and ignores every other one.
     */
    private static final int RINGTONE_CONTACT = 7;

    /**
     * These fields are static, so each onCreate replaces the instances that every reader of these
     * fields sees. They are created first in onCreate because the set-as, flash and onResume paths
     * all call into them.
     */
    public static UserPermisionsHelper userPermisionsHelper;
    public static UserWriteSettingsHelper userWriteSettingsHelper;

    /**
     * -1 means no sound has been opened in the use-sound panel yet. SetupUseSoundRingtoneElement
     * returns at once on -1, and ShowUseSoundView stores the real list position here.
     */
    private int positionForSoundUseScreen = -1;

    int vrednostZaAnimacijuTranslacije = 200;

    /**
     * Tracks whether testDijalog is on screen, so repeated show or hide requests do not call show
     * or dismiss twice in a row.
     */
    private boolean upaljenTestDijalog = false;
    private boolean hasFlash = false;

    /**
     * Blink times are in milliseconds, and the seek bars count in steps of
     * CallAndSMSBlinkSeekBarStep. So bar position p stands for p * 100 ms.
     */
    private long CallAndSMSBlinkSeekBarStep = 100;
    private long CallAndSMSBlinkMinValue = Utils.defaultVremeUpaljenBlicPoziv;
    private long CallAndSMSBlinkMaxValue = 2000;

    private int SMSBlinkNumberSeekBarStep = 1;
    private int SMSBlinkNumberMinValue = Utils.defaultBrojBlicevaSMS;
    private int SMSBlinkNumberMaxValue = 10;

    /**
     * Derived from the fields above, which is valid because Java runs instance field initializers
     * in textual order. The time bars get a maximum of 2000 / 100 = 20, meaning 2.0 s, and the SMS
     * count bar gets 10 / 1 = 10.
     */
    private int CallAndSMSBlinkSeekBarMax = (int) (CallAndSMSBlinkMaxValue / CallAndSMSBlinkSeekBarStep);
    private int SMSBlinkNumberSeekBarMax = SMSBlinkNumberMaxValue / SMSBlinkNumberSeekBarStep;


    ListView list;
    private MoreAppsHelper mAH;
    RelativeLayout AboutAppRl;
    RelativeLayout FlashOnWrapRl;
    ImageButton slikaaRingtonesMode;
    ImageButton slikaAboutAppMode;
    ImageButton slikaFlashMode;
    TextView tekstRingtonesMode;
    TextView tekstAboutApp;
    TextView textFlashMode;
    /**
     * Set to true when a flash switch animation starts and cleared by
     * PodesiInterfejsViewaZaFlashLightView, which the animation's finish callback calls. While it
     * is true, both toggle methods ignore taps.
     */
    private boolean animacijaUtoku = false;
    private Dialog notifDijalog;
    /**
     * Sound index saved by postaviNotificationTone so that the default-SMS dialog's dismiss
     * listener can name the same sound in its toast later.
     */
    private int PomPozicijaNotifikacija = 0;

    CustomRingtoneListAdapter customRingtoneListAdapter;

    private ImageView UseSoundElementImageBackground;
    private ImageView UseSoundElementPlayStop;
    private TextView UseSoundRingtoneName;


    /**
     * Only the two test-dialog actions added to the filter in onResume are delivered here. An
     * action matching neither branch does nothing.
     */
    private final BroadcastReceiver receiverZaTestDijalog = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("call_state", "mainActivity primio intent");
            Log.i("call_state", "akcija je " + action);

            if (action.equals(Utils.FILTER_UPALI_DIJALOG_TEST_MODE)) {
                UpaliTestDijalog();
            } else if (action.equals(Utils.FILTER_UGASI_DIJALOG_TEST_MODE)) {
                UgasiTestDijalog();
            }

        }
    };

    /**
     * Shows the test dialog at most once; further show broadcasts are ignored while the flag stays
     * set.
     */
    void UpaliTestDijalog() {
        if (!upaljenTestDijalog) {
            testDijalog.show();
            upaljenTestDijalog = true;
        }
    }

    /**
     * Besides closing the dialog, this always starts LedServis, sends it the off action and
     * releases the camera, even when no dialog was showing. onPause calls it on every pause.
     */
    void UgasiTestDijalog() {
        if (upaljenTestDijalog) {
            testDijalog.dismiss();
            upaljenTestDijalog = false;
        }
        // The delayed runnable sends through the application context, which stays usable even if
        // this activity is destroyed within the delay.
        Context con = getApplicationContext();

        con.startService(new Intent(GlavnaActivity.this, LedServis.class));

        // The off broadcast is posted to this thread's looper and goes out 500 ms after the
        // startService request, not in the same call.
        Handler _handler = new Handler();
        _handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Utils.FILTER_LED_SERVIS_GASI);
                con.sendBroadcast(intent);
            }
        }, 500);

        // The camera is released right away, before the delayed off broadcast is sent.
        KameraClass.releaseCamera();

    }

    /**
     * 0 is the about panel, 1 the sound list and 2 the flash settings. AboutAppClick,
     * RingtonesModeClick and FlashModeClick each skip their footer work when the mode already
     * matches.
     */
    private int RingtoneMode = 1;

    UseSoundElement useSoundElement = null;


    @Override
    protected void onDestroy() {
        // interstitialHelper is set to null here; the delayed set-as runnables check it, as they
        // may run after onDestroy.
        interstitialHelper.onDestroy();
        interstitialHelper = null;

        try {
            // Wrapped in a try so that a failure in the more-apps helper cannot stop the native
            // ads, player and super.onDestroy calls that follow.
            mAH.onDestroy();
        } catch (Exception e5) {
        }

        nativeAdsManager.onDestroy();

        // The player lives in a static field of MediaPlayerClass. Without this release, a sound
        // still playing would outlive the activity.
        ReleasePlayer();

        super.onDestroy();
    }


    /**
     * Back goes to the first layer that applies, in this order: the interstitial helper, a visible
     * loader (which swallows back), the blink settings overlay, the timer popup, the about or
     * flash panel, and then the use-sound panel. The activity itself finishes only when none of
     * these is showing.
     */
    @Override
    public void onBackPressed() {

        if (interstitialHelper.onBackPressed()) {
            return;
        }

        if (loaderView.getVisibility() == View.VISIBLE)
            return;

        if (dijaloziZaBlinksettings.getVisibility() == View.VISIBLE) {
            dijaloziZaBlinksettings.setVisibility(View.GONE);
        } else if (timerLayoute.getVisibility() == View.VISIBLE) {
            timerLayoute.setVisibility(View.INVISIBLE);
        } else if (AboutAppRl.getVisibility() == View.VISIBLE) {
            // RingtonesModeClick only resets the footer and hides the about and flash panels. It
            // does not touch the list or the use-sound panel.
            RingtonesModeClick(null);
        } else if (FlashOnWrapRl.getVisibility() == View.VISIBLE) {
            RingtonesModeClick(null);
        } else if (useSoundElement.getVisibility() == View.VISIBLE) {
            // The panel first gets its own chance to handle back. If it returns true, it stays
            // visible and nothing else happens.
            if (useSoundElement.OnBackPressed())
                return;
            HideUseSoundView();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        interstitialHelper.onStart(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Utils.FILTER_UPALI_DIJALOG_TEST_MODE);
        intentFilter.addAction(Utils.FILTER_UGASI_DIJALOG_TEST_MODE);
        // The receiver is registered in onResume and unregistered in onPause, so a pause that
        // does not stop the activity (a permission dialog) leaves it registered on return.
        registerReceiver(receiverZaTestDijalog, intentFilter);
        Utils.fixAppNameOccurencies(findViewById(R.id.widgetTitleTextGuide_txt));

        remoteConfigHelper.onResume();

        interstitialHelper.onResume(this);

        nativeAdsManager.onResume();

        // stop a sound that was started from the widget
        if (WidgetSoundPlayReceiver.widgetMediaPlayer != null) {
            if (WidgetSoundPlayReceiver.widgetMediaPlayer.isPlaying()) {
                WidgetSoundPlayReceiver.widgetMediaPlayer.release();
                WidgetSoundPlayReceiver.widgetMediaPlayer = null;
                Utils.UpdateWidgets(this);
            }
        }

        Utils.UnscheduleTwoWeekNotifications(this);
        userWriteSettingsHelper.setWriteSettingsCurrentState();

    }

    /**
     * The helper is told before super.onStop runs, mirroring onStart, where super runs first.
     */
    @Override
    protected void onStop() {
        interstitialHelper.onStop(this);

        super.onStop();
    }


    /**
     * Undoes what onResume set up: the test dialog and LED service are shut down, the receiver is
     * unregistered, and the camera and player are released.
     */
    @Override
    protected void onPause() {
        UgasiTestDijalog();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The empty catch turns that case into a no-op.
            unregisterReceiver(receiverZaTestDijalog);
        } catch (Exception e) {
        }
        KameraClass.releaseCamera();

        ReleasePlayer();
        interstitialHelper.onPause(this);

        nativeAdsManager.onPause();

        // Paired with the unschedule call in onResume. Notifications are scheduled when the screen
        // leaves the foreground and removed when it returns.
        Utils.ScheuduleWeekendNotif(this);
        super.onPause();
    }

    /**
     * Saving any key makes savedInstanceState non-null when the activity is recreated. onCreate
     * shows the loader only when it is null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("first_time_entry", false);
        super.onSaveInstanceState(outState);
    }

    private LoaderView loaderView;
    InterstitialHelper interstitialHelper;
    RemoteConfigHelper remoteConfigHelper;
    private TextView ringotnesCredits;
    NativeAdsManager nativeAdsManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {


        // Created before everything else because the set-as, flash and onResume code all call
        // these static helpers.
        userPermisionsHelper = new UserPermisionsHelper(this);
        userWriteSettingsHelper = new UserWriteSettingsHelper(this);

        mAH = new MoreAppsHelper(getApplicationContext());
        mAH.ProveriTerminZaMoreAppsPoPotrebi();


        // Private text files act as flags. 'rate' is set to 1 on every start. 'rate_no_more',
        // 'broj_klikova' and 'tip_ciklusa' get 0 only when read returns the empty string, which
        // happens when the file is missing, empty or unreadable.
        write("1", "rate");
        String rateNoMoreString = read("rate_no_more");
        if (rateNoMoreString.equals(""))
            write("0", "rate_no_more");


        String brojKlikovaNaPrimijeniFlash = read("broj_klikova");
        if (brojKlikovaNaPrimijeniFlash.equals(""))
            write("0", "broj_klikova");

        String tipCiklusaOnCall = read("tip_ciklusa");
        if (tipCiklusaOnCall.equals(""))
            write("0", "tip_ciklusa");


        // notif_disabled is forced to 1 on every onCreate. postaviNotificationTone therefore takes
        // its plain toast branch until the default-SMS dialog's checkbox writes 0.
        super.onCreate(savedInstanceState);
        write("1", "notif_disabled");



        // requestWindowFeature must be called before setContentView; Android throws if a window
        // feature is requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.glavna);


        // interstitialHelper has to exist before the loader's continue listener can fire and
        // before onStart forwards to it.
        remoteConfigHelper = new RemoteConfigHelper(this);
        interstitialHelper = new InterstitialHelper(this);


        loaderView = findViewById(R.id.loader_view);
        loaderView
                .setOnContinueClickListener(new LoaderView.OnContinueClickListener() {

                    @Override
                    public void ContinueButtonClicked() {
                        interstitialHelper.CallInterstitial(GlavnaActivity.this, "ulaz");
                    }
                });


        // The loader is shown only on a fresh start, not when the activity is recreated from saved
        // state.
        if (savedInstanceState == null)
            loaderView.ShowLoader();

        ringotnesCredits = findViewById(R.id.ringtonesCredits);

        // The credits HTML is rendered with LinkMovementMethod so that its links respond to taps.
        ringotnesCredits.setText(Html.fromHtml(EntryData.htmlTextZaCredits));
        ringotnesCredits.setMovementMethod(LinkMovementMethod.getInstance());


        // Binds the seek bars, checkboxes and dialogs that FlashModeClick, the toggles and
        // PodesiStanjeInterfejsaFlashLightOpcija use, so it must run before any of those.
        IntializeViewsFlashLightViews();

        timerLayoute = findViewById(R.id.timerlayoute);
        timerLayoute.setVisibility(View.INVISIBLE);

        Button timerButton = findViewById(R.id.dialog_time_button);
        // Schedules the sound picked through prikaziTimerDijalog (indekszvukaZaTimer) for the
        // wheel's settled delay, then hides the popup.
        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAlert(indekszvukaZaTimer);

                timerLayoute.setVisibility(View.INVISIBLE);
            }
        });

        Button otkaziButton = findViewById(R.id.dialog_cancel_button);
        otkaziButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timerLayoute.setVisibility(View.INVISIBLE);
            }
        });

        final WheelView wheelView = findViewById(R.id.timer_wheel);
        // The wheel shows the 15 labels of DefaultVrednosti. Its settled index, kept in
        // pozicijaTocka, is turned into seconds by startAlert.
        wheelView.setViewAdapter(new ArrayWheelAdapter<String>(getApplicationContext(), DefaultVrednosti));
        wheelView.setCyclic(false);
        wheelView.setCurrentItem(0);
        pozicijaTocka = 0;

        // pozicijaTocka changes only when scrolling finishes. A tap on the timer button while the
        // wheel is still moving uses the previous settled position.
        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                pozicijaTocka = wheelView.getCurrentItem();
            }
        });


        slikaaRingtonesMode = findViewById(R.id.ibRingtones);
        slikaFlashMode = findViewById(R.id.slicicaFlash);
        slikaAboutAppMode = findViewById(R.id.ImageButton01);
        tekstAboutApp = findViewById(R.id.TextView01);
        tekstRingtonesMode = findViewById(R.id.textView2);
        textFlashMode = findViewById(R.id.textFlash);
        AboutAppRl = findViewById(R.id.aboutAppRL);
        FlashOnWrapRl = findViewById(R.id.FlashOnWrap);

        useSoundElement = findViewById(R.id.useSoundElement);

        // The custom-app option calls UseSoundWithCustomApp with the sound position and the two
        // flags the element chooses.
        useSoundElement.setUseSoundInterfaceCA(new UseSoundElement.UseSoundInterfaceCA() {
            @Override
            public void UseSound(int SoundPosition, boolean setAsRingtone, boolean fireInterstitial) {
                UseSoundWithCustomApp(SoundPosition, setAsRingtone, fireInterstitial);
            }
        });

        InitializeUseSoundElementRingtone();


        // All five action rows read positionForSoundUseScreen at tap time, so they act on
        // whichever sound ShowUseSoundView last opened.
        View set_as_ringtone_rl = useSoundElement.findViewById(R.id.set_as_ringtone_rl);
        set_as_ringtone_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                postaviRingtone(positionForSoundUseScreen);
            }
        });

        View set_as_contact_rl = useSoundElement.findViewById(R.id.set_as_contact_rl);
        set_as_contact_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                postaviKontaktRingtone(positionForSoundUseScreen);
            }
        });

        View set_as_notif_rl = useSoundElement.findViewById(R.id.set_as_notif_rl);
        set_as_notif_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                postaviNotificationTone(positionForSoundUseScreen);
            }
        });

        View set_as_alarm_rl = useSoundElement.findViewById(R.id.set_as_alarm_rl);
        set_as_alarm_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                postaviAlarmTone(positionForSoundUseScreen);
            }
        });

        View set_as_timer_rl = useSoundElement.findViewById(R.id.set_as_timer_rl);
        set_as_timer_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                prikaziTimerDijalog(positionForSoundUseScreen);
            }
        });


        write("0", "cbFile");


        // timerIntentId is the request-code counter for timer alarms. It is created as 0 when
        // missing and reset to 0 once it exceeds 1000, so a stored 1001 becomes 0 while 1000 is
        // kept. Non-numeric content would make parseInt throw NumberFormatException out of
        // onCreate.
        String intentIDzaTimer = read("timerIntentId");
        if (intentIDzaTimer.equals(""))
            write("0", "timerIntentId");
        else {
            int lokalnaVrednost = Integer.parseInt(intentIDzaTimer);
            if (lokalnaVrednost > 1000)
                write("0", "timerIntentId");
        }


        // zvuci[i] holds the raw resource id named 'sound' + (i + 1), so list position 0 plays
        // sound1. getIdentifier returns 0 for a name that does not exist.
        br_zvukova = Utils.ReturnNumberOfRingtones(this);
        zvuci = new int[br_zvukova];

        for (int i = 0; i < br_zvukova; i++) {
            zvuci[i] = getResources().getIdentifier("sound" + (i + 1), "raw", getPackageName());
        }

        ImenaZvukova = getResources().getStringArray(R.array.sound_names);


        // The subject is the app name followed by ' android app', and the text is a fixed store
        // link sent as plain text.
        ImageButton btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share(getString(R.string.app_name) + " android app",
                        "https://play.google.com/store/apps/details?id=com.freesounds.fantasyringtones");
            }
        });


        list = findViewById(R.id.list);


        // Ad load and destroy events call notifyDataSetChanged so the list rebuilds its ad rows.
        // Loads and opens are also logged as analytics events.
        nativeAdsManager = new NativeAdsManager(this, true);
        nativeAdsManager.setNativeAdsManagerInterface(new NativeAdsManager.NativeAdsManagerInterface() {

            @Override
            public void nativeAdLoaded(int position) {
                customRingtoneListAdapter.notifyDataSetChanged();

                Utils.LogIntersttialAndNativeEventsOnFirebase(GlavnaActivity.this, "Ntv_rngt_main_list_Impres");
            }

            @Override
            public void nativeAdDestroyed(int position) {
                customRingtoneListAdapter.notifyDataSetChanged();
            }

            @Override
            public void NativeAdOpened(int position) {
                Utils.LogIntersttialAndNativeEventsOnFirebase(GlavnaActivity.this, "Ntv_rngt_main_list_Click");
            }
        });


        // Row taps are routed by click type. More options opens the use-sound panel for that row,
        // more apps opens the store search, and any other type toggles playback of that row's
        // sound.
        customRingtoneListAdapter = new CustomRingtoneListAdapter(this);
        customRingtoneListAdapter
                .setRingtoneAdapterInterface(new CustomRingtoneListAdapter.RingtoneAdapterInterface() {

                    @Override
                    public void elementInListClicked(CustomRingtoneListAdapter.CLICK_TYPE click_type, int positionInList) {

                        if (click_type == CustomRingtoneListAdapter.CLICK_TYPE.MORE_OPTIONS_CLICK)
                            ShowUseSoundView(positionInList);
                        else if (click_type == CustomRingtoneListAdapter.CLICK_TYPE.MORE_APPS_CLICK)
                            MoreAppsClick(null);
                        else
                            PlayStop(positionInList);
                    }

                    @Override
                    public NativeAdsManager ReturnNativeAdsManager() {
                        return nativeAdsManager;
                    }
                });
        list.setAdapter(customRingtoneListAdapter);


        // Puts the screen into ringtones mode before the first native ad request is made.
        PostaviInicijalnoViewSaListom();

        nativeAdsManager.LoadNativeAds();

    }

    /**
     * Both layouts expose the same three view ids, and EntryData.custom_app chooses which
     * container they are looked up in. Tapping the image toggles playback of the panel's current
     * sound.
     */
    private void InitializeUseSoundElementRingtone() {
        if (EntryData.custom_app) {
            UseSoundElementImageBackground = useSoundElement.getCaUseSound().findViewById(R.id.ringtone_image);
            UseSoundElementPlayStop = useSoundElement.getCaUseSound().findViewById(R.id.play_stop_image);
            UseSoundRingtoneName = useSoundElement.getCaUseSound().findViewById(R.id.ringtone_name);
        } else {
            UseSoundElementImageBackground = useSoundElement.findViewById(R.id.ringtone_image);
            UseSoundElementPlayStop = useSoundElement.findViewById(R.id.play_stop_image);
            UseSoundRingtoneName = useSoundElement.findViewById(R.id.ringtone_name);
        }

        UseSoundElementImageBackground.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayStop(positionForSoundUseScreen);
            }
        });
    }

    /**
     * The panel image is the drawable named 'slika_' + (position + 1), so position 4 uses slika_5.
     * The stop icon appears only when the shared player exists, is playing, and last played this
     * same position. Every other case, including a finished player, falls through to the play
     * icon.
     */
    private void SetupUseSoundRingtoneElement() {

        if (positionForSoundUseScreen == -1)
            return;


        int backgroudResourceIdentifier = getResources().getIdentifier("slika_" + Integer.toString(positionForSoundUseScreen + 1), "drawable", getPackageName());
        UseSoundElementImageBackground.setImageResource(backgroudResourceIdentifier);


        UseSoundRingtoneName.setText(Utils.returnRingtoneName(this, positionForSoundUseScreen));


        if (MediaPlayerClass.globalniPlayer != null)
            if (MediaPlayerClass.globalniPlayer.isPlaying())
                if (positionForSoundUseScreen == MediaPlayerClass.lastPlayedSoundPosition) {
                    UseSoundElementPlayStop.setImageResource(R.drawable.sr_item_stop);
                    return;
                }

        UseSoundElementPlayStop.setImageResource(R.drawable.sr_item_play);
    }

    /**
     * The position is stored before SetupUseSoundRingtoneElement runs because that method reads
     * positionForSoundUseScreen rather than taking a parameter.
     */
    private void ShowUseSoundView(int positionInList) {


        useSoundElement.getCaUseSound().setPositionInList(positionInList);
        useSoundElement.getCaUseSound().CloseHelpView();


        positionForSoundUseScreen = positionInList;
        SetupUseSoundRingtoneElement();


        // The panel slides in from one own width to the right (x 1.0 to 0) while the list slides
        // one width to the left (x 0 to -1). Both run over 500 ms and are started together.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(500);

        useSoundElement.clearAnimation();

        Animation slideListOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideListOut.setDuration(500);
        list.clearAnimation();
        list.setAnimation(slideListOut);

        useSoundElement.setAnimation(slide);
        useSoundElement.setVisibility(View.VISIBLE);

        slide.start();
        slideListOut.start();

    }

    /**
     * INVISIBLE keeps the panel's layout space. onBackPressed checks for VISIBLE, so a hidden
     * panel no longer takes back presses.
     */
    private void HideUseSoundView() {
        useSoundElement.setVisibility(View.INVISIBLE);
    }

    /**
     * Unlike RingtonesModeClick, this applies ringtones mode unconditionally, makes the list
     * visible and hides the use-sound panel. onCreate uses it for the first layout.
     */
    public void PostaviInicijalnoViewSaListom() {
        list.setVisibility(View.VISIBLE);
        RingtoneMode = 1;

        slikaAboutAppMode.setImageResource(R.drawable.sr_footer_btn_about_normal);
        slikaaRingtonesMode.setImageResource(R.drawable.sr_footer_btn_ringtones_active);
        slikaFlashMode.setImageResource(R.drawable.sr_footer_btn_flash_normal);

        // #60000000 is black at alpha 0x60, about 38 percent opacity, and marks inactive footer
        // labels; the active label is white.
        tekstAboutApp.setTextColor(Color.parseColor("#60000000"));
        tekstRingtonesMode.setTextColor(Color.parseColor("#ffffff"));
        textFlashMode.setTextColor(Color.parseColor("#60000000"));

        AboutAppRl.setVisibility(View.GONE);
        FlashOnWrapRl.setVisibility(View.GONE);

        useSoundElement.setVisibility(View.INVISIBLE);
    }


    public void KliknutMoreRingtones() {
        MoreAppsClick(null);
    }

    /**
     * There are three cases. With no player, a new one is created for indeksZvuka and started. If
     * the player is playing this same index, it is released, which stops it. Otherwise the old
     * player is released and a new one is started, so tapping row 3 twice starts then stops
     * sound4, while row 3 then row 5 switches straight to sound6.
     */
    public void PlayStop(int indeksZvuka) {


        if (MediaPlayerClass.globalniPlayer == null) {
            MediaPlayerClass.lastPlayedSoundPosition = indeksZvuka;
            MediaPlayerClass.globalniPlayer = MediaPlayer.create(getBaseContext(), zvuci[indeksZvuka]);
            // On completion the player is kept, not released, and only the icons are refreshed.
            // Because isPlaying is then false, tapping the same row again takes the restart
            // branch.
            MediaPlayerClass.globalniPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    customRingtoneListAdapter.notifyDataSetChanged();
                    SetupUseSoundRingtoneElement();
                }
            });
            MediaPlayerClass.globalniPlayer.start();
        } else {
            if (MediaPlayerClass.globalniPlayer.isPlaying() && MediaPlayerClass.lastPlayedSoundPosition == indeksZvuka) {
                ReleasePlayer();
            } else {


                ReleasePlayer();

                MediaPlayerClass.lastPlayedSoundPosition = indeksZvuka;

                MediaPlayerClass.globalniPlayer = MediaPlayer.create(getBaseContext(), zvuci[indeksZvuka]);
                MediaPlayerClass.globalniPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        customRingtoneListAdapter.notifyDataSetChanged();
                        SetupUseSoundRingtoneElement();
                    }
                });
                MediaPlayerClass.globalniPlayer.start();

            }
        }

        // Runs after every branch so the list rows and the panel show the new play or stop icon.
        customRingtoneListAdapter.notifyDataSetChanged();
        SetupUseSoundRingtoneElement();

    }

    /**
     * Nulling the static field matters because PlayStop and SetupUseSoundRingtoneElement treat
     * null as nothing playing. The adapter refresh runs even when no player existed.
     */
    public void ReleasePlayer() {
        if (MediaPlayerClass.globalniPlayer != null) {
            MediaPlayerClass.globalniPlayer.release();
            MediaPlayerClass.globalniPlayer = null;
        }

        customRingtoneListAdapter.notifyDataSetChanged();
        SetupUseSoundRingtoneElement();
    }

    /**
     * Returns the whole private file as a string, using the platform default charset. Every
     * exception is swallowed, so a missing or unreadable file gives the empty string. The buffer
     * is sized from available(), which for a local file is the number of remaining bytes.
     */
    public String read(String file) {
        String s = "";
        try {
            FileInputStream in = openFileInput(file);
            byte buffer[] = new byte[in.available()];
            while (in.read(buffer) > 0)
                ;
            in.close();
            s += new String(buffer);
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * MODE_PRIVATE replaces the file's content rather than appending. Failures are ignored, so a
     * later read may still return the old value or the empty string.
     */
    public void write(String s, String file) {
        try {
            FileOutputStream out = openFileOutput(file, Context.MODE_PRIVATE);
            out.write(s.getBytes());
            out.close();
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("deprecation")
    public void share(String title, String text) {
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
        i.putExtra(android.content.Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(i, "Share"));
    }




    /**
     * Switches the footer and panels to ringtones mode only when another mode is active; in mode 1
     * the call changes nothing.
     */
    public void RingtonesModeClick(View v) {
        if (RingtoneMode != 1) {
            RingtoneMode = 1;

            slikaAboutAppMode.setImageResource(R.drawable.sr_footer_btn_about_normal);
            slikaaRingtonesMode.setImageResource(R.drawable.sr_footer_btn_ringtones_active);
            slikaFlashMode.setImageResource(R.drawable.sr_footer_btn_flash_normal);

            tekstAboutApp.setTextColor(Color.parseColor("#60000000"));
            tekstRingtonesMode.setTextColor(Color.parseColor("#ffffff"));
            textFlashMode.setTextColor(Color.parseColor("#60000000"));

            AboutAppRl.setVisibility(View.GONE);
            FlashOnWrapRl.setVisibility(View.GONE);

        }
    }

    /**
     * Without a camera flash, the no-flash alert is shown and the mode stays as it was; the
     * alert's OK button then calls RingtonesModeClick. With a flash, the settings views are
     * reloaded from preferences on every tap, even when flash mode is already showing.
     */
    public void FlashModeClick(View v) {
        if (!CheckFlash()) {
            alertNoFlashSupport.show();
            return;
        }

        HideUseSoundView();

        PodesiInterfejsViewaZaFlashLightView();

        if (RingtoneMode != 2) {
            RingtoneMode = 2;

            slikaAboutAppMode.setImageResource(R.drawable.sr_footer_btn_about_normal);
            slikaaRingtonesMode.setImageResource(R.drawable.sr_footer_btn_ringtones_normal);
            slikaFlashMode.setImageResource(R.drawable.sr_footer_btn_flash_active);

            tekstAboutApp.setTextColor(Color.parseColor("#60000000"));
            tekstRingtonesMode.setTextColor(Color.parseColor("#60000000"));
            textFlashMode.setTextColor(Color.parseColor("#ffffff"));


            AboutAppRl.setVisibility(View.GONE);
            FlashOnWrapRl.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The use-sound panel is hidden on every tap; the footer and panels change only when the mode
     * is not already 0.
     */
    public void AboutAppClick(View v) {
        HideUseSoundView();

        if (RingtoneMode != 0) {
            RingtoneMode = 0;

            slikaAboutAppMode.setImageResource(R.drawable.sr_footer_btn_about_active);
            slikaaRingtonesMode.setImageResource(R.drawable.sr_footer_btn_ringtones_normal);
            slikaFlashMode.setImageResource(R.drawable.sr_footer_btn_flash_normal);

            tekstAboutApp.setTextColor(Color.parseColor("#ffffff"));
            tekstRingtonesMode.setTextColor(Color.parseColor("#60000000"));
            textFlashMode.setTextColor(Color.parseColor("#60000000"));

            AboutAppRl.setVisibility(View.VISIBLE);
            FlashOnWrapRl.setVisibility(View.GONE);

        }
    }

    /**
     * The store app's market scheme is tried first. If starting it throws, for example because
     * nothing handles that scheme, the same publisher search opens as a web address, and a second
     * failure is ignored. Both searches quote the term returned by mAH.
     */
    public void MoreAppsClick(View v) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "market://search?q=pub:\"" + mAH.VratiTerminZaPretragu() + "\"")));
        } catch (Exception e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/search?q=pub:\"" + mAH.VratiTerminZaPretragu() + "\"")));
            } catch (Exception e1) {

            }
        }
    }


    /**
     * Write-settings access is checked first, then the storage permission. The action name is
     * remembered in whatWasClickedLast, presumably so the permission helpers can repeat it once
     * access is granted.
     */
    public void postaviRingtone(int indeksZvuka) {
        whatWasClickedLast = sRingtoneClikedLast;

        if (!userWriteSettingsHelper.doesAppHasWritePermissions()) {
            userWriteSettingsHelper.ShowExplenationDialogForRequest(whatWasClickedLast);
            return;
        }

        if (!userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)) {
            userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST, whatWasClickedLast);
            return;
        }

        // The copy goes to a Ringtone folder named after the package under the external storage
        // root, and the file name is the sound's display name, so 'Storm' becomes Storm.mp3.
        // mkdirs simply returns false when the folder already exists.
        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.getAbsolutePath() + "/" + AppClass.appContext.getPackageName() + "/Ringtone");
        dir.mkdirs();

        try {
            File file = new File(dir, ImenaZvukova[indeksZvuka] + ".mp3");

            OutputStream out = new FileOutputStream(file);

            // Looked up again by name; this is the same id as zvuci[indeksZvuka].
            int res = getResources().getIdentifier("sound" + (indeksZvuka + 1), "raw", getPackageName());

            InputStream in = getResources().openRawResource(res);
            copyFile(in, out);

            in.close();
            out.flush();
            out.close();

            // The row flags the file as a ringtone, notification, alarm and music track all at
            // once, so each system picker can list it.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, ImenaZvukova[indeksZvuka]);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.ARTIST, "");
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);


            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(file
                    .getAbsolutePath());

            // Any existing MediaStore row for this path is deleted first, so setting the same
            // sound again replaces its row instead of adding a second one.
            getContentResolver().delete(
                    newUri,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[] { file.getAbsolutePath() });
            Uri newUri2 = getContentResolver().insert(newUri, values);

            // The inserted row's URI becomes the system default ringtone; this call depends on the
            // write-settings access checked at the top.
            RingtoneManager.setActualDefaultRingtoneUri(this,
                    RingtoneManager.TYPE_RINGTONE, newUri2);

            // The analytics event is named after the sound's display name.
            FlurryAgent.logEvent(ImenaZvukova[indeksZvuka]);
            Log.i("test_event", "Salje event--> " + ImenaZvukova[indeksZvuka]);

            final Toast toast = Toast.makeText(getApplicationContext(),
                    ImenaZvukova[indeksZvuka] + " "
                            + getApplicationContext().getResources().getString(R.string.set_as_ringtone),
                    Toast.LENGTH_SHORT);
            toast.show();
            // After 1 s the toast is cancelled and an interstitial is requested under the
            // 'set_as_rngt' key. A failure anywhere in the try ends the method silently, with no
            // toast.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();

                    if (interstitialHelper != null)
                        interstitialHelper.CallInterstitial(GlavnaActivity.this, "set_as_rngt");
                }
            }, 1000);

        } catch (Exception e) {
        }
    }

    /**
     * Same copy, register and set flow as postaviRingtone, but into an Alarm folder, as
     * TYPE_ALARM, and without the analytics event.
     */
    public void postaviAlarmTone(int indeksZvuka) {
        whatWasClickedLast = sAlarmToneClikedLast;

        if (!userWriteSettingsHelper.doesAppHasWritePermissions()) {
            userWriteSettingsHelper.ShowExplenationDialogForRequest(whatWasClickedLast);
            return;
        }

        if (!userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)) {
            userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST, whatWasClickedLast);
            return;
        }


        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.getAbsolutePath() + "/" + AppClass.appContext.getPackageName() + "/Alarm");
        dir.mkdirs();

        try {
            File file = new File(dir, ImenaZvukova[indeksZvuka] + ".mp3");


            OutputStream out = new FileOutputStream(file);

            int res = getResources().getIdentifier("sound" + (indeksZvuka + 1), "raw", getPackageName());

            InputStream in = getResources().openRawResource(res);
            copyFile(in, out);

            in.close();
            out.flush();
            out.close();

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, ImenaZvukova[indeksZvuka]);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.ARTIST, "");

            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);


            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(file
                    .getAbsolutePath());

            getContentResolver().delete(
                    newUri,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[] { file.getAbsolutePath() });
            Uri newUri2 = getContentResolver().insert(newUri, values);

            RingtoneManager.setActualDefaultRingtoneUri(this,
                    RingtoneManager.TYPE_ALARM, newUri2);


            final Toast toast = Toast.makeText(getApplicationContext(),
                    ImenaZvukova[indeksZvuka] + " "
                            + getApplicationContext().getResources().getString(R.string.set_as_alarm),
                    Toast.LENGTH_SHORT);
            toast.show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();

                    if (interstitialHelper != null)
                        interstitialHelper.CallInterstitial(GlavnaActivity.this, "set_as_rngt");
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    /**
     * Same copy and register flow as postaviRingtone, into a NotifSMS folder, and the result is
     * set as TYPE_NOTIFICATION.
     */
    public void postaviNotificationTone(int indeksZvuka) {
        whatWasClickedLast = sSmsNotificationClikedLast;

        if (!userWriteSettingsHelper.doesAppHasWritePermissions()) {
            userWriteSettingsHelper.ShowExplenationDialogForRequest(whatWasClickedLast);
            return;
        }

        if (!userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)) {
            userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST, whatWasClickedLast);
            return;
        }

        // Saved before the copy so that a default-SMS dialog opened below can name this sound when
        // it is dismissed.
        PomPozicijaNotifikacija = indeksZvuka;

        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.getAbsolutePath() + "/" + AppClass.appContext.getPackageName() + "/NotifSMS");
        dir.mkdirs();

        try {

            // Read inside the try and used below only on KitKat and later, where null means no
            // default SMS app is reported.
            String nameOfSMSPackage = Utils.GetDefaultSmsPackage(this);

            File file = new File(dir, ImenaZvukova[indeksZvuka] + ".mp3");


            OutputStream out = new FileOutputStream(file);

            int res = getResources().getIdentifier("sound" + (indeksZvuka + 1), "raw", getPackageName());

            InputStream in = getResources().openRawResource(res);
            copyFile(in, out);

            in.close();
            out.flush();
            out.close();

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, ImenaZvukova[indeksZvuka]);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.ARTIST, "");


            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);


            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(file
                    .getAbsolutePath());

            getContentResolver().delete(
                    newUri,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[] { file.getAbsolutePath() });
            Uri newUri2 = getContentResolver().insert(newUri, values);

            RingtoneManager.setActualDefaultRingtoneUri(this,
                    RingtoneManager.TYPE_NOTIFICATION, newUri2);


            // Below KitKat the plain toast always shows. From KitKat on, notif_disabled equal to
            // '1' gives the plain toast, a null default SMS package also gives it, and otherwise
            // ShowDefaultSMSAppDialog opens, whose dismiss listener shows the same toast later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                Log.i("test","KitKat i na gore");

                if (read("notif_disabled").equals("1")) {

                    final Toast toast = Toast.makeText(getApplicationContext(),
                            ImenaZvukova[indeksZvuka] + " "
                                    + getApplicationContext().getResources()
                                    .getString(R.string.set_as_notification),
                            Toast.LENGTH_LONG);
                    toast.show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                            if (interstitialHelper != null)
                                interstitialHelper.CallInterstitial(GlavnaActivity.this, "set_as_rngt");
                        }
                    }, 1000);

                } else if (nameOfSMSPackage == null) {
                    final Toast toast = Toast.makeText(getApplicationContext(),
                            ImenaZvukova[indeksZvuka] + " "
                                    + getApplicationContext().getResources()
                                    .getString(R.string.set_as_notification),
                            Toast.LENGTH_LONG);
                    toast.show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                            if (interstitialHelper != null)
                                interstitialHelper.CallInterstitial(GlavnaActivity.this, "set_as_rngt");
                        }
                    }, 1000);
                } else {
                    ShowDefaultSMSAppDialog();
                }

                Log.i("zasmssound", newUri.toString());
            }
            else
            {
                Log.i("test","Manji sistem od Kitkat");
                final Toast toast = Toast.makeText(getApplicationContext(),
                        ImenaZvukova[indeksZvuka] + " "
                                + getApplicationContext().getResources()
                                .getString(R.string.set_as_notification),
                        Toast.LENGTH_LONG);
                toast.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.cancel();
                        if (interstitialHelper != null)
                            interstitialHelper.CallInterstitial(GlavnaActivity.this, "set_as_rngt");
                    }
                }, 1000);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Builds a dialog that shows the default SMS app's label and icon. getApplicationInfo throws
     * NameNotFoundException if that package cannot be found; the exception reaches
     * postaviNotificationTone's catch, and neither dialog nor toast appears.
     */
    private void ShowDefaultSMSAppDialog() throws Exception {

        String nameOfSMSPackage = Utils.GetDefaultSmsPackage(this);
        ApplicationInfo ai = getPackageManager().getApplicationInfo(nameOfSMSPackage, 0);


        notifDijalog = new Dialog(this, R.style.Theme_CustomDialog);

        notifDijalog.setTitle(R.string.set_as_notification);

        notifDijalog.setContentView(R.layout.notif_dialog);
        notifDijalog.getWindow()
                .setLayout(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        notifDijalog.getWindow().addFlags(
                android.view.WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        notifDijalog.setCanceledOnTouchOutside(true);

        CheckBox notif_checkbox = notifDijalog.findViewById(R.id.notif_check_box);

        Drawable appIcon = AppClass.appContext.getPackageManager().getApplicationIcon(ai);
        String appName = (String) AppClass.appContext.getPackageManager().getApplicationLabel(ai);

        TextView defaultsms_app_title = notifDijalog.findViewById(R.id.defaultsms_app_title);
        defaultsms_app_title.setText(appName);
        ImageView defaultsms_app_icon = notifDijalog.findViewById(R.id.defaultsms_app_icon);
        defaultsms_app_icon.setImageDrawable(appIcon);


        // Checked writes '1' and unchecked writes '0' to notif_disabled, which decides whether
        // postaviNotificationTone opens this dialog again.
        notif_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    write("1", "notif_disabled");
                } else {
                    write("0", "notif_disabled");
                }
            }
        });

        Button notif_dijalog_ok_button = notifDijalog.findViewById(R.id.notif_dijalog_ok_button);
        notif_dijalog_ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifDijalog.dismiss();
            }
        });


        // Opens the default SMS app through its launch intent; this dialog is not dismissed by the
        // tap.
        Button notif_dijalog_take_me = notifDijalog.findViewById(R.id.notif_dijalog_take_me);
        notif_dijalog_take_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSoundSettingsIntent();
            }
        });


        // The confirmation toast and interstitial come from dismissal, so they follow any way of
        // closing the dialog: OK, a touch outside, or back.
        notifDijalog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                final Toast toast = Toast.makeText(getApplicationContext(),
                        ImenaZvukova[PomPozicijaNotifikacija] + " "
                                + getApplicationContext().getResources()
                                .getString(R.string.set_as_notification),
                        Toast.LENGTH_LONG);
                toast.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.cancel();
                        if (interstitialHelper != null)
                            interstitialHelper.CallInterstitial(GlavnaActivity.this, "set_as_rngt");
                    }
                }, 1000);
            }
        });

        notifDijalog.show();
    }


    /**
     * Settled wheel index, 0 to 14. onCreate sets it to 0 together with the wheel's current item.
     */
    private int pozicijaTocka = 0;

    /**
     * Only stores the sound and opens the popup; nothing is scheduled until the popup's timer
     * button is tapped.
     */
    public void prikaziTimerDijalog(int indeksZvuka) {
        indekszvukaZaTimer = indeksZvuka;
        prikaziTimer();

    }

    AlertDialog alertNoFlashSupport;
    AlertDialog alertNoSMSCard;
    AlertDialog testDijalog;

    /**
     * Count of bundled sounds reported by Utils. It sizes zvuci, so any position given to PlayStop
     * must be below it.
     */
    public int br_zvukova;

    /**
     * Labels for the 15 wheel positions. startAlert's switch maps each index to seconds, so both
     * must keep the same order and length.
     */
    public static final String[] DefaultVrednosti = { "5 sec", "10 sec",
            "15 sec", "20 sec", "25 sec", "30 sec", "45 sec", "1 min",
            "2 min", "5 min", "10 min", "20 min", "30 min", "45 min", "1 h" };

    public void SkloniTimer(View view) {
        timerLayoute.setVisibility(View.INVISIBLE);
    }

    /**
     * The popup slides up from one own height below its place to its place over 300 ms, while
     * coliderButton fades in over 500 ms. The animation listener's methods are empty.
     */
    public void prikaziTimer() {
        RelativeLayout timerPopup = findViewById(R.id.donjiTimerAnim);
        Button coliderButton = findViewById(R.id.coliderButton);


        TranslateAnimation REout = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        REout.setDuration(300);

        REout.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        timerLayoute.setVisibility(View.VISIBLE);
        AlphaAnimation coliderButtonAnim = new AlphaAnimation(0.0f, 1.0f);

        coliderButtonAnim.setDuration(500);


        timerPopup.clearAnimation();
        timerPopup.setAnimation(REout);


        coliderButton.clearAnimation();
        coliderButton.setAnimation(coliderButtonAnim);

        coliderButtonAnim.start();
        REout.start();

    }


    /**
     * Display names from the sound_names array, indexed like zvuci. They serve as file names,
     * MediaStore titles and toast text.
     */
    private String[] ImenaZvukova;

    private int[] zvuci;


    /**
     * Copies through a 1 MB buffer until read returns -1. It neither flushes nor closes either
     * stream; the callers do that.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024 * 1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }


    /**
     * A contact ringtone needs the contacts permission, checked first, and storage. The sound
     * index is stored for onActivityResult before the picker opens.
     */
    public void postaviKontaktRingtone(int indekszaKontak) {
        whatWasClickedLast = sContactRingtoneClikedLast;

        if (!userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_WRITE_CONTACTS_REQUEST_CONST)) {
            userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.sPERMISSIONS_WRITE_CONTACTS_REQUEST_CONST, whatWasClickedLast);
            return;
        }
        if (!userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)) {
            userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST, whatWasClickedLast);
            return;
        }

        indekszvukaZaKontaktRingtone = indekszaKontak;

        startActivityForResult(
                new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI), RINGTONE_CONTACT);


    }

    /**
     * Shows the prebuilt no-SIM alert, whose OK button only closes it.
     */
    public void UpaliDijalogUbaciSMSKarticu() {
        alertNoSMSCard.show();
    }

    /**
     * Only a RESULT_OK reply to the contact picker is handled; a cancelled pick changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RINGTONE_CONTACT) {

            if (resultCode == Activity.RESULT_OK) {

                Uri contactData = data.getData();

                // The last path segment of the picked contact URI is its id; it is written as
                // RAW_CONTACT_ID in the update below.
                String idContakta = contactData.getLastPathSegment();


                File sdCard = Environment.getExternalStorageDirectory();
                File dir = new File(sdCard.getAbsolutePath() + "/" + AppClass.appContext.getPackageName() + "/ContactRingtone");
                dir.mkdirs();

                try {
                    File file = new File(dir, ImenaZvukova[indekszvukaZaKontaktRingtone] + ".mp3");


                    // Unlike the other set-as methods, the old MediaStore row is deleted and the
                    // new one inserted before the sound bytes are copied into the file.
                    ContentValues values = new ContentValues();

                    values.put(MediaStore.MediaColumns.DATA,
                            file.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.TITLE,
                            ImenaZvukova[indekszvukaZaKontaktRingtone]);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                    values.put(MediaStore.MediaColumns.SIZE, file.length());
                    values.put(MediaStore.Audio.AudioColumns.ARTIST,
                            getString(R.string.app_name));

                    values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
                    values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
                    values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);

                    Uri newUri = MediaStore.Audio.Media.getContentUriForPath(file
                            .getAbsolutePath());

                    getContentResolver().delete(
                            newUri,
                            MediaStore.MediaColumns.DATA + "=?",
                            new String[] { file.getAbsolutePath() });

                    Uri newUri2 = getContentResolver().insert(newUri, values);


                    OutputStream out = new FileOutputStream(file);


                    int res = getResources().getIdentifier(
                            "sound" + (indekszvukaZaKontaktRingtone + 1), "raw", getPackageName());

                    InputStream in = getResources().openRawResource(res);

                    copyFile(in, out);

                    in.close();
                    out.flush();
                    out.close();

                    // managedQuery ties the cursor to this activity's lifecycle. Only the first
                    // row is read, and an empty cursor means nothing is updated and no toast
                    // appears.
                    Cursor cursor = managedQuery(contactData, new String[] {
                                    ContactsContract.Contacts._ID,
                                    ContactsContract.Contacts.DISPLAY_NAME,
                                    ContactsContract.Contacts.HAS_PHONE_NUMBER}, null, null,
                            null);
                    if (cursor.moveToFirst()) {


                        String name =
                                cursor.getString(
                                        cursor.getColumnIndexOrThrow(
                                                ContactsContract.Contacts.DISPLAY_NAME));
                        String id =
                                cursor.getString(
                                        cursor.getColumnIndexOrThrow(
                                                ContactsContract.Contacts._ID));

                        // CUSTOM_RINGTONE receives the string form of the inserted MediaStore URI,
                        // on the contact addressed by the queried _ID.
                        Uri uri2 = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);
                        ContentValues valuesa = new ContentValues();

                        valuesa.put(ContactsContract.Data.RAW_CONTACT_ID, idContakta);
                        valuesa.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri2.toString());
                        getContentResolver().update(uri2, valuesa, null, null);

                        final Toast toast = Toast.makeText(getApplicationContext(),
                                ImenaZvukova[indekszvukaZaKontaktRingtone] + " "
                                        + getApplicationContext().getResources().getString(R.string.set_as_contact_ringtone)
                                        + " " + getApplicationContext().getResources().getString(R.string.for_contact) + " " + name,
                                Toast.LENGTH_LONG);
                        toast.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                                if (interstitialHelper != null)
                                    interstitialHelper.CallInterstitial(GlavnaActivity.this, "set_as_rngt");
                            }
                        }, 1000);
                    }

                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Each call increments timerIntentId and uses the new value as the PendingIntent request code,
     * so a stored 7 is written back as 8 and the alarm uses code 8. FLAG_CANCEL_CURRENT replaces
     * only a pending intent with the same code, so distinct codes keep earlier timers scheduled.
     */
    public void startAlert(int indeksZvuka) {

        String intentIDzaTimer = read("timerIntentId");
        int lokalnaVrednost = Integer.parseInt(intentIDzaTimer);

        lokalnaVrednost++;

        write(Integer.toString(lokalnaVrednost), "timerIntentId");


        // Maps the wheel index to seconds in step with DefaultVrednosti. Index 7 gives 60 (1 min)
        // and index 13 gives 300 * 9 = 2700 (45 min). Any other index leaves vreme at 0, which
        // schedules the alarm for now.
        int vreme = 0;
        switch (pozicijaTocka) {
            case 0:
                vreme = 5;
                break;
            case 1:
                vreme = 10;
                break;
            case 2:
                vreme = 15;
                break;
            case 3:
                vreme = 20;
                break;
            case 4:
                vreme = 25;
                break;
            case 5:
                vreme = 30;
                break;
            case 6:
                vreme = 45;
                break;
            case 7:
                vreme = 60;
                break;
            case 8:
                vreme = 120;
                break;
            case 9:
                vreme = 300;
                break;
            case 10:
                vreme = 300 * 2;
                break;
            case 11:
                vreme = 300 * 4;
                break;
            case 12:
                vreme = 300 * 6;
                break;
            case 13:
                vreme = 300 * 9;
                break;
            case 14:
                vreme = 3600;
                break;
        }


        // AlarmBroadcastReceiver gets the sound index in the POZICIJA extra.
        Intent intentTimer = new Intent(this, AlarmBroadcastReceiver.class);
        intentTimer.putExtra("POZICIJA", indeksZvuka);
        PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), lokalnaVrednost,
                intentTimer, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP uses wall-clock time and wakes the device; seconds become milliseconds, so 45
        // s adds 45000. From KitKat on, set is inexact and the system may deliver the alarm later
        // than asked.
        alarmManager.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + (vreme * 1000), pi);


        final Toast toast = Toast.makeText(this, ImenaZvukova[indeksZvuka] + " "
                        + getApplicationContext().getResources().getString(R.string.set_to_play)
                        + " " + DefaultVrednosti[pozicijaTocka]
                , Toast.LENGTH_LONG);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
                if (interstitialHelper != null)
                    interstitialHelper.CallInterstitial(GlavnaActivity.this, "set_as_rngt");
            }
        }, 1000);
    }


    /**
     * Both default to 0 and are set just before their flows need them: the timer index by
     * prikaziTimerDijalog, and the contact index right before the picker opens.
     */
    private int indekszvukaZaTimer = 0;
    private int indekszvukaZaKontaktRingtone = 0;

    /**
     * Looks up the default SMS package again and starts its launch intent. Any failure, including
     * a missing launch intent, is swallowed by the catch.
     */
    public void startSoundSettingsIntent() {
        try {
            String nameOfSMSPackage = Utils.GetDefaultSmsPackage(AppClass.appContext);

            if (nameOfSMSPackage != null) {
                Intent startApp = AppClass.appContext.getPackageManager().getLaunchIntentForPackage(nameOfSMSPackage);
                startActivity(startApp);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Queries FEATURE_CAMERA_FLASH on each call and caches the answer in hasFlash.
     */
    public boolean CheckFlash() {
        hasFlash = getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        return hasFlash;
    }

    private RelativeLayout timerLayoute;
    RelativeLayout dijaloziZaBlinksettings;
    RelativeLayout dijalogZaCallBlinkSettings;
    RelativeLayout dijalogZaSMSlBlinkSettings;

    LinearLayout blinkOnCall;
    LinearLayout blinkOnSMS;

    RelativeLayout blinkOnCallHeader;
    RelativeLayout mask_rl_call;
    RelativeLayout mask_rl_sms;


    CustomAnimationDrawableNew animacijaBlinkOnCallImageSwitch;
    CustomAnimationDrawableNew animacijaBlinkOnSMSImageSwitch;


    ImageView FlashOnCallImageOnOff;
    ImageView FlashOnSMSImageOnOff;
    DiscreteSeekBar CallBlinkTimeOn_SB;
    DiscreteSeekBar CallBlinkTimeOFF_SB;
    DiscreteSeekBar SMSBlinkTimeOn_SB;
    DiscreteSeekBar SMSBlinkTimeOFF_SB;
    DiscreteSeekBarStandard SMSBlinkNumber_SB;

    private TextView CallBlinkTimeOn_TV;
    private TextView CallBlinkTimeOFF_TV;
    private TextView SMSBlinkTimeOn_TV;
    private TextView SMSBlinkTimeOFF_TV;
    private TextView SMSBlinkNumber_TV;

    private CheckBoxImageView CALLNormalModeAllowed_CB;
    private CheckBoxImageView SMSNormalModeAllowed_CB;

    private CheckBoxImageView CALLSilentModeAllowed_CB;
    private CheckBoxImageView SMSSilentModeAllowed_CB;

    private CheckBoxImageView CALLVibrateModeAllowed_CB;
    private CheckBoxImageView SMSVibrateModeAllowed_CB;

    private CheckBoxImageView CALLLowbateryLevelAllowed_CB;
    private CheckBoxImageView SMSLowbateryLevelAllowed_CB;

    /**
     * Binds every flash setting view and wires each seek bar and checkbox to write straight into
     * default SharedPreferences. It also builds the three alert dialogs. It only sets listeners;
     * stored values are loaded into the views later by PodesiStanjeInterfejsaFlashLightOpcija.
     */
    public void IntializeViewsFlashLightViews() {

        dijaloziZaBlinksettings = findViewById(R.id.dijaloziZaBlinkSettings);
        dijalogZaCallBlinkSettings = findViewById(R.id.flashOnCallSettings);
        dijalogZaSMSlBlinkSettings = findViewById(R.id.flashOnSMSSettings);

        blinkOnCall = findViewById(R.id.blinkOnCallWrap);
        blinkOnSMS = findViewById(R.id.blinkOnSmsNotificationWrap);

        blinkOnCallHeader = findViewById(R.id.BlinkOnCallHeader);
        mask_rl_call = findViewById(R.id.mask_rl_call);
        mask_rl_sms = findViewById(R.id.mask_rl_sms);


        FlashOnCallImageOnOff = findViewById(R.id.flashOnCallOnOffIV);
        FlashOnSMSImageOnOff = findViewById(R.id.flashOnSMSOnOffIV);

        CallBlinkTimeOn_SB = findViewById(R.id.seekBarCallLightOn);

        CallBlinkTimeOFF_SB = findViewById(R.id.seekBarCallLightOff);
        SMSBlinkTimeOn_SB = findViewById(R.id.seekBarSMSLightOn);
        SMSBlinkTimeOFF_SB = findViewById(R.id.seekBarSMSLightOff);
        SMSBlinkNumber_SB = findViewById(R.id.seekBarSMSNumberOfBlinks);

        CallBlinkTimeOn_TV = findViewById(R.id.callBlinkOnTV);
        CallBlinkTimeOFF_TV = findViewById(R.id.callBlinkOffTV);
        SMSBlinkTimeOn_TV = findViewById(R.id.smsBlinkOnTV);
        SMSBlinkTimeOFF_TV = findViewById(R.id.smsBlinkOffTV);
        SMSBlinkNumber_TV = findViewById(R.id.smsnumberOfBlinksTV);


        CallBlinkTimeOn_SB.setMax(CallAndSMSBlinkSeekBarMax);
        // All four time bars take their minimum from the default call on-time divided by the step,
        // so none can go below that value.
        CallBlinkTimeOn_SB.setMin((int) (CallAndSMSBlinkMinValue / CallAndSMSBlinkSeekBarStep));
        CallBlinkTimeOn_SB.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // A position becomes milliseconds by multiplying by the step and is shown in
                // seconds, so position 7 is stored as 700 and shown as '0.7 s'.
                long vreme = value * CallAndSMSBlinkSeekBarStep;
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                pref.edit().putLong(Utils.KLJUC_VREME_UPALJEN_BLIC_POZIV, vreme).apply();
                CallBlinkTimeOn_TV.setText(Float.toString(vreme / 1000.0f) + " s");

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });


        // Same scale and limits as the on-time bar, stored under the call off-time key; the two
        // SMS bars below repeat this under their own keys.
        CallBlinkTimeOFF_SB.setMax(CallAndSMSBlinkSeekBarMax);
        CallBlinkTimeOFF_SB.setMin((int) (CallAndSMSBlinkMinValue / CallAndSMSBlinkSeekBarStep));
        CallBlinkTimeOFF_SB.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                long vreme = value * CallAndSMSBlinkSeekBarStep;
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                pref.edit().putLong(Utils.KLJUC_VREME_UGASEN_BLIC_POZIV, vreme).apply();
                CallBlinkTimeOFF_TV.setText(Float.toString(vreme / 1000.0f) + " s");
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });


        SMSBlinkTimeOn_SB.setMax(CallAndSMSBlinkSeekBarMax);
        SMSBlinkTimeOn_SB.setMin((int) (CallAndSMSBlinkMinValue / CallAndSMSBlinkSeekBarStep));
        SMSBlinkTimeOn_SB.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                long vreme = value * CallAndSMSBlinkSeekBarStep;
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                pref.edit().putLong(Utils.KLJUC_VREME_UPALJEN_BLIC_SMS, vreme).apply();
                SMSBlinkTimeOn_TV.setText(Float.toString(vreme / 1000.0f) + " s");
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });


        SMSBlinkTimeOFF_SB.setMax(CallAndSMSBlinkSeekBarMax);
        SMSBlinkTimeOFF_SB.setMin((int) (CallAndSMSBlinkMinValue / CallAndSMSBlinkSeekBarStep));
        SMSBlinkTimeOFF_SB.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                long vreme = value * CallAndSMSBlinkSeekBarStep;
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                pref.edit().putLong(Utils.KLJUC_VREME_UGASEN_BLIC_SMS, vreme).apply();
                SMSBlinkTimeOFF_TV.setText(Float.toString(vreme / 1000.0f) + " s");
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        // The count bar uses step 1, so its position is the blink count itself, from
        // SMSBlinkNumberMinValue up to 10.
        SMSBlinkNumber_SB.setMax(SMSBlinkNumberSeekBarMax);
        SMSBlinkNumber_SB.setMin(SMSBlinkNumberMinValue / SMSBlinkNumberSeekBarStep);
        SMSBlinkNumber_SB.setOnProgressChangeListener(new DiscreteSeekBarStandard.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBarStandard seekBar, int value, boolean fromUser) {

                int brojPonavljanja = value * SMSBlinkNumberSeekBarStep;
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                pref.edit().putInt(Utils.KLJUC_BROJ_BLICEVA_SMS, brojPonavljanja).apply();
                SMSBlinkNumber_TV.setText(Integer.toString(brojPonavljanja));
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBarStandard seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBarStandard seekBar) {

            }
        });


        // Not cancelable, so the only way out is OK, which returns to ringtones mode.
        alertNoFlashSupport = new AlertDialog.Builder(this).create();
        alertNoFlashSupport.setCancelable(false);
        alertNoFlashSupport.setTitle("");
        alertNoFlashSupport.setMessage(getResources().getString(R.string.device_doesnt_support_flash));
        alertNoFlashSupport.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RingtonesModeClick(null);
            }
        });

        alertNoSMSCard = new AlertDialog.Builder(this).create();
        alertNoSMSCard.setCancelable(false);
        alertNoSMSCard.setTitle("");
        alertNoSMSCard.setMessage(getResources().getString(R.string.please_install_sim_card));
        alertNoSMSCard.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // The test dialog has no buttons and cannot be cancelled. It closes only through
        // UgasiTestDijalog, which the receiver or onPause triggers.
        testDijalog = new AlertDialog.Builder(this).create();
        testDijalog.setCancelable(false);
        testDijalog.setTitle("");
        TextView t = new TextView(this);
        t.setText(getResources().getString(R.string.test));
        t.setGravity(Gravity.CENTER_HORIZONTAL);
        t.setPadding(50, 30, 50, 30);
        testDijalog.setView(t);


        // Each of the eight checkboxes writes its boolean to its own key on every change.
        // PodesiStanjeInterfejsaFlashLightOpcija reads them back with a default of true.
        CALLNormalModeAllowed_CB = findViewById(R.id.call_normal_mode_cb);
        CALLNormalModeAllowed_CB.setOnCheckedChangeListener(new CheckBoxImageView.IV_CB_OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckBoxImageView checkBoxImageView, boolean isChecked) {
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE, isChecked).apply();
            }


        });


        CALLSilentModeAllowed_CB = findViewById(R.id.call_silent_mode_cb);
        CALLSilentModeAllowed_CB.setOnCheckedChangeListener(new CheckBoxImageView.IV_CB_OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckBoxImageView checkBoxImageView, boolean isChecked) {
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE, isChecked).apply();
            }


        });


        CALLVibrateModeAllowed_CB = findViewById(R.id.call_vibrate_mode_cb);
        CALLVibrateModeAllowed_CB.setOnCheckedChangeListener(new CheckBoxImageView.IV_CB_OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CheckBoxImageView checkBoxImageView, boolean isChecked) {
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE, isChecked).apply();
            }


        });


        CALLLowbateryLevelAllowed_CB = findViewById(R.id.call_batery_mode_cb);
        CALLLowbateryLevelAllowed_CB.setOnCheckedChangeListener(new CheckBoxImageView.IV_CB_OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CheckBoxImageView checkBoxImageView, boolean isChecked) {
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(Utils.KLJUC_ISKLJUCENO_BLICANJE_ZA_CALL_BATERY_LEVEL_MODE, isChecked).apply();
            }


        });

        SMSNormalModeAllowed_CB = findViewById(R.id.sms_normal_mode_cb);
        SMSNormalModeAllowed_CB
                .setOnCheckedChangeListener(new CheckBoxImageView.IV_CB_OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(
                            CheckBoxImageView checkBoxImageView, boolean isChecked) {
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_NORMAL_MODE, isChecked).apply();

                    }
                });

        SMSSilentModeAllowed_CB = findViewById(R.id.sms_silent_mode_cb);
        SMSSilentModeAllowed_CB
                .setOnCheckedChangeListener(new CheckBoxImageView.IV_CB_OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(
                            CheckBoxImageView checkBoxImageView, boolean isChecked) {
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE, isChecked).apply();

                    }
                });

        SMSVibrateModeAllowed_CB = findViewById(R.id.sms_vibrate_mode_cb);
        SMSVibrateModeAllowed_CB
                .setOnCheckedChangeListener(new CheckBoxImageView.IV_CB_OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(
                            CheckBoxImageView checkBoxImageView, boolean isChecked) {
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_VIBRATE_MODE, isChecked).apply();

                    }
                });

        SMSLowbateryLevelAllowed_CB = findViewById(R.id.sms_batery_mode_cb);
        SMSLowbateryLevelAllowed_CB
                .setOnCheckedChangeListener(new CheckBoxImageView.IV_CB_OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(
                            CheckBoxImageView checkBoxImageView, boolean isChecked) {
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(Utils.KLJUC_ISKLJUCENO_BLICANJE_ZA_SMS_BATERY_LEVEL_MODE, isChecked).apply();

                    }
                });

    }

    /**
     * Copies the sound into a fixed _CA_SOUND folder under external storage and registers it with
     * MediaStore like the set-as methods, but sets no system default. The toast fills the
     * {{CA_NAME}} placeholder with EntryData.CA_name. The ringtone flag chooses the toast text and
     * whether the analytics event fires, and callInterstitial gates the interstitial.
     */
    private void UseSoundWithCustomApp(int indeksZvuka, boolean ringtone, boolean callInterstitial) {
        try {

            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard.getAbsolutePath() + "/com.freesounds.fantasyringtones/_CA_SOUND");
            dir.mkdirs();
            File file = new File(dir, ImenaZvukova[indeksZvuka] + ".mp3");

            OutputStream out = new FileOutputStream(file);

            int res = getResources().getIdentifier("sound" + (indeksZvuka + 1), "raw", getPackageName());

            InputStream in = getResources().openRawResource(res);
            copyFile(in, out);

            in.close();
            out.flush();
            out.close();

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, ImenaZvukova[indeksZvuka]);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.ARTIST, "");

            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);

            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(file
                    .getAbsolutePath());

            getContentResolver().delete(
                    newUri,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[] { file.getAbsolutePath() });
            getContentResolver().insert(newUri, values);

            String toastLogText = "";
            if (ringtone) {
                FlurryAgent.logEvent(ImenaZvukova[indeksZvuka]);
                Log.i("test_event", "Salje event--> " + ImenaZvukova[indeksZvuka]);
                toastLogText = ImenaZvukova[indeksZvuka] + " " + getString(R.string.set_as_ca_ringtone).replace("{{CA_NAME}}", EntryData.CA_name);
            } else {
                toastLogText = ImenaZvukova[indeksZvuka] + " " + getString(R.string.set_as_ca_notification_tone).replace("{{CA_NAME}}", EntryData.CA_name);
            }


            final Toast toast = Toast.makeText(this,
                    toastLogText
                    ,
                    Toast.LENGTH_SHORT);
            toast.show();


            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();

                    if (callInterstitial && interstitialHelper != null)
                        interstitialHelper.CallInterstitial(GlavnaActivity.this, "set_as_rngt");
                }
            }, 1000);


        } catch (Exception e) {
            // Unlike the other set-as methods, a failure here is logged instead of silently
            // dropped; no toast appears either way.
            Log.i("bug_test", e.toString());
        }


    }


    public void PratiBlinkOnCall(View v, boolean turnOn) {
    }

    /**
     * The stored call-blink flag decides the direction, defaulting to false when absent, so a
     * stored true means the tap turns blinking off. Taps during a running switch animation are
     * dropped.
     */
    public void ToggleOnOfCallOptions(View v) {
        if (animacijaUtoku)
            return;

        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(Utils.KLJUC_UKLJUCENo_BLICANJE_ZA_CALL, false))
            OtvoriBlinkOnCall(null, false);
        else
            OtvoriBlinkOnCall(null, true);
    }

    /**
     * Same as the call toggle, but it reads the SMS flag and calls OtvoriBlinkOnSMS.
     */
    public void ToggleOnOfSMSOptions(View v) {
        if (animacijaUtoku)
            return;

        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS, false))
            OtvoriBlinkOnSMS(null, false);
        else
            OtvoriBlinkOnSMS(null, true);
    }

    /**
     * Checks the phone-state permission, then the camera permission. A missing one is requested
     * and the method returns before animacijaUtoku is set, so later taps still work. With both
     * granted, it plays a one-shot switch animation whose finish callback redraws all flash views
     * from preferences.
     */
    public void OtvoriBlinkOnCall(View v, boolean turnOn) {
        whatWasClickedLast = sFlashClikedLast;

        if (!userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_PROHNE_STATE)) {
            Log.i("flash", "flash za call, user nije odobrio permisiju za kameru");
            userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.sPERMISSIONS_PROHNE_STATE, whatWasClickedLast);
            return;
        }

        if (!userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_CAMERA)) {
            Log.i("flash", "flash za call, user nije odobrio permisiju za kameru");
            userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.sPERMISSIONS_CAMERA, whatWasClickedLast);
            return;
        }

        animacijaUtoku = true;
        FlashOnCallImageOnOff.setAnimation(null);
        animacijaBlinkOnCallImageSwitch = null;

        if (!turnOn) {
            animacijaBlinkOnCallImageSwitch = new CustomAnimationDrawableNew((AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.blink_on_to_off_anim)) {
                @Override
                protected void onAnimationFinish() {
                    GlavnaActivity.this.PodesiInterfejsViewaZaFlashLightView();
                }
            };
            animacijaBlinkOnCallImageSwitch.setOneShot(true);
            FlashOnCallImageOnOff.setImageDrawable(animacijaBlinkOnCallImageSwitch);
            animacijaBlinkOnCallImageSwitch.start();

            // The flag is stored before the animation ends, so preferences already hold the new
            // state when the finish callback reads them.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(Utils.KLJUC_UKLJUCENo_BLICANJE_ZA_CALL, false).apply();
            mask_rl_call.setVisibility(View.VISIBLE);
            return;
        }

        animacijaBlinkOnCallImageSwitch = new CustomAnimationDrawableNew((AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.blink_off_to_on_anim)) {
            @Override
            protected void onAnimationFinish() {
                GlavnaActivity.this.PodesiInterfejsViewaZaFlashLightView();
            }
        };
        animacijaBlinkOnCallImageSwitch.setOneShot(true);
        FlashOnCallImageOnOff.setImageDrawable(animacijaBlinkOnCallImageSwitch);
        animacijaBlinkOnCallImageSwitch.start();

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(Utils.KLJUC_UKLJUCENo_BLICANJE_ZA_CALL, true).apply();
        mask_rl_call.setVisibility(View.INVISIBLE);
    }

    /**
     * Same flow as OtvoriBlinkOnCall, but it checks the SMS permission before the camera one, and
     * it stores the flag before starting the animation rather than after.
     */
    public void OtvoriBlinkOnSMS(View v, boolean turnOn) {
        whatWasClickedLast = sFlashClikedLast;

        if (!userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_SMS)) {
            Log.i("flash", "flash za sms, user nije odobrio permisiju za kameru");
            userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.sPERMISSIONS_SMS, whatWasClickedLast);
            return;
        }

        if (!userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_CAMERA)) {
            Log.i("flash", "flash za sms, user nije odobrio permisiju za kameru");
            userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.sPERMISSIONS_CAMERA, whatWasClickedLast);
            return;
        }

        animacijaUtoku = true;
        FlashOnSMSImageOnOff.setAnimation(null);
        animacijaBlinkOnSMSImageSwitch = null;

        if (!turnOn) {
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS, false).apply();
            mask_rl_sms.setVisibility(View.VISIBLE);

            animacijaBlinkOnSMSImageSwitch = new CustomAnimationDrawableNew((AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.blink_on_to_off_anim)) {
                @Override
                protected void onAnimationFinish() {
                    GlavnaActivity.this.PodesiInterfejsViewaZaFlashLightView();
                }
            };
            animacijaBlinkOnSMSImageSwitch.setOneShot(true);
            FlashOnSMSImageOnOff.setImageDrawable(animacijaBlinkOnSMSImageSwitch);
            animacijaBlinkOnSMSImageSwitch.start();
            return;
        }

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS, true).apply();
        mask_rl_sms.setVisibility(View.INVISIBLE);

        animacijaBlinkOnSMSImageSwitch = new CustomAnimationDrawableNew((AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.blink_off_to_on_anim)) {
            @Override
            protected void onAnimationFinish() {
                GlavnaActivity.this.PodesiInterfejsViewaZaFlashLightView();
            }
        };
        animacijaBlinkOnSMSImageSwitch.setOneShot(true);
        FlashOnSMSImageOnOff.setImageDrawable(animacijaBlinkOnSMSImageSwitch);
        animacijaBlinkOnSMSImageSwitch.start();
    }


    /**
     * Reloads all settings views, clears animacijaUtoku, and sets both switch images and masks
     * from the stored flags; a visible mask marks a feature as off. The permission checks below
     * can then overwrite a stored true with false.
     */
    private void PodesiInterfejsViewaZaFlashLightView() {
        this.PodesiStanjeInterfejsaFlashLightOpcija();

        this.animacijaUtoku = false;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        boolean callBlinkOn = pref.getBoolean(Utils.KLJUC_UKLJUCENo_BLICANJE_ZA_CALL, false);
        boolean SmsBlinkOn = pref.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS, false);


        if (callBlinkOn) {
            FlashOnCallImageOnOff.setImageResource(R.drawable.sr_switch_on_11);
            mask_rl_call.setVisibility(View.INVISIBLE);
        } else {
            FlashOnCallImageOnOff.setImageResource(R.drawable.sr_switch_off_9);
            mask_rl_call.setVisibility(View.VISIBLE);
        }

        if (SmsBlinkOn) {
            FlashOnSMSImageOnOff.setImageResource(R.drawable.sr_switch_on_11);
            mask_rl_sms.setVisibility(View.INVISIBLE);
        } else {
            FlashOnSMSImageOnOff.setImageResource(R.drawable.sr_switch_off_9);
            mask_rl_sms.setVisibility(View.VISIBLE);
        }

        // without a granted permission the matching switch is forced off
        if (userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_CAMERA)) {
            // Only the first missing per-feature permission is handled. The early return means
            // that if the phone-state permission is missing, the SMS switch is not checked on
            // this pass.
            if (!userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_PROHNE_STATE)) {
                FlashOnCallImageOnOff.setImageResource(R.drawable.sr_switch_off_9);
                mask_rl_call.setVisibility(View.VISIBLE);
                pref.edit().putBoolean(Utils.KLJUC_UKLJUCENo_BLICANJE_ZA_CALL, false).apply();
                return;
            }

            if (!userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_SMS)) {
                FlashOnSMSImageOnOff.setImageResource(R.drawable.sr_switch_off_9);
                mask_rl_sms.setVisibility(View.VISIBLE);
                pref.edit().putBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS, false).apply();
                return;
            }

            return;
        }


        // Reached only when the camera permission is missing: both switches show off and both
        // flags are stored as false.
        FlashOnSMSImageOnOff.setImageResource(R.drawable.sr_switch_off_9);
        mask_rl_sms.setVisibility(View.VISIBLE);
        FlashOnCallImageOnOff.setImageResource(R.drawable.sr_switch_off_9);
        mask_rl_call.setVisibility(View.VISIBLE);
        pref.edit().putBoolean(Utils.KLJUC_UKLJUCENo_BLICANJE_ZA_CALL, false).apply();
        pref.edit().putBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS, false).apply();

    }

    /**
     * Copies the stored times and SMS count into KameraClass static fields, falling back to the
     * Utils defaults when a key is missing. It then sets the bars, labels and checkboxes to match,
     * with every checkbox defaulting to true.
     */
    public void PodesiStanjeInterfejsaFlashLightOpcija()
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        long vreme;

        KameraClass.vremeStanjaUpaljenZaPoziv = pref.getLong(Utils.KLJUC_VREME_UPALJEN_BLIC_POZIV, Utils.defaultVremeUpaljenBlicPoziv);
        KameraClass.vremeStanjaUgasenZaPoziv = pref.getLong(Utils.KLJUC_VREME_UGASEN_BLIC_POZIV, Utils.defaultVremeUgasenBlicPoziv);

        KameraClass.vremeStanjaUpaljenZaSMS = pref.getLong(Utils.KLJUC_VREME_UPALJEN_BLIC_SMS, Utils.defaultVremeUpaljenBlicSMS);
        KameraClass.vremeStanjaUgasenZaSMS = pref.getLong(Utils.KLJUC_VREME_UGASEN_BLIC_SMS, Utils.defaultVremeUgasenBlicSMS);
        KameraClass.granicniBrojPonavljanjaBlicevaZaSMS = pref.getInt(Utils.KLJUC_BROJ_BLICEVA_SMS, Utils.defaultBrojBlicevaSMS);

        boolean CALLNormal_MODE_Checked = pref.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE, true);
        boolean CALLSilent_MODE_Checked = pref.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE, true);
        boolean CALLVibrate_MODE_Checked = pref.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE, true);
        boolean CALLLowBatery_MODE_Checked = pref.getBoolean(Utils.KLJUC_ISKLJUCENO_BLICANJE_ZA_CALL_BATERY_LEVEL_MODE, true);


        boolean SMSNormal_MODE_Checked = pref.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_NORMAL_MODE, true);
        boolean SMSSilent_MODE_Checked = pref.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE, true);
        boolean SMSVibrate_MODE_Checked = pref.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_VIBRATE_MODE, true);
        boolean SMSLowBatery_MODE_Checked = pref.getBoolean(Utils.KLJUC_ISKLJUCENO_BLICANJE_ZA_SMS_BATERY_LEVEL_MODE, true);


        // Integer division rounds down to a 100 ms step, so 750 ms becomes position 7 and the
        // label reads '0.7 s'. KameraClass keeps the exact stored 750.
        int val = (int) (KameraClass.vremeStanjaUpaljenZaPoziv / CallAndSMSBlinkSeekBarStep);
        CallBlinkTimeOn_SB.setProgress(val);
        vreme = val * CallAndSMSBlinkSeekBarStep;
        CallBlinkTimeOn_TV.setText(Float.toString(vreme / 1000.0f) + " s");

        val = (int) (KameraClass.vremeStanjaUgasenZaPoziv / CallAndSMSBlinkSeekBarStep);
        CallBlinkTimeOFF_SB.setProgress(val);
        vreme = val * CallAndSMSBlinkSeekBarStep;
        CallBlinkTimeOFF_TV.setText(Float.toString(vreme / 1000.0f) + " s");


        val = (int) (KameraClass.vremeStanjaUpaljenZaSMS / CallAndSMSBlinkSeekBarStep);
        SMSBlinkTimeOn_SB.setProgress(val);
        vreme = val * CallAndSMSBlinkSeekBarStep;
        SMSBlinkTimeOn_TV.setText(Float.toString(vreme / 1000.0f) + " s");


        val = (int) (KameraClass.vremeStanjaUgasenZaSMS / CallAndSMSBlinkSeekBarStep);
        SMSBlinkTimeOFF_SB.setProgress(val);
        vreme = val * CallAndSMSBlinkSeekBarStep;
        SMSBlinkTimeOFF_TV.setText(Float.toString(vreme / 1000.0f) + " s");


        val = KameraClass.granicniBrojPonavljanjaBlicevaZaSMS / SMSBlinkNumberSeekBarStep;
        SMSBlinkNumber_SB.setProgress(val);
        SMSBlinkNumber_TV.setText(Integer.toString(KameraClass.granicniBrojPonavljanjaBlicevaZaSMS));

        CALLNormalModeAllowed_CB.setChecked(CALLNormal_MODE_Checked);
        CALLSilentModeAllowed_CB.setChecked(CALLSilent_MODE_Checked);
        CALLVibrateModeAllowed_CB.setChecked(CALLVibrate_MODE_Checked);
        CALLLowbateryLevelAllowed_CB.setChecked(CALLLowBatery_MODE_Checked);

        SMSNormalModeAllowed_CB.setChecked(SMSNormal_MODE_Checked);
        SMSSilentModeAllowed_CB.setChecked(SMSSilent_MODE_Checked);
        SMSVibrateModeAllowed_CB.setChecked(SMSVibrate_MODE_Checked);
        SMSLowbateryLevelAllowed_CB.setChecked(SMSLowBatery_MODE_Checked);
    }


    public void UgasiSettingsZaBlink(View v) {
        dijaloziZaBlinksettings.setVisibility(View.GONE);
    }

    public void Toastuj(String poruka) {
    }

    /**
     * Starts LedServis, takes the camera through KameraClass, and 500 ms later broadcasts the call
     * test action through the application context. UgasiTestDijalog, which also runs on every
     * pause, releases the camera again.
     */
    public void TestirajPoziv(View v) {
        this.startService(new Intent(GlavnaActivity.this,
                LedServis.class));
        Log.i("call_state", "poruka kobajagi primljena");
        KameraClass.getCamera();
        final Context con = getApplicationContext();
        Handler _handler1 = new Handler();
        _handler1.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Utils.FILTER_LED_SERVIS_TEST_MODE_POZIV);
                con.sendBroadcast(intent);
                Log.i("call_state", "receiver je poslao intent servisu test mode poziv");
            }
        }, 500);

    }

    /**
     * Same as TestirajPoziv, but it broadcasts the SMS test action.
     */
    public void TestirajSMS(View v) {
        this.startService(new Intent(GlavnaActivity.this,
                LedServis.class));
        Log.i("call_state", "poruka kobajagi primljena");
        KameraClass.getCamera();
        final Context con = getApplicationContext();
        Handler _handler = new Handler();
        _handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Utils.FILTER_LED_SERVIS_TEST_MODE_SMS);
                con.sendBroadcast(intent);
                Log.i("call_state", "receiver je poslao intent servisu test mode sms");
            }
        }, 500);

    }


    public void ColiderZaBlinkSettingsDijalog(View v) {
        UgasiSettingsZaBlink(null);
    }

    /**
     * One overlay holds both settings panels, and exactly one of them is made visible. Back or
     * UgasiSettingsZaBlink hides the whole overlay.
     */
    public void UpaliSettingsZaSMSBlink(View v) {
        dijaloziZaBlinksettings.setVisibility(View.VISIBLE);
        dijalogZaCallBlinkSettings.setVisibility(View.GONE);
        dijalogZaSMSlBlinkSettings.setVisibility(View.VISIBLE);

    }

    public void UpaliSettingsZaCallBlink(View v) {

        dijaloziZaBlinksettings.setVisibility(View.VISIBLE);
        dijalogZaCallBlinkSettings.setVisibility(View.VISIBLE);
        dijalogZaSMSlBlinkSettings.setVisibility(View.GONE);

    }

    public void neradiNista(View v) {
    }

    /**
     * Returns true when any network from getAllNetworkInfo has type name WIFI or MOBILE, compared
     * ignoring case, and is both connected and available. Returns false when none matches or the
     * connectivity service is missing.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            boolean connected = false;
            NetworkInfo[] info = cm.getAllNetworkInfo();
            for (NetworkInfo ni : info)
                if ((ni.getTypeName().equalsIgnoreCase("WIFI")
                        || ni.getTypeName().equalsIgnoreCase("MOBILE"))
                        && ni.isConnected() && ni.isAvailable())
                    connected = true;
            return connected;
        }
        return false;
    }

}
