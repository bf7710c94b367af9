/*
 * Background service that blinks the camera flash as a repeating on/off cycle, driven by
 * broadcasts from the call and SMS receivers. Each start action sets the static sequence flags,
 * loads timings and the limit into KameraClass through KonfigurisiServis, and then calls
 * PokreniOdgovarajucuSekvencuBlicanja. That method toggles the flash and posts itself again after
 * the on or off delay. A call sequence runs until a stop action arrives. SMS and test sequences
 * stop on their own once the flash count passes the limit, and then broadcast that the test dialog
 * should close. The static flags are also read by PhoneStateBroadcastReceiver.
 */
package com.dalrolia.notification;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.app.classes.Utils;

public class LedServis extends Service 
{	
 
    
  /**
   * Only the latest handler/runnable pair is kept. Each tick posts exactly one successor, so this
   * pair is the pending step of the running chain and is what OtkaciHandlere cancels.
   */
  public Handler hnUpaljen = null;
  public Runnable rnUpaljen = null;	
  public Handler hnUgasen = null;
  public Runnable rnUgasen = null;	
  private Context mContext; 
  private SurfaceTexture stZaKameru;
  private boolean blicUpaljen = false;
  private boolean previewStarted = false;
  private final IBinder mBinder = new LocalBinder();
  /**
   * Counts the off-to-on transitions of a limited sequence and is reset to 0 by each limited start
   * action.
   */
  public static int brojOpaljenihBliceva;
  /**
   * startovanaSekvenca means a cycle is running and blocks further start actions. The second flag
   * selects counted (SMS/test) mode over endless call mode.
   */
  public static boolean startovanaSekvenca = false; 
  public static boolean startovanaSekvencaSaOgranicenimBrojemPonavljanja = false; 
  /**
   * Delays in milliseconds for the current sequence, chosen by KonfigurisiServis from either the
   * call or the SMS timings.
   */
  long vremeUpaljenogBlica;
  long vremeUgasenogBlica;
  /**
   * One-shot markers set by the test actions and cleared by KonfigurisiServis once it has applied
   * them.
   */
  private boolean testModePoziv = false;
  private boolean testModeSMS = false;
  
  public class LocalBinder extends Binder 
	 {
		LedServis getService() 
     	{
	        return LedServis.this;
	    }
	  
	 }  
  

  @SuppressLint("NewApi")
@Override
  public void onCreate()
  {
	
	// Static state survives in the process after a service instance is gone, so it is cleared here
	// so that a new instance will accept a start action.
	startovanaSekvenca = false;
	mContext  =  this.getApplicationContext();
	
	IntentFilter filterZaPozive = new IntentFilter();

	 filterZaPozive.addAction(Utils.FILTER_LED_SERVIS_PALI);
	 filterZaPozive.addAction(Utils.FILTER_LED_SERVIS_GASI);
	 filterZaPozive.addAction(Utils.FILTER_LED_SERVIS_PALI_SMS);
	 filterZaPozive.addAction(Utils.FILTER_LED_SERVIS_TEST_MODE_POZIV);
	 filterZaPozive.addAction(Utils.FILTER_LED_SERVIS_TEST_MODE_SMS);
	 // Start actions sent before this registration are not received, which is why the receivers
	 // start the service and delay their broadcast.
	 this.registerReceiver(receiverStateCall,filterZaPozive);

  }
  
 
  
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
	
