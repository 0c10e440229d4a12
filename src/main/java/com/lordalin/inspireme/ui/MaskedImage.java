/*
 * Draws an Image clipped by a GL scissor box to the window width minus 80 pixels.
 */
package com.lordalin.inspireme.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MaskedImage extends Image
{
	public MaskedImage(TextureRegion tr)
	{
		super(tr);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// Clip drawing so the rightmost 80 pixels of the screen stay uncovered
		batch.end();
		
        Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
        // glScissor uses window pixels from the bottom-left.
        Gdx.gl.glScissor(0, 0, Gdx.graphics.getWidth()-80, Gdx.graphics.getHeight());
        
        batch.begin();
        
		super.draw(batch, parentAlpha);
		
        batch.end();
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
        batch.begin();
	}
}
