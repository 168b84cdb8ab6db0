/*
 * Runs two self-rescheduling timers on the main looper for as long as the service exists. Every
 * minute one of them asks the registered PetEventListener to update the pet's context. Every hour
 * the other one either asks that listener to remind or, when no listener is set, posts a
 * notification that opens Pet. A client binds, reaches the service through MsgBinder.getService
 * and registers with setPetEventListener. onUnbind drops the listener, and onDestroy is the only
 * place the timers stop.
 */
package com.dalnovan.pet;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Keeps the pet alive in the background: asks the bound Pet to update its context every minute
 * and to remind every hour, or posts a reminder notification when no Pet is bound.
 */
public class GameService extends Service {
	/**
	 * Both intervals are in milliseconds: 60 * 1000 is 60,000 (one minute) and 60 * 60 * 1000 is
	 * 3,600,000 (one hour).
	 */
	private static final long UPDATE_INTERVAL = 60 * 1000;
	private static final long REMIND_INTERVAL = 60 * 60 * 1000;
	private static final String CHANNEL_ID = "pet";

	/**
	 * The same binder instance is handed to every client, since onBind always returns this field.
	 */
	private final MsgBinder binder = new MsgBinder();
	/**
	 * Tied to the main looper, so both tasks and the listener calls they make run on the main
	 * thread, the thread Android also uses for the service's lifecycle callbacks.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Null while nothing is registered; set only by setPetEventListener and cleared by onUnbind.
	 */
	private PetEventListener petEventListener;

	public class MsgBinder extends Binder {
		public GameService getService() {
			return GameService.this;
		}
	}

	/**
	 * The first run comes one minute after onCreate; each run reposts itself, so it keeps firing
	 * every minute until onDestroy removes it.
	 */
	private final Runnable updateTask = new Runnable() {
		public void run() {
			if (petEventListener != null) {
				petEventListener.updatePetContext();
			}
			handler.postDelayed(this, UPDATE_INTERVAL);
		}
	};

	/**
	 * The choice is made on each run, so binding or unbinding between two runs changes where the
	 * next hourly reminder goes.
	 */
	private final Runnable remindTask = new Runnable() {
		public void run() {
			if (petEventListener != null) {
				petEventListener.remind();
			} else {
				notifyReminder();
			}
			handler.postDelayed(this, REMIND_INTERVAL);
		}
	};

	public void setPetEventListener(PetEventListener listener) {
		petEventListener = listener;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler.postDelayed(updateTask, UPDATE_INTERVAL);
		handler.postDelayed(remindTask, REMIND_INTERVAL);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// The game is gone, so reminders go to the notification bar again.
		petEventListener = null;
		// False asks the system not to call onRebind when a client binds again; such a client must
		// call setPetEventListener again before reminders go back in-game.
		return false;
	}

	@Override
	public void onDestroy() {
		// Both tasks must be removed, because each reposts itself and would otherwise keep firing
		// after the service is destroyed.
		handler.removeCallbacks(updateTask);
		handler.removeCallbacks(remindTask);
		super.onDestroy();
	}

	private void notifyReminder() {
		NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// Creating a channel whose ID already exists makes no second channel, so this call can run
		// on every reminder.
		nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		// Request code 0 with an equal intent yields the same PendingIntent every hour rather than
		// a new one.
		PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, Pet.class), PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.remind_text))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		// Using one fixed ID replaces the previous reminder instead of stacking one per hour, and
		// setAutoCancel removes it once tapped.
		nm.notify(Pet.Notification_ID_PET, notification);
	}
}
