/*
 * Wallpaper service that gives each engine request its own new LightningEngine, so a preview and
 * the home screen animate independently.
 */
package com.jalnovan.electricshockscreen;

import android.service.wallpaper.WallpaperService;

public class LiveWallpaper extends WallpaperService {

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
