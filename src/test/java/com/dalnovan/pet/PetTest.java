/*
 * Tests Pet against GameService under Robolectric. Before each test a new service is created and
 * bound to Pet, and the main looper is advanced by hand. Results are read from the lines logged
 * under fixed tags (MobclickAgent, UMSocialService, SpotManager and others), from the shadow
 * notification manager, from toasts and from key handling. SpotManager keeps one static instance
 * and isOpen is a JVM-wide system property, so tearDown resets both to keep one test's state out
 * of the next.
 */
package com.dalnovan.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import x.i.p.st.SpotManager;

@RunWith(RobolectricTestRunner.class)
public class PetTest {
	private Application app;
	private ServiceController<GameService> service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Created fresh for every test, so its minute and hour timers count from the start of that
		// test's clock.
		service = Robolectric.buildService(GameService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GameService.class), service.get().onBind(null));
	}

	@After
	public void tearDown() {
		System.clearProperty("isOpen");
		// SpotManager's showing flag is static here, so an ad shown in one test would otherwise
		// still be showing in the next; disMiss clears it.
		SpotManager.getInstance(app).disMiss(false);
	}

	/**
	 * setup drives Pet through create, start, resume and visible. idle(ZERO) then runs the tasks
	 * already posted, without advancing the clock, so no GameService timer fires yet.
	 */
	private ActivityController<Pet> launch() {
		ActivityController<Pet> pet = Robolectric.buildActivity(Pet.class).setup();
		idle(Duration.ZERO);
		return pet;
	}

	private static void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	/** The messages logged under tag, in order. */
	private static List<String> logs(String tag) {
		List<String> msgs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			msgs.add(item.msg);
		}
		return msgs;
	}

	@Test
	public void launchStartsAndBindsServiceAndCancelsReminder() {
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		// Before Pet exists the listener is null, so one hour of idling makes the service post the
		// reminder.
		idle(Duration.ofHours(1));
		assertNotNull(shadowOf(nm).getNotification(Pet.Notification_ID_PET));

		// Launching binds Pet, after which the reminder notification must already have been
		// cancelled.
		Pet pet = launch().get();
		assertTrue(logs("Pet").contains("service is start"));
		assertTrue(shadowOf(app).getBoundServiceConnections().contains(pet.conn));
		assertNull(shadowOf(nm).getNotification(Pet.Notification_ID_PET));
		ViewGroup content = pet.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
	}

	@Test
	public void launchDoesNotStartRunningService() {
		// Reports GameService as already running, so Pet should take its "service is running"
		// branch and not start the service again.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, GameService.class);
		shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
		launch();
		assertTrue(logs("Pet").contains("service is running"));
		assertFalse(logs("Pet").contains("service is start"));
	}

	@Test
	public void boundPetUpdatesContextEveryMinute() {
		launch();
		// Two minutes gives exactly two update ticks, at 1 and 2 minutes, each of which should
		// reach the game as one updateContext call with empty arguments.
		idle(Duration.ofMinutes(2));
		assertEquals(Collections.nCopies(2, "updateContext(\"\",\"\")"), logs("cocos2dcpp"));
	}

	@Test
	public void boundPetGetsHourlySuggestionAndNoNotification() {
		launch();
		// At 60 minutes the remind task finds Pet registered, so the suggestion goes into the game
		// and no notification is posted.
		idle(Duration.ofHours(1));
		assertTrue(logs("cocos2dcpp").contains("popSuggestion(\"\",\"\")"));
		assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(Pet.Notification_ID_PET));
	}

	@Test
	public void unboundServiceNotifiesInsteadOfPet() {
		// Pet is destroyed first; onUnbind is then called directly so the service drops its
		// listener, as it would on the last unbind.
		launch().pause().stop().destroy();
		service.get().onUnbind(null);
		idle(Duration.ofHours(1));
		assertFalse(logs("cocos2dcpp").contains("popSuggestion(\"\",\"\")"));
		assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(Pet.Notification_ID_PET));
	}

	@Test
	public void shareSendsScreenshotToEachPlatform() {
		// UMSocialService logs one line per directShare, such as "QZONE: QZoneShareContent
		// title=... image=48x48 url=http...". The 48x48 is what UMImage prints for icon.png's
		// bitmap.
		Pet pet = launch().get();
		String path = "src/main/res/drawable/icon.png";
		pet.shareToQQZone(path);
		pet.shareToSinaWeibo(path);
		pet.shareToQQWeibo(path);
		pet.shareToQQWeiXin(path);
		// Runs anything the share calls posted before the logs are read.
		idle(Duration.ZERO);
		List<String> shared = logs("UMSocialService");
		String[] platforms = { "QZONE: QZoneShareContent", "SINA: SinaShareContent", "TENCENT: TencentWbShareContent", "WEIXIN: WeiXinShareContent" };
		assertEquals(platforms.length, shared.size());
		for (int i = 0; i < platforms.length; i++) {
			assertTrue(shared.get(i), shared.get(i).contains(platforms[i] + " title=随身宠物游戏分享 text=游戏截图 image=48x48 url=http"));
		}
		// One toast per share, four in all; the last one shows 200, the code UMSocialService
		// returns only when content was set and that platform's SSO handler was registered.
		assertEquals(4, ShadowToast.shownToastCount());
		assertEquals("200", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signInResultReachesRegisteredHandlerOnly() {
		Pet pet = launch().get();
		pet.shareToSinaWeibo("src/main/res/drawable/icon.png");
		idle(Duration.ZERO);
		// 102 is the request code SinaSsoHandler registers under, while 7 has no handler, so
		// exactly one authorize line may be logged. RESULT_OK is -1, which is the -1 in the
		// expected text.
		pet.onActivityResult(102, Activity.RESULT_OK, null);
		pet.onActivityResult(7, Activity.RESULT_OK, null);
		assertEquals(Collections.singletonList("SINA authorize result 102 -1 null"), logs("UMSsoHandler"));
	}

	@Test
	public void offersWallOpensOnlyWhenConfigIsOpen() {
		// null leaves the property unset, so AdManager reports the config as failed, while "0"
		// arrives but means closed; only "1" may open the offers wall. The property persists
		// across iterations, which this order tolerates.
		for (String isOpen : new String[] { null, "0", "1" }) {
			if (isOpen != null) {
				System.setProperty("isOpen", isOpen);
			}
			launch().get().showShoppingView();
			idle(Duration.ZERO);
			assertEquals("isOpen=" + isOpen, "1".equals(isOpen), logs("OffersManager").contains("offers wall opened"));
		}
	}

	@Test
	public void interstitialShowsWhenConfigIsOpen() {
		// AdManager answers online-config queries from system properties, so "1" makes isOpen read
		// as open.
		System.setProperty("isOpen", "1");
		launch().get().showAdvertisementView();
		idle(Duration.ZERO);
		assertTrue(logs("SpotManager").contains("spot ad showing"));
	}

	@Test
	public void backDismissesShowingAdElseFinishes() {
		System.setProperty("isOpen", "1");
		ActivityController<Pet> controller = launch();
		Pet pet = controller.get();
		pet.showAdvertisementView();
		idle(Duration.ZERO);
		// The first back press finds an ad showing, so disMiss answers true and Pet must not
		// finish; the second press finds nothing showing, so Pet must finish.
		back(pet);
		assertTrue(logs("SpotManager").contains("spot ad dismissed"));
		assertFalse(pet.isFinishing());
		back(pet);
		assertTrue(pet.isFinishing());
	}

	/** Presses and releases the back key. */
	private static void back(Pet pet) {
		// Both the down and the up event are sent, so the press counts whichever of the two events
		// Pet acts on.
		pet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void stopHidesShowingAd() {
		System.setProperty("isOpen", "1");
		ActivityController<Pet> pet = launch();
		pet.get().showAdvertisementView();
		idle(Duration.ZERO);
		// Stopping Pet has to dismiss the ad; SpotManager logs "dismissed" only when one was
		// actually showing.
		pet.pause().stop();
		assertTrue(logs("SpotManager").contains("spot ad dismissed"));
	}

	@Test
	public void volumeKeysStepMusicVolume() {
		Pet pet = launch().get();
		AudioManager audio = app.getSystemService(AudioManager.class);
		// Starting at 5, one up step should give 6 and two down steps should give 4, one step per
		// press; flags 0 shows no volume UI.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		pet.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		pet.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		pet.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void resumeAndPauseReportSession() {
		launch().pause();
		// Expected order: the online config update during create, then one session start on resume
		// and one session end on pause, each logged with Pet's class name.
		assertEquals(List.of("online config updated", "session start com.dalnovan.pet.Pet", "session end com.dalnovan.pet.Pet"), logs("MobclickAgent"));
	}

	@Test
	public void destroyTellsAdsAndUnbinds() {
		ActivityController<Pet> pet = launch();
		// Destroy must notify both ad managers and unbind the same connection that launch bound.
		pet.pause().stop().destroy();
		assertTrue(logs("OffersManager").contains("app exit"));
		assertTrue(logs("SpotManager").contains("screen receiver unregistered"));
		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(pet.get().conn));
	}
}
