/*
 * Lays out a frame whose left and right bars span the full height while the top and bottom bars
 * fit between them. The horizontal calculation reads the side groups through getLeftGroup and
 * getRightGroup, so those are computed and cached first. Bars are guide pixels thick, caps keep
 * their aspect ratio at that thickness, and the mid tile takes the remaining length.
 */
package ht.com.aov_analog.sdk.models.frame;

public class CustomPatchLayoutVerticalInside extends CustomPatchLayout{

    private CustomPatchFrameConfig configuration;


    public CustomPatchLayoutVerticalInside(CustomPatchFrameConfig configuration) {
        this.configuration = configuration;
    }

    @Override
    public CustomPatchLayoutGroup calculateTopGroup() {
        return calculateHorizontal(configuration.topImageGroup, 0);
    }

    @Override
    public CustomPatchLayoutGroup calculateLeftGroup() {
        return calculateVertical(configuration.leftImageGroup, 0);
    }

    @Override
    public CustomPatchLayoutGroup calculateRightGroup() {
        return calculateVertical(configuration.rightImageGroup, size.width() - guide);
    }

    @Override
    public CustomPatchLayoutGroup calculateBottomGroup() {
        return calculateHorizontal(configuration.bottomImageGroup, size.height() - guide);
    }

    /**
     * Without an image group or mid tile, all three rects stay empty.
     */
    private CustomPatchLayoutGroup calculateHorizontal(FrameImageGroup imageGroup, float y) {

        CustomPatchLayoutGroup layoutGroup = new CustomPatchLayoutGroup();

        CustomPatchLayoutGroup leftGroup = getLeftGroup();
        CustomPatchLayoutGroup rightGroup = getRightGroup();

        float midWidth = size.width();
        float left = 0;

        if(imageGroup != null && imageGroup.midImageTile != null) {

            // Side mid rects are always guide wide, so width 400 with guide 30 leaves 340,
            // starting at x 30.
            midWidth = size.width() - leftGroup.midImageRect.width() - rightGroup.midImageRect
                    .width();

            left = leftGroup.midImageRect.width();

            // Maps the mid tile's height onto guide. The cap widths use the same factor.
            float scale = this.guide / (float) imageGroup.midImageTile.size().height;

            float leftEdgeWidth;
            float rightEdgeWidth;

            // Both caps are needed; with one missing no cap rects are set and the mid keeps the
            // whole span between the side bars.
            if(imageGroup.startImageTile != null && imageGroup.endImageTile != null) {
                leftEdgeWidth = (int) Math.floor(imageGroup.startImageTile.size()
                        .width * scale);

                rightEdgeWidth = (int) Math.floor(imageGroup.endImageTile.size().width * scale);

                midWidth = midWidth - leftEdgeWidth - rightEdgeWidth;

                left += leftEdgeWidth;

                // The left cap begins at x guide, just right of the left bar; the right cap ends
                // guide pixels before the right edge.
                layoutGroup.startImageRect = createRectFromSize(
                        guide,
                        y,
                        leftEdgeWidth,
                        guide
                );

                layoutGroup.endImageRect = createRectFromSize(
                        size.width() - guide - rightEdgeWidth,
                        y,
                        rightEdgeWidth,
                        guide
                );
            }

            layoutGroup.midImageRect = createRectFromSize(
                    left,
                    y,
                    midWidth,
                    guide
            );
        }

        return layoutGroup;
    }

    /**
     * Even a null image group gets a full-height mid rect guide wide, which the top and bottom
     * bars use as their offset.
     */
    private CustomPatchLayoutGroup calculateVertical(FrameImageGroup imageGroup, float x){

        CustomPatchLayoutGroup layoutGroup = new CustomPatchLayoutGroup();

        float topEdgeHeight = 0;
        float bottomEdgeHeight = 0;
        float midHeight = size.height();

        if(imageGroup != null && imageGroup.startImageTile != null &&
                imageGroup.endImageTile != null){

            // Height scales by guide over tile width and is floored: a tile 40 wide and 20 tall
            // with guide 30 gives floor(20*30/40) = 15, and two such caps on height 300 leave a
            // 270 mid starting at y 15.
            topEdgeHeight = (int) Math.floor(imageGroup.startImageTile.size().height * this
                    .guide / (float) imageGroup.startImageTile.size().width);
            bottomEdgeHeight = (int) Math.floor(imageGroup.endImageTile.size().height * this
                    .guide / (float) imageGroup.endImageTile.size().width);

            midHeight = size.height() - topEdgeHeight - bottomEdgeHeight;

            layoutGroup.startImageRect = createRectFromSize(
                    x,
                    0,
                    guide,
                    topEdgeHeight
            );

            layoutGroup.endImageRect = createRectFromSize(
                    x,
                    size.height() - bottomEdgeHeight,
                    guide,
                    bottomEdgeHeight
            );
        }

        layoutGroup.midImageRect = createRectFromSize(
                x,
                topEdgeHeight,
                guide,
                midHeight
        );

        return layoutGroup;
    }

}
