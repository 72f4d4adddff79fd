package ht.com.aov_analog.sdk.operator.preview;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.support.annotation.AnyThread;
import android.support.annotation.Nullable;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.R;
import ht.com.aov_analog.opengl.canvas.GlClearScissor;
import ht.com.aov_analog.opengl.canvas.GlShape;
import ht.com.aov_analog.opengl.programs.GlProgramShapeDraw;
import ht.com.aov_analog.opengl.textures.GlFrameBufferTexture;
import ht.com.aov_analog.opengl.textures.GlImageTexture;
import ht.com.aov_analog.opengl.textures.GlTexture;
import ht.com.aov_analog.sdk.layer.base.GlLayer;
import ht.com.aov_analog.sdk.layer.base.LayerI;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.Transformation;
import ht.com.aov_analog.sdk.models.config.OverlayConfig;
import ht.com.aov_analog.sdk.models.config.interfaces.OverlayConfigInterface;
import ht.com.aov_analog.sdk.models.constant.EditMode;
import ht.com.aov_analog.sdk.models.state.EditorShowState;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;
import ht.com.aov_analog.sdk.models.state.OverlaySettings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.utils.BitmapFactoryUtils;

import java.util.List;

/**
 * Draws the transformed image and all GL layers 'over' it.
 * The image is first recorded into a background texture, which is then drawn onto the stage
 * together with the layers.
 */
public class GlLayerOperation extends GlScreenOperation {

    // transparent -> the opaque texture, which is drawed bellow a image which has transparency
    private GlImageTexture transparentIdentityTexture;
    // texture which holds the transformed image
    private GlFrameBufferTexture backgroundTexture;
    // shape of the transformed image
    private GlShape imageShape;
    // the shape which actually matches the whole stage
    private GlShape fullStageShape;
    // shape covering the stage with repeating texture coordinates
    private GlShape stageShape;
    // scissor to clip drawing to the visible image region
    private GlClearScissor glScissor;
    // the actual program which basically allows to write a texture onto anything
    private GlProgramShapeDraw shapeDrawProgram;
    // the current editor state model -> retrieved in bindStateHandler
    private EditorShowState showState;
    // the current layer list model -> retrieved in bindStateHandler
    private LayerListSettings listSettings;
    // the current overlay model -> retrieved in bindStateHandler
    private OverlaySettings overlaySettings;
    // since the rect gets updated on each callback create to 'screen' an object here reduce calls to gc
    private MultiRect cropRect = MultiRect.permanent();
    // data of the whole image ( beware -> GL uses y axis in different manner), this array will be
    // used to construct the shape which will contain the stage content
    private float[] imagePosData = new float[8];
    // texture coordinates of the image shape
    private float[] texturePosData = new float[]{
            0f, 0f,  // 0 -bottom left
            0f, 1f,  // 1 -top left
            1f, 0f,  // 2 -bottom right
            1f, 1f   // 3 -top right
    };
    // combined transformation of the image
    private Transformation transformation;
    // whether drawing is clipped to the visible image region
    protected boolean isCroped = false;
    // whether the overlay is shown
    protected boolean showOverlay = false;

    public GlLayerOperation() {

    }

