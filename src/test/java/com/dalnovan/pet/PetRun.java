/*
 * Runs the whole game inside one JVM test instead of on a device. It creates GameService and makes
 * binding to it return the service's own binder. It then launches Pet through its full start-up
 * and lets one hour of simulated time pass, so the minute updates and the hourly reminder fire.
 * Finally it tears Pet down, with every Log line printed to standard output.
 */
package com.dalnovan.pet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays Android's part for the game and prints its log.
 * mvn -q test -Dtest=PetRun (add -DisOpen=1 to turn the ads' online config on)
 */
@RunWith(RobolectricTestRunner.class)
public class PetRun {
	@Test
	public void run() {
		// Set before anything is created, so the start-up log lines are printed too.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<GameService> service = Robolectric.buildService(GameService.class).create();
		// Robolectric performs no real bind; this makes Pet's bindService receive the MsgBinder
		// that onBind returns.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GameService.class), service.get().onBind(null));
		ActivityController<Pet> pet = Robolectric.buildActivity(Pet.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
		pet.pause().stop().destroy();
	}
}
