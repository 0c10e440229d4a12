/*
 * Draws an image as a parallax layer: on each draw the stage camera's x and y are scaled by
 * per-axis ratios, a view is built from that point, and the batch projection is swapped in for
 * this draw only.
 */
package com.lordalin.inspireme.ui;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ParallaxImage extends Image {
	
	private Matrix4 parallaxView = new Matrix4();
	private Matrix4 parallaxCombined = new Matrix4();
	private Matrix4 prevMatrix = new Matrix4();
	private Vector3 tmp = new Vector3();
	private Vector3 tmp2 = new Vector3();
	private float mRatioX = 1.0f;
	private float mRatioY = 1.0f;

	public ParallaxImage(TextureRegion pTexReg) {
		super(pTexReg);
	}
	
	public ParallaxImage(TextureRegion pTexReg, float pRatioX, float pRatioY) {
		super(pTexReg);
		mRatioX = pRatioX;
		mRatioY = pRatioY;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {		
		Camera camera = getStage().getCamera();
		camera.update();
		
		tmp.set(camera.position);
		tmp.x *= mRatioX;
		tmp.y *= mRatioY;
		// With camera x at 1000 and mRatioX 0.5 the view looks from x 500, so the image lags the
		// stage by half the scroll; a ratio of 1 moves it with the stage.
		parallaxView.setToLookAt(tmp, tmp2.set(tmp).add(camera.direction), camera.up);
		parallaxCombined.set(camera.projection);
		Matrix4.mul(parallaxCombined.val, parallaxView.val);
		
		prevMatrix = batch.getProjectionMatrix().cpy();
		batch.setProjectionMatrix(parallaxCombined);
		super.draw(batch, parentAlpha);
		batch.setProjectionMatrix(prevMatrix);
	}
	
}
