/*
 * Draws a frame from four image groups by building a layout for the config's mode, sizing it to
 * the bounds, and drawing each group's tiles into the rects the layout computed. Each draw call
 * replaces the layout field, which the drawTop, drawLeft, drawRight and drawBottom helpers read,
 * so they only work inside draw. The order in which groups are drawn decides which one covers the
 * corners.
 */
package ht.com.aov_analog.sdk.models.frame;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.FloatRange;

import ht.com.aov_analog.sdk.models.chunk.RectRecycler;

public class CustomPatchFrameDrawer implements FrameBuilder {

    private CustomPatchFrameConfig config;

    private CustomPatchLayout layout;

    public CustomPatchFrameDrawer(CustomPatchFrameConfig config) {
        this.config = config;
    }

    private void drawTop(Canvas c, RectF bounds){
        drawTile(c, layout.getTopGroup(), config.topImageGroup, bounds, FrameBuildMode.Horizontal);
    }

    private void drawLeft(Canvas c, RectF bounds){
        drawTile(c, layout.getLeftGroup(), config.leftImageGroup, bounds, FrameBuildMode.Vertical);
    }

    private void drawRight(Canvas c, RectF bounds){
        drawTile(c, layout.getRightGroup(), config.rightImageGroup, bounds, FrameBuildMode.Vertical);
    }

    private void drawBottom(Canvas c, RectF bounds){
        drawTile(c, layout.getBottomGroup(), config.bottomImageGroup, bounds,
                FrameBuildMode.Horizontal);
    }

    /**
     * Skips a side when its images or its layout group are missing; a non-null image group must
     * carry a midImageTile, since that tile is drawn without a check.
     */
    private synchronized void drawTile(Canvas c, CustomPatchLayoutGroup layoutGroup,
                                       FrameImageGroup frameImageGroup, RectF bounds,
                                       FrameBuildMode buildMode){
        if(frameImageGroup == null || layoutGroup == null){
            return;
        }

        frameImageGroup.midImageTile.draw(c, layoutGroup.midImageRect,
                frameImageGroup.midImageMode, buildMode == FrameBuildMode.Horizontal,
                bounds);

        if(frameImageGroup.startImageTile != null){
            frameImageGroup.startImageTile.draw(c, layoutGroup.startImageRect,
                    bounds
            );
        }

        if(frameImageGroup.endImageTile != null){
            frameImageGroup.endImageTile.draw(c, layoutGroup.endImageRect,
                    bounds
            );
        }
    }

    @Override
    public void draw(Canvas c, Rect bounds, @FloatRange(from = 0, fromInclusive = false, to =
            1f) float frameScale) {
        // Uses the whole bounds as the clip.
        draw(c, bounds, new RectF(bounds), frameScale);
    }

    @Override
    public void draw(Canvas c, Rect bounds, RectF clipRectF, @FloatRange(from = 0, fromInclusive
            = false, to =
            1f) float frameScale) {

        // layoutMode must not be null: switching on a null enum throws NullPointerException, and a
        // parcel holding -1 yields null.
        switch (config.layoutMode){
            case HorizontalInside:
                layout = new CustomPatchLayoutHorizontalInside(config);
                break;
            case VerticalInside:
                layout = new CustomPatchLayoutVerticalInside(config);
                break;
        }
        c.save();

        // Moves the origin to the bounds' corner so the layout computes every rect from 0,0;
        // restore undoes it.
        c.translate(bounds.left, bounds.top);

        Rect size = RectRecycler.obtain(bounds);

        // Shifted like the canvas so it still lines up: bounds at left 50, top 20 turn a clip of
        // (50,20,450,320) into (0,0,400,300).
        RectF clip = new RectF(clipRectF);
        clip.offset(-size.left,
                -size.top);

        size.offsetTo(0,0);

        // frameScale becomes the layout's guide, the frame thickness as a fraction of the shorter
        // side. For example, 0.1 on 400x300 gives 30 px.
        layout.setSize(size, frameScale);

        // Groups drawn later cover earlier ones where they meet, so here top and bottom end up
        // above left and right, and the else branch reverses that.
        if(config.layoutMode == FrameLayoutMode.HorizontalInside){

            //horizontal groups cut into corners

            drawRight(c, clip);
            drawLeft(c, clip);
            drawTop(c, clip);
            drawBottom(c, clip);
        }
        else{

            //vertical groups cut into corners

            drawTop(c, clip);
            drawBottom(c, clip);
            drawRight(c, clip);
            drawLeft(c, clip);

        }

        c.restore();
    }

}
