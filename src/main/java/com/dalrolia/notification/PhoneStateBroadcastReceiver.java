/*
 * Reacts to phone call state broadcasts by asking LedServis to blink while the phone rings and to
 * stop when the call is answered or ends. Blinking is first gated by preferences: the call feature
 * switch, a per-ringer-mode switch and an optional low-battery cutoff. The receiver opens the
 * shared camera itself and then sends the start action after a delay. To stop, it releases the
 * camera and sends the stop action.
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
import android.telephony.TelephonyManager;
import android.util.Log;

import com.app.classes.MediaPlayerClass;
import com.app.classes.Utils;

public class PhoneStateBroadcastReceiver extends BroadcastReceiver
{
	 private Context con;
	 @Override
	 public void onReceive(Context context, Intent intent) 
	 {
			 con =  context;	
			 // Starts as true, so a ringer mode that none of the cases below match leaves blinking
			 // allowed.
			 boolean mozeDaBlici = true;
			 SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
			 boolean ukljucenoLEDzaPoziv = sp.getBoolean(Utils.KLJUC_UKLJUCENo_BLICANJE_ZA_CALL, false);
			
			 boolean ukljucenoZaNormalMode = sp.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE, true);
			 boolean ukljucenoZaSilentMode = sp.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE, true);
			 boolean ukljucenoZaVibrateMode = sp.getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE, true);
			 
			 boolean iskljucenoZaBatteryLevelMode = sp.getBoolean(Utils.KLJUC_ISKLJUCENO_BLICANJE_ZA_CALL_BATERY_LEVEL_MODE, true);
			 float nivoBaterije = getBatteryLevel();
			 
			 AudioManager am = (AudioManager)con.getSystemService(Context.AUDIO_SERVICE);
			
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
				  
				  // When the battery cutoff is enabled, a level below Utils.donjiNivoBaterije
				  // vetoes blinking whatever the ringer mode.
				  if (iskljucenoZaBatteryLevelMode)
				  {
					  if (nivoBaterije < Utils.donjiNivoBaterije)
					  {
						  mozeDaBlici = false;
					  }
				  }
			 		 
				  
					if (ukljucenoLEDzaPoziv && mozeDaBlici)
					{
						 Intent ii = new Intent(con, LedServis.class);
							
						 // The service is started before any action is broadcast, because it only
						 // hears actions after its onCreate has registered its receiver.
						 con.startService(ii);		
			        		
			        	   
						   try
						   {
							
							// A missing state extra makes equals throw, and the catch below turns
							// that into doing nothing.
							String stanje = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
							
							if(stanje.equals(TelephonyManager.EXTRA_STATE_RINGING))
							{
								   Log.i("call_state","EXTRA_STATE_RINGING");
								   
								   // Any playback through the shared player is stopped before the
								   // flash starts.
								   if (MediaPlayerClass.globalniPlayer != null)
									   MediaPlayerClass.globalniPlayer.stop();
								   								   
								   SaljiServisuDaUpaliBlic();
								   
							}
				             else if(stanje.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
							{
								   SaljiServisuDaUgasiBlic();
								   Log.i("call_state","EXTRA_STATE_OFFHOOK");
							}
				             else if(stanje.equals(TelephonyManager.EXTRA_STATE_IDLE))
							{
				            	 
				            	 SaljiServisuDaUgasiBlic();
				            	Log.i("call_state", "EXTRA_STATE_IDLE");
							}
						   	
						   }
						   catch(Exception e)
						   {
							   		 						   
						   }
					}
					// A call that is answered or ends stops the blink its ringing started, even when
					// the settings, ringer mode or battery no longer allow blinking.
					else if (LedServis.startovanaSekvenca && !LedServis.startovanaSekvencaSaOgranicenimBrojemPonavljanja
							&& (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))
							|| TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))))
					{
						// This is reached only for an endless call sequence. SMS and test
						// sequences have the limited flag set and are left to end by their own
						// count. Calling equals on the constant makes a missing state false
						// instead of throwing.
						SaljiServisuDaUgasiBlic();
					}
					
				
			
	
	 }
	 
	 public void SaljiServisuDaUpaliBlic() 
	 {
		
		// The camera is opened here, before the broadcast, so KameraClass.camera and params are
		// set when the service's first turnOnFlash checks them.
		KameraClass.getCamera();
		
		final Handler handler = new Handler();
			// The start action goes out 500 ms later, on the thread that ran onReceive, giving the
			// service just started time to register for it.
			handler.postDelayed(new Runnable()
			{										
				@Override
				public void run() 
		     	{
					 Intent i = new Intent();
					 i.setAction(Utils.FILTER_LED_SERVIS_PALI);
					 con.sendBroadcast(i);
		     	}
			},500);		
	 
	
	 }
	 
	 public void SaljiServisuDaUgasiBlic()
	 {
		// The camera is released at once, flash off included, and the service is then told to
		// cancel its queued steps and reset its flags.
		KameraClass.releaseCamera(); 
		 
		 Intent i = new Intent();
		    i.setAction(Utils.FILTER_LED_SERVIS_GASI); 
		    con.sendBroadcast(i);
	 }
	 
	 public float getBatteryLevel() 
	 {
		 float podrazumevaniNivo = 50f;
	    try
	    {
	     // Registering a null receiver for the sticky battery broadcast only returns the last
	     // battery intent; nothing stays registered.
	     Intent batteryIntent = con.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	     int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	     int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1); 
	     // If either extra is missing, or any step throws, the method returns 50, which is then
	     // compared against the battery cutoff.
	     if(level == -1 || scale == -1)
	     {
	         return podrazumevaniNivo;
	     }

	     // Level divided by scale as a percentage: for example, level 150 with scale 200 gives
	     // 0.75 × 100 = 75.0.
	     return ((float)level / (float)scale) * 100.0f; 
	    }
	    
	    catch(Exception e)
	    {}
	    
	    return podrazumevaniNivo;
	 }
	
    
}
