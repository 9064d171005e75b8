package com.obvora.drparking3d;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.AdBanner;
import billing.BillingService;
import leaderboard.LeaderboardService;

import com.obvora.framework.Screen;
import com.obvora.framework.impl.GLGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The start: one GLGame whose only screen is GameScreen. A main-thread Handler runs
 * ActivityRunnable every few tenths of a second to serve the requests GameScreen raises.
 */
public class DrParking3dActivity extends GLGame {
	static final int EVENT_INTERVAL_MS = 300;

	GameScreen gameState;
	final Handler handler = new Handler(Looper.getMainLooper());
	final ActivityRunnable eventRunnable = new ActivityRunnable(this);

	@Override
	public Screen getStartScreen() {
		GameAssets.loadIntro(this);
		// The hint pictures and the prices in won go with the Korean language.
		gameState = new GameScreen(this, Locale.getDefault().getLanguage().equals("ko"));
		gameState.largeLayout = KakaoLinkBuilder.getInstance(this).isAvailable();
		return gameState;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		boolean recreated = gameState != null;
		super.onSurfaceCreated(gl, config);
		if (recreated) {
			// Only the intro texture exists until the loading state has loaded the rest.
			if (gameState.initialized)
				GameAssets.restoreAssets();
			else
				GameAssets.sudTexture.reload();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.postDelayed(eventRunnable, EVENT_INTERVAL_MS);
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(eventRunnable);
		if (GameAssets.scrapMusic != null)
			GameAssets.scrapMusic.pause();
		super.onPause();
	}

	/**
	 * Reads and clears each request flag of GameScreen, then runs again after EVENT_INTERVAL_MS.
	 */
	void processGameEvents() {
		GameScreen g = gameState;
		if (g != null) {
			if (g.exitRequested) {
				g.exitRequested = false;
				showLeaderboards();
			}
			if (g.stageFinished) {
				g.stageFinished = false;
				submitScore(g.levelScore, g.levelIndex);
			}
			if (g.moreAppsRequested) {
				g.moreAppsRequested = false;
				openMoreApps();
			}
			if (g.unlockMapsRequested) {
				g.unlockMapsRequested = false;
				requestPurchase("drp3d_unlock_maps");
			}
			if (g.removeAdsRequested) {
				g.removeAdsRequested = false;
				requestPurchase("drp3d_remove_ads");
			}
			if (g.buy10kRequested) {
				g.buy10kRequested = false;
				requestPurchase("drp3d_tp1");
			}
			if (g.buy20kRequested) {
				g.buy20kRequested = false;
				requestPurchase("drp3d_tp2");
			}
			if (g.buy50kRequested) {
				g.buy50kRequested = false;
				requestPurchase("drp3d_tp5");
			}
			if (g.buy100kRequested) {
				g.buy100kRequested = false;
				requestPurchase("drp3d_tp10");
			}
			if (g.kakaoRequested) {
				g.kakaoRequested = false;
				sendKakaoLink();
			}
		}
		handler.removeCallbacks(eventRunnable);
		handler.postDelayed(eventRunnable, EVENT_INTERVAL_MS);
	}

	static final String MORE_APPS_URL = "market://search?q=pub:Obvora";

	final BillingService store = new BillingService();
	final LeaderboardService leaderboards = new LeaderboardService();
	AdBanner adView;

	/** Registers with the store and shows the ad banner over the game unless ads were removed. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		store.register(new PurchaseObserver(this, handler));
		Settings.loadOptions(this);
		if (Settings.adsRemovedCode != 3856) {
			adView = new AdBanner(this);
			addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		}
	}

	/** Asks the leaderboard service, with a ContinuationCallback, to show the boards. */
	void showLeaderboards() {
		leaderboards.requestBoards(new ContinuationCallback(this));
	}

	/** Shows the board of gameState.pendingLevel; ContinuationCallback calls it. */
	public void openLeaderboard() {
		leaderboards.openBoard(this, gameState.pendingLevel);
	}

	void submitScore(int score, int mode) {
		leaderboards.submitScore(mode, score);
	}

	void openMoreApps() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_APPS_URL)));
	}

	void requestPurchase(String itemId) {
		store.requestPurchase(itemId);
	}

	/** Shares the game's market page through KakaoTalk. */
	void sendKakaoLink() {
		String url = "market://details?id=" + getPackageName();
		String version;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		Map<String, String> forAndroid = new HashMap<String, String>();
		forAndroid.put("os", "android");
		forAndroid.put("devicetype", "phone");
		forAndroid.put("installurl", url);
		forAndroid.put("executeurl", url);
		ArrayList<Map<String, String>> metaInfo = new ArrayList<Map<String, String>>();
		metaInfo.add(forAndroid);
		String appName = getString(R.string.app_name);
		KakaoLinkBuilder.getInstance(this).send(this, url, "Park with me in " + appName + "!",
				getPackageName(), version, appName, "UTF-8", metaInfo);
	}

	/** Removes the ad banner. */
	public void destroyAdView() {
		if (adView != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
			adView = null;
		}
	}
}
