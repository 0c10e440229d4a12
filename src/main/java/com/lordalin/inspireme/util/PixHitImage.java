/*
 * Makes an Image register touches only where its companion pixmap has non-zero alpha, so clicks on
 * transparent parts fall through to actors below. dispose frees that pixmap.
 */
package com.lordalin.inspireme.util;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;

public class PixHitImage extends Image implements Disposable
{
    private Pixmap mPixmap;

    public PixHitImage(TextureRegion pTexReg, Pixmap pPixmap)
    {
        super(pTexReg);
        mPixmap = pPixmap;
    }

    @Override
    public Actor hit(float x, float y, boolean touchable)
    {
        if (touchable && this.getTouchable() != Touchable.enabled) return null;

        // Pixmap rows run top-down, actor coordinates bottom-up
        int iX = (int) x;
        // Local coordinates are used directly as pixmap pixels, with y flipped: for height 100, y
        // 0 maps to row 99.
        int iY = mPixmap.getHeight() - 1 - (int) y;

        int pixel = mPixmap.getPixel(iX, iY);
        // getPixel returns RGBA8888, so the low byte is alpha.
        if ((pixel & 0x000000FF) != 0)
            return this;

        return null;
    }

    @Override public void dispose()
    {
        mPixmap.dispose();
    }
}
