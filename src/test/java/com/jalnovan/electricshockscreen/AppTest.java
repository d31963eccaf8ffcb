/*
 * Checks the app end to end under Robolectric: what MainActivity does on touch (bolts drawn, zap
 * playback, vibration), its menu, the settings switches and colour picker that store values in the
 * SMWS preferences, the rate row, the wallpaper engine's frame loop and the widget. Each test
 * starts as a fresh process, because newProcess clears the cached PreferenceSettings state and
 * registers the zap media info again. Touches are dispatched by touch to the content view's last
 * child. The Lines canvas records the drawing: every line's colour, plus the near-opaque white
 * core segments used to count bolts.
 */
package com.jalnovan.electricshockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {

	/**
	 * This is the background colour written on first run; the main view's glow uses it with alpha
	 * 235.
	 */
	static final int GLOW = 0xff1146cb;

	@Before
	public void newProcess() throws Exception {
		// Robolectric keeps static fields between tests; a new process starts with no cached prefs.
		Field prefs = PreferenceSettings.class.getDeclaredField("prefs");
		prefs.setAccessible(true);
		// The field is static, so the instance argument is null; clearing it makes the next
		// loadPreferences read SMWS again.
		prefs.set(null, null);
		// Gives the zap resource a 1000 ms media info before any activity prepares its player.
		Host.registerZap();
	}

	@Test
	public void openingBuildsViewPainterAndPlayer() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(lightningView(main) instanceof LightningView);
		assertEquals(withAlpha(GLOW, 235), main.lightning.glowPaint.getColor());
		assertEquals(State.PREPARED, shadowOf(main.player).getState());
	}

	@Test
	public void touchPaintsEightBoltsInGlowColourAndReleaseClearsThem() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View view = lightningView(main);
		touch(view, MotionEvent.ACTION_DOWN, 101, 203);
		Lines down = new Lines();
		view.draw(down);
		// Eight core chains are counted as bolts, and four of them begin exactly at the touch
		// point.
		assertEquals(8, down.bolts());
		assertEquals(4, down.coreFrom(101, 203));
		assertTrue(down.colours.contains(withAlpha(GLOW, 235)));
		touch(view, MotionEvent.ACTION_UP, 101, 203);
		Lines up = new Lines();
		view.draw(up);
		// After release not a single drawLine call is made, core or otherwise.
		assertEquals(0, up.colours.size());
	}

	@Test
	public void downPlaysZapUpPausesAndRewindsPauseReleases() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		touch(lightningView(main), MotionEvent.ACTION_DOWN, 10, 10);
		assertEquals(State.STARTED, shadowOf(main.player).getState());
		// 300 ms is within the 1000 ms zap, so the player is still running when the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		touch(lightningView(main), MotionEvent.ACTION_UP, 10, 10);
		// Runs whatever the release queued on the main looper, then checks that the player is
		// paused and rewound to 0.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(State.PAUSED, shadowOf(main.player).getState());
		assertEquals(0, main.player.getCurrentPosition());
		controller.pause();
		// Pausing the activity also drops its player field.
		assertNull(main.player);
	}

	@Test
	public void vibratesWhileDownAndStopsOnReleaseAndPause() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		View view = lightningView(controller.get());
		Vibrator vibrator = controller.get().getSystemService(Vibrator.class);
		touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		assertTrue(shadowOf(vibrator).isVibrating());
		touch(view, MotionEvent.ACTION_UP, 10, 10);
		assertFalse(shadowOf(vibrator).isVibrating());
		// A MOVE with no DOWN before it still starts vibration, so it is handled like a press.
		touch(view, MotionEvent.ACTION_MOVE, 10, 10);
		assertTrue(shadowOf(vibrator).isVibrating());
		controller.pause();
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void menuOpensPreferencesAndExitsButBackDoesNothing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Back is swallowed, and the activity does not start finishing.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.preferences, 0);
		assertEquals(SettingsClass.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertFalse(main.isFinishing());
		main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.exit, 0);
		assertTrue(main.isFinishing());
	}

	// The switches' effect: sound off and vibration off leave the player and vibrator alone
	@Test
	public void switchesShowStoredStateAndSaveChangesThatMainActivityObeys() {
		// commit() writes synchronously, so SettingsClass sees sound off when it binds its
		// checkboxes; vibration has no stored value and shows as checked.
		smws().edit().putBoolean("enablesound", false).commit();
		SettingsClass settings = Robolectric.buildActivity(SettingsClass.class).setup().get();
		CheckBox sound = settings.findViewById(R.id.settings_cb_sound);
		CheckBox vibrate = settings.findViewById(R.id.settings_cb_vibrate);
		assertFalse(sound.isChecked());
		assertTrue(vibrate.isChecked());
		vibrate.performClick();
		assertFalse(smws().getBoolean("enablevibr", true));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		touch(lightningView(main), MotionEvent.ACTION_DOWN, 10, 10);
		// The player stays PREPARED, not STARTED: with sound off, a press does not start it.
		assertEquals(State.PREPARED, shadowOf(main.player).getState());
		assertFalse(shadowOf(main.getSystemService(Vibrator.class)).isVibrating());

		// The same settings activity is still live, so this click stores sound on, and the running
		// MainActivity plays on its next press without being resumed.
		sound.performClick();
		assertTrue(smws().getBoolean("enablesound", false));
		touch(lightningView(main), MotionEvent.ACTION_DOWN, 10, 10);
		assertEquals(State.STARTED, shadowOf(main.player).getState());
	}

	@Test
	public void pickedColourIsSavedOnOkAndUsedAfterResumeCancelKeepsIt() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		SettingsClass settings = Robolectric.buildActivity(SettingsClass.class).setup().get();
		AlertDialog picker = pickHue(settings);
		// Cancel after a hue was picked must leave background at GLOW, so a picked colour is
		// stored only through OK.
		picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GLOW, smws().getInt("background", 0));

		picker = pickHue(settings);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		float[] hsv = new float[3];
		Color.colorToHSV(GLOW, hsv);
		// Hue 0 with GLOW's saturation and value is the colour expected from touching the top of
		// the hue bar.
		hsv[0] = 0;
		int red = Color.HSVToColor(hsv);
		assertEquals(red, smws().getInt("background", 0));
		// Cycling pause and resume lets the open activity take up the colour saved while it was
		// running.
		controller.pause().resume();
		assertEquals(withAlpha(red, 235), controller.get().lightning.glowPaint.getColor());
	}

	@Test
	public void rateRowOpensStorePage() {
		SettingsClass settings = Robolectric.buildActivity(SettingsClass.class).setup().get();
		settings.findViewById(R.id.settings_ll_rate).performClick();
		Intent store = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The id part comes from getPackageName(), so this string also pins the application id.
		assertEquals("market://details?id=com.jalnovan.electricshockscreen", store.getDataString());
	}

	@Test
	public void wallpaperDrawsBackdropAndSlidesIconOnePixelAFrame() throws Exception {
		LiveWallpaper wallpaper = Robolectric.setupService(LiveWallpaper.class);
		LightningEngine engine = (LightningEngine) wallpaper.onCreateEngine();
		Bitmap surface = Host.giveSurface(engine, 480, 800);
		engine.onVisibilityChanged(true);
		// The first frame runs on idle(); with one pixel per frame, -129 means the icon started at
		// -130.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-129, engine.positionX);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// 71 - (-129) is 200 frames in 2000 simulated ms, so one frame every 10 ms.
		assertEquals(71, engine.positionX);
		// The backdrop's fill covers the middle; the icon's dark rim shows on it, drawn at x 70.
		int fill = surface.getPixel(240, 400);
		// The icon was drawn at 70, one less than positionX, so each frame draws before it
		// advances; 36 px into the icon the fill shows at y 250 while the rim shows at y 202.
		assertEquals(fill, surface.getPixel(70 + 36, 250));
		assertNotEquals(fill, surface.getPixel(70 + 36, 200 + 2));
	}

	@Test
	public void widgetClickLaunchesMainActivity() throws Exception {
		// The click intent the widget stored must target MainActivity.
		assertEquals(MainActivity.class.getName(), Host.clickWidget().getComponent().getClassName());
	}

	@Test
	public void firstRunWritesDefaultsLaterRunsReadStoredValues() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof PreferenceSettings);
		PreferenceSettings.loadPreferences(app);
		// Each get uses the opposite of the expected value as its fallback, which proves the
		// first-run defaults true, true and GLOW were actually written.
		assertTrue(smws().getBoolean("enablesound", false));
		assertTrue(smws().getBoolean("enablevibr", false));
		assertEquals(GLOW, smws().getInt("background", 0));

		smws().edit().putBoolean("enablesound", false).putBoolean("enablevibr", false).putInt("background", Color.RED).commit();
		// With the cache cleared, the second load must read the stored false, false and red into
		// the PreferenceSettings statics.
		newProcess();
		PreferenceSettings.loadPreferences(app);
		assertFalse(PreferenceSettings.soundEnabled);
		assertFalse(PreferenceSettings.vibrationEnabled);
		assertEquals(Color.RED, PreferenceSettings.backgroundColor);
	}

	// Rules the jobs rest on

	@Test
	public void boltRunsFromStartToEndInSegmentsOfAtMost50px() {
		Point from = new Point(10, 20), to = new Point(470, 780);
		List<Point> points = LightningPainter.buildBolt(from, to);
		// The start object itself heads the list, while the end point only needs to be equal.
		assertSame(from, points.get(0));
		assertEquals(to, points.get(points.size() - 1));
		// The straight distance is about 888 px (460 by 760); at 50 px or less per step that takes
		// at least 18 segments, so 19 points, and the check asks only for more than 16.
		assertTrue(points.size() > 16);
		for (int i = 1; i < points.size(); i++) {
			Point a = points.get(i - 1), b = points.get(i);
			assertTrue(Math.hypot(a.x - b.x, a.y - b.y) <= 50);
		}
		// A level bolt, such as the top edge's, is jagged too.
		boolean jagged = false;
		// A bolt with no vertical span still has a point off y 100.
		for (Point p : LightningPainter.buildBolt(new Point(0, 100), new Point(480, 100)))
			jagged |= p.y != 100;
		assertTrue(jagged);
	}

	@Test
	public void iconWrapsToMinus130OnlyOncePastWidthPlus100() throws Exception {
		LiveWallpaper wallpaper = Robolectric.setupService(LiveWallpaper.class);
		LightningEngine engine = (LightningEngine) wallpaper.onCreateEngine();
		Host.giveSurface(engine, 480, 800);
		// At 580, which is width 480 plus 100, a frame only advances to 581; at 581 the next frame
		// wraps to -130 and advances to -129.
		engine.positionX = 580;
		engine.drawFrame();
		assertEquals(581, engine.positionX);
		engine.drawFrame();
		assertEquals(-129, engine.positionX);
	}

	@Test
	public void noFrameStaysScheduledOnceHiddenOrSurfaceDestroyed() throws Exception {
		LiveWallpaper wallpaper = Robolectric.setupService(LiveWallpaper.class);
		LightningEngine engine = (LightningEngine) wallpaper.onCreateEngine();
		Host.giveSurface(engine, 480, 800);
		engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		engine.onVisibilityChanged(false);
		int hidden = engine.positionX;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// After hiding, 100 ms more leaves positionX unchanged, so no frame callback is still
		// queued.
		assertEquals(hidden, engine.positionX);

		engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// A destroyed surface stops the loop even though the engine is still visible.
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		int destroyed = engine.positionX;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(destroyed, engine.positionX);
	}

	@Test
	public void zapRestartsOnCompletionOnlyWhileSoundIsOn() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		touch(lightningView(main), MotionEvent.ACTION_DOWN, 10, 10);
		// 1500 ms is past the zap's 1000 ms length, so STARTED here means completion restarted it;
		// once sound is off, the next completion leaves it PLAYBACK_COMPLETED.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(State.STARTED, shadowOf(main.player).getState());
		PreferenceSettings.setSoundEnabled(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(State.PLAYBACK_COMPLETED, shadowOf(main.player).getState());
	}

	// Helpers

	static View lightningView(MainActivity main) {
		ViewGroup content = main.findViewById(android.R.id.content);
		// Takes the last child of android.R.id.content as the lightning view; the first test
		// checks that it is a LightningView.
		return content.getChildAt(content.getChildCount() - 1);
	}

	static void touch(View view, int action, float x, float y) {
		// Uses dispatchTouchEvent rather than onTouchEvent, so the event also reaches any touch
		// listener set on the view.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static SharedPreferences smws() {
		// Reads the SMWS file that the settings screen and PreferenceSettings write to.
		return RuntimeEnvironment.getApplication().getSharedPreferences("SMWS", Context.MODE_PRIVATE);
	}

	static int withAlpha(int colour, int alpha) {
		// Keeps the low 24 RGB bits and puts alpha in the top byte (the shift binds tighter than
		// the or), so withAlpha(0xff1146cb, 235) is 0xeb1146cb.
		return (colour & 0xffffff) | alpha << 24;
	}

	/** Opens the picker from the settings row and touches the top of the hue bar (hue 0, red). */
	static AlertDialog pickHue(SettingsClass settings) {
		settings.findViewById(R.id.settings_ll_background).performClick();
		// Idling lets the dialog show before it is fetched; the touch at x 5, y 0 lands at the top
		// of the hue view.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		touch(picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue), MotionEvent.ACTION_DOWN, 5, 0);
		return picker;
	}

	/** Records the lines drawn on it and their colours. */
	static class Lines extends Canvas {
		/**
		 * Holds the start and end of each line drawn in the core colour, white at alpha 248.
		 */
		final List<float[]> core = new ArrayList<>();
		final List<Integer> colours = new ArrayList<>();

		Lines() {
			// The bitmap only gives the canvas a size, because drawLine is overridden to record
			// lines.
			super(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
			// Every line's colour is kept, so an empty list means nothing was drawn at all.
			colours.add(paint.getColor());
			if (paint.getColor() == Color.argb(248, 255, 255, 255))
				core.add(new float[] {startX, startY, stopX, stopY});
		}

		/** A bolt starts wherever a core line doesn't continue the one before it. */
		int bolts() {
			int bolts = 0;
			// A core line whose start equals the previous line's end continues that bolt:
			// (0,0)-(5,5) followed by (5,5)-(9,9) is one bolt, and a next line starting at (1,1)
			// makes a second.
			for (int i = 0; i < core.size(); i++)
				if (i == 0 || core.get(i)[0] != core.get(i - 1)[2] || core.get(i)[1] != core.get(i - 1)[3])
					bolts++;
			return bolts;
		}

		int coreFrom(float x, float y) {
			int n = 0;
			// Counts the core segments that begin exactly at (x, y), such as the first segments of
			// bolts starting at the touch point.
			for (float[] line : core)
				if (line[0] == x && line[1] == y)
					n++;
			return n;
		}
	}
}
