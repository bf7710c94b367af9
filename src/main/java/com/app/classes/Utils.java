/*
 * Static helpers shared by the receivers and the widget code. They count the bundled sounds and
 * cache that count, and they redraw home-screen widgets from DatabaseHandler records and the
 * "prethodniZvuk" file written by WidgetSoundPlayReceiver. They schedule and cancel local
 * notification alarms that deliver to NotifReceiver, and they log ad events to Firebase Analytics.
 * Both schedulers pick a random Friday or Saturday evening. The weekend path records the chosen
 * week in default SharedPreferences so it schedules at most once per week, while the two-week path
 * always schedules. The class also holds preference keys, broadcast action strings and default
 * flash timings.
 */
package com.app.classes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class Utils {
	//saljem lokalne notif - pocetak
	public static final String NOTIF_CHANNEL_NAME = "com.freesounds.fantasyringtones";
	/**
	 * Used as PendingIntent request codes, so the weekend alarm and the two-week alarm are
	 * separate and can be replaced or cancelled on their own.
	 */
	public static final int weekendNotifID = 123456;
    public static final int twoWeekNotifID = 234567;

	/**
	 * Counts raw resources named sound1, sound2 and so on, stopping at the first missing number,
	 * and caches the result in ringtonesNumber for the life of the process. Example: if sound1 to
	 * sound5 exist and sound6 does not, the result is 5. If sound3 is missing, counting stops at 2
	 * even when sound4 exists.
	 */
	public static int ReturnNumberOfRingtones(Context context)
	{
		if (ringtonesNumber < 0) {
			int nextRingtoneNum = 1;
			boolean nijeNadjenRingtoneSaOvimRedBroj = false;
			int brojRingtonova = 0;
	
			while(!nijeNadjenRingtoneSaOvimRedBroj) 
			{
				String ringtoneName = "sound"+Integer.toString(nextRingtoneNum);
				int resId = context.getResources().getIdentifier(ringtoneName, "raw", context.getPackageName());
				nextRingtoneNum++;
				
				if (resId == 0)
					nijeNadjenRingtoneSaOvimRedBroj = true;
				else
					brojRingtonova++;
			}
			
			ringtonesNumber = brojRingtonova;
		}
		return ringtonesNumber;
	}

    /**
     * The position is a zero-based index into the sound_names array, and an index out of range
     * throws.
     */
    public static String returnRingtoneName(Context ctx ,int position) {
        return ctx.getResources().getStringArray(R.array.sound_names)[position];
    }

    /**
     * Redraws each widget that has a DatabaseHandler record, setting its picture, its tap
     * broadcast to WidgetSoundPlayReceiver and a play or stop icon. Widgets without a record are
     * left as they are.
     */
    public static void UpdateWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        ComponentName thisWidget = new ComponentName(context, ExampleAppWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        int brojWidgeta = appWidgetIds.length;

        int prethodnoPusteni = -1;

        try {
            // The file holds the index of the last sound the widget receiver played. If the file
            // is missing, read returns "", parseInt throws, and the value stays -1, so no widget
            // shows the stop icon.
            prethodnoPusteni = Integer.parseInt(read(context, "prethodniZvuk"));
        } catch (Exception e) {

        }

        int brZvuka = ReturnNumberOfRingtones(context);
        int[] slike = new int[brZvuka];

        for (int i = 0; i < brZvuka; i++)
        {
            // Drawable slika_N goes to index N-1, matching the sound index. A missing drawable
            // gives resource id 0.
            slike[i] = context.getResources().getIdentifier("slika_"+Integer.toString(i+1), "drawable",context.getPackageName());
        }
        DatabaseHandler db = new DatabaseHandler(context);
        for (int i = 0; i < brojWidgeta; i++) {
            int appWidgetId = appWidgetIds[i];
            if (db.getContact(appWidgetId) != null) {
                RemoteViews views = new RemoteViews(
                        context.getPackageName(), R.layout.widget_layoute);


                // The stored position is used directly as an index into slike, so it must be below
                // the sound count.
                int brRingtona = db.getContact(appWidgetId).getPozicija();
                // Register an onClickListener
                Intent intent = new Intent(context, WidgetSoundPlayReceiver.class);
                intent.putExtra("BR_ZVUKA", brRingtona);

                // Using the widget id as the request code gives each widget its own PendingIntent.
                // FLAG_CANCEL_CURRENT replaces the old one, so the BR_ZVUKA extra is current.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                        appWidgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                views.setOnClickPendingIntent(R.id.widget_parrent, pendingIntent);
                views.setImageViewResource(R.id.ringtone_image, slike[brRingtona]);


                // Stop icon only for the ringtone that is currently playing
                if ((prethodnoPusteni == brRingtona) && (WidgetSoundPlayReceiver.widgetMediaPlayer != null) && WidgetSoundPlayReceiver.widgetMediaPlayer.isPlaying())
                    views.setImageViewResource(R.id.play_stop_image, R.drawable.sr_item_stop);
                else
                    views.setImageViewResource(R.id.play_stop_image, R.drawable.sr_item_play);

                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
        }
        db.close();

    }

    /**
     * Reads a private app file into a String using the platform default charset, sizing the buffer
     * from available(). It returns "" on any exception, including a missing file.
     */
    public static String read(Context context, String fileName) {
        String read = "";
        try {
            FileInputStream fIn = context.openFileInput(fileName) ;
            byte[] input = new byte[fIn.available()];
            while (fIn.read(input) > 0) {
            }
            fIn.close();
            read += new String(input);
        } catch (Exception e) {}
        return read ;
    }



	/**
	 * Returns the default SMS app's package on KitKat and later unless it is null or
	 * "com.android.mms". In every other case, including an exception, it returns null.
	 */
	public static String GetDefaultSmsPackage(Context context)
	{
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
				if (defaultSmsPackage != null && !defaultSmsPackage.equals("com.android.mms"))
					return defaultSmsPackage;
			}
		}
		catch (Exception e) {
			
		}
		return null;
	}

	/**
	 * Preference keys for flash timing, flash count and the per-mode on/off switches.
	 */
	public static String KLJUC_VREME_UPALJEN_BLIC_POZIV = "KLJUC_VREME_UPALJEN_BLIC_POZIV";
	public static String KLJUC_VREME_UPALJEN_BLIC_SMS = "KLJUC_VREME_UPALJEN_BLIC_SMS";
	public static String KLJUC_VREME_UGASEN_BLIC_POZIV = "KLJUC_VREME_UGASEN_BLIC_POZIV";
	public static String KLJUC_VREME_UGASEN_BLIC_SMS = "KLJUC_VREME_UGASEN_BLIC_SMS";

	public static String KLJUC_BROJ_BLICEVA_SMS = "KLJUC_BROJ_BLICEVA_SMS";
	public static String KLJUC_UKLJUCENO_BLICANJE_ZA_SMS = "KLJUC_UKLJUCENO_BLICANJE_ZA_SMS";
	public static String KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE = "KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE";
	public static String KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE = "KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE";
	public static String KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE = "KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE";
	public static String KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_NORMAL_MODE = "KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_NORMAL_MODE";
	public static String KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE = "KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE";
	public static String KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_VIBRATE_MODE = "KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_VIBRATE_MODE";
	public static String KLJUC_ISKLJUCENO_BLICANJE_ZA_CALL_BATERY_LEVEL_MODE = "KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_BATERY_LEVEL_MODE";
	public static String KLJUC_ISKLJUCENO_BLICANJE_ZA_SMS_BATERY_LEVEL_MODE = "KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_BATERY_LEVEL_MODE";
	public static String KLJUC_UKLJUCENo_BLICANJE_ZA_CALL = "KLJUC_UKLJUCENE_BLICANJE_ZA_CALL";
	/**
	 * Broadcast action strings, each suffixed with the package-style channel string.
	 */
	public static String FILTER_LED_SERVIS_GASI                = "FILTER_LED_SERVIS_GASIcom.freesounds.fantasyringtones";
	public static String FILTER_LED_SERVIS_PALI                = "FILTER_LED_SERVIS_PALIcom.freesounds.fantasyringtones";
	public static String FILTER_LED_SERVIS_TEST_MODE_POZIV     = "FILTER_LED_SERVIS_TEST_MODE_POZIVcom.freesounds.fantasyringtones";
	public static String FILTER_LED_SERVIS_TEST_MODE_SMS       = "FILTER_LED_SERVIS_TEST_MODE_SMScom.freesounds.fantasyringtones";
	public static String FILTER_LED_SERVIS_PALI_SMS            = "FILTER_LED_SERVIS_PALI_SMScom.freesounds.fantasyringtones";
	public static String FILTER_UPALI_DIJALOG_TEST_MODE        = "FILTER_UPALI_DIJALOG_TEST_MODEcom.freesounds.fantasyringtones";
	public static String FILTER_UGASI_DIJALOG_TEST_MODE        = "FILTER_UGASI_DIJALOG_TEST_MODEcom.freesounds.fantasyringtones";

	/**
	 * Default flash count, and on and off durations in milliseconds.
	 */
	public static int defaultBrojBlicevaSMS = 3;
	public static long defaultVremeUpaljenBlicPoziv = 300L; // 300 ms
	public static long defaultVremeUpaljenBlicSMS = 300L; // 300 ms
	public static long defaultVremeUgasenBlicPoziv = 300L; // 300 ms
	public static long defaultVremeUgasenBlicSMS = 300L; // 300 ms
	public static long duzinaTrajanjaAnimacije = 300L;

    public static int brojBlicevaTestModePoziv = 3;
    /**
     * Battery level threshold, in the same units the battery checks use.
     */
    public static float donjiNivoBaterije = 15;

	/**
	 * -1 means the sounds have not been counted yet. ReturnNumberOfRingtones fills it once.
	 */
	public static int ringtonesNumber = -1;
	private static String UTILS_CLASS_LOG_TAG = "UTILS_CLASS_LOG_TAG";

	/**
	 * Schedules only when ReturnDateForWeekendNotif returns a date. A null result means the target
	 * week was already recorded in preferences.
	 */
	public static void ScheuduleWeekendNotif(Context context)
	{
		LogToConsole(" poziva ScheuduleWeekendNotif");
		Calendar datum = Utils.ReturnDateForWeekendNotif(context);
		if (datum != null)
		{
			LogToConsole(" nije zakazano za ovaj viken, poziva ScheuduleWeekendNotif");
			Utils.SqueduleLocalNotifications(context, datum,  Utils.weekendNotifID);
		}
		else
		{
			LogToConsole(" vec je zakazano za ovu nedelju, ne zakazuj ponovo");
		}
	}

    /**
     * No preference check is made here. NotifReceiver calls UnscheduleTwoWeekNotifications first,
     * so the new alarm replaces the earlier one.
     */
    public static void ScheuduleTwoWeekNotif(Context context)
    {
        LogToConsole("Poziva ScheuduleTwoWeekNotif");
        Calendar datum = Utils.ReturnDateForTwoWeekNotif(context);
        Utils.SqueduleLocalNotifications(context, datum,  Utils.twoWeekNotifID);
    }

    /**
     * Sets a wake-up alarm that broadcasts to NotifReceiver at the given time. Because notifID is
     * the request code and FLAG_CANCEL_CURRENT is used, a later call with the same id replaces the
     * earlier alarm.
     */
    private static void SqueduleLocalNotifications(Context context, Calendar datum ,  int notifID)
	{
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' h:mm a");
        LogToConsole(
                " zakazuje SqueduleLocalNotifications za notif id= "+Integer.toString(notifID)+" za datum "+sdf.format(datum.getTime()));

		Intent intent = new Intent(context, NotifReceiver.class);
		intent.putExtra("NOTIF_ID", notifID);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, datum.getTimeInMillis(), pendingIntent);
	}

    /**
     * The intent has no extras, but extras are not part of PendingIntent matching. The same class
     * and request code therefore find the alarm set by SqueduleLocalNotifications, and that alarm
     * is cancelled.
     */
    public static void UnscheduleTwoWeekNotifications(Context context) {

        Utils.LogToConsole("Poziva UnscheduleTwoWeekNotifications");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, NotifReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Utils.twoWeekNotifID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    private static Calendar ReturnDateForWeekendNotif(Context context)
	{
		int dayOfWeekNum = Calendar.SATURDAY;
		// nextInt(999) + 1 gives 1 to 999. Values above 500 pick Friday, slightly under half the
		// time.
		int nextRandomDayInWeek = new Random().nextInt(999) + 1;
		if (nextRandomDayInWeek > 500)
			dayOfWeekNum = Calendar.FRIDAY;
		else
			dayOfWeekNum = Calendar.SATURDAY;
		
		
		Calendar calendar = Calendar.getInstance();
		// Setting DAY_OF_WEEK moves within the current calendar week, so the result can already be
		// in the past.
		calendar.set(Calendar.DAY_OF_WEEK, dayOfWeekNum);
		
		// The hour is 19 or 20 and the minute is 0 to 58.
		int sati = 19+ new Random().nextInt(2);
		int minute = new Random().nextInt(59);
		calendar.set(Calendar.HOUR_OF_DAY, sati);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		
		// ako je izabrani datum pre sadasnjeg, privremeno se postavlja subota u 20:59h
		if ((calendar.getTimeInMillis()-Calendar.getInstance().getTimeInMillis()) <= 0)
		{
			calendar.set(Calendar.HOUR_OF_DAY, 20);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		}
		
		// ako je i to vreme proslo, zakazuje se isti randomizovani termin sledeceg vikenda
		if ((calendar.getTimeInMillis()-Calendar.getInstance().getTimeInMillis()) <= 0)
		{
			// Example: at Saturday 21:30, Friday evening and Saturday 20:59 have both passed, so
			// the same random day and time are used seven days later.
			calendar.set(Calendar.HOUR_OF_DAY, sati);
			calendar.set(Calendar.MINUTE, minute);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.DAY_OF_WEEK, dayOfWeekNum);
			calendar.add(Calendar.DATE, 7);
		}
		
		
		
		// The preference key is the calendar year's digits followed by the week number. It is
		// taken after any move forward, so it names the week actually scheduled.
		int currentWeekYearNum = calendar.get(Calendar.WEEK_OF_YEAR);
		String currentYearString = Integer.toString(calendar.get(Calendar.YEAR));
		String currentWeekString = Integer.toString(currentWeekYearNum);
		String currentWeekAndYear = currentYearString+currentWeekString;
		
		// check weather is this week and year already notified in which case provide null
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The week is recorded before the alarm is set. A later call for the same week returns
		// null even if that alarm was cancelled.
		if (prefs.contains(currentWeekAndYear)) {
			return null;
		}
		else {
			// dodaj id
			prefs.edit().putString(currentWeekAndYear, "squeduled").apply();
		}
		
		return calendar;
	}

    /**
     * Takes a random Friday or Saturday of the current week at 19 or 20 hours and adds 14 days.
     * This places the alarm at least a week ahead, so no past-time check is needed.
     */
    private static Calendar ReturnDateForTwoWeekNotif(Context context)
    {
        int dayOfWeekNum = Calendar.SATURDAY;
        int nextRandomDayInWeek = new Random().nextInt(999) + 1;
        if (nextRandomDayInWeek > 500)
            dayOfWeekNum = Calendar.FRIDAY;
        else
            dayOfWeekNum = Calendar.SATURDAY;


        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeekNum);

        int sati = 19+ new Random().nextInt(2);
        int minute = new Random().nextInt(59);
        calendar.set(Calendar.HOUR_OF_DAY, sati);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.DATE, 14);

        return calendar;
    }

    /**
     * Replaces the {{APP_NAME}} placeholder in a TextView's text with the app name read through
     * AppClass.appContext. Any view that is not a TextView is ignored.
     */
    public static void fixAppNameOccurencies(View view) {
        if (view != null && view instanceof TextView)
        {
            TextView tw = (TextView)view;
            String tekst = tw.getText().toString().replace("{{APP_NAME}}", AppClass.appContext.getString(R.string.app_name));
            tw.setText(tekst);
        }
    }

    private static void LogToConsole(String poruka)
    {
        Log.i(UTILS_CLASS_LOG_TAG, poruka);

    }

    /**
     * slotID is not used. A standard interstitial gives "Interst__Click" and a native one gives
     * "Interst_ntv_Click".
     */
    private static String FormEventNameForInterstitialClicked(String slotID, INTERSTIAL_TYPE type) {
        String postfix = "";
        if (type==Utils.INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL)
            postfix = "ntv";

        return "Interst_"+postfix+"_Click";
    }

    /**
     * Logs the type-specific event and then one aggregate event, so totals can be counted across
     * types.
     */
    public static void LogInterstitialClicked(Context ctx, String slotID, INTERSTIAL_TYPE type) {
        String event_name = FormEventNameForInterstitialClicked(slotID, type);
        LogIntersttialAndNativeEventsOnFirebase(ctx, event_name);
        LogIntersttialAndNativeEventsOnFirebase(ctx, "Interstitial_all_Click");

    }

    private static String FormEventNameForInterstitialImpression(String slotID,  INTERSTIAL_TYPE type) {
        String postfix = "";
        if (type==Utils.INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL)
            postfix = "ntv";

        return "Interst_"+postfix+"_Impres";
    }

    /**
     * Logs the type-specific impression and then one aggregate impression event.
     */
    public static void LogInterstitialImpression(Context ctx, String slotID, INTERSTIAL_TYPE type) {
        String event_name = FormEventNameForInterstitialImpression(slotID, type);
        LogIntersttialAndNativeEventsOnFirebase(ctx, event_name);
        LogIntersttialAndNativeEventsOnFirebase(ctx, "Interstitial_all_Impression");

    }
	
	/**
	 * Ad kinds used to choose event names, with numeric values 1 and 2.
	 */
	public enum INTERSTIAL_TYPE
	{
		STANDARD_INTERSTITIAL(1),
        NATIVE_FULLSCREEN_INTERSTITIAL(2);
		
		private int value;
		
		private INTERSTIAL_TYPE(int value) {
            this.value = value;
    }
		
		public int getValue() {
        return this.value;
		}
	}

    public static void LogIntersttialAndNativeEventsOnFirebase(Context fragmentContext ,String eventName) {
        LogEventUsingFirebase(fragmentContext, eventName);
    }

    /**
     * Replaces spaces and colons in the event name with underscores and sends the name again as
     * the "event_name" parameter. Any exception from Firebase is swallowed.
     */
    private static void LogEventUsingFirebase(Context ctx, String event_name) {

        try {
            String name = event_name.replace(" ", "_");
            name = name.replace(":", "_");
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);

            final Bundle params1 = new Bundle();
            params1.putString("event_name", name);
            mFirebaseAnalytics.logEvent(name, params1);
        }  catch (Exception e) {

        }

    }


}
