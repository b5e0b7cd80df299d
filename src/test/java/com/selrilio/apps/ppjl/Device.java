/*
 * Starts the app the way the launcher would. It registers the opening sound with the media player
 * shadow, builds splashActivity from the manifest's launcher intent, lets three seconds pass, then
 * builds paopaolong from the intent the splash started. imsi can be changed at any point, because
 * the tests show the game reading the subscriber id per call. logs reads back what the app and the
 * SDK classes wrote to the Android log.
 */
package com.selrilio.apps.ppjl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Starts the program as Android does, with what a device would give (the sound, the IMSI). */
final class Device {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void imsi(String imsi) {
		// A null subscriber id is how the tests model a device with no SIM.
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
	}

	/** The launcher intent on splashActivity. */
	static ActivityController<splashActivity> splash() {
		// ShadowMediaPlayer only prepares data sources it has info for. This gives the opening
		// sound a 500 ms length and no preparation delay, so the splash can play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.selrilio.apps.ppjl/" + R.raw.opening_sound),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage("com.selrilio.apps.ppjl");
		// Fails early if the manifest's launcher is not splashActivity.
		assertEquals(splashActivity.class.getName(), launcher.getComponent().getClassName());
		// setup() runs create, start and resume, so the sound and the splash's scheduled hand-over
		// are already under way when this returns.
		return Robolectric.buildActivity(splashActivity.class, launcher).setup();
	}

	/** 3 s on the clock, then paopaolong from the intent the splash sent, in a new process. */
	static ActivityController<paopaolong> open(ActivityController<splashActivity> splash) throws Exception {
		// Fires whatever the splash scheduled within three seconds, which starts the game.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(paopaolong.class.getName(), next.getComponent().getClassName());
		// These static flags would otherwise keep an earlier start's value. Setting them false
		// makes the game initialise KTPlay and TalkingData as in a fresh process, and StartTest's
		// log checks rely on that.
		for (String flag : new String[] {"g_isInitedKTPlay", "g_isInitedTalkingData"})
			field(paopaolong.class, flag).setBoolean(null, false);
		return Robolectric.buildActivity(paopaolong.class, next).setup();
	}

	/**
	 * The IMSI is set before the splash, so the game sees it from its first call.
	 */
	static ActivityController<paopaolong> game(String imsi) throws Exception {
		imsi(imsi);
		return open(splash());
	}

	static Field field(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		// setAccessible lets tests read and write private members such as mediaPlayer and the
		// static init flags.
		field.setAccessible(true);
		return field;
	}

	static List<String> logs(String tag) {
		// Keeps only the message text, in logging order, so tests can compare plain lists.
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}
}
