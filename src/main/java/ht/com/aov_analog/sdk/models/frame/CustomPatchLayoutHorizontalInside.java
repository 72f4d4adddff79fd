/*
 * Lays out a frame whose top and bottom bars span the full width while the left and right bars fit
 * between them. The vertical calculation reads the top and bottom groups through their getters, so
 * those are computed and cached first. Each bar is guide pixels thick, caps are scaled to that
 * thickness keeping their aspect ratio, and the mid tile fills the rest.
 */
package ht.com.aov_analog.sdk.models.frame;

public class CustomPatchLayoutHorizontalInside extends CustomPatchLayout{

    private CustomPatchFrameConfig configuration;


    public CustomPatchLayoutHorizontalInside(CustomPatchFrameConfig configuration) {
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
        // The right bar starts guide pixels from the right edge: width 400 and guide 30 put it at
        // x 370.
        return calculateVertical(configuration.rightImageGroup, size.width() - guide);
    }

    @Override
    public CustomPatchLayoutGroup calculateBottomGroup() {
        return calculateHorizontal(configuration.bottomImageGroup, size.height() - guide);
    }

    /**
     * Caps are laid out only when both tiles exist; otherwise the mid spans the full width and the
     * cap rects stay empty. Even a null image group gets a mid rect guide tall, which the side
     * bars use as their offset.
     */
    private CustomPatchLayoutGroup calculateHorizontal(FrameImageGroup imageGroup, float y){

        CustomPatchLayoutGroup layoutGroup = new CustomPatchLayoutGroup();

        float startEdgeWidth = 0;
        float endEdgeWidth = 0;
        float midWidth = size.width();

        if(imageGroup != null && imageGroup.startImageTile != null && imageGroup.endImageTile !=
                null){
            // Width scales by guide over tile height and is floored: a 20x40 tile with guide 30
            // gives floor(20*30/40) = 15, and two such caps on width 400 leave a 370 mid starting
            // at x 15.
            startEdgeWidth = ((int) Math.floor(imageGroup.startImageTile.size().width * this
                    .guide / (float) imageGroup.startImageTile.size().height));

            endEdgeWidth = ((int) Math.floor(imageGroup.endImageTile.size().width * this
                    .guide / (float) imageGroup.endImageTile.size().height));

            midWidth = size.width() -  startEdgeWidth - endEdgeWidth;

            layoutGroup.startImageRect = createRectFromSize(
                    0,
                    y,
                    startEdgeWidth,
                    guide
            );

            layoutGroup.endImageRect = createRectFromSize(
                    size.width() - endEdgeWidth,
                    y,
                    endEdgeWidth,
                    guide
            );
        }

        layoutGroup.midImageRect = createRectFromSize(
                startEdgeWidth,
                y,
                midWidth,
                guide
        );

        return layoutGroup;
    }

    private CustomPatchLayoutGroup calculateVertical(FrameImageGroup imageGroup, float x) {

        CustomPatchLayoutGroup topGroup = getTopGroup();
        CustomPatchLayoutGroup bottomGroup = getBottomGroup();

        CustomPatchLayoutGroup layoutGroup = new CustomPatchLayoutGroup();

        float topEdgeHeight = 0;
        float bottomEdgeHeight = 0;
        float midHeight = size.height();
        float top = 0;

        // Without an image group or mid tile, all three rects stay empty.
        if(imageGroup != null && imageGroup.midImageTile != null) {

            // Top and bottom mid rects are always guide tall, so height 300 with guide 30 leaves
            // 240, starting at y 30.
            midHeight = size.height() - topGroup.midImageRect.height() - bottomGroup
                    .midImageRect.height();

            top = topGroup.midImageRect.height();

            // Cap heights use the mid tile's scale rather than their own width, so caps and mid
            // share one scale.
            float scale = this.guide / (float) imageGroup.midImageTile.size().width;

            if(imageGroup.startImageTile != null && imageGroup.endImageTile != null){
                topEdgeHeight = (int) Math.floor(imageGroup.startImageTile.size().height *
                        scale);
                bottomEdgeHeight = (int) Math.floor(imageGroup.endImageTile.size().height *
                        scale);

                midHeight = midHeight - topEdgeHeight - bottomEdgeHeight;

                top += topEdgeHeight;

                // The top cap sits just under the top bar, at y guide, which here equals top
                // before the cap height is added.
                layoutGroup.startImageRect = createRectFromSize(
                        x,
                        guide,
                        guide,
                        topEdgeHeight
                );

                layoutGroup.endImageRect = createRectFromSize(
                        x,
                        size.height() - guide - bottomEdgeHeight,
                        guide,
                        bottomEdgeHeight
                );
            }

            layoutGroup.midImageRect = createRectFromSize(
                    x,
                    top,
                    guide,
                    midHeight);
        }

        return layoutGroup;
    }

}
