/*
 * Uses a pixel image as the walkability grid for pathfinding. Each pixel is one tile, and pure
 * black pixels block movement while every step costs the same. It also converts between screen
 * coordinates, scaled against a baseline height, and map coordinates whose y axis is flipped.
 * Dispose releases the loaded pixmap.
 */
package com.lordalin.inspireme.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;
import com.lordalin.inspireme.pathfinding.Mover;
import com.lordalin.inspireme.pathfinding.TileBasedMap;
import com.lordalin.inspireme.util.Tools;

public class PixelsMap implements TileBasedMap, Disposable {

	private Pixmap mPixmap;
	
	public PixelsMap(String pMapSrc) {
		mPixmap = new Pixmap(Gdx.files.internal(pMapSrc));	
	}
	
	@Override
	public int getWidthInTiles() {
		return mPixmap.getWidth();
	}

	@Override
	public int getHeightInTiles() {
		return mPixmap.getHeight();
	}

	public int getPixel(int x, int y) {
		// Clamps both coordinates into the image, so an out-of-range lookup returns the nearest
		// edge pixel.
		x = x > 0 ? x : 0;
		x = x < mPixmap.getWidth() ? x : mPixmap.getWidth()-1;
		y = y > 0 ? y : 0;
		y = y < mPixmap.getHeight() ? y : mPixmap.getHeight()-1;
		return mPixmap.getPixel(x, y);
	}
	
	public Pixmap getPixmap() {
		return mPixmap;
	}
	
	@Override
	public void pathFinderVisited(int x, int y) {
	}


	@Override
	public boolean blocked(Mover mover, int x, int y) {
		
		// Unlike getPixel, these coordinates are not clamped, and the colour must match opaque
		// black in RGBA8888 exactly.
		int color = mPixmap.getPixel(x, y);
		if (Color.rgba8888(Color.BLACK) == color) {
			return true;
		}

		return false;
	}

	@Override
	public float getCost(Mover mover, int sx, int sy, int tx, int ty) {
		return 1;
	}

	@Override
	public void dispose() {
		mPixmap.dispose();		
	}
	
	public int toMapX(float pScreenX) {
		
		float mapScale = getHeightInTiles() / Tools.BASELINE_HEIGHT;
		int toMapX = MathUtils.round(pScreenX * mapScale);

		return toMapX;
	}
	
	public int toMapY(float pScreenY) {

		int mapHeight = getHeightInTiles();
		float mapScale = mapHeight / Tools.BASELINE_HEIGHT;
		// The y value is flipped because pixmap row 0 is the top row. Screen y 0 gives mapHeight,
		// which is pulled back to the last valid row.
		int toMapY = MathUtils.round(mapHeight - pScreenY * mapScale);
		
		if (toMapY == mapHeight) {
			toMapY--;
		}

		return toMapY;
	}
	
	public float toScreenX(float pMapX) {
		
		float screenScale = Tools.BASELINE_HEIGHT / getHeightInTiles();
		
		return pMapX * screenScale;
	}
	
	public float toScreenY(float pMapY) {
		
		float screenScale = Tools.BASELINE_HEIGHT / getHeightInTiles();
		
		return Tools.BASELINE_HEIGHT - pMapY * screenScale;
	}

}
