/*
 * Runs MainActivity, SettingsClass, the live wallpaper engine and the widget in one Robolectric
 * test and saves each screen as a PNG. It first gives Robolectric media info for the zap sound,
 * then builds the launcher activity. It presses at the x and y system properties and captures the
 * screen while the finger is down, then lifts. The settings activity is built from the intent the
 * options menu started. The wallpaper draws into a Bitmap for three simulated seconds, and the
 * class the widget click starts is printed.
 */
package com.jalnovan.electricshockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way Android would, through each entry point, and writes what it shows to
 * PNGs under target/. Run with: mvn -q test -Dtest=AppLauncher [-Dx=.. -Dy=..]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Host.registerZap();
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		View lightning = AppTest.lightningView(main);
		// The defaults 240 and 400 are the centre of the 480x800 dp screen set by the qualifiers,
		// and at mdpi one dp is one pixel.
		float x = Float.parseFloat(System.getProperty("x", "240"));
		float y = Float.parseFloat(System.getProperty("y", "400"));
		AppTest.touch(lightning, MotionEvent.ACTION_DOWN, x, y);
		// The screen is saved between down and up because a release clears the bolts; AppTest
		// checks that a frame drawn after ACTION_UP has no lines.
		save(main, "main");
		AppTest.touch(lightning, MotionEvent.ACTION_UP, x, y);

		// The menu key prepares the options panel, then the item is picked from it.
		main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.preferences, 0);
		// The shadow records the intent the menu item started, so the settings activity is built
		// from exactly that intent.
		Intent settings = shadowOf(main).getNextStartedActivity();
		save(Robolectric.buildActivity(SettingsClass.class, settings).setup().get(), "settings");

		LiveWallpaper service = Robolectric.setupService(LiveWallpaper.class);
		LightningEngine engine = (LightningEngine) service.onCreateEngine();
		// Host puts a Bitmap-backed surface holder into the engine, so every frame the engine
		// draws lands in this bitmap.
		Bitmap wallpaper = Host.giveSurface(engine, 480, 800);
		engine.onVisibilityChanged(true);
		// Three simulated seconds of queued main-looper work run the frame callbacks; hiding the
		// engine afterwards keeps further frames from changing the bitmap before it is written.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		engine.onVisibilityChanged(false);
		write(wallpaper, "wallpaper");

		System.out.println("widget click starts " + Host.clickWidget().getComponent().getClassName());
	}

	private static void save(Activity activity, String name) throws Exception {
		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so setup() must have run layout first;
		// a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new android.graphics.Canvas(bitmap));
		write(bitmap, name);
	}

	private static void write(Bitmap bitmap, String name) throws Exception {
		// The relative path resolves against the working directory, and FileOutputStream fails if
		// target/ does not exist there.
		String path = "target/" + name + ".png";
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(name + " screen: " + path);
	}
}
