/*
 * Runs the whole game as one OpenGL screen driven by a numbered state machine. Each frame
 * present() clears the screen, advances stateTime and globalTime, then for the current state draws
 * the scene or menu, draws the shared button set through presentButtons and runs that state's
 * update method. That method reads clicks from the ItemManager and calls setState to move on.
 * update() only feeds touch events, scaled into a 960-unit-wide design space, into the same
 * ItemManager, so clicks are acted on in the following present(). setState restarts stateTime and
 * picks the visible buttons, and most timed effects read stateTime. The loading state waits a few
 * frames, loads settings and assets, and then runs initScreen, which builds the fonts, car tuning,
 * par scores and every button slot.
 */
package com.obvora.drparking3d;

import android.content.res.Resources;
import android.os.Bundle;

import com.obvora.framework.Game;
import com.obvora.framework.TouchEvent;
import com.obvora.framework.gl.Camera2D;
import com.obvora.framework.gl.FPSCounter;
import com.obvora.framework.gl.SpriteBatcher;
import com.obvora.framework.gl.TextRenderer;
import com.obvora.framework.impl.GLScreen;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends GLScreen {

	/**
	 * newRecord is set by finishStage when Settings.submitScore accepts the score, and it makes
	 * presentStageClear blink its record line. moreAppsRequested is raised by the main menu and is
	 * not read in this class.
	 */
	boolean moreAppsRequested, newRecord;
	boolean fpsVisible, contestMode;
	/**
	 * elapsedTime grows only in the DRIVING state and feeds both the on-screen timer and the time
	 * penalty. stateTime restarts at every setState. globalTime is zeroed only in initScreen and
	 * paces the reversing beep against lastSoundTime.
	 */
	float elapsedTime, pauseTimer, stateTime, lastSoundTime, globalTime;

	/**
	 * Running sum of stage totals during a contest, in hundredths like every score here.
	 * shuffleStageOrder resets it and finishStage adds to it.
	 */
	int contestScore;
	/**
	 * finishStage fills this stage-clear breakdown, all in hundredths, so totalScore 16950 is
	 * shown as 169.50.
	 */
	int totalScore, positionScore, angleScore, clearBonus, timeScore;
	/**
	 * Each handle is the slot index returned by ItemManager.addItem or addLabeledItem in
	 * initScreen. Handles index buttons.slots directly, so they mean nothing until initScreen has
	 * run.
	 */
	int retryButton, leaderboardButton, mainMenuButton, resumeButton,
			tuningButton, unlockMapsButton, beginnerButton,
			intermediateButton, expertButton;
	int backButton, prevStageButton, nextStageArrow, stageMapPanel,
			startButton, unlockMapsPanel, soundOnButton, soundOffButton,
			musicOnButton, musicOffButton, lightOnButton, lightOffButton;
	int wheelRightButton, wheelLeftButton, driverLeftButton,
			driverRightButton, driverMiddleButton;
	/**
	 * previousState holds the state before the last setState, and updatePaused resumes into it.
	 * levelIndex is the difficulty (0-2), or 3 in a contest, and levelScore is the matching sum
	 * computed by finishStage.
	 */
	int levelScore, contestIndex, levelIndex, previousState;
	/**
	 * viewMode is the camera view from 0 to 4, passed to carRenderer and tested by the mirror and
	 * hint logic. The other fields are button handles for the driving controls.
	 */
	int viewMode, steeringWheel, gasPedal, brakePedal, gearLever,
			viewButton, mirrorPanel;
	int practiceButton, contestButton, tuningMenuButton, leaderboardMenuButton,
			optionsButton, storeButton, creditsButton, moreAppsButton;
	int fpsToggleButton, kakaoButton, nextStageButton;
	TextRenderer textRenderer;
	int unlockMapsStoreButton, removeAdsButton;
	int buy10kButton, buy20kButton, buy50kButton, buy100kButton;
	int rearMirrorToggle, leftMirrorToggle, rightMirrorToggle;
	int tuningAccelDown, tuningAccelUp, tuningSpeedDown, tuningSpeedUp,
			tuningBrakeDown, tuningBrakeUp;
	/**
	 * parkingStatus keeps the last car.checkParking() result. A positive value means a parking
	 * move succeeded, and 0, -1 and -2 choose the hint shown by presentDriving. resourcesLoaded is
	 * set by resume and not read here.
	 */
	int resourcesLoaded, parkingStatus;

	/**
	 * displayText is a scratch string reused by every draw method for formatted numbers.
	 */
	String pendingText, displayText;
	/**
	 * Text settings passed to textRenderer.drawText; presentButtons puts each label into the
	 * "text" key just before drawing.
	 */
	Bundle smallFontParams;
	Bundle largeFontParams;

	float touchX, touchY;

	/**
	 * Levels are numbered difficulty*100 + stage index, so the three difficulties own 0-99,
	 * 100-199 and 200-299, and only the first 45 of each block are playable.
	 */
	public final int STAGE_COUNT = 300;
	/**
	 * A difficulty has 45 stages when Settings.unlockCode is 6034, and otherwise only the first 22
	 * (SHORT_LEVEL_STAGES) can be played.
	 */
	public final int STAGES_PER_LEVEL = 45;
	public final int SHORT_LEVEL_STAGES = 22;
	/**
	 * The STATE_* constants are the state numbers 0-13 that present() and setState switch on.
	 */
	public final int STATE_LOADING = 0;
	public final int STATE_MAIN_MENU = 1;
	public final int STATE_SELECT_DIFFICULTY = 2;
	public final int STATE_SELECT_STAGE = 3;
	public final int STATE_STAGE_START = 4;
	public final int STATE_DRIVING = 5;
	public final int STATE_PAUSED = 6;
	public final int STATE_CRASHED = 7;
	public final int STATE_STAGE_CLEAR = 8;
	public final int STATE_CREDITS = 9;
	public final int STATE_OPTIONS = 10;
	public final int STATE_STORE = 11;
	public final int STATE_CONTEST_INTRO = 12;
	public final int STATE_TUNING = 13;

	/**
	 * Contest playlist of expert levels 200-244, refilled and shuffled by shuffleStageOrder and
	 * walked by contestIndex.
	 */
	int[] stageOrder = new int[STAGES_PER_LEVEL];
	/**
	 * Per-level par values filled in initScreen; finishStage turns them into the clear bonus and
	 * the tuning-point award.
	 */
	int[] parScores = new int[STAGE_COUNT];

	/**
	 * car holds the level, gear, speed and other cars, and buttons holds every on-screen control.
	 * Both stay null until initScreen, which is why update() ignores touches while buttons is
	 * null.
	 */
	ParkingBoard car = null;
	CarRenderer carRenderer = null;
	public ItemManager buttons = null;

	/**
	 * -1 until a leaderboard button sets it: 3 from the main menu or in a contest, otherwise
	 * car.carType. The same click also sets exitRequested, which is not read in this class.
	 */
	int pendingLevel = -1;
	boolean exitRequested = false, stageFinished = false;
	/**
	 * Store request flags raised by updateStore and not cleared or read in this class.
	 */
	boolean unlockMapsRequested = false, removeAdsRequested = false;
	boolean buy10kRequested = false, buy20kRequested = false,
			buy50kRequested = false, buy100kRequested = false;
	/**
	 * presentStore reads these two flags to show the blinking wait line or the thank-you line.
	 */
	boolean purchasePending = false, purchaseDone = false;
	boolean kakaoRequested = false;
	/**
	 * Starts false and is not assigned in this class, so initScreen takes the else layout and
	 * setState never shows kakaoButton.
	 */
	boolean largeLayout = false;

	/**
	 * Chooses sprite labels instead of font text for the store prices, contest intro, tutorial
	 * hints and parking hints.
	 */
	boolean useImageHints;

	int state = 0;
	boolean initialized = false;
	/**
	 * Counts frames only while loading, to time when initialization runs and when the main menu
	 * appears.
	 */
	int frameCount = 0;

	public final Random random = new Random();
	FPSCounter fpsCounter;

	/**
	 * designWidth is fixed at 960 units and designHeight follows the device aspect ratio.
	 * pixelScale is design units per device pixel.
	 */
	float designWidth, pixelScale, designHeight;
	Camera2D guiCamera;
	SpriteBatcher spriteBatch;

	/**
	 * Sets up only what needs no loaded assets. For example, a 1920x1080 surface gives pixelScale
	 * 0.5 and designHeight 540, so the GUI camera always spans 960 units across. All
	 * asset-dependent setup waits for initScreen in the loading state.
	 */
	public GameScreen(Game game,
			boolean useImageHints) {
		super(game);

		this.useImageHints = useImageHints;
		resourcesLoaded = 0;
		state = 0;
		initialized = false;
		frameCount = 0;
		fpsCounter = new FPSCounter();

		// device specific measurements
		designWidth = 960.0f;
		pixelScale = designWidth / glGraphics.getWidth();
		designHeight = designWidth * glGraphics.getHeight() / glGraphics.getWidth();
		guiCamera = new Camera2D(
				glGraphics, designWidth, designHeight);
		spriteBatch = new SpriteBatcher(glGraphics, 120);
	}

	/**
	 * Runs once from the loading state, after Settings and GameAssets are loaded, because the
	 * fonts, renderer, car physics and every button slot depend on them. Button creation order
	 * decides the slot indices stored in the handle fields.
	 */
	private void initScreen() {
		textRenderer = new TextRenderer(
				glGraphics.getGL(), glGame.getAssets(), spriteBatch);
		// font size in device pixels, the HUD is scaled by pixelScale;
		// the texture size is the next fitting power of two
		int fontSize = (int) (21.0f / pixelScale + 0.5f), pow2 = 64;
		// With pixelScale 0.5, fontSize is (int)(42 + 0.5) = 42, which passes the 24 check but not
		// 48, so the texture is 512 square.
		if (fontSize >= 6)
			pow2 = 128;
		if (fontSize >= 12)
			pow2 = 256;
		if (fontSize >= 24)
			pow2 = 512;
		if (fontSize >= 48)
			pow2 = 1024;
		smallFontParams = new Bundle();
		smallFontParams.putInt("fontsize", fontSize);
		smallFontParams.putInt("textureWidth", pow2);
		smallFontParams.putInt("textureHeight", pow2);
		smallFontParams.putInt("AlignHorizontal", 2);
		smallFontParams.putBoolean("stroke", true);

		largeFontParams = new Bundle();
		// The large font uses 27 units. At pixelScale 0.5 that is 54 device pixels, which selects
		// a 1024 texture.
		fontSize = (int) (27.0f / pixelScale + 0.5f);
		pow2 = 64;
		if (fontSize >= 6)
			pow2 = 128;
		if (fontSize >= 12)
			pow2 = 256;
		if (fontSize >= 24)
			pow2 = 512;
		if (fontSize >= 48)
			pow2 = 1024;
		largeFontParams.putInt("fontsize", fontSize);
		largeFontParams.putInt("textureWidth", pow2);
		largeFontParams.putInt("textureHeight", pow2);
		largeFontParams.putInt("AlignHorizontal", 2);
		largeFontParams.putBoolean("stroke", true);

		// Run-wide values restart here, so a contest or FPS overlay never carries over from an
		// earlier initialization.
		globalTime = 0.0f;
		lastSoundTime = 0.0f;
		contestScore = 0;
		fpsVisible = false;
		contestMode = false;
		contestIndex = -1;
		// car, buttons and carRenderer come into existence here; present() leaves the loading
		// state only after this has finished.
		car = new ParkingBoard();
		buttons = new ItemManager();
		carRenderer = new CarRenderer(glGraphics);

		// Levels are capped at 100, which is the same upper bound updateTuning enforces when
		// upgrading. No lower bound is applied here.
		if (Settings.accelLevel > 100)
			Settings.accelLevel = 100;
		if (Settings.speedLevel > 100)
			Settings.speedLevel = 100;
		if (Settings.brakeLevel > 100)
			Settings.brakeLevel = 100;
		// Each tuning level maps linearly to a physics value. Level 1 gives acceleration 129/1200
		// ≈ 0.1075, maxSpeed 17.1 and brakeForce 0.71; level 100 gives 0.19, 27.0 and 1.7.
		// updateTuning recomputes these same formulas after each change.
		car.acceleration = (Settings.accelLevel + 128) / 1200.0f;
		car.maxSpeed = (Settings.speedLevel + 170) / 10.0f;
		car.brakeForce = (Settings.brakeLevel + 70) / 100.0f;

		// Every level starts at par 50, so any entry not listed below, including indexes 45-99 of
		// each block, keeps 50.
		for (int i = 0; i < STAGE_COUNT; i++)
			parScores[i] = 50;

		// beginner
		parScores[0] = 5;
		parScores[1] = 5;
		parScores[2] = 5;
		parScores[3] = 5;
		parScores[4] = 6;
		parScores[5] = 10;
		parScores[6] = 13;
		parScores[7] = 14;
		parScores[8] = 13;
		parScores[9] = 13;
		parScores[10] = 18;
		parScores[11] = 15;
		parScores[12] = 37;
		parScores[13] = 15;
		parScores[14] = 40;
		parScores[15] = 31;
		parScores[16] = 46;
		parScores[17] = 34;
		parScores[18] = 52;
		parScores[19] = 43;
		parScores[20] = 42;
		parScores[21] = 30;
		parScores[22] = 40;
		parScores[23] = 32;
		parScores[24] = 40;
		parScores[25] = 60;
		parScores[26] = 30;
		parScores[27] = 55;
		parScores[28] = 44;
		parScores[29] = 29;
		parScores[30] = 33;
		parScores[31] = 45;
		parScores[32] = 41;
		parScores[33] = 66;
		parScores[34] = 100;
		parScores[35] = 55;
		parScores[36] = 58;
		parScores[37] = 41;
		parScores[38] = 57;
		parScores[39] = 70;
		parScores[40] = 78;
		parScores[41] = 40;
		parScores[42] = 85;
		parScores[43] = 90;
		parScores[44] = 180;

		// intermediate
		parScores[100] = 5;
		parScores[101] = 5;
		parScores[102] = 5;
		parScores[103] = 5;
		parScores[104] = 6;
		parScores[105] = 10;
		parScores[106] = 13;
		parScores[107] = 14;
		parScores[108] = 13;
		parScores[109] = 13;
		parScores[110] = 18;
		parScores[111] = 22;
		parScores[112] = 37;
		parScores[113] = 15;
		parScores[114] = 44;
		parScores[115] = 31;
		parScores[116] = 46;
		parScores[117] = 34;
		parScores[118] = 52;
		parScores[119] = 43;
		parScores[120] = 42;
		parScores[121] = 35;
		parScores[122] = 40;
		parScores[123] = 34;
		parScores[124] = 42;
		parScores[125] = 65;
		parScores[126] = 32;
		parScores[127] = 65;
		parScores[128] = 48;
		parScores[129] = 34;
		parScores[130] = 33;
		parScores[131] = 50;
		parScores[132] = 46;
		parScores[133] = 72;
		parScores[134] = 110;
		parScores[135] = 65;
		parScores[136] = 58;
		parScores[137] = 41;
		parScores[138] = 57;
		parScores[139] = 70;
		parScores[140] = 78;
		parScores[141] = 40;
		parScores[142] = 85;
		parScores[143] = 90;
		parScores[144] = 180;

		// expert
		parScores[200] = 5;
		parScores[201] = 5;
		parScores[202] = 5;
		parScores[203] = 5;
		parScores[204] = 6;
		parScores[205] = 10;
		parScores[206] = 13;
		parScores[207] = 14;
		parScores[208] = 13;
		parScores[209] = 13;
		parScores[210] = 18;
		parScores[211] = 22;
		parScores[212] = 37;
		parScores[213] = 22;
		parScores[214] = 55;
		parScores[215] = 31;
		parScores[216] = 46;
		parScores[217] = 34;
		parScores[218] = 52;
		parScores[219] = 43;
		parScores[220] = 42;
		parScores[221] = 40;
		parScores[222] = 55;
		parScores[223] = 40;
		parScores[224] = 72;
		parScores[225] = 99;
		parScores[226] = 34;
		parScores[227] = 99;
		parScores[228] = 75;
		parScores[229] = 52;
		parScores[230] = 33;
		parScores[231] = 60;
		parScores[232] = 65;
		parScores[233] = 78;
		parScores[234] = 120;
		parScores[235] = 80;
		parScores[236] = 58;
		parScores[237] = 41;
		parScores[238] = 57;
		parScores[239] = 70;
		parScores[240] = 78;
		parScores[241] = 40;
		parScores[242] = 85;
		parScores[243] = 90;
		parScores[244] = 180;

		// nextInt(3) yields 0-2, so the first view is 1, 2 or 3, never the fully zoomed mode 0 or
		// the mirror mode 4.
		viewMode = random.nextInt(3) + 1;

		elapsedTime = 0.0f;
		pauseTimer = 0.0f;

		Resources res = glGame.getResources();

		// driving controls, placed for the wheel on the right side
		steeringWheel = buttons.addItem(1, 0, designWidth
				- 119, designHeight - 114, 200, 200);
		gasPedal = buttons.addItem(2, 1, 52,
				designHeight - 215, 110, 75);
		brakePedal = buttons.addItem(2, 2,
				52, designHeight - 55, 110, 80);
		gearLever = buttons.addItem(4, -1, designWidth - 100,
				designHeight - 420, 100, 100);
		viewButton = buttons.addItem(3,
				3, 52, designHeight - 386, 60, 50);
		// Sprite-less area in the lower middle of the screen. Tapping it pauses the game through
		// updateDriving.
		mirrorPanel = buttons.addItem(3, -1, designWidth / 2
				- 80, designHeight / 2 + 80, 210, designHeight / 2 - 80);
		rearMirrorToggle = buttons.addItem(3, -1, designWidth / 2,
				60, 120, 60);
		leftMirrorToggle = buttons.addItem(3, -1, designWidth
				/ 2 - 200, 60, 45, 60);
		rightMirrorToggle = buttons.addItem(3, -1, designWidth
				/ 2 + 200, 60, 45, 60);
		// Resume, next stage, unlock maps and tuning all share one spot, and each state shows at
		// most one of them at a time.
		resumeButton = buttons.addLabeledItem(3, 4, designWidth / 2
				+ 240, designHeight / 2 - 120, 130, 50,
				res.getString(R.string.btn_resume));
		nextStageButton = buttons.addLabeledItem(3, 4, designWidth / 2
				+ 240, designHeight / 2 - 120, 130, 50,
				res.getString(R.string.btn_nextstage));
		unlockMapsButton = buttons.addLabeledItem(3, 4, designWidth / 2
				+ 240, designHeight / 2 - 120, 130, 50,
				res.getString(R.string.btn_unlockmaps));
		tuningButton = buttons.addLabeledItem(3, 4, designWidth / 2
				+ 240, designHeight / 2 - 120, 130, 50,
				res.getString(R.string.btn_tuning));
		retryButton = buttons.addLabeledItem(3, 5, designWidth / 2
				+ 240, designHeight / 2 - 10, 130, 50,
				res.getString(R.string.btn_retry));
		mainMenuButton = buttons.addLabeledItem(3, 6, designWidth / 2
				+ 240, designHeight / 2 + 100, 130, 50,
				res.getString(R.string.btn_mainmenu));
		leaderboardButton = buttons.addLabeledItem(3, 7, designWidth
				/ 2 + 240, designHeight / 2 + 210, 130, 50,
				res.getString(R.string.btn_leaderboards));
		// The stage arrows reuse regions 9 and 10, the same left and right sprites as the tuning
		// arrows.
		prevStageButton = buttons.addItem(3, 9, 126,
				designHeight / 2, 100, 100);
		nextStageArrow = buttons.addItem(3, 10, 834,
				designHeight / 2, 100, 100);
		stageMapPanel = buttons.addItem(3, -1, designWidth / 2,
				designHeight / 2, 200, 150);
		startButton = buttons.addLabeledItem(3, 4, 676,
				designHeight / 2 + 204, 130, 50,
				res.getString(R.string.btn_start));
		// Occupies the same spot as stageMapPanel; updateStageSelect swaps the two for locked
		// stages.
		unlockMapsPanel = buttons.addLabeledItem(3, 19, designWidth / 2,
				designHeight / 2, 200, 150, res.getString(R.string.btn_unlockmaps));
		// The main menu is a grid of four columns at fifths of the width and two rows, 80 units
		// above and 110 below the centre.
		practiceButton = buttons.addLabeledItem(3, 11, designWidth / 5,
				designHeight / 2 - 80, 90, 90, res.getString(R.string.btn_practice));
		contestButton = buttons.addLabeledItem(3, 24, designWidth * 2
				/ 5, designHeight / 2 - 80, 90, 90, res.getString(R.string.btn_contest));
		leaderboardMenuButton = buttons.addLabeledItem(3, 14,
				designWidth * 3 / 5, designHeight / 2 - 80, 90, 90,
				res.getString(R.string.btn_leaderboards));
		tuningMenuButton = buttons.addLabeledItem(3, 23, designWidth * 4
				/ 5, designHeight / 2 - 80, 90, 90, res.getString(R.string.btn_tuning));
		storeButton = buttons.addLabeledItem(3, 13, designWidth * 1 / 5,
				designHeight / 2 + 110, 90, 90, res.getString(R.string.btn_store));
		optionsButton = buttons.addLabeledItem(3, 12, designWidth * 2
				/ 5, designHeight / 2 + 110, 90, 90, res.getString(R.string.btn_options));
		creditsButton = buttons.addLabeledItem(3, 15, designWidth * 3
				/ 5, designHeight / 2 + 110, 90, 90, res.getString(R.string.btn_credits));
		moreAppsButton = buttons.addLabeledItem(3, 16, designWidth * 4
				/ 5, designHeight / 2 + 110, 90, 90, res.getString(R.string.btn_moreapps));
		backButton = buttons.addItem(3, 8, designWidth / 12,
				designHeight - 40, 60, 60);
		beginnerButton = buttons.addItem(3, -1, designWidth / 2
				- 260, designHeight / 2, 120, 150);
		intermediateButton = buttons.addItem(3, -1, designWidth
				/ 2, designHeight / 2, 120, 150);
		expertButton = buttons.addItem(3, -1, designWidth / 2
				+ 260, designHeight / 2, 120, 150);
		// Each on/off pair shares one spot. setState(STATE_OPTIONS) shows the member that matches
		// the current setting, and updateOptions swaps them.
		musicOnButton = buttons.addLabeledItem(3, 17,
				designWidth / 4, designHeight / 2 - 80, 90, 90,
				res.getString(R.string.btn_musicon));
		musicOffButton = buttons.addLabeledItem(3, 18,
				designWidth / 4, designHeight / 2 - 80, 90, 90,
				res.getString(R.string.btn_musicoff));
		soundOnButton = buttons.addLabeledItem(3, 17,
				designWidth * 2 / 4, designHeight / 2 - 80, 90, 90,
				res.getString(R.string.btn_soundon));
		soundOffButton = buttons.addLabeledItem(3, 18,
				designWidth * 2 / 4, designHeight / 2 - 80, 90, 90,
				res.getString(R.string.btn_soundoff));
		lightOnButton = buttons.addLabeledItem(3, 21,
				designWidth * 3 / 4, designHeight / 2 - 80, 90, 90,
				res.getString(R.string.btn_lighton));
		lightOffButton = buttons.addLabeledItem(3, 22,
				designWidth * 3 / 4, designHeight / 2 - 80, 90, 90,
				res.getString(R.string.btn_lightoff));
		// The three driver buttons share one spot, as do the two wheel buttons; only the member
		// that matches the current setting is shown at any time.
		if (largeLayout) {
			driverLeftButton = buttons.addLabeledItem(3,
					25, designWidth / 4, designHeight / 2
							+ 110, 90, 90, res.getString(R.string.btn_driveronl));
			driverRightButton = buttons.addLabeledItem(3,
					26, designWidth / 4,
					designHeight / 2 + 110, 90, 90,
					res.getString(R.string.btn_driveronr));
			driverMiddleButton = buttons.addLabeledItem(3,
					29, designWidth / 4,
					designHeight / 2 + 110, 90, 90,
					res.getString(R.string.btn_driveronm));
			wheelLeftButton = buttons.addLabeledItem(3,
					27, designWidth * 2 / 4,
					designHeight / 2 + 110, 90, 90,
					res.getString(R.string.btn_wheelonl));
			wheelRightButton = buttons.addLabeledItem(3,
					28, designWidth * 2 / 4,
					designHeight / 2 + 110, 90, 90,
					res.getString(R.string.btn_wheelonr));
		} else {
			driverLeftButton = buttons.addLabeledItem(3,
					25, designWidth / 3,
					designHeight / 2 + 110, 90, 90,
					res.getString(R.string.btn_driveronl));
			driverRightButton = buttons.addLabeledItem(3,
					26, designWidth / 3,
					designHeight / 2 + 110, 90, 90,
					res.getString(R.string.btn_driveronr));
			driverMiddleButton = buttons.addLabeledItem(3,
					29, designWidth / 3,
					designHeight / 2 + 110, 90, 90,
					res.getString(R.string.btn_driveronm));
			wheelLeftButton = buttons.addLabeledItem(3,
					27, designWidth * 2 / 3,
					designHeight / 2 + 110, 90, 90,
					res.getString(R.string.btn_wheelonl));
			wheelRightButton = buttons.addLabeledItem(3,
					28, designWidth * 2 / 3,
					designHeight / 2 + 110, 90, 90,
					res.getString(R.string.btn_wheelonr));
		}
		kakaoButton = buttons.addLabeledItem(3, 30,
				designWidth * 3 / 4,
				designHeight / 2 + 110, 90, 90, res.getString(R.string.btn_kakao));
		unlockMapsStoreButton = buttons.addLabeledItem(3,
				19, designWidth / 4, designHeight / 2 - 80,
				90, 90, res.getString(R.string.btn_unlockmaps));
		removeAdsButton = buttons.addLabeledItem(3, 19,
				designWidth / 4, designHeight / 2 + 110, 90, 90,
				res.getString(R.string.btn_removeads));
		// Store buttons are laid out in two rows of three, with the unlock and remove-ads buttons
		// in the first column.
		buy10kButton = buttons
				.addLabeledItem(3, 20, designWidth * 2 / 4,
						designHeight / 2 - 80, 90, 90, "10,000TP");
		buy20kButton = buttons.addLabeledItem(3, 20,
				designWidth * 3 / 4, designHeight / 2 - 80, 90, 90, "20,000TP");
		buy50kButton = buttons.addLabeledItem(3, 20,
				designWidth * 2 / 4, designHeight / 2 + 110, 90, 90, "50,000TP");
		buy100kButton = buttons.addLabeledItem(3, 20,
				designWidth * 3 / 4, designHeight / 2 + 110, 90, 90, "100,000TP");
		// Small sprite-less hit area in the top-right corner, shown only on the difficulty screen,
		// that toggles the FPS readout.
		fpsToggleButton = buttons.addItem(3, -1, designWidth - 30,
				30, 30, 30);

		// Each row's pair drives one level in updateTuning: accelLevel on top, speedLevel in the
		// middle and brakeLevel at the bottom, matching the rows presentTuning draws.
		tuningAccelDown = buttons.addItem(3, 9,
				356, designHeight / 2 - 130, 40, 40);
		tuningAccelUp = buttons.addItem(3, 10,
				604, designHeight / 2 - 130, 40, 40);
		tuningSpeedDown = buttons.addItem(3, 9,
				356, designHeight / 2, 40, 40);
		tuningSpeedUp = buttons.addItem(3, 10,
				604, designHeight / 2, 40, 40);
		tuningBrakeDown = buttons.addItem(3,
				9, 356, designHeight / 2 + 130, 40, 40);
		tuningBrakeUp = buttons.addItem(3, 10,
				604, designHeight / 2 + 130, 40, 40);

		// Mirrors the driving controls for a left-hand wheel. These are the same six assignments
		// updateOptions makes when wheelRightButton is clicked, so the two places must stay in
		// step.
		if (!Settings.wheelOnRight) {
			buttons.slots[steeringWheel].baseX = 119;
			buttons.slots[gasPedal].baseX = designWidth - 52;
			buttons.slots[brakePedal].baseX = designWidth - 52;
			buttons.slots[gearLever].baseX = 100;
			buttons.slots[viewButton].baseX = designWidth - 52;
			buttons.slots[mirrorPanel].baseX = designWidth / 2 + 80;
		}

		Settings.saveOptions(glGame);
	}

	/**
	 * Pause is entered only from stage start or driving, so previousState is 4 or 5. Resuming into
	 * 4 runs setState(STATE_STAGE_START) again, which resets the stage and replays the startup sound.
	 */
	public void updatePaused() {
		// The checks are separate ifs rather than an else chain, so every button is tested each
		// frame; normally only one of them can register a click.
		if (buttons.isClicked(resumeButton))
			setState(previousState);
		// Retry during a contest calls shuffleStageOrder, which restarts the whole contest at
		// stage 0 with a fresh order and a score of 0.
		if (buttons.isClicked(retryButton)) {
			if (contestMode)
				shuffleStageOrder();
			setState(STATE_STAGE_START);
		}
		if (buttons.isClicked(mainMenuButton))
			setState(STATE_MAIN_MENU);
		// The leaderboard click leaves the state unchanged and only records pendingLevel and sets
		// exitRequested.
		if (buttons.isClicked(leaderboardButton)) {
			if (contestMode)
				pendingLevel = 3;
			else
				pendingLevel = car.carType;
			exitRequested = true;
		}
	}

	/**
	 * Reveals the result sheet over time. The breakdown lines appear every 0.3 s from 0.9 s, the
	 * stars at 2.4 s, the tuning points at 2.7 s, and at 3.0 s either the contest total or the
	 * record line. updateStageClear brings up the buttons at the same 3.0 s mark.
	 */
	public void presentStageClear() {
		// render a semi-transparent panel and show the parking score
		float alpha = stateTime * 0.6f;
		if (alpha > 0.8f)
			alpha = 0.8f;
		spriteBatch.beginBatch(GameAssets.uiTexture);
		glGraphics.getGL().glColor4f(1, 1, 1, alpha);
		spriteBatch.drawSpriteScaled(designWidth / 2, designHeight / 2, designWidth / 2,
				320, GameAssets.dotRegionA);
		spriteBatch.endBatch();

		glGraphics.getGL().glColor4f(1, 1, 1, 1);

		spriteBatch.beginBatch(GameAssets.comicTexture);
		if (stateTime > 0.9f) {
			GameAssets.comicFont.drawTextLeft(spriteBatch, "Clear Bonus",
					designWidth / 2 - 360 + 20, designHeight / 2 - 145);
			// Formats hundredths with two decimals: 1205 becomes "12.05" through the ".0" branch,
			// and 1250 becomes "12.50".
			displayText = clearBonus % 100 < 10 ? (clearBonus / 100) + ".0"
					+ (clearBonus % 100) 
					: (clearBonus / 100) + "." + (clearBonus % 100);
			GameAssets.comicFont.drawTextRight(spriteBatch, displayText,
					designWidth / 2 - 360 + 408, designHeight / 2 - 145);
		}
		if (stateTime > 1.2f) {
			GameAssets.comicFont.drawTextLeft(spriteBatch, "Elapsed Time", designWidth / 2
					- 360 + 20, designHeight / 2 - 95);
			// The time penalty is shown negated. An elapsed time of 12.34 s gives timeScore 1234,
			// shown as "-12.34".
			displayText = timeScore % 100 < 10 ? "-" + (timeScore / 100) + ".0"
					+ (timeScore % 100) : "-" + (timeScore / 100) + "."
					+ (timeScore % 100);
			GameAssets.comicFont.drawTextRight(spriteBatch, displayText, designWidth / 2
					- 360 + 408, designHeight / 2 - 95);
		}
		if (stateTime > 1.5f) {
			GameAssets.comicFont.drawTextLeft(spriteBatch, "Parking Position",
					designWidth / 2 - 360 + 20, designHeight / 2 - 45);
			displayText = positionScore % 100 < 10 ? "+"
					+ (positionScore / 100) + ".0" + (positionScore % 100)
					: "+" + (positionScore / 100) + "." + (positionScore % 100);
			GameAssets.comicFont.drawTextRight(spriteBatch, displayText, designWidth / 2
					- 360 + 408, designHeight / 2 - 45);
		}
		if (stateTime > 1.8f) {
			GameAssets.comicFont.drawTextLeft(spriteBatch, "Parking Angle", designWidth / 2
					- 360 + 20, designHeight / 2 + 5);
			displayText = angleScore % 100 < 10 ? "+" + (angleScore / 100)
					+ ".0" + (angleScore % 100) : "+" + (angleScore / 100)
					+ "." + (angleScore % 100);
			GameAssets.comicFont.drawTextRight(spriteBatch, displayText, designWidth / 2
					- 360 + 408, designHeight / 2 + 5);
		}
		if (stateTime > 2.1f) {
			GameAssets.comicFont.drawTextLeft(spriteBatch, "Total Score", designWidth / 2
					- 360 + 20, designHeight / 2 + 55);
			displayText = totalScore % 100 < 10 ? (totalScore / 100) + ".0"
					+ (totalScore % 100) :  (totalScore / 100) + "."
					+ (totalScore % 100);
			GameAssets.comicFont.drawTextRight(spriteBatch, displayText, designWidth / 2
					- 360 + 408, designHeight / 2 + 55);
		}
		spriteBatch.endBatch();

		if (stateTime > 2.4f) {
			int stars = getStarCount(totalScore);
			spriteBatch.beginBatch(GameAssets.uiTexture);
			// Five star slots 82 units apart; the first getStarCount(totalScore) of them use the
			// lit sprite.
			for (int i = 0; i < 5; i++)
				spriteBatch.drawSpriteScaled(
						(i * 82 + designWidth / 2 - 310),
						designHeight / 2 + 121,
						2.4f,
						2.4f,
						i < stars ? GameAssets.toggleRegions[1]
								: GameAssets.toggleRegions[0]);
			spriteBatch.endBatch();
		}
		spriteBatch.beginBatch(GameAssets.comicTexture);

		if (stateTime > 2.7f) {
			GameAssets.comicFont.drawTextLeft(spriteBatch, "Tuning Points", designWidth / 2
					- 360 + 20, designHeight / 2 + 155);
			// finishStage has already added the award before this state began, so the first number
			// includes it. The bracket repeats the same formula: contestIndex 3 shows "+26", and a
			// practice par of 40 shows "+12".
			if (contestMode)
				displayText = Settings.tuningPoints + "(+" + (contestIndex * 2 + 20)
						+ ")";
			else
				displayText = Settings.tuningPoints + "(+"
						+ ((parScores[car.level] / 4 + 2)) + ")";
			GameAssets.comicFont.drawTextRight(spriteBatch, displayText, designWidth / 2
					- 360 + 408, designHeight / 2 + 155);
		}
		if (stateTime > 3.0f) {
			if (contestMode) {
				GameAssets.comicFont.drawTextLeft(spriteBatch, "Contest Score",
						designWidth / 2 - 360 + 20, designHeight / 2 + 205);
				displayText = contestScore % 100 < 10 ? (contestScore / 100)
						+ ".0" + (contestScore % 100) : (contestScore / 100)
						+ "." + (contestScore % 100);
				GameAssets.comicFont.drawTextRight(spriteBatch, displayText,
						designWidth / 2 - 360 + 408, designHeight / 2 + 205);
			} else if (newRecord
					&& (stateTime > 11 || (int) (stateTime * 2) % 2 == 0))
				GameAssets.comicFont.drawTextRight(spriteBatch, "New Record !!!",
						designWidth / 2 - 360 + 408, designHeight / 2 + 205);
		}
		spriteBatch.endBatch();
	}

	/**
	 * After 3 s, any result button that is not yet shown is shown; flashing is the visibility flag
	 * presentButtons draws by. Next stage, tuning and unlock maps are handled in an else-if chain,
	 * so one frame acts on at most one of them.
	 */
	public void updateStageClear() {
		if (stateTime > 3.0f) {
			if (contestMode) {
				// Contest length is 45 stages when unlocked and 22 otherwise. With a limit of 22,
				// contestIndex 21 is the last stage, and it offers unlock maps instead of next
				// stage.
				int stageLimit = Settings.unlockCode == 6034 ? STAGES_PER_LEVEL : SHORT_LEVEL_STAGES;
				if (contestIndex + 1 < stageLimit) {
					if (!buttons.getItem(nextStageButton).flashing)
						buttons.show(nextStageButton);
				} else if (Settings.unlockCode == 6034) {
					if (!buttons.getItem(tuningButton).flashing)
						buttons.show(tuningButton);
				} else if (!buttons.getItem(unlockMapsButton).flashing)
					buttons.show(unlockMapsButton);
			} else if (car.level < 244) {
				if (Settings.unlockCode == 6034 || car.level % 100 < 21) {
					if (!buttons.getItem(nextStageButton).flashing)
						buttons.show(nextStageButton);
				} else if (!buttons.getItem(unlockMapsButton).flashing)
					buttons.show(unlockMapsButton);
			} else if (!buttons.getItem(tuningButton).flashing)
				buttons.show(tuningButton);
			if (!buttons.getItem(retryButton).flashing)
				buttons.show(retryButton);
			if (!buttons.getItem(mainMenuButton).flashing)
				buttons.show(mainMenuButton);
			if (!buttons.getItem(leaderboardButton).flashing)
				buttons.show(leaderboardButton);
		}
		if (buttons.isClicked(nextStageButton)) {
			if (contestMode) {
				// The contest advances to the next entry of the shuffled stageOrder. The button is
				// shown only while contestIndex + 1 is below the limit, so the index stays in
				// range.
				contestIndex++;
				car.level = stageOrder[contestIndex];
			} else {
				car.level++;
				// Stepping past the end of a difficulty rolls over to the first stage of the next
				// one and switches carType. For example, unlocked beginner 44 goes to 45, which is
				// above 44, so the level becomes 100 with carType 1. When locked, 21 becomes 22
				// and rolls over the same way.
				if (car.level < 100) { // if beginner
					if (car.level > STAGES_PER_LEVEL - 1
							|| (Settings.unlockCode != 6034 && car.level > SHORT_LEVEL_STAGES - 1)) {
						car.level = 100;
						car.carType = 1;
					}
				} else if (car.level < 200) { // if intermediate
					if (car.level > 100 + STAGES_PER_LEVEL - 1
							|| (Settings.unlockCode != 6034 && car.level > 100
									+ SHORT_LEVEL_STAGES - 1)) {
						car.level = 200;
						car.carType = 2;
					}
				}
			}
			// setState(STATE_STAGE_START) runs resetStageState, so the new level starts from a
			// restarted car with the time and total cleared.
			setState(STATE_STAGE_START);
		} else if (buttons.isClicked(tuningButton)) {
			setState(STATE_TUNING);
		} else if (buttons.isClicked(unlockMapsButton)) {
			setState(STATE_STORE);
		} else {
			if (buttons.isClicked(retryButton)) {
				if (contestMode)
					shuffleStageOrder();
				setState(STATE_STAGE_START);
			}
			if (buttons.isClicked(mainMenuButton)) {
				setState(STATE_MAIN_MENU);
			}
			if (buttons.isClicked(leaderboardButton)) {
				if (contestMode)
					pendingLevel = 3;
				else
					pendingLevel = car.carType;
				exitRequested = true;
			}
		}
	}

	/**
	 * Only fades in the panel; at 0.6 alpha per second it reaches its 0.95 cap after about 1.6 s.
	 * The crash buttons come from updateCrashed.
	 */
	public void presentCrashed() {
		// render a semi-transparent panel
		float alpha = stateTime * 0.6f;
		if (alpha > 0.95f)
			alpha = 0.95f;
		spriteBatch.beginBatch(GameAssets.uiTexture);
		glGraphics.getGL().glColor4f(1, 1, 1, alpha);
		spriteBatch.drawSpriteScaled(designWidth / 2, designHeight / 2, designWidth / 2,
				320, GameAssets.dotRegionA);
		spriteBatch.endBatch();

		glGraphics.getGL().glColor4f(1, 1, 1, 1);
	}

	/**
	 * After 2 s, shows tuning, retry, main menu and leaderboard, but never next stage. Tuning
	 * takes priority over the other clicks in the same frame.
	 */
	public void updateCrashed() {
		if (stateTime > 2.0f) {
			if (!buttons.getItem(tuningButton).flashing)
				buttons.show(tuningButton);
			if (!buttons.getItem(retryButton).flashing)
				buttons.show(retryButton);
			if (!buttons.getItem(mainMenuButton).flashing)
				buttons.show(mainMenuButton);
			if (!buttons.getItem(leaderboardButton).flashing)
				buttons.show(leaderboardButton);
		}
		if (buttons.isClicked(tuningButton)) {
			setState(STATE_TUNING);
		} else {
			if (buttons.isClicked(retryButton)) {
				// A contest retry starts the contest over from its first stage with the score
				// reset to 0.
				if (contestMode)
					shuffleStageOrder();
				setState(STATE_STAGE_START);
			}
			if (buttons.isClicked(mainMenuButton)) {
				setState(STATE_MAIN_MENU);
			}
			if (buttons.isClicked(leaderboardButton)) {
				if (contestMode)
					pendingLevel = 3;
				else
					pendingLevel = car.carType;
				exitRequested = true;
			}
		}
	}

	/**
	 * Called only from setState(STATE_STAGE_START), so both a retry and a move to the next stage
	 * restart the car and reset the timer, the total and the record flag.
	 */
	public void resetStageState() {
		elapsedTime = 0.0f;
		totalScore = 0;
		car.restart();
		newRecord = false;
	}

	/**
	 * Draws every shown slot among the first 60, so ItemManager must hold at least 60. type picks
	 * the style: 1 rotates by rotation (the wheel), 2 squeezes a held pedal to 0.8 height, 3
	 * shifts a held button by 4 units. Items with region -1 have no sprite, and type 4 (the gear
	 * lever) is drawn by presentDriving.
	 */
	public void presentButtons() {
		spriteBatch.beginBatch(GameAssets.buttonTexture);

		// Draws sprites for slots 0-59 in a single batch on buttonTexture; slots whose type is not
		// 1, 2 or 3 draw nothing in this pass.
		for (int i = 0; i < 60; i++) {
			if (buttons.slots[i].flashing
					&& buttons.slots[i].region >= 0) {
				switch (buttons.slots[i].type) {
				case 1:
					spriteBatch.drawSpriteRotated(
							buttons.slots[i].baseX,
							buttons.slots[i].baseY,
							buttons.slots[i].rotation,
							GameAssets.buttonRegions[buttons.slots[i].region]);
					break;
				case 2:
					if (buttons.slots[i].region == 1
							&& buttons.slots[i].pressed) {
						spriteBatch.drawSpriteScaled(buttons.slots[i].baseX, buttons.slots[i].baseY + 8,
								1, 0.8f, GameAssets.buttonRegions[buttons.slots[i].region]);
					} else if (buttons.slots[i].region == 2
							&& buttons.slots[i].pressed) {
						spriteBatch.drawSpriteScaled(buttons.slots[i].baseX, buttons.slots[i].baseY + 4,
								1, 0.8f, GameAssets.buttonRegions[buttons.slots[i].region]);
					} else
						spriteBatch
								.drawSprite(buttons.slots[i].baseX, buttons.slots[i].baseY,
										GameAssets.buttonRegions[buttons.slots[i].region]);
					break;
				case 3:
					if (buttons.slots[i].pressed)
						spriteBatch
								.drawSprite(buttons.slots[i].baseX + 4, buttons.slots[i].baseY + 4,
										GameAssets.buttonRegions[buttons.slots[i].region]);
					else
						spriteBatch
								.drawSprite(buttons.slots[i].baseX, buttons.slots[i].baseY,
										GameAssets.buttonRegions[buttons.slots[i].region]);
					break;
				}
			}
		}
		spriteBatch.endBatch();

		// Labels are drawn in a second pass after the sprite batch ends, so the text always lands
		// on top of the button sprites.
		for (int i = 0; i < 60; i++) {
			CarPart item = buttons.slots[i];
			// Sprites with region above 10 get the small font 36 units below centre, under the icon.
			// Lower regions get the large font centred on the button. Labels follow the same 4-unit
			// press offset.
			if (item.flashing && item.label.length() >= 1) {
				if (item.region > 10) {
					smallFontParams.putString("text", item.label);
					if (item.type == 3 && item.pressed)
						textRenderer.drawText(item.baseX + 4, item.baseY + 36 + 4,
								pixelScale, pixelScale, smallFontParams);
					else
						textRenderer.drawText(item.baseX, item.baseY + 36, pixelScale,
								pixelScale, smallFontParams);
				} else {
					largeFontParams.putString("text", item.label);
					if (item.type == 3 && item.pressed)
						textRenderer.drawText(item.baseX + 4, item.baseY + 4, pixelScale,
								pixelScale, largeFontParams);
					else
						textRenderer.drawText(item.baseX, item.baseY, pixelScale,
								pixelScale, largeFontParams);
				}
			}
		}
	}

	/**
	 * Starts a contest on expert stages at index 0 with score 0. View mode 4 is kept, anything
	 * else becomes 3, since a contest toggles the view only between 3 and 4.
	 */
	public void shuffleStageOrder() {
		// Also used by every contest retry, so retrying always discards progress and reshuffles.
		contestIndex = 0;
		contestScore = 0;
		contestMode = true;
		car.carType = 2;
		if (viewMode != 4)
			viewMode = 3;
		// Fills the playlist in order with levels 200 to 244 before swapping.
		for (int i = 0; i < stageOrder.length; i++)
			stageOrder[i] = i + 200;
		int j, k;
		// 44 random swaps stay inside the first 22 entries (levels 200-221), and the second loop
		// does 23 swaps inside entries 22-44. A contest therefore always plays stages 200-221 in a
		// shuffled order before any of 222-244, and a locked contest, limited to 22 stages, uses
		// only the first group.
		for (int i = 0; i < 44; i++) {
			j = random.nextInt(22);
			k = random.nextInt(22);
			if (j < 0)
				j = 0;
			if (k < 0)
				k = 0;
			if (j > 21)
				j = 21;
			if (k > 21)
				k = 21;
			int t = stageOrder[j];
			stageOrder[j] = stageOrder[k];
			stageOrder[k] = t;
		}
		for (int i = 0; i < 23; i++) {
			j = random.nextInt(23) + 22;
			k = random.nextInt(23) + 22;
			if (j < 22)
				j = 22;
			if (k < 22)
				k = 22;
			if (j > 44)
				j = 44;
			if (k > 44)
				k = 44;
			int t = stageOrder[j];
			stageOrder[j] = stageOrder[k];
			stageOrder[k] = t;
		}

		// The contest begins at the first shuffled level. Both callers follow this with
		// setState(STATE_STAGE_START) to reset the car.
		car.level = stageOrder[0];
	}

	/**
	 * The surface can come back before initScreen has run, and textRenderer exists only after
	 * initScreen, so the reload is guarded by initialized.
	 */
	@Override
	public void resume() {
		resourcesLoaded = 1;
		// a surface lost while loading: the text renderer comes with initScreen
		if (initialized)
			textRenderer.reload();
	}

	/**
	 * All game logic runs here rather than in update(). Most states draw first and then update,
	 * while stage select updates first so that an arrow click shows the new level in the same
	 * frame.
	 */
	@Override
	public void present(float deltaTime) {
		GL10 gl = glGraphics.getGL();

		// clear the screen
		gl.glClear(gl.GL_COLOR_BUFFER_BIT | gl.GL_DEPTH_BUFFER_BIT);

		// The clear colour set after glClear is used by the next frame's clear; the loading state
		// overrides it with white.
		gl.glClearColor(0.1f, 0.1f, 0.1f, 1.0f);
		gl.glColor4f(1, 1, 1, 1);
		gl.glEnable(gl.GL_TEXTURE_2D);
		gl.glEnable(gl.GL_BLEND);
		gl.glBlendFunc(gl.GL_SRC_ALPHA, gl.GL_ONE_MINUS_SRC_ALPHA);

		// Both timers advance before the state runs, so each frame's checks and animations already
		// include the current deltaTime.
		stateTime += deltaTime;
		globalTime += deltaTime;

		switch (state) {
		case STATE_LOADING:
			setupCamera();
			gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
			presentLoading();
			frameCount++;
			// Initialization runs once, on the first frame after three frames of the loading image
			// have been drawn. The main menu follows from frame 8, once initialized is true.
			if (frameCount > 3 && !initialized) {
				Settings.loadOptions(glGame);
				Settings.loadProgress(glGame);
				GameAssets.load(glGame);
				initScreen();
				initialized = true;
			}
			if (frameCount > 7 && initialized)
				setState(STATE_MAIN_MENU);
			break;
		case STATE_MAIN_MENU:
			setupCamera();
			presentMainMenu();
			presentButtons();
			updateMainMenu();
			break;

		// presentDifficultySelect sets up its own camera, both before and after its 3D render.
		case STATE_SELECT_DIFFICULTY:
			presentDifficultySelect();
			presentButtons();
			updateDifficultySelect();
			break;

		case STATE_SELECT_STAGE:
			updateStageSelect();
			setupCamera();
			presentStageSelect();
			presentButtons();
			break;

		// In STAGE_START, updateDriving is called with state not yet DRIVING, so updatePlayer gets
		// false, the crash checks are skipped and elapsedTime stays 0. At 2.4 s the countdown
		// hands over to DRIVING.
		case STATE_STAGE_START:
			updateDriving(deltaTime);
			presentDriving();
			presentStageStart();
			presentButtons();
			if (stateTime > 2.4f)
				setState(STATE_DRIVING);
			break;

		case STATE_DRIVING:
			// This is the only place elapsedTime grows, so pause, crash and result screens freeze
			// the timer.
			elapsedTime += deltaTime;
			updateDriving(deltaTime);
			presentDriving();
			presentButtons();
			break;

		// The frozen scene is redrawn without updateDriving, so the car neither moves nor checks
		// for parking while paused.
		case STATE_PAUSED:
			presentDriving();
			presentPaused();
			presentButtons();
			updatePaused();
			break;

		case STATE_CRASHED:
			presentDriving();
			presentCrashed();
			presentButtons();
			updateCrashed();
			break;

		case STATE_STAGE_CLEAR:
			presentDriving();
			presentStageClear();
			presentButtons();
			updateStageClear();
			break;

		case STATE_CREDITS:
			setupCamera();
			presentCredits();
			presentButtons();
			updateCredits();
			break;

		case STATE_OPTIONS:
			setupCamera();
			presentOptions();
			presentButtons();
			updateOptions();
			break;

		case STATE_STORE:
			setupCamera();
			presentStore();
			presentButtons();
			updateStore();
			break;

		case STATE_CONTEST_INTRO:
			setupCamera();
			presentContestIntro();
			presentButtons();
			updateContestIntro();
			break;
		case STATE_TUNING:
			setupCamera();
			presentTuning();
			presentButtons();
			updateTuning();
			break;
		}

		// The FPS number is drawn on the right edge when the wheel is on the right, otherwise near
		// the left edge.
		if (state != STATE_LOADING && fpsVisible) {
			spriteBatch.beginBatch(GameAssets.comicTexture);
			displayText = Integer.toString(fpsCounter.fps);
			if (Settings.wheelOnRight)
				GameAssets.comicFont.drawTextCenteredScaled(spriteBatch,
						displayText, designWidth - 10, 10, 0.5f);
			else
				GameAssets.comicFont.drawTextCenteredScaled(spriteBatch,
						displayText, 20, 10, 0.5f);
			spriteBatch.endBatch();
		}

		gl.glDisable(gl.GL_TEXTURE_2D);
		gl.glDisable(gl.GL_BLEND);

		fpsCounter.logFrame();
	}

	/**
	 * Every state change goes through here. stateTime restarts at 0 and previousState records the
	 * old state, even when newState equals state, as on a retry from stage start. The switch then
	 * sets which buttons are visible, and some cases also reset the stage or choose the level.
	 */
	public void setState(int newState) {
		stateTime = 0.0f;
		previousState = state;
		state = newState;
		switch (state) {
		case STATE_MAIN_MENU:
			buttons.hideAll();
			buttons.show(practiceButton);
			buttons.show(contestButton);
			buttons.show(tuningMenuButton);
			buttons.show(leaderboardMenuButton);
			buttons.show(optionsButton);
			buttons.show(storeButton);
			buttons.show(creditsButton);
			buttons.show(moreAppsButton);
			break;
		case STATE_SELECT_DIFFICULTY:
			buttons.hideAll();
			buttons.show(beginnerButton);
			buttons.show(intermediateButton);
			buttons.show(expertButton);
			buttons.show(backButton);
			buttons.show(fpsToggleButton);
			break;
		case STATE_SELECT_STAGE:
			buttons.hideAll();
			// The range check runs from carType*100 to carType*100 + 45 inclusive, so a level left
			// over from another difficulty is replaced.
			if (car.level < car.carType * 100 || car.level > car.carType * 100 + 45) {
				// make sure that you are in the range of appropriate level:
				// the first stage without a score, or the first stage
				// when all have one
				int i;
				// For example, in beginner with best scores only on stages 0-6, the loop stops at
				// i = 7 and the level becomes 7. If all 45 stages are scored, i falls back to 0.
				for (i = 0; i < STAGES_PER_LEVEL; i++) {
					if (Settings.bestScores[car.carType * 100 + i] < 1)
						break;
				}
				if (i >= STAGES_PER_LEVEL)
					i = 0;
				if (i < 0)
					i = 0;
				if (i > STAGES_PER_LEVEL - 1)
					i = STAGES_PER_LEVEL - 1;
				car.level = i + car.carType * 100;
			}
			// The level is reloaded every time this state is entered, so the preview matches
			// car.level.
			car.loadLevel();
			buttons.show(prevStageButton);
			buttons.show(nextStageArrow);
			buttons.show(stageMapPanel);
			buttons.show(startButton);
			buttons.show(backButton);
			break;
		// hideAll runs first so that result or pause buttons never remain over a restarted stage.
		case STATE_STAGE_START:
			buttons.hideAll();
			resetStageState();
			buttons.show(steeringWheel);
			buttons.show(gasPedal);
			buttons.show(brakePedal);
			buttons.show(gearLever);
			buttons.show(viewButton);
			buttons.show(rearMirrorToggle);
			buttons.show(leftMirrorToggle);
			buttons.show(rightMirrorToggle);
			if (Settings.soundEnabled) {
				GameAssets.playSound(GameAssets.startupSound);
			}
			break;
		// There is no hideAll here, so the mirror toggles from stage start stay up.
		// Pause or result buttons left over after a resume are hidden.
		case STATE_DRIVING:
			buttons.show(steeringWheel);
			buttons.show(gasPedal);
			buttons.show(brakePedal);
			buttons.show(gearLever);
			buttons.show(viewButton);
			buttons.show(mirrorPanel);
			buttons.hide(resumeButton);
			buttons.hide(mainMenuButton);
			buttons.hide(retryButton);
			buttons.hide(nextStageButton);
			buttons.hide(leaderboardButton);
			break;
		// Pausing hides the driving controls but leaves the mirror toggles shown.
		case STATE_PAUSED:
			buttons.hide(steeringWheel);
			buttons.hide(gasPedal);
			buttons.hide(brakePedal);
			buttons.hide(gearLever);
			buttons.hide(viewButton);
			buttons.hide(mirrorPanel);
			buttons.show(resumeButton);
			buttons.show(retryButton);
			buttons.show(mainMenuButton);
			buttons.show(leaderboardButton);
			break;
		// Both result states start with nothing shown; updateCrashed and updateStageClear bring
		// their buttons up after a delay.
		case STATE_CRASHED:
			buttons.hideAll();
			break;
		case STATE_STAGE_CLEAR:
			buttons.hideAll();
			break;
		case STATE_CREDITS:
			buttons.hideAll();
			buttons.show(backButton);
			break;
		case STATE_OPTIONS:
			buttons.hideAll();
			// The options screen shows the button matching each current setting; clicking it flips
			// the setting and the button, as updateOptions does.
			if (Settings.soundEnabled)
				buttons.show(soundOnButton);
			else
				buttons.show(soundOffButton);
			if (Settings.musicEnabled)
				buttons.show(musicOnButton);
			else
				buttons.show(musicOffButton);
			if (Settings.lightEnabled)
				buttons.show(lightOnButton);
			else
				buttons.show(lightOffButton);
			if (Settings.wheelOnRight)
				buttons.show(wheelRightButton);
			else
				buttons.show(wheelLeftButton);
			// driverPosition 0 shows the left button, 1 the right, and any other value the middle
			// one, which matches the cycle in updateOptions.
			if (Settings.driverPosition == 0)
				buttons.show(driverLeftButton);
			else if (Settings.driverPosition == 1)
				buttons.show(driverRightButton);
			else
				buttons.show(driverMiddleButton);
			if (largeLayout)
				buttons.show(kakaoButton);
			buttons.show(backButton);
			break;
		case STATE_STORE:
			buttons.hideAll();
			buttons.show(unlockMapsStoreButton);
			buttons.show(removeAdsButton);
			buttons.show(buy10kButton);
			buttons.show(buy20kButton);
			buttons.show(buy50kButton);
			buttons.show(buy100kButton);
			buttons.show(backButton);
			break;
		case STATE_CONTEST_INTRO:
			buttons.hideAll();
			buttons.show(startButton);
			buttons.show(backButton);
			break;
		case STATE_TUNING:
			buttons.hideAll();
			buttons.show(tuningAccelDown);
			buttons.show(tuningAccelUp);
			buttons.show(tuningSpeedDown);
			buttons.show(tuningSpeedUp);
			buttons.show(tuningBrakeDown);
			buttons.show(tuningBrakeUp);
			buttons.show(backButton);
			break;
		}
	}

	/**
	 * Thresholds are in hundredths. Scores of 0 or less give 0 stars, so unplayed best scores show
	 * none. Below 12000 gives 1 star, below 18000 gives 2, below 23000 gives 3, below 27000 gives
	 * 4, and anything higher gives 5. For example, 16950 (169.50) earns 2 stars.
	 */
	public int getStarCount (int score) {
		if (score < 1)
			return 0;
		else if (score < 12000)
			return 1;
		else if (score < 18000)
			return 2;
		else if (score < 23000)
			return 3;
		else if (score < 27000)
			return 4;
		else
			return 5;
	}

	@Override
	public void pause() {
	}

	/**
	 * Only translates touches into ItemManager calls; clicks are consumed later by the state
	 * update methods inside present().
	 */
	@Override
	public void update(float deltaTime) {
		// touch events that occurred since the last update
		List<TouchEvent> events = game.getInput().getTouchEvents();

		TouchEvent event;
		int len = events.size();
		for (int i = 0; i < len; i++) {
			event = events.get(i);

			// Events that arrive during loading, or before buttons exists, are dropped rather than
			// queued.
			if (buttons == null || state == STATE_LOADING)
				continue;

			// scale device pixels to the 960 units wide virtual screen
			touchX = event.x * designWidth
					/ glGraphics.getWidth();
			// Both axes are scaled by designWidth over the surface width, because the design space
			// keeps the device aspect ratio. On a 1920-wide surface, a touch at (960, 540) becomes
			// (480, 270).
			touchY = event.y * designWidth
					/ glGraphics.getWidth();

			// Other types are ignored.
			switch (event.type) {
			case TouchEvent.TOUCH_DOWN:
				buttons.touchDown(touchX, touchY);
				break;
			case TouchEvent.TOUCH_UP:
				buttons.touchUp(touchX, touchY);
				break;
			case TouchEvent.TOUCH_DRAGGED:
				buttons.touchDragged(touchX, touchY);
				break;
			}
		}
	}

	@Override
	public void dispose() {
	}

	/**
	 * Runs each frame in STAGE_START and DRIVING. Controls and physics come first, then the pause
	 * tap, the mirror toggles, the crash checks (in DRIVING only) and finally parking detection.
	 * Each setState here returns or comes last, so nothing below acts on a state that has already
	 * changed.
	 */
	public void updateDriving(float deltaTime) {
		updateControls(deltaTime);
		if (state == STATE_STAGE_START || state == STATE_DRIVING) {
			if (buttons.isClicked(mirrorPanel)) {
				setState(STATE_PAUSED);
				return;
			}
		}
		// The rear mirror toggle works only in views 3-4 and the side mirror toggles only in view 4,
		// matching where presentDriving draws them.
		if (buttons.isClicked(rearMirrorToggle) && viewMode > 2)
			car.rearMirrorShown = !car.rearMirrorShown;
		if (buttons.isClicked(leftMirrorToggle) && viewMode == 4)
			car.leftMirrorShown = !car.leftMirrorShown;
		if (buttons.isClicked(rightMirrorToggle) && viewMode == 4)
			car.rightMirrorShown = !car.rightMirrorShown;

		if (state == STATE_DRIVING) {
			// With the car in reverse and sound enabled, clearance() decides the crash (below 0)
			// and the parking beep; in every other case car.isCrashed() decides.
			if (car.gear < 0 && Settings.soundEnabled) {
				float clearance = car.clearance();
				if (clearance < 0) {
					if (Settings.soundEnabled)
						GameAssets.crashSound.play(0.1f);
					setState(STATE_CRASHED);
					return;
				}
				if (clearance < 30) {
					if (clearance < 5)
						clearance = 5;
					// beep faster the closer the obstacle
					if (globalTime - lastSoundTime > (clearance - 5)
							* (clearance - 5) / 625.0f + 0.05f) {
						lastSoundTime = globalTime;
						GameAssets
								.playSound(GameAssets.beepSound);
					}
				}
			} else if (car.isCrashed()) {
				if (Settings.soundEnabled)
					GameAssets.crashSound.play(0.1f);
				setState(STATE_CRASHED);
				return;
			}
		}

		// car moving into the parking lot
		parkingStatus = car.checkParking();
		// A positive status means one parking move succeeded. Once moveCount reaches difficulty
		// the stage is scored. Otherwise collidedCar is replaced by pickRandomCar, the old value
		// moves to ignoredCar, and every other visible car among the first 50 is marked fixed.
		if (parkingStatus > 0) {
			if (Settings.soundEnabled)
				GameAssets
						.playSound(GameAssets.toggleSound);
			if (car.moveCount >= car.difficulty) {
				// finishStage runs before setState so the scores are ready when presentStageClear
				// starts drawing at stateTime 0.
				finishStage();
				setState(STATE_STAGE_CLEAR);
			} else {
				int avoidedCar = car.collidedCar;
				car.collidedCar = car.pickRandomCar();
				car.ignoredCar = avoidedCar;

				for (int i = 0; i < 50; i++) {
					if (!(i == car.collidedCar || i == avoidedCar)
							&& (car.cars[i].visible == true)) {
						car.cars[i].fixed = true;
					}
				}
			}
		}
	}

	/**
	 * Restores the 2D GUI projection. Draw methods call this after each carRenderer call and
	 * before any sprite batch.
	 */
	public void setupCamera() {
		guiCamera.setViewportAndMatrices();
	}

	public void updateControls(float deltaTime) {
		
		// The tap flag is cleared here so that one tap on the wheel calls dockCars and plays the
		// horn exactly once.
		if (buttons.getItem(steeringWheel).tapped) { // horn
			buttons.slots[steeringWheel].tapped = false;
			car.dockCars();
			GameAssets.playSound(GameAssets.hornSound);
		}

		// The view button cycles the view mode through 0-4 in practice and only toggles between 3
		// and 4 in a contest.
		if (buttons.isClicked(viewButton)) {
			if (contestMode) {
				if (viewMode == 4)
					viewMode = 3;
				else
					viewMode = 4;
			} else {
				viewMode++;
				// cycle through 0-1-2-3-4
				if (viewMode > 4)
					viewMode = 0;
			}
		}

		// From stage 33 of each difficulty (level%100 > 32), mode 0 is lifted to 1 once the car is
		// in gear and speed passes ±3.
		if (car.level%100 > 32 && viewMode < 1 && car.gear != 0
				&& (car.speed > 3 || car.speed < -3)) {
			viewMode = 1;
		}

		// While the lever is held, its position picks the gear. offsetY below 78 is P (0),
		// 78-131 is R (-1), and 132 or more is D (1). presentDriving draws the lever from the same
		// value minus 100.
		if (buttons.getItem(gearLever).pressed) {
			int t = buttons.slots[gearLever].offsetY;
			if (t < 78)
				car.gear = 0;
			else if (t < 132)
				car.gear = -1;
			else
				car.gear = 1;
		}
		// The pedal states and wheel rotation are read before the wheel eases back below, so
		// physics sees this frame's wheel angle. The second argument tells updatePlayer whether
		// the stage is in DRIVING.
		int ticks = car.updatePlayer(deltaTime,
				state == STATE_DRIVING,
				buttons.getItem(gasPedal).pressed,
				buttons.getItem(brakePedal).pressed,
				buttons.getItem(steeringWheel).rotation);

		// A released wheel eases back toward 0 by ticks*0.6 per frame and snaps to 0 once
		// it is within one step. Example: a step of 3 takes 10 to 7, 4, 1, then 0.
		if (!buttons.getItem(steeringWheel).pressed) { // if not dragged
			if (buttons.getItem(steeringWheel).rotation > ticks * 0.6f)
				buttons.slots[steeringWheel].rotation -= ticks * 0.6f;
			else if (buttons.getItem(steeringWheel).rotation < -0.6f * ticks)
				buttons.slots[steeringWheel].rotation = ticks * 0.6f
						+ buttons.slots[steeringWheel].rotation;
			else
				buttons.slots[steeringWheel].rotation = 0;
		}
	}

	/**
	 * The scale equals pixelScale, so the loading image keeps the same size in device pixels
	 * whatever the surface width.
	 */
	public void presentLoading() {
		// a simple screen preloader
		spriteBatch.beginBatch(GameAssets.sudTexture);
		spriteBatch.drawSpriteScaled(designWidth / 2, designHeight / 2 + 10,
				designWidth / glGraphics.getWidth(),
				designWidth / glGraphics.getWidth(), GameAssets.sudRegion);
		spriteBatch.endBatch();
	}

	/**
	 * The horizontal and vertical factors are computed separately, so the background is stretched
	 * to the whole design area whatever its aspect ratio.
	 */
	public void presentBackground() {
		spriteBatch.beginBatch(GameAssets.backgroundTexture);
		spriteBatch.drawSpriteScaled(designWidth / 2, designHeight / 2, designWidth / 480,
				designHeight / 320, GameAssets.backgroundRegion);
		spriteBatch.endBatch();
	}

	public void presentMainMenu() { // common background
		presentBackground();
	}

	/**
	 * Each button is checked on its own. The leaderboard and more-apps buttons only raise flags
	 * and leave the state unchanged.
	 */
	public void updateMainMenu() { // Main Menu
		if (buttons.isClicked(practiceButton)) {
			setState(STATE_SELECT_DIFFICULTY);
		}
		if (buttons.isClicked(contestButton)) {
			setState(STATE_CONTEST_INTRO);
		}
		if (buttons.isClicked(tuningMenuButton)) {
			setState(STATE_TUNING);
		}
		if (buttons.isClicked(leaderboardMenuButton)) {
			pendingLevel = 3;
			exitRequested = true;
		}
		if (buttons.isClicked(optionsButton)) {
			setState(STATE_OPTIONS);
		}
		if (buttons.isClicked(storeButton)) {
			setState(STATE_STORE);
		}
		if (buttons.isClicked(creditsButton)) {
			setState(STATE_CREDITS);
		}
		if (buttons.isClicked(moreAppsButton)) {
			moreAppsRequested = true;
		}
	}

	/**
	 * The camera is set both before and after renderMenu because the 3D menu render sits between
	 * two GUI passes. Its argument grows by 25 per second of stateTime.
	 */
	public void presentDifficultySelect() {
		setupCamera();
		presentBackground();
		carRenderer.renderMenu(stateTime * 25);
		setupCamera();
		spriteBatch.beginBatch(GameAssets.comicTexture);
		GameAssets.comicFont.drawTextCentered(spriteBatch,
				"Select Difficulty",
				designWidth / 2,
				designHeight / 2 - 140);
		GameAssets.comicFont.drawTextCentered(spriteBatch, "Beginner", designWidth / 2 - 260,
				designHeight / 2 + 100);
		GameAssets.comicFont.drawTextCentered(spriteBatch, "Intermediate", designWidth / 2,
				designHeight / 2 + 100);
		GameAssets.comicFont.drawTextCentered(spriteBatch, "Expert", designWidth / 2 + 260,
				designHeight / 2 + 100);
		spriteBatch.endBatch();
	}

	/**
	 * The difficulty chosen here becomes car.carType, which setState(STATE_SELECT_STAGE) uses to
	 * pick the level range.
	 */
	public void updateDifficultySelect() { // Select Difficulty
		if (buttons.isClicked(beginnerButton)) {
			car.carType = 0;
			setState(STATE_SELECT_STAGE);
		}
		if (buttons.isClicked(intermediateButton)) {
			car.carType = 1;
			setState(STATE_SELECT_STAGE);
		}
		if (buttons.isClicked(expertButton)) {
			car.carType = 2;
			setState(STATE_SELECT_STAGE);
		}
		if (buttons.isClicked(fpsToggleButton)) {
			if (fpsVisible)
				fpsVisible = false;
			else
				fpsVisible = true;
		}
		if (buttons.isClicked(backButton)) {
			setState(STATE_MAIN_MENU);
		}
	}

	/**
	 * A best score below 0 shows "N/A", and its star count is 0. The number uses the same
	 * hundredths format as the result sheet.
	 */
	public void presentStageSelect() { // Select Stage
		int bestScore = Settings.bestScores[car.level];

		setupCamera();
		presentBackground();

		spriteBatch.beginBatch(GameAssets.uiTexture);
		// The dot sprite is tinted nearly black to form a dark backdrop behind the stage preview;
		// the colour is reset to white straight after.
		glGraphics.getGL().glColor4f(0.1f, 0.1f, 0.1f, 1.0f);
		spriteBatch
				.drawSpriteScaled(designWidth / 2, designHeight / 2, 150, 75, GameAssets.dotRegionB);
		spriteBatch.endBatch();
		glGraphics.getGL().glColor4f(1, 1, 1, 1);

		carRenderer.renderStagePreview(car, stateTime * 0.6f);

		setupCamera();
		spriteBatch.beginBatch(GameAssets.comicTexture);
		GameAssets.comicFont.drawTextCentered(spriteBatch, "STAGE "
				+ (car.level % 100 + 1), designWidth / 2, designHeight / 2 - 190);
		displayText = "Best Score : ";
		if (bestScore < 0) 
			displayText += "N/A";
		else if (bestScore % 100 < 10)
			displayText += (bestScore / 100) + ".0" + (bestScore % 100);
		else
			displayText += (bestScore / 100) + "." + (bestScore % 100);
		GameAssets.comicFont.drawTextLeft(spriteBatch, displayText,
				designWidth / 2 - 298, designHeight / 2 + 164);
		spriteBatch.endBatch();

		spriteBatch.beginBatch(GameAssets.uiTexture);
		int stars = getStarCount(bestScore);
		for (int i = 0; i < 5; i++)
			spriteBatch.drawSpriteScaled((i * 68 + designWidth / 2 - 274),
					designHeight / 2 + 224, 2f, 2f,
					i < stars ? GameAssets.toggleRegions[1]
							: GameAssets.toggleRegions[0]);
		spriteBatch.endBatch();
	}

	/**
	 * The arrows keep car.level inside its difficulty, from index 0 to 44, and reload the level on
	 * each step.
	 */
	public void updateStageSelect() { // stage select
		if (buttons.isClicked(prevStageButton) && car.level % 100 > 0) {
			car.level--;
			car.loadLevel();
		}
		if (buttons.isClicked(nextStageArrow) && car.level % 100 < STAGES_PER_LEVEL - 1) {
			car.level++;
			car.loadLevel();
		}

		// locked stages show the unlock panel instead of the start buttons
		if (Settings.unlockCode != 6034) {
			if (car.level % 100 < 22) {
				if (buttons.getItem(unlockMapsPanel).flashing) {
					buttons.show(stageMapPanel);
					buttons.show(startButton);
					buttons.hide(unlockMapsPanel);
				}
			} else {
				if (!buttons.getItem(unlockMapsPanel).flashing) {
					buttons.hide(stageMapPanel);
					buttons.hide(startButton);
					buttons.show(unlockMapsPanel);
				}
			}

		}
		// A stage starts only on a map or start click for a playable level: below 245, index under
		// 45, and under 22 when locked. Otherwise only back and unlock are handled.
		if ((!buttons.isClicked(stageMapPanel) && !buttons.isClicked(startButton))
				|| car.level >= 245 || car.level % 100 >= STAGES_PER_LEVEL
				|| (Settings.unlockCode != 6034 && car.level % 100 >= SHORT_LEVEL_STAGES)) {
			if (buttons.isClicked(backButton))
				setState(STATE_SELECT_DIFFICULTY);
			if (buttons.isClicked(unlockMapsPanel))
				setState(STATE_STORE);
		} else {
			// Leaving contestMode false makes finishStage use practice scoring and practice tuning
			// points.
			contestMode = false;
			setState(STATE_STAGE_START);
		}
	}

	public void presentCredits() { // credits
		presentBackground();
		spriteBatch.beginBatch(GameAssets.uiTexture);
		spriteBatch.drawSpriteScaled(designWidth / 2, designHeight / 2 + 16,
				1.2f, 1.2f, GameAssets.labelRegions[10]);
		spriteBatch.endBatch();
	}

	public void updateCredits() { // credits
		if (buttons.isClicked(backButton))
			setState(STATE_MAIN_MENU);
	}

	/**
	 * The price labels are drawn only when useImageHints is set. The wait line blinks, shown
	 * during two of every three thirds of a second.
	 */
	public void presentStore() {
		presentBackground();
		spriteBatch.beginBatch(GameAssets.comicTexture);
		if (useImageHints) {
			GameAssets.comicFont.drawTextCenteredScaled(spriteBatch, "3000won",
					designWidth * 1 / 4, designHeight / 2 - 13, 0.75f);
			GameAssets.comicFont.drawTextCenteredScaled(spriteBatch, "1500won",
					designWidth * 2 / 4, designHeight / 2 - 13, 0.75f);
			GameAssets.comicFont.drawTextCenteredScaled(spriteBatch, "2500won",
					designWidth * 3 / 4, designHeight / 2 - 13, 0.75f);
			GameAssets.comicFont.drawTextCenteredScaled(spriteBatch, "2000won",
					designWidth * 1 / 4, designHeight / 2 + 177, 0.75f);
			GameAssets.comicFont.drawTextCenteredScaled(spriteBatch, "6000won",
					designWidth * 2 / 4, designHeight / 2 + 177, 0.75f);
			GameAssets.comicFont.drawTextCenteredScaled(spriteBatch, "10000won",
					designWidth * 3 / 4, designHeight / 2 + 177, 0.75f);
		}

		if (purchasePending) {
			if ((int) (stateTime * 3) % 3 > 0) {
				GameAssets.comicFont.drawTextCentered(spriteBatch,
						"Please wait for response from store",
						designWidth / 2,
						designHeight / 2 + 220);
			}
		} else if (purchaseDone) {
			GameAssets.comicFont.drawTextCentered(spriteBatch,
						"Thank you!!!",
						designWidth / 2,
						designHeight / 2 + 220);
		}
		spriteBatch.endBatch();
	}

	/**
	 * Purchases only raise request flags; the only state change here is back to the main menu.
	 */
	public void updateStore() {
		if (buttons.isClicked(unlockMapsStoreButton))
			unlockMapsRequested = true;
		if (buttons.isClicked(removeAdsButton))
			removeAdsRequested = true;
		if (buttons.isClicked(buy10kButton))
			buy10kRequested = true;
		if (buttons.isClicked(buy20kButton))
			buy20kRequested = true;
		if (buttons.isClicked(buy50kButton))
			buy50kRequested = true;
		if (buttons.isClicked(buy100kButton))
			buy100kRequested = true;
		if (buttons.isClicked(backButton)) {
			setState(STATE_MAIN_MENU);
		}
	}

	/**
	 * Rows are 130 units apart, matching the tuning arrows. The left column shows the downgrade
	 * refund (level × 80) and the right column the upgrade cost ((level + 1) × 100), the same
	 * amounts updateTuning applies.
	 */
	public void presentTuning() {
		presentBackground();
		spriteBatch.beginBatch(GameAssets.comicTexture);
		GameAssets.comicFont.drawTextCentered(spriteBatch, "Acceleration", 480,
				designHeight / 2 - 162);
		GameAssets.comicFont.drawTextCentered(spriteBatch, "Max Speed", 480,
				designHeight / 2 - 32);
		GameAssets.comicFont.drawTextCentered(spriteBatch, "Brake", 480,
				designHeight / 2 + 98);
		GameAssets.comicFont.drawTextCentered(spriteBatch, "Level " + Settings.accelLevel, 480,
				designHeight / 2 - 128);
		GameAssets.comicFont.drawTextCentered(spriteBatch, "Level " + Settings.speedLevel, 480,
				designHeight / 2 + 2);
		GameAssets.comicFont.drawTextCentered(spriteBatch, "Level " + Settings.brakeLevel, 480,
				designHeight / 2 + 132);
		GameAssets.comicFont.drawTextCentered(spriteBatch, "Tuning Points " + Settings.tuningPoints,
				480,
				designHeight / 2 + 210);
		spriteBatch.endBatch();

		spriteBatch.beginBatch(GameAssets.comicTexture);
		if (Settings.accelLevel > 1) {
			GameAssets.comicFont.drawTextCentered(spriteBatch, "Level " + (Settings.accelLevel - 1),
					260, designHeight / 2 - 128);
			GameAssets.comicFont.drawTextCentered(spriteBatch, "TP+" + Settings.accelLevel * 80, 260,
					designHeight / 2 - 162);
		}
		if (Settings.speedLevel > 1) {
			GameAssets.comicFont.drawTextCentered(spriteBatch, "Level " + (Settings.speedLevel - 1),
					260, designHeight / 2 + 2);
			GameAssets.comicFont.drawTextCentered(spriteBatch, "TP+" + Settings.speedLevel * 80, 260,
					designHeight / 2 - 32);
		}
		if (Settings.brakeLevel > 1) {
			GameAssets.comicFont.drawTextCentered(spriteBatch, "Level " + (Settings.brakeLevel - 1),
					260, designHeight / 2 + 132);
			GameAssets.comicFont.drawTextCentered(spriteBatch, "TP+" + Settings.brakeLevel * 80, 260,
					designHeight / 2 + 98);
		}
		if (Settings.accelLevel < 100) {
			GameAssets.comicFont.drawTextCentered(spriteBatch, "Level " + (Settings.accelLevel + 1),
					700, designHeight / 2 - 128);
			GameAssets.comicFont.drawTextCentered(spriteBatch, "TP-" + (Settings.accelLevel + 1)
					* 100, 700, designHeight / 2 - 162);
		}
		if (Settings.speedLevel < 100) {
			GameAssets.comicFont.drawTextCentered(spriteBatch, "Level " + (Settings.speedLevel + 1),
					700, designHeight / 2 + 2);
			GameAssets.comicFont.drawTextCentered(spriteBatch, "TP-" + (Settings.speedLevel + 1)
					* 100, 700, designHeight / 2 - 32);
		}
		if (Settings.brakeLevel < 100) {
			GameAssets.comicFont.drawTextCentered(spriteBatch, "Level " + (Settings.brakeLevel + 1),
					700, designHeight / 2 + 132);
			GameAssets.comicFont.drawTextCentered(spriteBatch, "TP-" + (Settings.brakeLevel + 1)
					* 100, 700, designHeight / 2 + 98);
		}
		spriteBatch.endBatch();
	}

	/**
	 * One change per frame, since the checks form an else-if chain. With acceleration at level 10
	 * and 1200 points, an upgrade costs 1100 and leaves level 11 with 100 points; a later
	 * downgrade from 11 refunds 880. Each change is saved and the car physics recomputed at once.
	 */
	public void updateTuning() {
		if (buttons.isClicked(tuningAccelDown)) {
			if (Settings.accelLevel > 1) {
				Settings.tuningPoints += Settings.accelLevel * 80;
				Settings.accelLevel--;
				Settings.saveProgress(glGame);
				car.acceleration = (Settings.accelLevel + 128) / 1200.0f;
			}
		} else if (buttons.isClicked(tuningAccelUp)) {
			if (Settings.accelLevel < 100 && Settings.tuningPoints >= (Settings.accelLevel + 1) * 100) {
				Settings.accelLevel++;
				Settings.tuningPoints -= Settings.accelLevel * 100;
				Settings.saveProgress(glGame);
				car.acceleration = (Settings.accelLevel + 128) / 1200.0f;
			}
		} else if (buttons.isClicked(tuningSpeedDown)) {
			if (Settings.speedLevel > 1) {
				Settings.tuningPoints += Settings.speedLevel * 80;
				Settings.speedLevel--;
				Settings.saveProgress(glGame);
				car.maxSpeed = (Settings.speedLevel + 170) / 10.0f;
			}
		} else if (buttons.isClicked(tuningSpeedUp)) {
			if (Settings.speedLevel < 100 && Settings.tuningPoints >= (Settings.speedLevel + 1) * 100) {
				Settings.speedLevel++;
				Settings.tuningPoints -= Settings.speedLevel * 100;
				Settings.saveProgress(glGame);
				car.maxSpeed = (Settings.speedLevel + 170) / 10.0f;
			}
		} else if (buttons.isClicked(tuningBrakeDown)) {
			if (Settings.brakeLevel > 1) {
				Settings.tuningPoints += Settings.brakeLevel * 80;
				Settings.brakeLevel--;
				Settings.saveProgress(glGame);
				car.brakeForce = (Settings.brakeLevel + 70) / 100.0f;
			}
		} else if (buttons.isClicked(tuningBrakeUp)) {
			if (Settings.brakeLevel < 100 && Settings.tuningPoints >= (Settings.brakeLevel + 1) * 100) {
				Settings.brakeLevel++;
				Settings.tuningPoints -= Settings.brakeLevel * 100;
				Settings.saveProgress(glGame);
				car.brakeForce = (Settings.brakeLevel + 70) / 100.0f;
			}
		} else if (buttons.isClicked(backButton)) {
			setState(STATE_MAIN_MENU);
		}
	}

	public void presentOptions() { // Options
		presentBackground();
	}

	/**
	 * Clicking a button that shows a setting as on turns it off and swaps in its off twin, and the
	 * reverse for the off button. The wheel buttons move the six driving controls to the other
	 * side. The driver buttons cycle positions 0, 1, 2 and force view mode 4.
	 */
	public void updateOptions() { // Options
		if (buttons.isClicked(musicOnButton)) {
			Settings.musicEnabled = false;
			if (GameAssets.scrapMusic != null)
				GameAssets.scrapMusic.pause();
			Settings.saveOptions(glGame);
			buttons.hide(musicOnButton);
			buttons.show(musicOffButton);
		} else if (buttons.isClicked(musicOffButton)) {
			Settings.musicEnabled = true;
			if (GameAssets.scrapMusic != null)
				GameAssets.scrapMusic.play();
			Settings.saveOptions(glGame);
			buttons.hide(musicOffButton);
			buttons.show(musicOnButton);
		} else if (buttons.isClicked(soundOnButton)) {
			Settings.soundEnabled = false;
			Settings.saveOptions(glGame);
			buttons.hide(soundOnButton);
			buttons.show(soundOffButton);
		} else if (buttons.isClicked(soundOffButton)) {
			Settings.soundEnabled = true;
			Settings.saveOptions(glGame);
			buttons.hide(soundOffButton);
			buttons.show(soundOnButton);
		} else if (buttons.isClicked(lightOnButton)) {
			Settings.lightEnabled = false;
			Settings.saveOptions(glGame);
			buttons.hide(lightOnButton);
			buttons.show(lightOffButton);
		} else if (buttons.isClicked(lightOffButton)) {
			Settings.lightEnabled = true;
			Settings.saveOptions(glGame);
			buttons.hide(lightOffButton);
			buttons.show(lightOnButton);
		} else if (buttons.isClicked(wheelRightButton)) {
			Settings.wheelOnRight = false;
			Settings.saveProgress(glGame);
			buttons.hide(wheelRightButton);
			buttons.show(wheelLeftButton);
			buttons.slots[steeringWheel].baseX = 119;
			buttons.slots[gasPedal].baseX = designWidth - 52;
			buttons.slots[brakePedal].baseX = designWidth - 52;
			buttons.slots[gearLever].baseX = 100;
			buttons.slots[viewButton].baseX = designWidth - 52;
			buttons.slots[mirrorPanel].baseX = designWidth / 2 + 80;
		} else if (buttons.isClicked(wheelLeftButton)) {
			Settings.wheelOnRight = true;
			Settings.saveProgress(glGame);
			buttons.hide(wheelLeftButton);
			buttons.show(wheelRightButton);
			buttons.slots[steeringWheel].baseX = designWidth - 119;
			buttons.slots[gasPedal].baseX = 52;
			buttons.slots[brakePedal].baseX = 52;
			buttons.slots[gearLever].baseX = designWidth - 100;
			buttons.slots[viewButton].baseX = 52;
			buttons.slots[mirrorPanel].baseX = designWidth / 2 - 80;
		} else if (buttons.isClicked(driverLeftButton)) {
			Settings.driverPosition = 1;
			Settings.saveProgress(glGame);
			viewMode = 4;
			buttons.hide(driverLeftButton);
			buttons.show(driverRightButton);
		} else if (buttons.isClicked(driverRightButton)) {
			Settings.driverPosition = 2;
			Settings.saveProgress(glGame);
			viewMode = 4;
			buttons.hide(driverRightButton);
			buttons.show(driverMiddleButton);
		} else if (buttons.isClicked(driverMiddleButton)) {
			Settings.driverPosition = 0;
			Settings.saveProgress(glGame);
			viewMode = 4;
			buttons.hide(driverMiddleButton);
			buttons.show(driverLeftButton);
		} else if (buttons.isClicked(kakaoButton)) {
			kakaoRequested = true;
		} else if (buttons.isClicked(backButton)) {
			setState(STATE_MAIN_MENU);
		}
	}

	public void presentContestIntro() {
		presentBackground();
		if (useImageHints){
			spriteBatch.beginBatch(GameAssets.uiTexture);
			spriteBatch.drawSprite(designWidth / 2, designHeight / 2 - 10,
					GameAssets.labelRegions[3]);
			spriteBatch.endBatch();
		} else {
			spriteBatch.beginBatch(GameAssets.comicTexture);
			GameAssets.comicFont.drawTextLeft(spriteBatch, "Total score is calculated by the sum of",
					170, designHeight / 2 - 110);
			GameAssets.comicFont.drawTextLeft(spriteBatch, "score on each stage. You have only one",
					170, designHeight / 2 - 50);
			GameAssets.comicFont.drawTextLeft(spriteBatch, "life through entire stages as you do in ",
					170, designHeight / 2 + 10);
			GameAssets.comicFont.drawTextLeft(spriteBatch, "your real life.",
					170, designHeight / 2 + 70);
			spriteBatch.endBatch();
		}
	}

	/**
	 * Start always begins a fresh shuffled contest at stage 0 with a score of 0.
	 */
	public void updateContestIntro() { // Contest intro
		if (buttons.isClicked(startButton)) {
			shuffleStageOrder();
			setState(STATE_STAGE_START);
		} else if (buttons.isClicked(backButton))
			setState(STATE_MAIN_MENU);
	}

	/**
	 * Draws the 3D scene, then in views 3-4 the mirror backgrounds and overlay. It then adds
	 * mirror outlines, the gear lever widget, the stars for remaining moves, the stage, time and
	 * speed text, and the parking hint. gearLever.flashing stands for the driving controls being
	 * visible, so pause and result screens skip the mirrors and the lever.
	 */
	public void presentDriving() {
		carRenderer.renderScene(car, viewMode);
		if (viewMode > 2 && buttons.slots[gearLever].flashing) {
			// render gear and mirrors
			setupCamera();
			spriteBatch.beginBatch(GameAssets.uiTexture);
			if (car.rearMirrorShown) // background of the rear mirror
				spriteBatch.drawSpriteScaled(480, 45, 77,
						24.5f, GameAssets.dotRegionA);
			if (viewMode == 4) {
				// mirror background
				if (car.leftMirrorShown)
					spriteBatch
							.drawSpriteScaled(480 - 225, 45 + 15, 24.5f, 17, GameAssets.dotRegionA);
				if (car.rightMirrorShown)
					spriteBatch
							.drawSpriteScaled(480 + 225, 45 + 15, 24.5f, 17, GameAssets.dotRegionA);
			}
			spriteBatch.endBatch();

			carRenderer.renderOverlay(car, viewMode);
		}
		setupCamera(); // always rendered

		// highlighted outline
		glGraphics.getGL().glColor4f(1, 1, 1, 0.5f);
		if (buttons.slots[gearLever].flashing) {
			spriteBatch.beginBatch(GameAssets.uiTexture);
			if (viewMode > 2 && car.rearMirrorShown) {
				spriteBatch.drawSpriteScaled(480, 45 + 47, 75,
						1, GameAssets.dotRegionB); // top
				spriteBatch.drawSpriteScaled(480, 45 - 43, 75,
						1, GameAssets.dotRegionB); // bottom
				spriteBatch.drawSpriteScaled(480 - 152, 45 + 1, 1,
						24, GameAssets.dotRegionB); // left
				spriteBatch.drawSpriteScaled(480 + 152, 45 + 1, 1,
						24, GameAssets.dotRegionB); // right
			}
			if (viewMode == 4) {
				if (car.leftMirrorShown) {
					spriteBatch.drawSpriteScaled(480 - 225, 45 + 47,
							24.5f, 1, GameAssets.dotRegionB);
					spriteBatch
							.drawSpriteScaled(480 - 225, 45 - 17, 24.5f, 1, GameAssets.dotRegionB);
					spriteBatch.drawSpriteScaled(
							480 - 225 - 47, 45 + 15,
							1, 15, GameAssets.dotRegionB);
					spriteBatch.drawSpriteScaled(
							480 - 225 + 47, 45 + 15,
							1, 15, GameAssets.dotRegionB);
				}
				if (car.rightMirrorShown) {
					spriteBatch.drawSpriteScaled(480 + 225, 45 + 47,
							24.5f, 1, GameAssets.dotRegionB);
					spriteBatch
							.drawSpriteScaled(480 + 225, 45 - 17, 24.5f, 1, GameAssets.dotRegionB);
					spriteBatch.drawSpriteScaled(
							480 + 225 - 47, 45 + 15,
							1, 15, GameAssets.dotRegionB);
					spriteBatch.drawSpriteScaled(
							480 + 225 + 47, 45 + 15,
							1, 15, GameAssets.dotRegionB);
				}
			}
			glGraphics
					.getGL()
					.glColor4f(0.3f, 0.3f, 0.3f, 1);
			spriteBatch.endBatch();

			glGraphics.getGL().glColor4f(1, 1, 1, 0.5f);
			float x = buttons.slots[gearLever].baseX, y = buttons.slots[gearLever].baseY;
			// A held lever follows offsetY - 100, clamped to ±50. Otherwise P draws at -50, R at 0
			// and D at 50. For example, offsetY 140 draws at +40, which is the D zone in
			// updateControls.
			float offset;
			if (buttons.slots[gearLever].pressed)
				offset = buttons.slots[gearLever].offsetY - 100;
			else if (car.gear == 0)
				offset = -50;
			else if (car.gear < 0)
				offset = 0;
			else
				offset = 50;
			if (offset > 50)
				offset = 50;
			if (offset < -50)
				offset = -50;
			spriteBatch.drawSprite(x, 4 + y, GameAssets.iconRegions[0]); // upper
			// The connecting line appears only beyond ±30, with a length scale of (|offset| - 30)
			// / 40, which reaches 0.5 at the ±50 ends.
			if (offset < -30 || offset > 30) { // line
				if (offset > 0)
					spriteBatch.drawSpriteScaled(x + 36, y - 8 + offset / 2, 1,
							(offset - 30) / 40.0f, GameAssets.iconRegions[1]);
				else
					spriteBatch.drawSpriteScaled(x + 36, 8 + y + offset / 2, 1,
							(-offset - 30) / 40.0f, GameAssets.iconRegions[1]);
			}
			spriteBatch.drawSprite(x + 36, offset + y,
					GameAssets.iconRegions[2]); // middle
			if (car.gear == 0) // P
				spriteBatch.drawSprite(x - 52, y - 52,
						GameAssets.iconRegions[6]);
			else
				spriteBatch.drawSprite(x - 52, y - 52,
						GameAssets.iconRegions[3]);
			if (car.gear < 0) // R
				spriteBatch.drawSprite(x - 52, y, GameAssets.iconRegions[7]);
			else
				spriteBatch.drawSprite(x - 52, y, GameAssets.iconRegions[4]);
			if (car.gear > 0) // D
				spriteBatch.drawSprite(x - 52, y + 52, GameAssets.iconRegions[8]);
			else
				spriteBatch.drawSprite(x - 52, y + 52, GameAssets.iconRegions[5]);
			// One star for each remaining parking move (difficulty - moveCount), drawn 36 units
			// apart from the edge opposite the wheel.
			if (Settings.wheelOnRight)
				for (int i = 0; i < car.difficulty - car.moveCount; i++)
					spriteBatch.drawSpriteScaled(i * 36 + 16, 106, 1.2f, 1.2f,
							GameAssets.toggleRegions[1]);
			else
				for (int i = 0; i < car.difficulty - car.moveCount; i++)
					spriteBatch.drawSpriteScaled(designWidth - 16 - i * 36, 106,
							1.2f, 1.2f, GameAssets.toggleRegions[1]);
			spriteBatch.endBatch();
		}
		spriteBatch.beginBatch(GameAssets.comicTexture);
		displayText = "Stage " + (car.level % 100 + 1);
		if (Settings.wheelOnRight)
			GameAssets.comicFont.drawTextLeft(spriteBatch, displayText, 0, -2);
		else
			GameAssets.comicFont.drawTextRight(spriteBatch, displayText, designWidth, -2);
		// Whole seconds and hundredths, with no minutes: 7.05 s prints "Time 07.05", and seconds
		// past 99 print in full.
		int m = (int) (elapsedTime);
		int n = (int) (elapsedTime * 100) % 100;
		displayText = "Time ";
		if (m < 10)
			displayText += "0" + m;
		else
			displayText += m;
		if (n < 10)
			displayText += ".0" + n;
		else
			displayText += "." + n;
		if (Settings.wheelOnRight)
			GameAssets.comicFont.drawTextLeft(spriteBatch, displayText, 0, 30);
		else
			GameAssets.comicFont.drawTextLeft(spriteBatch, displayText,
					designWidth - 180, 30);
		// The readout is |speed|*2 with one decimal: 12.34 prints "24.6km/h".
		if (state == STATE_DRIVING)
			displayText = (int) Math.abs(car.speed * 2.0f) + "."
					+ (int) (Math.abs(car.speed * 20.0f) % 10.0f)
					+ "km/h";
		else
			displayText = "0km/h";
		if (Settings.wheelOnRight)
			GameAssets.comicFont.drawTextLeft(spriteBatch, displayText, 0, 62);	
		else
			GameAssets.comicFont.drawTextRight(spriteBatch, displayText,
					designWidth, 62);
		if (!useImageHints) {
			// Because viewMode > 0, this reduces to: not reversing, or mode 3-4.
			if (viewMode > 0 && (car.gear >= 0 || viewMode <= 0 || viewMode >= 3)) {
				if (parkingStatus == 0)
					GameAssets.comicFont.drawTextCentered(spriteBatch,
							"Drive to the yellow line",
							designWidth / 2, designHeight - 36);
				else if (parkingStatus == -1)
					GameAssets.comicFont.drawTextCentered(spriteBatch,
							"Stop the car",
							designWidth / 2, designHeight - 36);
				else if (parkingStatus == -2)
					GameAssets.comicFont.drawTextCentered(spriteBatch,
							"Change gear to P",
							designWidth / 2, designHeight - 36);
			}
		}
		spriteBatch.endBatch();
		if (useImageHints){
			// The same visibility rule as the text hints, limited to non-positive parking states.
			if (viewMode > 0 && (car.gear >= 0 || viewMode <= 0 || viewMode >= 3) && parkingStatus <= 0){
				spriteBatch.beginBatch(GameAssets.uiTexture);
				if (parkingStatus == 0)
					spriteBatch.drawSprite(designWidth / 2, designHeight - 20,
							GameAssets.labelRegions[0]);
				else if (parkingStatus == -1)
					spriteBatch.drawSprite(designWidth / 2, designHeight - 20,
							GameAssets.labelRegions[1]);
				else if (parkingStatus == -2)
					spriteBatch.drawSprite(designWidth / 2, designHeight - 20,
							GameAssets.labelRegions[2]);
				spriteBatch.endBatch();
			}
		}
	}

	/**
	 * Tutorial hints appear only for the first five stages of beginner and intermediate, and only
	 * with the wheel on the right, since their positions follow that layout. The countdown starts
	 * at 0.6 s and changes panel every 0.6 s until the drive begins at 2.4 s.
	 */
	public void presentStageStart() {
		if (car.level < 200 && car.level % 100 < 5 && Settings.wheelOnRight) {
			if (useImageHints){
				spriteBatch.beginBatch(GameAssets.uiTexture);
				if (car.level % 100 < 1) {
					spriteBatch.drawSprite(170, designHeight - 210,
							GameAssets.labelRegions[8]);
					spriteBatch.drawSprite(170, designHeight - 50,
							GameAssets.labelRegions[9]);
				}
				if (car.level % 100 > 1) {
					spriteBatch.drawSprite(180, designHeight - 385,
							GameAssets.labelRegions[7]);
				}
				if (car.level % 100 < 3) {
					spriteBatch.drawSprite(730, designHeight - 470,
							GameAssets.labelRegions[4]);
					spriteBatch.drawSprite(730, designHeight - 366,
							GameAssets.labelRegions[6]);
				}
				spriteBatch.drawSprite(730, designHeight - 418,
						GameAssets.labelRegions[5]);
				spriteBatch.endBatch();
			} else{
				spriteBatch.beginBatch(GameAssets.comicTexture);
				if (car.level % 100 > 1) {
					GameAssets.comicFont.drawTextLeft(spriteBatch, "<-Click camera",
							110, designHeight - 420);
					GameAssets.comicFont.drawTextLeft(spriteBatch,	"to change view",
							110, designHeight - 390);
				}
				if (car.level % 100 < 3) {
					GameAssets.comicFont.drawTextRight(spriteBatch, "Park->",
							760, designHeight - 489);
					GameAssets.comicFont.drawTextRight(spriteBatch, "Drive->",
							760, designHeight - 385);
				}
				GameAssets.comicFont.drawTextRight(spriteBatch, "Reverse->", 760,
						designHeight - 437);
				spriteBatch.endBatch();
			}
		}
		if (stateTime > 0.6f) { // countdown
			spriteBatch.beginBatch(GameAssets.uiTexture);
			if (stateTime > 1.8f) {
				// Each countdown panel starts at scale 1.0 and shrinks by 0.06 during its 0.6 s;
				// for example, 1.18 - 1.8 × 0.1 = 1.0 at 1.8 s.
				spriteBatch.drawSpriteScaled(designWidth / 2, designHeight / 2,
						1.18f - stateTime * 0.1f, 1.18f - stateTime * 0.1f,
						GameAssets.panelRegions[0]);
			} else if (stateTime > 1.2f) {
				spriteBatch.drawSpriteScaled(designWidth / 2, designHeight / 2,
						1.12f - stateTime * 0.1f, 1.12f - stateTime * 0.1f,
						GameAssets.panelRegions[1]);
			} else {
				spriteBatch.drawSpriteScaled(designWidth / 2, designHeight / 2,
						1.06f - stateTime * 0.1f, 1.06f - stateTime * 0.1f,
						GameAssets.panelRegions[2]);
			}
			spriteBatch.endBatch();
		}
	}

	/**
	 * Example: par 40, 25.5 s elapsed, positionScore 3000 and angleScore 2500 give 14000 + 3000 +
	 * 2500 - 2550 = 16950, shown as 169.50 with 2 stars. The position and angle scores are
	 * averaged over difficulty moves.
	 */
	public void finishStage() {
		int sum = 0;
		clearBonus = (parScores[car.level] + 100) * 100;
		timeScore = (int) (elapsedTime * 100);
		positionScore = (int) (car.distanceScore * 100.0f / car.difficulty);
		angleScore = (int) (car.angleScore * 100.0f / car.difficulty);
		if ((totalScore = positionScore + angleScore + clearBonus - timeScore) < 1)
			totalScore = 1; // a played stage always scores at least 1

		// A true result from submitScore counts as a new best, and only then are the scores saved.
		if (Settings.submitScore(car.level, totalScore)) {
			Settings.saveScores(glGame);
			newRecord = true;
		} else
			newRecord = false;

		if (!contestMode) {
			levelIndex = car.carType;
			// levelScore is the sum of every positive best score across the difficulty's 100
			// slots, so unplayed stages add nothing.
			for (int i = 0; i < 100; i++)
				if (Settings.bestScores[levelIndex * 100 + i] > 0)
					sum += Settings.bestScores[levelIndex * 100 + i];
			levelScore = sum;
			// Integer division: par 40 earns 12 points and par 5 earns 3.
			Settings.tuningPoints += parScores[car.level] / 4 + 2;
		} else {
			levelIndex = 3;
			contestScore += totalScore;
			levelScore = contestScore;
			// Contest stages pay more the further in they are: contestIndex 0 earns 20 and index
			// 21 earns 62.
			Settings.tuningPoints += contestIndex * 2 + 20;
		}
		Settings.saveProgress(glGame); // save user data
		stageFinished = true;
	}

	/**
	 * The panel fades in at 1.5 alpha per second, capped at 0.95 after about 0.63 s. The text is
	 * hidden whenever (int)(stateTime*2) % 3 is 0, so it shows for 1 s of every 1.5 s.
	 */
	public void presentPaused() { // semi-transparent panel and pause mark
		float alpha = stateTime * 1.5f;
		if (alpha > 0.95f)
			alpha = 0.95f;
		spriteBatch.beginBatch(GameAssets.uiTexture);
		glGraphics.getGL().glColor4f(1, 1, 1, alpha);
		spriteBatch.drawSpriteScaled(designWidth / 2, designHeight / 2,
				designWidth / 2, 320, GameAssets.dotRegionA);
		spriteBatch.endBatch();

		if ((int) (stateTime * 2) % 3 != 0) {
			spriteBatch.beginBatch(GameAssets.comicTexture);
			GameAssets.comicFont.drawTextCentered(spriteBatch, "Game Paused",
					designWidth / 3,
					designHeight / 2);
			spriteBatch.endBatch();
		}
	}
}
