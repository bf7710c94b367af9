/*
 * Posts a local reminder notification when its alarm broadcast arrives, and first re-arms the next
 * two-week alarm so the cycle keeps going. It picks one of three message texts at random and
 * builds a tap action that opens GlavnaActivity with the chosen type as an extra. It posts on the
 * shared channel id from Utils, creating that channel on Android O and later.
 */
package com.app.classes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.Random;

public class NotifReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Cancelling first and then scheduling again leaves one pending two-week alarm, re-armed
		// each time this receiver fires.
		Utils.UnscheduleTwoWeekNotifications(context);
		Utils.ScheuduleTwoWeekNotif(context);
		
		// nextInt(3) + 1 gives 1 to 3, so the default branch is never taken and "unused" is always
		// replaced.
		int tipNotifikacije = new Random().nextInt(3) + 1;
		String bodyTekst = "unused";
		switch (tipNotifikacije) {
		case 1:
			bodyTekst = context.getResources().getString(R.string.notif_text1);
			break;
		case 2:
			bodyTekst = context.getResources().getString(R.string.notif_text2);
			break;
			
		case 3:
			bodyTekst = context.getResources().getString(R.string.notif_text3);
			break;

		default:
	        break;
		}
		
		Intent mainAppStartIntent = new Intent(context, GlavnaActivity.class);
		mainAppStartIntent.putExtra("notifikacija_id", tipNotifikacije);
		int componentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT;
    	// The type is the request code, so each of the three types has its own PendingIntent, and
    	// FLAG_UPDATE_CURRENT refreshes its extra.
    	PendingIntent pending = PendingIntent.getActivity(context, tipNotifikacije, mainAppStartIntent, componentFlags);
		
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Utils.NOTIF_CHANNEL_NAME);
		builder.setAutoCancel(true)
			   .setSmallIcon(R.mipmap.ic_launcher)
			   .setColor(ContextCompat.getColor(context, R.color.app_background))
			   .setContentTitle(context.getResources().getString(R.string.app_name))
			   .setContentText(bodyTekst)
			   .setContentIntent(pending)
			   .setChannelId(Utils.NOTIF_CHANNEL_NAME);
		
		
		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		builder.setSound(alarmSound);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// From Android O a notification needs an existing channel, and any exception from creating
		// it is ignored.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
		{
			try {
		        NotificationChannel channel = new NotificationChannel(Utils.NOTIF_CHANNEL_NAME,Utils.NOTIF_CHANNEL_NAME,NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);			        
			}
			catch (Exception e) {
			}
		}

		// The notification id equals the type, so a new notification replaces a visible one of the
		// same type.
		notificationManager.notify(tipNotifikacije, builder.build());
	}
}
