/*
 * Keeps one process-wide Camera with its parameters, together with the blink timings and the
 * repeat limit that LedServis loads from preferences. The broadcast receivers call getCamera
 * before they ask the service to blink, and call releaseCamera when blinking stops. In between,
 * the service turns the flash on and off through these static fields.
 */
package com.dalrolia.notification;

import android.hardware.Camera;
import android.util.Log;

public class KameraClass
{
	public static Camera camera = null;
	public static Camera.Parameters params;
	public static Camera.Parameters params2;
	public static long vremeStanjaUpaljenZaPoziv;
	public static long vremeStanjaUgasenZaPoziv;

	public static long vremeStanjaUpaljenZaSMS;
	public static long vremeStanjaUgasenZaSMS;
	public static int granicniBrojPonavljanjaBlicevaZaSMS;
	
	
	
	public static void getCamera()
	{
		
   	  // The camera is opened only when none is held, so repeated calls reuse it. If opening fails,
   	  // the exception is swallowed and camera stays null, and turnOnFlash then returns without
   	  // lighting anything.
   	  if (camera == null)
     {
   	  	  try 
   	  	  {
   	  		 camera = Camera.open();
   	  	  	 Log.e("call_state", "Uspesno otvorio kameru");
   	  	  	   	  	  	 
   	  	  	 params = camera.getParameters();
   	  	  	 Log.e("call_state", "Uspesno uhvatio parametre kamere");
   	  	  	
   	  	  }
   	  	  catch (RuntimeException e) 
   	  	  {}
          
     }
   }
	
	public static void releaseCamera()
	{
		// The flash is switched off before the release so the torch is not left burning. params is
		// not cleared here, so a non-null params alone does not show that a camera is open.
		if (params != null && camera != null)
		{
		     params = camera.getParameters();
		     params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		     camera.setParameters(params);
		}
		
		if (camera != null)
		{
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
	

}
