/*
 * Tests GameService's timers with no Pet bound. The main looper is paused and advanced by hand
 * with idleFor, which runs only the posted tasks whose delay has elapsed. The shadow
 * NotificationManager then shows what, if anything, was posted.
 */
package com.dalnovan.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = app.getSystemService(NotificationManager.class);

	@Test
	public void reminderWithoutPetIsNotificationOpeningPet() {
		// Nothing binds here, so the listener stays null and the hourly task has to fall back to a
		// notification.
		Robolectric.buildService(GameService.class).create();
		// 59 minutes runs the update task 59 times (doing nothing without a listener) but not the
		// reminder, which is due at 60.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
		assertNull(shadowOf(nm).getNotification(Pet.Notification_ID_PET));
		// One more minute reaches exactly 60 minutes, the remind delay, so the notification
		// appears now and not before.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		Notification notification = shadowOf(nm).getNotification(Pet.Notification_ID_PET);
		assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
		assertEquals(app.getString(R.string.remind_text), shadowOf(notification).getContentText());
		// getSavedIntent recovers the Intent wrapped in the PendingIntent, so the test can check
		// that tapping opens Pet.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Pet.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void destroyedServiceStopsReminding() {
		// destroy runs onDestroy, which removes both tasks before either could fire.
		Robolectric.buildService(GameService.class).create().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
		assertNull(shadowOf(nm).getNotification(Pet.Notification_ID_PET));
	}

	@Test
	public void bootStartsService() {
		// Passes only if some receiver registered for ACTION_BOOT_COMPLETED responds by starting
		// GameService.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is queued on the main looper, so it is only delivered once the looper
		// idles.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertTrue(started != null && GameService.class.getName().equals(started.getComponent().getClassName()));
	}
}
