/*
 * Drives the game from its start screen with taps and checks each outside service it reaches: the
 * store's purchase requests and reported purchase states, the leaderboard dialogs, the ad banner,
 * and the market and messenger share intents. Each test first calls start(), which builds a fresh
 * GameDriver and keeps its GameScreen in g. tap() then requires the button to be shown and runs
 * frames so the game's answer lands before the asserts. Store answers arrive through
 * BillingService listeners, and saved results are read back from the activity's preferences.
 */
package com.obvora.drparking3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ads.AdBanner;
import billing.BillingService;

/** The store, leaderboards, ad banner, more apps and Kakao, reached from the start with taps. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	/**
	 * Both are set by start(), so every test calls start() before anything that reads d or g.
	 */
	GameDriver d;
	GameScreen g;

	void start() {
		d = GameDriver.start();
		g = d.game;
	}

	/** Taps a shown button, then lets processGameEvents and the services' answers run. */
	void tap(int button) {
		// Fails at once if the button is not one of those shown now (its slot is flashing), so a
		// tap on a hidden button can never pass unnoticed.
		assertTrue(g.buttons.getItem(button).flashing);
		d.tap(button);
		// Twenty frames give the queued game events, and any toast or dialog they raise, time to
		// appear before the caller asserts.
		d.phone.frames(20);
	}

	/** The store reports a purchase state, as only a test may make it do. */
	void store(int purchaseState, String itemId) {
		d.phone.activity.store.notifyPurchaseStateChange(purchaseState, itemId);
		// One frame lets the game act on what its listener was told.
		d.phone.frame();
	}

	SharedPreferences saved() {
		// Reads the same preferences file, named by Settings.PREFS, that the game saves its codes
		// and points to.
		return d.phone.activity.getSharedPreferences(Settings.PREFS, 0);
	}

	Intent nextStarted() {
		// Takes the oldest activity start that has not yet been returned, or null if the game
		// started none.
		return shadowOf(d.phone.activity).getNextStartedActivity();
	}

	/**
	 * Registers its own listener beside the game's to record each requested item id. With the
	 * default answer every request is refused, so each tap adds exactly one toast and leaves no
	 * purchase pending.
	 */
	@Test
	public void eachStoreButtonAsksForItsItemAndShowsTheRefusal() {
		start();
		final List<String> asked = new ArrayList<String>();
		d.phone.activity.store.register(new BillingService.Listener() {
			public void responseCodeReceived(String itemId, int responseCode) {
				asked.add(itemId);
			}

			public void purchaseStateChanged(int state, String itemId, int quantity, long time, String payload) {
			}
		});
		tap(g.storeButton);
		int[] buttons = { g.unlockMapsStoreButton, g.removeAdsButton, g.buy10kButton, g.buy20kButton,
				g.buy50kButton, g.buy100kButton };
		for (int i = 0; i < buttons.length; i++) {
			tap(buttons[i]);
			// The i-th button makes the (i+1)-th toast, so a button that shows two toasts or none
			// fails here.
			assertEquals(i + 1, ShadowToast.shownToastCount());
			assertEquals("Billing Unavailable!!!", ShadowToast.getTextOfLatestToast());
			assertFalse(g.purchasePending);
		}
		// The ids must come in the same order as the buttons tapped above.
		assertEquals(List.of("drp3d_unlock_maps", "drp3d_remove_ads", "drp3d_tp1", "drp3d_tp2", "drp3d_tp5",
				"drp3d_tp10"), asked);
		// After six refusals the screen is still in state 11, and nothing is granted or counted in
		// Settings.
		assertEquals(11, g.state);
		assertFalse(g.purchaseDone);
		assertEquals(0, Settings.unlockCode + Settings.adsRemovedCode + Settings.tuningPoints);
	}

	/**
	 * A purchase report alone, with no request, grants the maps. The game saves its unlock code,
	 * and a practice stage at car.level 22 then starts.
	 */
	@Test
	public void boughtMapsLetStage23Start() {
		start();
		store(BillingService.PURCHASED, "drp3d_unlock_maps");
		assertEquals("Thank you for buying maps", ShadowToast.getTextOfLatestToast());
		assertEquals(6034, saved().getInt("unlockCode", 0));
		assertTrue(g.purchaseDone);
		tap(g.practiceButton);
		tap(g.beginnerButton);
		for (int i = 0; i < 22; i++)
			d.tap(g.nextStageArrow);
		assertEquals(22, g.car.level);
		d.startStage();
		assertEquals(5, g.state);
	}

	/**
	 * The banner sits directly under the content view at first. The removal report detaches it at
	 * once, and the saved code means a second start() builds no banner at all.
	 */
	@Test
	public void boughtAdRemovalTakesTheBannerAwayForGood() {
		start();
		AdBanner banner = d.phone.activity.adView;
		assertSame(d.phone.activity.findViewById(android.R.id.content), banner.getParent());
		store(BillingService.PURCHASED, "drp3d_remove_ads");
		assertNull(banner.getParent());
		assertEquals(3856, saved().getInt("adsRemovedCode", 0));
		start();
		assertNull(d.phone.activity.adView);
	}

	@Test
	public void boughtPacksAddTheirPointsAndRefundsResetOnlyTheCodes() {
		start();
		String[] packs = { "drp3d_tp1", "drp3d_tp2", "drp3d_tp5", "drp3d_tp10" };
		int[] points = { 10000, 20000, 50000, 100000 };
		for (int i = 0; i < packs.length; i++) {
			int before = Settings.tuningPoints;
			store(BillingService.PURCHASED, packs[i]);
			assertEquals(before + points[i], Settings.tuningPoints);
		}
		// 10000 + 20000 + 50000 + 100000 = 180000, so the saved total holds exactly the four
		// packs.
		assertEquals(180000, saved().getInt("tuningPoints", 0));

		store(BillingService.PURCHASED, "drp3d_unlock_maps");
		store(BillingService.PURCHASED, "drp3d_remove_ads");
		store(BillingService.REFUNDED, "drp3d_unlock_maps");
		store(BillingService.REFUNDED, "drp3d_remove_ads");
		store(BillingService.REFUNDED, "drp3d_tp10");
		// A default of -1 keeps a missing key from reading as zero, so both codes must be saved
		// and cleared.
		assertEquals(0, saved().getInt("unlockCode", -1) + saved().getInt("adsRemovedCode", -1));
		// The tp10 refund took no points back.
		assertEquals(180000, Settings.tuningPoints);
	}

	@Test
	public void outOfRangeCodesReadAsErrorAndCanceled() {
		// fromOrdinal maps any index outside its enum to a fallback: -1 and 7 read as
		// RESULT_ERROR, -1 and 3 as CANCELED.
		assertSame(BillingResult.RESULT_ERROR, BillingResult.fromOrdinal(-1));
		assertSame(BillingResult.RESULT_ERROR, BillingResult.fromOrdinal(7));
		assertSame(PurchaseState.CANCELED, PurchaseState.fromOrdinal(-1));
		assertSame(PurchaseState.CANCELED, PurchaseState.fromOrdinal(3));

		start();
		// Every later request is now answered with 99, which lies outside BillingResult and is
		// shown as an error toast.
		d.phone.activity.store.answerWith(99);
		tap(g.storeButton);
		tap(g.unlockMapsStoreButton);
		assertEquals("Error!!!", ShadowToast.getTextOfLatestToast());
		// Purchase state 7 lies outside PurchaseState, so it reads as canceled and unlocks
		// nothing.
		store(7, "drp3d_unlock_maps");
		assertEquals("Canceled!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Settings.unlockCode);
	}

	/**
	 * Parks two beginner practice stages, so two scores are submitted to the same mode. That board
	 * lists the second stage's score first, and the board opened from the main menu stays empty.
	 */
	@Test
	public void leaderboardsShowTheModesSubmittedScoresBestFirst() {
		start();
		tap(g.practiceButton);
		tap(g.beginnerButton);
		int first = 0;
		for (int stage = 0; stage < 2; stage++) {
			if (stage > 0)
				tap(g.nextStageButton);
			d.startStage();
			d.shift(20);
			d.park();
			assertEquals(8, g.state);
			// 200 frames let the parked stage finish before its score is read or the next stage is
			// chosen.
			d.phone.frames(200);
			// Only the first stage's score is kept; after the loop, levelScore holds the second's.
			if (stage == 0)
				first = g.levelScore;
		}
		tap(g.leaderboardButton);
		assertBoard("Leaderboard 0", "1. " + g.levelScore, "2. " + first);

		tap(g.mainMenuButton);
		tap(g.leaderboardMenuButton);
		assertBoard("Leaderboard 3");
	}

	/**
	 * Checks that the latest dialog is showing with this title and exactly these rows; a dialog
	 * with no items counts as zero rows.
	 */
	void assertBoard(String title, String... rows) {
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(board.isShowing());
		assertEquals(title, shadowOf(board).getTitle());
		CharSequence[] items = shadowOf(board).getItems();
		assertArrayEquals(rows, items == null ? new String[0] : items);
	}

	@Test
	public void moreAppsOpensThePublishersMarketPage() {
		start();
		tap(g.moreAppsButton);
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// A VIEW intent on the market search for the publisher's apps.
		assertEquals("market://search?q=pub:Obvora", intent.getDataString());
	}

	@Test
	public void kakaoShowsWhereKakaoTalkIsAndSendsTheGamesLink() {
		// Registers a target for the ACTION_SEND link intent before start(), so the game finds the
		// messenger installed and offers its button.
		ResolveInfo kakaoTalk = new ResolveInfo();
		kakaoTalk.activityInfo = new ActivityInfo();
		kakaoTalk.activityInfo.packageName = "com.kakao.talk";
		kakaoTalk.activityInfo.name = "com.kakao.talk.Share";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND, Uri.parse("kakaolink://sendurl")), kakaoTalk);
		start();
		tap(g.optionsButton);
		tap(g.kakaoButton);
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		Uri link = intent.getData();
		assertEquals("kakaolink", link.getScheme());
		// The link's query names the game's market page, package, version and title.
		assertEquals("market://details?id=com.obvora.drparking3d", link.getQueryParameter("url"));
		assertEquals("com.obvora.drparking3d", link.getQueryParameter("appid"));
		assertEquals("1.0", link.getQueryParameter("appver"));
		assertEquals("Parking 3D", link.getQueryParameter("appname"));
		// Of metainfo, only its os entry is checked.
		assertTrue(link.getQueryParameter("metainfo").contains("\"os\":\"android\""));
	}
}
