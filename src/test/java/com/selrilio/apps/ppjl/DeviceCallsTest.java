/*
 * Checks paopaolong's static device helpers: carrier type, SIM and network state, device id,
 * nickname filtering, picture clipping, file reading, the signature hash and a few fixed values.
 * start sets the Android id and device id and then starts a game, so every test runs against one
 * prepared device.
 */
package com.selrilio.apps.ppjl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class DeviceCallsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private TelephonyManager telephony;

	@Before
	public void start() throws Exception {
		telephony = (TelephonyManager) Device.app().getSystemService(Context.TELEPHONY_SERVICE);
		// The expected value in deviceIdIsTheUuidOfAndroidIdAndImei rests on both this id and the
		// device id below, so both are set before the game starts.
		Settings.Secure.putString(Device.app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		shadowOf(telephony).setDeviceId("867530912345678");
		Device.game("460001234567890");
	}

	@Test
	public void operatorsTypeFollowsTheImsiPrefix() {
		String[] imsis = {"46000123", "46002123", "46001123", "46003123", "46011123", null};
		// Pairs with imsis by index: 46000 and 46002 give 1, 46001 gives 2, 46003 gives 3, and
		// another prefix such as 46011, or no IMSI, gives 0.
		int[] types = {1, 1, 2, 3, 0, 0};
		for (int i = 0; i < imsis.length; i++) {
			Device.imsi(imsis[i]);
			// The IMSI serves as the failure message, naming the case that failed.
			assertEquals(imsis[i], types[i], paopaolong.getOperatorsType());
		}
	}

	@Test
	public void onlyAReadySimCountsAndTheNetworkIsTheActiveOne() {
		// The started device counts as having a SIM until its state is set to absent.
		assertTrue(paopaolong.hasSimCard());
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertFalse(paopaolong.hasSimCard());
		assertTrue(paopaolong.isNetworkConnected());
		shadowOf((ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Only the active network counts: clearing it makes the check false.
		assertFalse(paopaolong.isNetworkConnected());
	}

	@Test
	public void deviceIdIsTheUuidOfAndroidIdAndImei() {
		// Fixed by the two ids set in start; changing either one changes this value.
		assertEquals("ffffffff-9eaf-9658-0000-00002e54f224", paopaolong.getDeviceID());
	}

	@Test
	public void nickyNameTurnsEachSymbolInTheRangesIntoHash() {
		// U+1F600, U+2600 and U+1F004 each become a single #, so a surrogate pair yields one # and
		// not two, while U+1F914 lies outside the ranges and is kept.
		assertEquals("a#b#c#d\uD83E\uDD14", paopaolong.checkNickyName("a\uD83D\uDE00b\u2600c\uD83C\uDC04d\uD83E\uDD14"));
	}

	@Test
	public void clippingPictureSavesTheCentredCircleAndAnUndecodableFileLeavesNone() throws Exception {
		File picture = folder.newFile(), out = new File(folder.getRoot(), "round.png");
		// A 40x20 picture, blue with a red band over x 10 to 29, so the centred square starting at
		// x (40-20)/2 = 10 is all red, and any blue in the output would show a wrong crop.
		Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		for (int x = 10; x < 30; x++)
			for (int y = 0; y < 20; y++)
				bitmap.setPixel(x, y, Color.RED);
		try (FileOutputStream stream = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		paopaolong.clippingPicture(picture.getPath(), out.getPath());
		Bitmap round = BitmapFactory.decodeFile(out.getPath());
		// The side is the shorter one, 20.
		assertEquals(20, round.getWidth());
		assertEquals(20, round.getHeight());
		// Measured from pixel centres with radius 10, pixels (1,10) and (18,10) lie 8.5 across and
		// 0.5 down from the centre, so both fall inside the circle and stay red.
		assertEquals(Color.RED, round.getPixel(1, 10));
		assertEquals(Color.RED, round.getPixel(18, 10));
		// The corner pixel is 9.5 from the centre along each axis, about 13.4 in all, which is
		// beyond the radius, so it is cleared.
		assertEquals(Color.TRANSPARENT, round.getPixel(0, 0));
		// Robolectric otherwise decodes any bytes into a bitmap; turning that off makes this file
		// undecodable.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		Files.write(picture.toPath(), "not a picture".getBytes());
		paopaolong.clippingPicture(picture.getPath(), out.getPath());
		// The output written by the first call must be gone too, so a failed clip leaves no file
		// at the output path.
		assertFalse(out.exists());
	}

	@Test
	public void fileDataJoinsTheLinesAndAMissingFileGivesEmpty() throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), "a\nb\n".getBytes());
		// Line breaks are dropped, not kept or replaced.
		assertEquals("ab", paopaolong.getFileData(file.getPath()));
		// A missing file yields an empty string, not null or an exception.
		assertEquals("", paopaolong.getFileData(new File(folder.getRoot(), "none").getPath()));
	}

	@Test
	public void signIsTheMd5OfTheFirstSignaturePlusTheSalt() {
		// Two signatures are installed so the test shows that only the first is hashed.
		shadowOf(Device.app().getPackageManager()).getInternalMutablePackageInfo("com.selrilio.apps.ppjl").signatures =
				new Signature[] {new Signature("abc".getBytes()), new Signature("xyz".getBytes())};
		// The hex MD5 of the bytes "abc" followed by the salt string; "xyz" plays no part.
		assertEquals("900150983cd24fb0d6963f7d28e17f72YOUR_SIGN_SALT", paopaolong.getSign());
	}

	@Test
	public void monthSoundInviteOnceAndWeChatIds() {
		// Calendar.MONTH counts from 0, so the game's month is one more, from 1 to 12.
		assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, paopaolong.getMonth());
		assertEquals(1, paopaolong.getSoundStatus());
		paopaolong.m_InviteID = "invite";
		assertEquals("invite", paopaolong.getInviteID());
		// The invite id is handed out once: a second read gives null.
		assertNull(paopaolong.getInviteID());
		// The WeChat ids come back as the configured strings, unchanged.
		assertEquals("YOUR_WECHAT_APP_ID", paopaolong.getWeChatAppID());
		assertEquals("YOUR_WECHAT_APP_SECRET", paopaolong.getWeChatAppSecret());
	}
}
