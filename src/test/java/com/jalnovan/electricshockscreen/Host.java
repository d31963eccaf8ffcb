package com.jalnovan.electricshockscreen;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part that Robolectric leaves out: media info for the zap sound, and a wallpaper
 * surface backed by a Bitmap (the engine's own surface can't be locked under Robolectric), and
 * the home screen's widget update and click.
 */
class Host {

	static void registerZap() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ "com.jalnovan.electricshockscreen/" + R.raw.zapp2), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static Bitmap giveSurface(WallpaperService.Engine engine, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Field holder = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
		holder.setAccessible(true);
		holder.set(engine, new BaseSurfaceHolder() {
			@Override public Canvas lockCanvas() { return new Canvas(bitmap); }
			@Override public void unlockCanvasAndPost(Canvas canvas) { }
			@Override public void onUpdateSurface() { }
			@Override public void onRelayoutContainer() { }
			@Override public boolean onAllowLockCanvas() { return true; }
			@Override public boolean isCreating() { return false; }
			@Override public void setKeepScreenOn(boolean screenOn) { }
		});
		return bitmap;
	}

	/** Sends APPWIDGET_UPDATE to Providerw, clicks the widget and returns the intent it starts. */
	static Intent clickWidget() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, Providerw.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {1}));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Field click = Providerw.class.getDeclaredField("pendingLaunch");
		click.setAccessible(true);
		((PendingIntent) click.get(null)).send();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
