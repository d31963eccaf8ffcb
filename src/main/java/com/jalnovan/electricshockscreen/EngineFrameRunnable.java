/*
 * Runnable that the engine posts to its Handler to draw one frame.
 */
package com.jalnovan.electricshockscreen;

class EngineFrameRunnable implements Runnable {
	final LightningEngine engine;

	EngineFrameRunnable(LightningEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		engine.drawFrame();
	}
}
