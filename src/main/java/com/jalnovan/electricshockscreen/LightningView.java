/*
 * Full-screen view that draws eight new bolts through the activity's painter while the activity
 * reports a touch: one along each screen edge and one from the touch point to each corner.
 */
package com.jalnovan.electricshockscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.Random;

class LightningView extends View{
		
		final MainActivity activity;
	    Random random = new Random();
	    
	    public LightningView(MainActivity activity, Context context) {
			super(context);
			this.activity = activity;
		}
	    
	    @Override
	    public void draw(Canvas canvas) {
	        // Nothing is drawn when not touching, so the invalidate on release leaves this view
	        // empty. Each redraw calls buildBolt again, so every frame gets new random shapes.
	        if (activity.touching) {
	        	int sizeAround = this.random.nextInt(20);
	            int size1 = this.random.nextInt(40);
	            activity.lightning.drawBolt(0.0f, 0.0f, this.getWidth(), 0.0f, size1, canvas, false, true);
	            activity.lightning.drawBolt(0.0f, 0.0f, 0.0f, this.getHeight(), sizeAround, canvas, false, true);
	            activity.lightning.drawBolt(this.getWidth(), 0.0f, this.getWidth(), this.getHeight(), sizeAround, canvas, false, true);
	            activity.lightning.drawBolt(0.0f, this.getHeight(), this.getWidth(), this.getHeight(), size1, canvas, false, true);
	            // activity.x and activity.y hold the last position recorded by onTouch.
	            activity.lightning.drawBolt(activity.x, activity.y, 0.0f, 0.0f, size1, canvas, true, true);
	            activity.lightning.drawBolt(activity.x, activity.y, this.getWidth(), 0.0f, size1, canvas, true, true);
	            activity.lightning.drawBolt(activity.x, activity.y, this.getWidth(), this.getHeight(), size1, canvas, true, true);
	            activity.lightning.drawBolt(activity.x, activity.y, 0.0f, this.getHeight(), size1, canvas, true, true);
	        }
	        
	    }

	}