    /**
     * setup the OpenGl objects
     * - glScissor -> clips drawing to the visible image region
     * - imageShape -> shape of the transformed image
     * - shapeDrawProgram -> the program to draw a texture onto a shape
     * - backgroundTexture -> holds the transformed image
     * - transparentIdentityTexture -> drawn below images with transparency
     * - fullStageShape, stageShape -> shapes covering the whole stage
     */
    @Override
    protected void glSetup() {
        this.glScissor = new GlClearScissor();
        this.imageShape = new GlShape(
                GlShape.FILL_VIEWPORT_VERTICES_DATA,
                false
        );
        this.shapeDrawProgram = new GlProgramShapeDraw();
        this.backgroundTexture = new GlFrameBufferTexture(
                stageWidth,
                stageHeight
        );
        this.backgroundTexture.setBehave(
                GLES20.GL_NEAREST,
                GLES20.GL_CLAMP_TO_EDGE
        );
        this.transparentIdentityTexture = new GlImageTexture();
        this.transparentIdentityTexture.setBehave(
                GLES20.GL_LINEAR,
                GLES20.GL_REPEAT
        );
        // The pattern bitmap is 60 x 80 scaled by density. At density 2 it is 120 x 160 pixels.
        float density = PESDK.getAppResource().getDisplayMetrics().density;
        Bitmap bitmap = BitmapFactoryUtils.drawResource(
                PESDK.getAppResource(),
                R.drawable.imgly_transparent_identity,
                Math.round(density * 60),
                Math.round(density * 80)
        );
        this.transparentIdentityTexture.setBitmap(bitmap);
        this.fullStageShape = new GlShape(
                GlShape.FILL_VIEWPORT_VERTICES_DATA,
                true
        );
        // Texture coordinates run from 0 to 6. With GL_REPEAT on the pattern texture, the pattern
        // tiles six times along each stage axis.
        this.stageShape = new GlShape(
                new float[]{
                        -1f, 1f,
                        -1f, -1f,
                        1f, 1f,
                        1f, -1f
                },
                new float[]{
                        0, 0,
                        0, 6,
                        6, 0,
                        6, 6
                },
                true
        );

        this.transformation = new Transformation();
    }

    /**
     * take the everything needed from the state handler
     * when this method is called
     * - cache the EditorShowState
     * - cache the LayerListSettings
     * - cache the OverlaySettings
     *
     * @param stateHandler the state handler which REALLY handles the whole stage state
     */
    @Override
    public void bindStateHandler(StateHandler stateHandler) {
        this.showState = stateHandler.getStateModel(EditorShowState.class);
        this.listSettings = stateHandler.getSettingsModel(LayerListSettings.class);
        this.overlaySettings = stateHandler.getStateModel(OverlaySettings.class);
    }

    @AnyThread
    @Override
    public void flagAsDirty() {
        super.flagAsDirty();
    }

    /**
     * Acts only in TRANSFORM or FRAME mode. It drops clipping, and keeps the overlay only in FRAME
     * mode.
     */
    public void disableCropDelayed() {
        EditMode editMode = this.showState.getEditMode();
        if (editMode == EditMode.TRANSFORM || editMode == EditMode.FRAME) {
            this.isCroped = false;
            this.showOverlay = editMode == EditMode.FRAME;
        }
    }

    /**
     * Acts only outside TRANSFORM and FRAME mode, where clipping and the overlay are both switched
     * on.
     */
    public void enableCropInstant() {
        EditMode editMode = this.showState.getEditMode();
        if (editMode != EditMode.TRANSFORM && editMode != EditMode.FRAME) {
            this.isCroped = true;
            this.showOverlay = true;
        }
    }

