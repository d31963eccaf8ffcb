package com.jalnovan.electricshockscreen;

import android.service.wallpaper.WallpaperService;

/**
 * Live wallpaper service; each engine it creates draws the backdrop and an icon that slides across
 * the screen.
 */
public class LiveWallpaper extends WallpaperService {

    /**
     * Icon position, shared with LightningEngine, which sets the start, advances it and wraps it
     * each frame.
     */
    int positionX, positionY;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        return new LightningEngine(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
