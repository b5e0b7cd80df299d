/*
 * Drives the game's purchase, exit and more-games calls with a MOBILE, UNICOM, TELECOM or missing
 * IMSI. It checks which billing or service class each call reaches and what answer goes back to
 * the game, read from the Android log. Each test starts the game through Device and then switches
 * the IMSI before each call, because the carrier is picked per call and not at start.
 */
package com.selrilio.apps.ppjl;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.Process;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import com.unicom.dcLoader.Utils;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CarrierTest {

	/**
	 * Only the prefix counts. DeviceCallsTest shows 46002 giving type 1, 46001 type 2 and 46003
	 * type 3, and here those route to GameInterface, Utils and EgamePay.
	 */
	static final String MOBILE = "460021234567890", UNICOM = "460011234567890", TELECOM = "460031234567890";

	/**
	 * The billing answers are static fields that can carry over into the next test, so each test
	 * ends by restoring the unpaid defaults the next one expects.
	 */
	@After
	public void unpaid() {
		GameInterface.resultCode = 2;
		Utils.flag = 2;
		Utils.error = "unpaid";
		EgamePay.answer = -1;
	}

	/** As the native game calls it, through JNI, which ignores that it is private. */
	private static void buy(String imsi, String productId) throws Exception {
		// The IMSI is set before every call, so one started game can be billed through each
		// carrier in turn.
		Device.imsi(imsi);
		Method purchase = paopaolong.class.getDeclaredMethod("purchaseProduct", String.class);
		purchase.setAccessible(true);
		// The receiver is null because the method is static.
		purchase.invoke(null, productId);
	}

	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// The dialog hands the click to its listener through a message on the main looper, so
		// idling runs the exit or cancel answer before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void purchaseStartsTheCarriersBillingAndTheUnpaidAnswerReachesTheGame() throws Exception {
		Device.game(MOBILE);
		// Clears the start-up entries so that only the purchase answers are compared.
		ShadowLog.clear();
		buy(MOBILE, "m1");
		buy(UNICOM, "u1");
		buy(TELECOM, "t1");
		// With the default answers, the MOBILE failure carries an empty reason (hence the trailing
		// space), the UNICOM one carries Utils.error, and the TELECOM one carries the error code
		// -1.
		assertEquals(asList("setPurchaseFailed m1 ", "setPurchaseFailed u1 unpaid", "setPurchaseFailed t1 -1"),
				Device.logs("cocos2dcpp"));
		// Only EgamePay logs its request, which shows the product id passed as toolsAlias.
		assertEquals(asList("pay {toolsAlias=t1}"), Device.logs("EgamePay"));
	}

	@Test
	public void paidAndCancelledAnswersReachTheGameAndNoSimStartsNoBilling() throws Exception {
		Device.game(MOBILE);
		ShadowLog.clear();
		GameInterface.resultCode = 1;
		buy(MOBILE, "m1");
		GameInterface.resultCode = 3;
		buy(MOBILE, "m2");
		// Flags 1 to 3 give paid, unpaid and cancel. Flag 4 leaves no entry at all, which is why
		// the expected list has no u4.
		for (int flag = 1; flag <= 4; flag++) {
			Utils.flag = flag;
			buy(UNICOM, "u" + flag);
		}
		EgamePay.answer = EgamePay.PAID;
		buy(TELECOM, "t1");
		EgamePay.answer = EgamePay.CANCELLED;
		buy(TELECOM, "t2");
		// Without an IMSI no billing starts and nothing reaches the game, so "none" is absent from
		// the list below.
		buy(null, "none");
		assertEquals(asList("setPurchaseSucceeded m1", "setPurchaseFailed m2 cancel", "setPurchaseSucceeded u1",
				"setPurchaseFailed u2 unpaid", "setPurchaseFailed u3 cancel", "setPurchaseSucceeded t1",
				"setPurchaseFailed t2 cancel"), Device.logs("cocos2dcpp"));
	}

	@Test
	public void exitAsksOnMobileAndExitsOnConfirm() throws Exception {
		paopaolong game = Device.game(MOBILE).get();
		// On MOBILE the exit goes through GameInterface.exit, which asks in a dialog.
		paopaolong.onExitGame();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		// Confirming both finishes the activity and kills the process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void exitCancelKeepsTheGameTelecomAsksTooUnicomAndNoSimExitAtOnce() throws Exception {
		paopaolong game = Device.game(MOBILE).get();
		paopaolong.onExitGame();
		answer(AlertDialog.BUTTON_NEGATIVE);
		// The TELECOM exit asks through CheckTool.exit, so a second dialog appears and is
		// cancelled too.
		Device.imsi(TELECOM);
		paopaolong.onExitGame();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing() || ShadowProcess.wasKilled(Process.myPid()));
		paopaolong.onExitGame();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		// UNICOM and no IMSI finish at once with no dialog to answer; each uses a freshly started
		// game.
		for (String imsi : new String[] {UNICOM, null}) {
			game = Device.game(imsi).get();
			paopaolong.onExitGame();
			assertTrue(game.isFinishing());
		}
	}

	@Test
	public void moreGamesOpensEachCarriersPageAndNothingWithoutSim() throws Exception {
		Device.game(MOBILE);
		ShadowLog.clear();
		// Only the first three IMSIs open a page, one per class; null adds no entry under any tag.
		for (String imsi : new String[] {MOBILE, UNICOM, TELECOM, null}) {
			Device.imsi(imsi);
			paopaolong.onMoreGame();
		}
		assertEquals(asList("viewMoreGames"), Device.logs("GameInterface"));
		assertEquals(asList("MoreGame"), Device.logs("Utils"));
		assertEquals(asList("more"), Device.logs("CheckTool"));
	}
}