    /**
     * draws the transformed image and all GL layers
     * - the image is recorded into the background texture, clipped to the visible region if cropped
     * - the background texture and the layers are drawn onto the stage,
     *   or into usedOutput if offScreen is set
     *
     * @return usedOutput if offScreen is set, else null
     */
    @Nullable
    @Override
    public GlTexture doOperation(
            GlTexture sourceTexture,
            boolean offScreen,
            GlFrameBufferTexture usedOutput) {

        // combine the show state transformation with the transformation of the source texture
        this.transformation.set(this.showState.getTransformation());
        // The source texture's own transformation is applied after the show state transformation.
        // A null one leaves the show state transformation alone.
        Transformation sourceTransformation = sourceTexture.getTransformation();
        if (sourceTransformation != null) {
            this.transformation.postConcat(sourceTransformation);
        }

        // applying the transformation onto the shape
        this.showState.getImageRectF().getEdges(imagePosData);
        // The 8 floats are four x,y corners. They are mapped in stage pixels first and only then
        // normalized to vertex coordinates, so the order of these steps matters.
        this.transformation.mapPoints(imagePosData);
        GlShape.normalizeToVertexCords(imagePosData, stageWidth, stageHeight);
        this.imageShape.updateVerticesData(
                imagePosData,
                texturePosData
        );
        // start recoding
        this.backgroundTexture.startRecord();
        // if cropped -> clip to the visible image region
        if (this.isCroped) {
            // The region depends on the combined transformation, so it is computed after the
            // transformation is built.
            this.showState.getVisibleImageRegion(this.transformation, cropRect);
            this.glScissor.set(
                    cropRect,
                    this.stageWidth,
                    this.stageHeight
            );
            this.glScissor.enable();
        }

        // use the shape draw program
        this.shapeDrawProgram.use();
        // enable the image shape with the program
        this.imageShape.enable(this.shapeDrawProgram);
        // set the source texture into the program
        this.shapeDrawProgram.setUniformImage(sourceTexture);
        // paint
        GLES20.glDrawArrays(
                GLES20.GL_TRIANGLE_STRIP,
                0,
                4
        );
        // disable shape
        this.imageShape.disable();
        // stop recording
        this.backgroundTexture.stopRecord();

        // record into the output texture if requested
        if (offScreen) {
            usedOutput.startRecord();
        }

        // draw the transparency pattern below images with transparency
        if (this.showState.imageHasTransparencySupport()) {
            // Drawn into the output, before blending is enabled.
            this.stageShape.enable(this.shapeDrawProgram);
            this.shapeDrawProgram.setUniformImage(this.transparentIdentityTexture);
            // paint
            GLES20.glDrawArrays(
                    GLES20.GL_TRIANGLE_STRIP,
                    0,
                    4
            );
            // disable shape
            this.stageShape.disable();
        }

        // ENABLE GL BLEND
        GLES20.glEnable(GLES20.GL_BLEND);
        // Premultiplied alpha blending: a source alpha of 0.25 keeps 75% of what is already drawn.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // draw the image unless it is cropped while an overlay is shown
        if (!this.isCroped || !this.showOverlay || hasNoOverlay()) {

            this.fullStageShape.enable(this.shapeDrawProgram);
            // set the source texture into the program
            this.shapeDrawProgram.setUniformImage(backgroundTexture);
            // paint
            GLES20.glDrawArrays(
                    GLES20.GL_TRIANGLE_STRIP,
                    0,
                    4
            );
            // disable shape
            this.fullStageShape.disable();

            // clip the following layers to the visible image region
            if (!this.isCroped && this.showOverlay) {
                // The image above was drawn unclipped. Only the layers that follow are clipped to
                // the visible region.
                this.showState.getVisibleImageRegion(this.transformation, cropRect);
                this.glScissor.set(
                        cropRect,
                        this.stageWidth,
                        this.stageHeight
                );
                this.glScissor.enable();
            }
        }

        List<LayerListSettings.LayerSettings> layers = this.listSettings.getLayerSettingsList();
        // An exception from one layer stops the remaining layers. It is swallowed, so the scissor
        // is still disabled and the output recording still stopped below.
        try {
            // draw the GL layers
            for (int i = 0, length = layers.size(); i < length; i++) {
                LayerI layerI = layers.get(i).getLayer();

                // layers relative to the crop are only drawn while cropped or with overlay
                if (layerI instanceof GlLayer &&
                        (!layerI.isRelativeToCrop() || this.isCroped || this.showOverlay)) {

                    ((GlLayer) layerI).glDrawLayer(
                            backgroundTexture,
                            stageWidth,
                            stageHeight

                    );
                    // reset the blend function, the layer may have changed it
                    GLES20.glBlendFunc(
                            GLES20.GL_ONE,
                            GLES20.GL_ONE_MINUS_SRC_ALPHA
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Disabled unconditionally, which covers both places that may have enabled the scissor.
        this.glScissor.disable();

        // if recording -> stop recording and return the output texture, else return null
        if (offScreen) {
            usedOutput.stopRecord();
            return usedOutput;
        }
        return null;
    }

    private boolean hasNoOverlay() {
        OverlayConfigInterface overlayConfig = this.overlaySettings.getOverlayConfig();
        // Both a null config and NON_BACKDROP count as no overlay.
        return overlayConfig == null || overlayConfig.equals(OverlayConfig.NON_BACKDROP);
    }


}
