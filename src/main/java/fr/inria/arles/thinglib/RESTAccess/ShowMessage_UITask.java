/*
 * Posts a notification showing the text given to setData, and tapping it opens ShowMessage with
 * that text as the "NotificationMessage" extra. setData must be called before run, otherwise the
 * text is null.
 */
package fr.inria.arles.thinglib.RESTAccess;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class ShowMessage_UITask implements Runnable{
	
	private String data;
	
	public void setData(String _data)
	{
		data = _data;
	}
	
	@Override
	public void run() {
		NotificationManager notificationManager = (NotificationManager) MainActivity.mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent notificationIntent = new Intent(MainActivity.mainActivity, ShowMessage.class);
		notificationIntent.removeExtra("NotificationMessage");
		notificationIntent.putExtra("NotificationMessage", data);
		
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so tapping always opens the most recent message.
		PendingIntent pi = PendingIntent.getActivity(MainActivity.mainActivity, 0, notificationIntent,
		                                                     PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification  = new NotificationCompat.Builder(MainActivity.AppBaseContext)
		              .setContentTitle("Promotional content")
		              .setContentText(data)
		              .setSmallIcon(android.R.drawable.ic_dialog_email)
		              .setContentIntent(pi)
		              .setAutoCancel(true)
		              .build();
		
		// OR-ing the flags keeps any existing defaults while adding sound and lights.
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		// Notification id 0 replaces any earlier notification from this task instead of stacking a
		// new one.
		notificationManager.notify(0, notification);
		
	}

}