	 return Service.START_STICKY;
	
  } 
  @Override
  public void onDestroy()
  {
	  // Pending steps are cancelled before the flash is turned off, so that no queued step can
	  // turn it back on.
	  OtkaciHandlere();
	  this.unregisterReceiver(receiverStateCall);
	  turnOffFlash();
	 
	  
	  super.onDestroy();
  }
  
  
  

  @Override
  public IBinder onBind(Intent intent) 
  {
    return mBinder;
  }
    
	
  private final BroadcastReceiver receiverStateCall = new BroadcastReceiver()
	{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String akcija = intent.getAction(); 
		Log.i("call_state", "servis primio intent");
		
		Log.i("call_state", "akcija je "+  akcija);
		
		// A start action is ignored while any sequence is running, and a stop action only acts
		// when one is running.
		if (akcija.equals(Utils.FILTER_LED_SERVIS_PALI))
		{
			 if (!startovanaSekvenca)
			 {
				 startovanaSekvencaSaOgranicenimBrojemPonavljanja = false;
				 // Turning the flash off first resets blicUpaljen, so the cycle always begins with
				 // an "on" step.
				 turnOffFlash();
				 startovanaSekvenca = true;
				 // Clearing previewStarted makes turnOnFlash attach a preview surface and start
				 // the preview again on the camera the receiver has just opened.
				 previewStarted = false;
				 KonfigurisiServis();
				 PokreniOdgovarajucuSekvencuBlicanja();
			 }
		}
		else if (akcija.equals(Utils.FILTER_LED_SERVIS_GASI))
		{
			if(startovanaSekvenca)
			{
				  startovanaSekvenca = false;
				  ZaustaviSekvencuBlicanja();
			}
		}
		
		else if (akcija.equals(Utils.FILTER_LED_SERVIS_PALI_SMS))
		{
			Log.i("call_state", "servis je primio intent za sms");
			
			 if (!startovanaSekvenca)
			 {
				 Log.i("call_state", "servis pokrece sekvencu za sms");	
				 
				
				 // SMS mode counts flashes against the limit from preferences, starting again from
				 // zero.
				 startovanaSekvencaSaOgranicenimBrojemPonavljanja = true;
				 brojOpaljenihBliceva = 0; 
				 startovanaSekvenca = true;
				 previewStarted = false;
				 KonfigurisiServis();
				 PokreniOdgovarajucuSekvencuBlicanja();
			 }
		}
		else if (akcija.equals(Utils.FILTER_LED_SERVIS_TEST_MODE_POZIV))
		{
			Log.i("call_state", "servis je primio intent za test poziv");
			
			 if (!startovanaSekvenca)
			 {
				 // The test actions first broadcast that the test dialog should open. The matching
				 // close broadcast is sent when the counted sequence ends.
				 Intent i = new Intent();
				 i.setAction(Utils.FILTER_UPALI_DIJALOG_TEST_MODE);
				 mContext.sendBroadcast(i);
				 testModePoziv = true; 
				 Log.i("call_state", "servis pokrece sekvencu za test poziv");	
				 
				
				 startovanaSekvencaSaOgranicenimBrojemPonavljanja = true;
				 brojOpaljenihBliceva = 0; 
				 startovanaSekvenca = true;
				 previewStarted = false;
				 KonfigurisiServis();
				 PokreniOdgovarajucuSekvencuBlicanja();
			 }
		}
		else if (akcija.equals(Utils.FILTER_LED_SERVIS_TEST_MODE_SMS))
		{
			Log.i("call_state", "servis je primio intent za test sms");
			
			 if (!startovanaSekvenca)
			 {
				 Intent i = new Intent();
				 i.setAction(Utils.FILTER_UPALI_DIJALOG_TEST_MODE);
				 mContext.sendBroadcast(i);
				 testModeSMS = true; 
				 Log.i("call_state", "servis pokrece sekvencu za test sms");	
				 
				
				 startovanaSekvencaSaOgranicenimBrojemPonavljanja = true;
				 brojOpaljenihBliceva = 0; 
				 startovanaSekvenca = true;
				 previewStarted = false;
				 KonfigurisiServis();
				 PokreniOdgovarajucuSekvencuBlicanja();
			 }
		}
			 
	}
 };
  
  
  
  
  ////////    metode   ///////////////

  void KonfigurisiServis()
  {
    //primi vrednosti za vremena blicanja
	  SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LedServis.this);
	 
	  // Values that were never saved fall back to the defaults in Utils.
	  KameraClass.vremeStanjaUpaljenZaPoziv = sp.getLong(Utils.KLJUC_VREME_UPALJEN_BLIC_POZIV, Utils.defaultVremeUpaljenBlicPoziv);
	  KameraClass.vremeStanjaUgasenZaPoziv = sp.getLong(Utils.KLJUC_VREME_UGASEN_BLIC_POZIV, Utils.defaultVremeUgasenBlicPoziv);
	  
	  KameraClass.vremeStanjaUpaljenZaSMS = sp.getLong(Utils.KLJUC_VREME_UPALJEN_BLIC_SMS, Utils.defaultVremeUpaljenBlicSMS);
	  KameraClass.vremeStanjaUgasenZaSMS = sp.getLong(Utils.KLJUC_VREME_UGASEN_BLIC_SMS, Utils.defaultVremeUgasenBlicSMS);
	  
	
	 
	   
	  
	  KameraClass.granicniBrojPonavljanjaBlicevaZaSMS = sp.getInt(Utils.KLJUC_BROJ_BLICEVA_SMS, Utils.defaultBrojBlicevaSMS); 
	    
	  
	  // Three cases: the endless call cycle uses call timings; a call test is counted but uses
	  // call timings with the test limit; an SMS test and a real SMS both use SMS timings with the
	  // limit from preferences.
	  if (!startovanaSekvencaSaOgranicenimBrojemPonavljanja)
	  {
		  //konfiguriraj vrednosti za sekvencu blicanja za poziv
		  vremeUpaljenogBlica = KameraClass.vremeStanjaUpaljenZaPoziv;
		  vremeUgasenogBlica = KameraClass.vremeStanjaUgasenZaPoziv;
	  }
	  else 
	  {
		  
		  if (startovanaSekvencaSaOgranicenimBrojemPonavljanja && testModePoziv)
		  {
			  testModePoziv = false;
			  // This replaces the limit just read from preferences, so the call test runs a fixed
			  // number of flashes whatever the SMS setting is.
			  KameraClass.granicniBrojPonavljanjaBlicevaZaSMS = Utils.brojBlicevaTestModePoziv;
			  //konfiguriraj vrednosti za sekvencu blicanja za poziv
			  vremeUpaljenogBlica = KameraClass.vremeStanjaUpaljenZaPoziv;
			  vremeUgasenogBlica = KameraClass.vremeStanjaUgasenZaPoziv;
			  
		   }
		   else if (startovanaSekvencaSaOgranicenimBrojemPonavljanja && testModeSMS)
		   {
			   testModeSMS = false;
			   vremeUpaljenogBlica = KameraClass.vremeStanjaUpaljenZaSMS;
			   vremeUgasenogBlica = KameraClass.vremeStanjaUgasenZaSMS;		   
		   }
		   else
		   {
			      vremeUpaljenogBlica = KameraClass.vremeStanjaUpaljenZaSMS;
				  vremeUgasenogBlica = KameraClass.vremeStanjaUgasenZaSMS;
		   }		
	  }
	 
	  
  }
	  
	  public void PokreniOdgovarajucuSekvencuBlicanja()
	  {			
		  	   //provera 
		       if (startovanaSekvencaSaOgranicenimBrojemPonavljanja)
		       {
		    	   // The count rises only on the step that would turn the flash on. With a limit
		    	   // of 3, counts 1 to 3 each light the flash, and at count 4 the sequence ends,
		    	   // giving three flashes. A limit of 0 ends it before any flash.
		    	   if (!blicUpaljen)
		    	   {
		    		   brojOpaljenihBliceva++;
		    		   if (brojOpaljenihBliceva > KameraClass.granicniBrojPonavljanjaBlicevaZaSMS)
		    		   {
		    			   // Ending the sequence: the camera is released, the queued step is
		    			   // cancelled, the running flag is cleared so new starts are accepted,
		    			   // and the dialog-close broadcast is sent.
		    			   KameraClass.releaseCamera();
		    		       OtkaciHandlere();
		    			   startovanaSekvenca = false; 
		    			   
		    			   Intent i = new Intent();
							 i.setAction(Utils.FILTER_UGASI_DIJALOG_TEST_MODE);
							 LedServis.this.sendBroadcast(i);
		    			   return;		    			   
		    		   }
		    	    }
		       }
		       
			   
			   
			    // blicUpaljen selects the step: when the flash is off it is lit and the next step
			    // is queued after the on delay; otherwise it is darkened and the next step is
			    // queued after the off delay.
			    if (!blicUpaljen)  
			    {
			    		turnOnFlash(); 
			  	    	hnUpaljen = new Handler();
			  	    	rnUpaljen = new Runnable()
			          	   {
			                   @Override
			                   public void run() 
			                   {
			                	   PokreniOdgovarajucuSekvencuBlicanja();
			                   }
	   	   
				          };
			                  
				       hnUpaljen.postDelayed(rnUpaljen,vremeUpaljenogBlica);		                  
				   }
			       else   
			       {
			    	    turnOffFlash(); 		    		
					    hnUgasen = new Handler(); 
					    rnUgasen = new Runnable()
				        	{
				                 @Override
				                 public void run() 
				                 {
				                	 PokreniOdgovarajucuSekvencuBlicanja();
				                 }
	   	   
			           };
			                  
			    	     	hnUgasen.postDelayed(rnUgasen,vremeUgasenogBlica);
						  
			        }	
			    
			  
		    	
	
  }
	  
  
  public void ZaustaviSekvencuBlicanja()
  {
	  OtkaciHandlere();				  		  		  
	  turnOffFlash();			
	  KameraClass.releaseCamera();

  }
	 
  public void OtkaciHandlere()
  {
	  // Both pairs are checked because before the first off step only the "on" pair exists.
	  if (hnUpaljen != null && rnUpaljen != null)
		    hnUpaljen.removeCallbacks(rnUpaljen);
	  
	  if (hnUgasen != null && rnUgasen != null)
		    hnUgasen.removeCallbacks(rnUgasen);
	  
  }
   
  
    //Blic tj kamera//
    private void turnOnFlash() 
    {
    	   try
    	   {
    		   // Returning here skips setting blicUpaljen, so without a camera every step counts
    		   // as an "on" step. A counted sequence therefore still reaches its limit, and a call
    		   // sequence keeps retrying until it is stopped.
    		   if (KameraClass.camera == null || KameraClass.params == null)
    		   {
    			    
        		   return;
        	   }
    		   // The preview is set up once per sequence. Two parameter copies are taken, one with
    		   // the torch on and one with the flash off, so later toggles only need to apply one
    		   // of them.
    		   if (!previewStarted)
    		   {
    			  if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
    			  {
					  try
					  {
						  if(stZaKameru!=null)
						  	stZaKameru.release();
					  }
					  catch(Exception e)
					  {}

				      try
				      {
				        // The texture only gives the preview a surface to draw into. The previous
				        // texture is released first so that each restart does not leave one
				        // behind.
				        stZaKameru = new SurfaceTexture(0);
				        KameraClass.camera.setPreviewTexture(stZaKameru);
				      }
				      catch(Exception e)
				      {	        	  
				      }

    			   }
    			  

    			   previewStarted  = true; 	  
    		       KameraClass.params = KameraClass.camera.getParameters();
    			   KameraClass.params2 = KameraClass.camera.getParameters();
        	   
			   

	       
					
        	   KameraClass.params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        	   KameraClass.params2.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	           
 
        	   KameraClass.camera.startPreview();
 }
        	   
        
        	   // Applying the torch parameters on every "on" step is what lights the flash. All
        	   // exceptions are swallowed, so blicUpaljen becomes true even when this call fails.
        	   KameraClass.camera.setParameters(KameraClass.params);
           
           
        
   	                 
           
    	   }
    	   catch(Exception e)
       	   {
       		 
       		   	
       	   }
    	   
    	   this.blicUpaljen = true;
    	   
    		     	   
       }
    
    private void turnOffFlash() 
    {
    	 try
    	 {
    		 // With no camera or no prepared off parameters there is nothing to apply, but the
    		 // state is still marked off so the next step tries to light the flash.
    		 if (KameraClass.camera == null || KameraClass.params2 == null)
    		 {
    			 blicUpaljen = false;
    			 return;
    		 }
 		    
 		     
 		     KameraClass.camera.setParameters(KameraClass.params2);

    	 }
    	 catch(Exception e)
    	 {}
    	 
    	 blicUpaljen = false;
    	 
    	
		
    }
    

 
    
        
}
