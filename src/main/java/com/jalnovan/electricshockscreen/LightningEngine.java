package com.jalnovan.electricshockscreen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Wallpaper engine that redraws about every 10 ms while visible.
 */
class LightningEngine extends WallpaperService.Engine {
		// Have the engine call this runnable after surface has been drawn.
	private final Handler handler = new Handler();
	private final Runnable drawRunnable = new EngineFrameRunnable(this);
	private boolean visible = true;

	public Bitmap backdrop;
	public Bitmap icon;

	/** Icon position, this engine's own, so a preview and the home screen don't move one icon. */
	int positionX, positionY;

	LightningEngine(LiveWallpaper wallpaper) {
		// Engine is a non-static inner class of WallpaperService, so it is constructed through the
		// outer instance.
		wallpaper.super();
		// Load background image used for drawing
		icon = BitmapFactory.decodeResource(wallpaper.getResources(), R.drawable.ic_launcher);
		backdrop = BitmapFactory.decodeResource(wallpaper.getResources(), R.drawable.ic_launcher);
		// Starts off the left edge; each frame moves it 1 px right.
		positionX = -130;
		positionY = 200;
	}

	void drawFrame() {
		// Background is drawn into the area covered by wallpaper surface
		
		final SurfaceHolder holder = getSurfaceHolder();
		Canvas c = null;

		try {
			// lockCanvas can return null when the surface is not ready; the frame is then skipped
			// but still rescheduled.
			c = holder.lockCanvas();
			if (c != null) {
				c.drawColor(Color.BLACK);
				c.drawBitmap(backdrop, new Rect(0, 0, backdrop.getWidth(), backdrop.getHeight()), new Rect(0, 0, c.getWidth(), c.getHeight()), null);
				c.drawBitmap(icon, positionX, positionY, null);
				
				int width = c.getWidth();
				
				// Once more than 100 px past the right edge, it restarts at -130, off the left
				// edge.
				if(positionX>width+100)
					positionX=-130;
				
				positionX+=1;
				
			}
		} finally {
			// Unlocking in finally posts the canvas and frees the surface even if drawing throws.
			if (c != null)
				holder.unlockCanvasAndPost(c);
		}
		// Reschedule the next redraw
		handler.removeCallbacks(drawRunnable);
		// Clearing first keeps only one frame pending, even when onOffsetsChanged also calls
		// drawFrame.
		if (visible) {
			handler.postDelayed(drawRunnable, 10);
		}
	}

	
	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		drawFrame();
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
		super.onSurfaceDestroyed(surfaceHolder);
		// Stops the loop so nothing is drawn on a destroyed surface.
		visible = false;
		handler.removeCallbacks(drawRunnable);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		this.visible = visible;
		if (visible) {
			handler.post(drawRunnable);
		} else {
			handler.removeCallbacks(drawRunnable);
		}
	}

	
}
