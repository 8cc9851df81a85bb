/*
 * Background service that fires scheduled local notifications. The game adds or updates
 * PushMessage entries in a static map keyed by notification id. On the first start, a worker
 * thread wakes every second, passes the current hour, minute and second to each message's update,
 * and posts a notification for any message whose canNotifate flag is on. When the static
 * isNotificate flag is true, nothing is posted, but canNotifate is still cleared. onDestroy
 * interrupts the thread, which returns at its next sleep.
 */
package org.cocos2dx.herosgame;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer extends Service {
	private Calendar c;
	private Thread curThread;
	private static boolean isNotificate = false;

	static public void setNotificate(boolean bool){
		isNotificate = bool;
	}
	
	// 游戏随时加入提醒，服务线程同时在遍历
	private static Map<Integer, PushMessage> messages = new ConcurrentHashMap<Integer, PushMessage>();
	/**
	 * An existing entry for the same id is reused, so adding an id again overwrites its fields
	 * instead of creating a duplicate.
	 */
	static public void addMessages(int notiId, boolean isNotifate, String title, String context, int time){
		PushMessage mes = messages.get(notiId);
		
		if (mes == null){
			mes = new PushMessage();
			messages.put(notiId, mes);
		}
		mes.notiId = notiId;
		mes.isNotifate = isNotifate;
		mes.title = title;
		mes.context = context;
		mes.setTime(time);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("push_service", "push_service onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("push_service", "push_service start");

		// The thread is created only once per service instance, so repeated startService calls do
		// not add more loops.
		if (null == curThread) {
			curThread = new Thread(new Runnable() {

				@Override
				public void run() {
					while (true) {

						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							// 服务销毁：线程结束
							return;
						}

						c = Calendar.getInstance();
						int hour = c.get(Calendar.HOUR_OF_DAY);
						int minute = c.get(Calendar.MINUTE);
						int second = c.get(Calendar.SECOND);
						for(PushMessage mes : messages.values()){
							mes.update(hour, minute, second);
							if (mes.canNotifate)
								notificate(mes);
						}
					}
				}
			});
			curThread.start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void notificate(PushMessage mes) {
		// Cleared first, whether or not the notification is posted.
		mes.canNotifate = false;
		if (!isNotificate){
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Notification.Builder builder = new Notification.Builder(this);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// From Android O a channel is required; the "push" channel is created on each post
				// and the builder is rebuilt with it.
				manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(this, "push");
			}
			Intent intent = new Intent(this, Herosgame.class);
			builder.setContentTitle(mes.title).setContentText(mes.context).setSmallIcon(android.R.drawable.ic_dialog_info).setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(this, mes.notiId, intent, PendingIntent.FLAG_IMMUTABLE));
			manager.notify(mes.notiId, builder.build());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (curThread != null)
			curThread.interrupt();
		Log.i("push_service", "push_service destroy");
	}
}
