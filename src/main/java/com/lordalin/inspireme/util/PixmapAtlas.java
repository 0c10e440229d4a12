/*
 * Pairs a TextureAtlas with a Pixmap of its page image so that one region can be cut out as a
 * standalone Pixmap, such as the kind PixHitImage tests against. Returned pixmaps belong to the
 * caller. dispose frees only the page pixmap, not the atlas.
 */
package com.lordalin.inspireme.util;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;

public class PixmapAtlas implements Disposable
{
    public TextureAtlas mTextureAtlas;
    public Pixmap mPixmap;

    public PixmapAtlas(TextureAtlas pTextureAtlas, FileHandle pPixmapFile)
    {
        mTextureAtlas = pTextureAtlas;
        mPixmap = new Pixmap(pPixmapFile);
    }

    public Pixmap createRegionPixmap(String regionName)
    {
        // The name must exist in the atlas, since findRegion returns null otherwise.
        TextureAtlas.AtlasRegion region = mTextureAtlas.findRegion(regionName);

        int width = region.getRegionWidth();
        int height = region.getRegionHeight();

        Pixmap regionPixmap = new Pixmap
        (
            width,
            height,
            mPixmap.getFormat()
        );

        // NOTE: 1. Need to copy regions to the target pixmap, centered
        //       2. Target is same size as region, nothing is resized here

        int x = width / 2 - region.getRegionWidth() / 2;
        // The target is the same size as the region, so both offsets are 0: a width of 37 gives 18
        // - 18.
        int y = height / 2 - region.getRegionHeight() / 2;

        // Reads from the page pixmap at the region's own x and y, so mPixmap must be the same page
        // image the atlas regions refer to.
        regionPixmap.drawPixmap(mPixmap, x, y, region.getRegionX(), region.getRegionY(), region.getRegionWidth(), region.getRegionHeight());

        return regionPixmap;
    }

    @Override public void dispose()
    {
        mPixmap.dispose();
    }
}
