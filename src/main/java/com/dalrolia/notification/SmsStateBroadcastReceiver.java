/*
 * Treats every broadcast delivered to it as an incoming message, without inspecting the intent,
 * and asks LedServis to run the counted SMS blink sequence. It uses the same kind of gate as the
 * call receiver, with SMS-specific preferences: a feature switch, per-ringer-mode switches and an
 * optional low-battery cutoff. The camera is opened first and the start action follows after a
 * delay.
 */
package com.dalrolia.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.app.classes.Utils;

public class SmsStateBroadcastReceiver extends BroadcastReceiver
{
	 private Context con;
	 @Override
	 public void onReceive(Context context, Intent intent) 
	 {
		 con = context;	
		 boolean mozeDaBlici = true;
		 SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
		 boolean ukljucenoLED = sp.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS, false);
		 boolean ukljucenoZaNormalMode = sp.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_NORMAL_MODE, true);
		 boolean ukljucenoZaSilentMode = sp.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE, true);
		 boolean ukljucenoZaVibrateMode = sp.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_VIBRATE_MODE, true);
		 boolean iskljucenoZaBatteryLevelMode = sp.getBoolean(Utils.KLJUC_ISKLJUCENO_BLICANJE_ZA_SMS_BATERY_LEVEL_MODE, true);
		 float nivoBaterije = getBatteryLevel();
		 
		 AudioManager am = (AudioManager)con.getSystemService(Context.AUDIO_SERVICE);
		
		 // mozeDaBlici keeps its initial true value for any ringer mode other than the three
		 // handled here.
		 switch (am.getRingerMode())
		 {
			    case AudioManager.RINGER_MODE_SILENT:
			       
			    	mozeDaBlici = ukljucenoZaSilentMode;
			        break;
		
			    case AudioManager.RINGER_MODE_VIBRATE:
			        mozeDaBlici = ukljucenoZaVibrateMode;
					
					break;
		
			    case AudioManager.RINGER_MODE_NORMAL:
			        
			    	mozeDaBlici = ukljucenoZaNormalMode;
					break;
					
		  };
		  
		  if (iskljucenoZaBatteryLevelMode)
		  {
			  // If the battery level could not be read, getBatteryLevel returns 50, so the cutoff
			  // acts only if Utils.donjiNivoBaterije is above 50.
			  if (nivoBaterije < Utils.donjiNivoBaterije)
			  {
				  mozeDaBlici = false;
			  }
		  }
		  
		 if (ukljucenoLED && mozeDaBlici)
		 {
			 
			 Intent ii = new Intent(con, LedServis.class);
				
			 // The service must be running with its receiver registered before the delayed start
			 // action arrives. If a sequence is already running, the service ignores the new start
			 // action.
			 con.startService(ii);				
			 Log.i("call_state", "receiver je primio sms poruku ");
			 
			 SaljiServisuDaUpaliSMSBlic();
				
		 }
	 
	 }
	 
	 public void SaljiServisuDaUpaliSMSBlic() 
	 {		 
		
			// Opening the shared camera here means params is already set when the service's first
			// "on" step checks it.
			KameraClass.getCamera();
			
			final Handler handler = new Handler();
			// The delay is 500 ms and runs on the thread that ran onReceive. The service resets
			// the flash counter when it receives this action.
			handler.postDelayed(new Runnable()
			{										
				@Override
				public void run() 
		     	{
					Intent i = new Intent();
					i.setAction(Utils.FILTER_LED_SERVIS_PALI_SMS);
					con.sendBroadcast(i);
					Log.i("call_state", "receiver je poslao intent servisu");
		     	}
			},500);
			 	    
	 
	
	 }
	 
	 public float getBatteryLevel() 
	 {
		 float podrazumevaniNivo = 50f;
	    try
	    {
	     Intent batteryIntent = con.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	     int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	     int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1); 
	     if(level == -1 || scale == -1) 
	     {
	         return podrazumevaniNivo;
	     }

	     // Percentage of the battery scale: for example, level 37 with scale 100 gives 37.0.
	     return ((float)level / (float)scale) * 100.0f; 
	    }
	    catch(Exception e)
	    {}
	    
	    return podrazumevaniNivo;
	 }
    
}
