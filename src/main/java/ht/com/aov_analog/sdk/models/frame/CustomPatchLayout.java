/*
 * Keeps the target size and frame thickness and hands out each side's rects, computed lazily by
 * the subclass and cached until the next setSize. The lazy getters let one side's calculation call
 * another side's getter, as the subclasses do, and each group is built at most once per size.
 */
package ht.com.aov_analog.sdk.models.frame;

import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.CallSuper;

/*Defines sizes and positions of frame groups*/
public abstract class CustomPatchLayout {

    protected Rect size = new Rect();

    protected float shortSide;

    protected float guide;

    private CustomPatchLayoutGroup topGroup;

    private CustomPatchLayoutGroup leftGroup;

    private CustomPatchLayoutGroup rightGroup;

    private CustomPatchLayoutGroup bottomGroup;

    public abstract CustomPatchLayoutGroup calculateTopGroup();

    public abstract CustomPatchLayoutGroup calculateLeftGroup();

    public abstract CustomPatchLayoutGroup calculateRightGroup();

    public abstract CustomPatchLayoutGroup calculateBottomGroup();

    public CustomPatchLayoutGroup getTopGroup() {
        return (topGroup = topGroup != null ? topGroup : calculateTopGroup());
    }

    public CustomPatchLayoutGroup getLeftGroup() {
        return (leftGroup = leftGroup != null ? leftGroup : calculateLeftGroup());
    }

    public CustomPatchLayoutGroup getRightGroup() {
        return (rightGroup = rightGroup != null ? rightGroup : calculateRightGroup());
    }

    public CustomPatchLayoutGroup getBottomGroup() {
        return (bottomGroup = bottomGroup != null ? bottomGroup : calculateBottomGroup());
    }

    protected static RectF createRectFromSize(float startX, float startY, float width, float height){
        return new RectF(
                startX,
                startY,
                width + startX,
                height + startY
        );
    }

    @CallSuper
    public synchronized void setSize(Rect size, float guide){
        // Stores the caller's Rect reference, so later changes to that Rect shift any groups
        // computed afterwards.
        this.size = size;
        this.shortSide = Math.min(size.width(), size.height());
        // Rounds up to whole pixels: 0.05 on a 333 px short side gives 16.65, stored as 17.
        this.guide = (float) Math.ceil(guide * shortSide);
        // Drops the cached groups so the next getter call recomputes them for the new size.
        topGroup = leftGroup = rightGroup = bottomGroup = null;
    }

}
