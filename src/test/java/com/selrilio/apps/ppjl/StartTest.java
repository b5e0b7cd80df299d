/*
 * Follows the launch from splashActivity to paopaolong: the logo, the opening sound, the
 * three-second hand-over and the back button cancelling it. It also checks what starting, pausing,
 * resuming and destroying the game do to the wake lock and the SDK classes. Each test starts from
 * Device.splash or Device.game and checks SDK calls through the Android log tags they write to.
 */
package com.selrilio.apps.ppjl;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.PowerManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launchShowsLogoPlaysSoundThenOpensTheGame() throws Exception {
		ActivityController<splashActivity> splash = Device.splash();
		// The window background must come from the egame_logo resource.
		assertEquals(R.raw.egame_logo, shadowOf(shadowOf(splash.get().getWindow()).getBackgroundDrawable()).getCreatedFromResId());
		// mediaPlayer is private, so it is read through Device.field.
		assertTrue(((MediaPlayer) Device.field(splashActivity.class, "mediaPlayer").get(splash.get())).isPlaying());
		paopaolong game = Device.open(splash).get();
		// Opening the game finishes the splash, and the game records itself as paopaolong.ctx.
		assertTrue(splash.get().isFinishing());
		assertSame(game, paopaolong.ctx);
	}

	@Test
	public void backBeforeThreeSecondsStopsAndReleasesTheSoundAndOpensNothing() throws Exception {
		ActivityController<splashActivity> splash = Device.splash();
		// Read before back is pressed, so the player can still be checked after the splash is
		// destroyed.
		MediaPlayer player = (MediaPlayer) Device.field(splashActivity.class, "mediaPlayer").get(splash.get());
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		// The clock passes the moment the game would have opened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(player.isPlaying());
		// END is the state after release, so the sound is stopped and freed, not just paused.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// No activity was started, so going back cancelled the scheduled hand-over.
		assertNull(shadowOf(Device.app()).getNextStartedActivity());
	}

	@Test
	public void gameStartLoadsTheLibraryAndSetsUpDeviceAndSdks() throws Exception {
		Device.game("460001234567890");
		// The call reaching the cocos2dcpp log shows that the game's native library was loaded
		// when the activity was created.
		paopaolong.setPurchaseCancel("probe");
		assertEquals(asList("setPurchaseCancel probe"), Device.logs("cocos2dcpp"));
		assertNotNull(paopaolong.getDeviceID());
		// Starting the game takes a wake lock.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Each SDK is initialised once per start. KTPlay and TalkingData then get onResume because
		// setup resumes the activity.
		assertEquals(asList("init"), Device.logs("EgamePay"));
		assertEquals(asList("initializeApp"), Device.logs("GameInterface"));
		assertEquals(asList("startWithAppKey YOUR_KTPLAY_APP_KEY", "onResume"), Device.logs("KTPlay"));
		// The log line shows the channel 360 and sPlatformType 1 already set when init runs.
		assertEquals(asList("init YOUR_TALKINGDATA_APP_ID 360 1", "onResume"), Device.logs("TalkingDataGA"));
	}

	@Test
	public void pauseReleasesTheWakeLockResumeTakesItAgainDestroyReleases() throws Exception {
		ActivityController<paopaolong> game = Device.game("460001234567890");
		PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
		// The four classes that are told of pause and resume; the billing classes are not.
		String[] sdks = {"EgameAgent", "Utils", "KTPlay", "TalkingDataGA"};
		// Start-up entries are dropped, so each list holds only the lifecycle calls.
		ShadowLog.clear();
		game.pause();
		assertFalse(first.isHeld());
		for (String sdk : sdks)
			assertEquals(asList("onPause"), Device.logs(sdk));
		game.resume();
		// Resume may make a new lock, so the latest one is checked rather than the first.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		for (String sdk : sdks)
			assertEquals(asList("onPause", "onResume"), Device.logs(sdk));
		game.pause().stop().destroy();
		// Destroying the game leaves no lock held.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
