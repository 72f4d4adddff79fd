/*
 * Reads an editor state document in JSON, binds it to PESDKFile with a new Jackson ObjectMapper,
 * and writes its operations into the settings models of the SettingsList given to the constructor.
 * Parsing runs in a fixed order: the image size is loaded first, then orientation and crop. That
 * step stores the crop rotation, crop scale, horizontal flip and cropToImageCordMatrix, which the
 * later steps for adjustments, filter, layers and focus reuse. An operation absent from the file
 * is skipped and leaves its settings as they were. Sprite, brush and focus coordinates go through
 * that matrix, and their rotations and sizes are corrected by the stored crop rotation and scale.
 */
package ht.com.aov_analog.serializer;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.databind.ObjectMapper;

import ht.com.aov_analog.sdk.brush.models.Brush;
import ht.com.aov_analog.sdk.brush.models.PaintChunk;
import ht.com.aov_analog.sdk.brush.models.Painting;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.RelativeRectFast;
import ht.com.aov_analog.sdk.models.chunk.Transformation;
import ht.com.aov_analog.sdk.models.config.BlendModeConfig;
import ht.com.aov_analog.sdk.models.config.ImageStickerConfig;
import ht.com.aov_analog.sdk.models.config.TextStickerConfig;
import ht.com.aov_analog.sdk.models.config.interfaces.FrameConfigInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.ImageFilterInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.OverlayConfigInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.StickerConfigInterface;
import ht.com.aov_analog.sdk.models.state.ColorAdjustmentSettings;
import ht.com.aov_analog.sdk.models.state.EditorLoadSettings;
import ht.com.aov_analog.sdk.models.state.FilterSettings;
import ht.com.aov_analog.sdk.models.state.FocusSettings;
import ht.com.aov_analog.sdk.models.state.FrameSettings;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;
import ht.com.aov_analog.sdk.models.state.OverlaySettings;
import ht.com.aov_analog.sdk.models.state.PESDKConfig;
import ht.com.aov_analog.sdk.models.state.TransformSettings;
import ht.com.aov_analog.sdk.models.state.layer.BrushLayerSettings;
import ht.com.aov_analog.sdk.models.state.layer.ImageStickerLayerSettings;
import ht.com.aov_analog.sdk.models.state.layer.TextLayerSettings;
import ht.com.aov_analog.sdk.models.state.manager.SettingsList;
import ht.com.aov_analog.sdk.tools.FocusEditorTool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.List;

public class PESDKFileReader {

    /**
     * Indices into interleaved point arrays, where each point takes two floats, x then y.
     */
    private static final int POINT_Y_INDEX = 1;
    private static final int POINT_X_INDEX = 0;
    private SettingsList settingsList;
    private PESDKConfig config;
    private PESDKFile file;
    /**
     * Sum of orientation and straighten rotation in degrees, negated when a horizontal flip
     * remains; it is subtracted from every text, sticker and focus rotation.
     */
    private float cropRotationValue = 0;
    private EditorLoadSettings loadSettings;
    /**
     * Crop size relative to the image along the crop's shorter pixel side; it stays 1 until a file
     * is parsed. Font sizes, sticker size, brush size and focus falloff are multiplied by it.
     */
    private double cropScaleValue = 1;
    private boolean cropIsHorizontalFlipped = false;

    private MultiRect imageRect;
    /**
     * Shared by every sprite and focus reader; it is rebuilt on each parse so that it maps the
     * unit square onto the rotated crop rectangle in relative image coordinates.
     */
    private Transformation cropToImageCordMatrix = new Transformation();

    /**
     * The config is fetched once here and later serves every lookup of filter, font, sticker,
     * frame, overlay and blend mode by identifier.
     */
    public PESDKFileReader(SettingsList settingsList) {
        this.settingsList = settingsList;
        config = settingsList.getConfig();
    }

    /**
     * Every readJson overload binds the whole input to PESDKFile before parseFile runs, so
     * malformed JSON or a type mismatch raises Jackson's IOException before any setting is
     * changed.
     */
    public void readJson(InputStream inputStream) throws IOException {
        parseFile(new ObjectMapper().readValue(inputStream, PESDKFile.class));
    }

    public void readJson(byte[] data) throws IOException {
        parseFile(new ObjectMapper().readValue(data, PESDKFile.class));
    }

    public void readJson(Reader stringReader) throws IOException {
        parseFile(new ObjectMapper().readValue(stringReader, PESDKFile.class));
    }

    public void readJson(File file) throws IOException {
        parseFile(new ObjectMapper().readValue(file, PESDKFile.class));
    }

    public void readJson(String jsonString) throws IOException {
        parseFile(new ObjectMapper().readValue(jsonString, PESDKFile.class));
    }

    /**
     * The order matters: imageRect must exist before the crop aspect is computed, and the crop
     * rotation, scale, flip and matrix must be set before the layer and focus steps use them.
     */
    private void parseFile(PESDKFile file) {
        this.file = file;
        loadImageInfo();
        parseTransformationAndOrientation();
        parseAdjustments();
        parseFilter();
        parseLayer();
        parseFocus();
    }

    private void loadImageInfo() {
        loadSettings = settingsList.getSettingsModel(EditorLoadSettings.class);
        loadSettings.loadImageInfo();
        // imageRect spans the source image in pixels, from (0,0) to its width and height; its
        // aspect and sides feed the crop math.
        imageRect = MultiRect.obtain(0f, 0f, loadSettings.getImageSourceWidth(), loadSettings.getImageSourceHeight());
    }

    private void parseTransformationAndOrientation() {

        PESDKFileTransformOperation transformOperation = file.getOperation(PESDKFileTransformOperation.class);
        PESDKFileOrientationOperation orientationOperation = file.getOperation(PESDKFileOrientationOperation.class);


        // With no orientation operation, the orientation is treated as no rotation and no flip.
        int orientationRotation = 0;
        boolean hFlip = false;
        boolean vFlip = false;
        if (orientationOperation != null) {
            orientationRotation = orientationOperation.getOptions().getRotation();
            hFlip = orientationOperation.getOptions().getFlipHorizontally();
            vFlip = orientationOperation.getOptions().getFlipVertically();

        }

        float transformationRotation = 0;
        RelativeRectFast cropRect;
        if (transformOperation != null) {
            // The file stores the straighten angle in radians; the settings and the matrix below
            // work in degrees.
            transformationRotation = (float) Math.toDegrees(transformOperation.getOptions().getRotation());
            // Start and end are relative to the image, from 0 to 1, so the crop stays independent
            // of pixel size.
            cropRect = new RelativeRectFast(
                    transformOperation.getOptions().getStart().getX(),
                    transformOperation.getOptions().getStart().getY(),
                    transformOperation.getOptions().getEnd().getX(),
                    transformOperation.getOptions().getEnd().getY(),
                    imageRect.calculateAspect()
            );
        } else {
            // With no transform operation, the crop covers the whole image.
            cropRect = new RelativeRectFast(0, 0, 1, 1, imageRect.calculateAspect());
        }

        TransformSettings oriSetting = settingsList.getSettingsModel(TransformSettings.class);


        // After this block, vFlip is false and hFlip is true exactly when the file had only one
        // flip. A vertical flip alone becomes a horizontal flip plus 180 degrees; both flips
        // become 180 degrees.
        if (hFlip && vFlip) {
            orientationRotation += 180;
            hFlip = false;
            vFlip = false;
        } else if (vFlip) {  // a vertical flip is a horizontal flip rotated by 180 degrees
            orientationRotation += 180;
            hFlip = true;
            vFlip = false;
        }

        cropRotationValue = orientationRotation + transformationRotation;
        // Example: for a 4000x3000 image and a crop 0.5 wide and 1 high, cropWidth is 2000 and
        // cropHeight is 3000. The width is smaller, so scale = 2000 / 4000 = 0.5.
        double cropWidth = cropRect.width() * imageRect.width();
        double cropHeight = cropRect.height() * imageRect.height();
        double scale;

        if (cropWidth < cropHeight) {
            scale = cropWidth / imageRect.width();
        } else {
            scale = cropHeight / imageRect.height();
        }

        cropScaleValue = scale;

        cropIsHorizontalFlipped = hFlip;
        oriSetting.setHorizontalFlipped(hFlip);
        oriSetting.setOrientationRotation(orientationRotation);
        oriSetting.setOrientationOffsetRotation(transformationRotation);
        oriSetting.setRelativeCropRect(cropRect);

        /*---------------------------------- Crop Rotation Transformation ----------------------------------------------*/

        float cordAspect = imageRect.width() / imageRect.height();

        // Corners of the unit square in the order top-left, top-right, bottom-right, bottom-left,
        // matching the corner order of finalCropRectCord so that setPolyToPoly pairs them.
        float[] unitRectCord = {
                0, 0,
                1, 0,
                1, 1,
                0, 1,
        };

        // X coordinates are multiplied by the width-to-height aspect so that the rotation below
        // happens in units that are equal on both axes. Without this, a non-square image would
        // shear instead of turn. For 4000x3000 the factor is about 1.333.
        float[] finalCropRectCord = {
                (float) cropRect.left() * cordAspect, (float) cropRect.top(),
                (float) cropRect.right() * cordAspect, (float) cropRect.top(),
                (float) cropRect.right() * cordAspect, (float) cropRect.bottom(),
                (float) cropRect.left() * cordAspect, (float) cropRect.bottom(),
        };

        cropToImageCordMatrix.reset();
        // The crop corners are turned by the negative of the combined rotation around the crop
        // centre, also in aspect-scaled units.
        cropToImageCordMatrix.setRotate(-orientationRotation - transformationRotation, (float) cropRect.centerX() * cordAspect, (float) cropRect.centerY());

        cropToImageCordMatrix.mapPoints(finalCropRectCord);

        // Dividing the x values by the aspect brings the turned corners back to coordinates
        // relative to the image.
        finalCropRectCord[0] /= cordAspect;
        finalCropRectCord[2] /= cordAspect;
        finalCropRectCord[4] /= cordAspect;
        finalCropRectCord[6] /= cordAspect;


        cropToImageCordMatrix.reset();
        // With four point pairs, the matrix sends each unit-square corner to a turned crop corner.
        // Example: with no rotation and a crop from left 0.25 to right 0.75 over the full height,
        // (0,0) maps to (0.25,0) and (0.5,0.5) maps to (0.5,0.5).
        cropToImageCordMatrix.setPolyToPoly(unitRectCord, 0, finalCropRectCord, 0, 4);

        cropRotationValue = orientationRotation + transformationRotation;
        // vFlip is always false by now, so the rotation is negated exactly when the horizontal
        // flip remains. Example: orientation 90 and straighten 10 with a flip give -100.
        cropRotationValue = hFlip ^ vFlip ? -cropRotationValue : cropRotationValue;
    }

    private void parseAdjustments() {
        PESDKFileAdjustmentsOperation adjustmentsOperation = file.getOperation(PESDKFileAdjustmentsOperation.class);
        // Each adjustment below is applied only when its value is present; absent values leave the
        // color settings as they were.
        if (adjustmentsOperation == null)
            return;

        PESDKFileAdjustmentsOptions adjustmentsOptions = adjustmentsOperation.getOptions();
        if (adjustmentsOptions == null)
            return;

        ColorAdjustmentSettings colorAdjSet = settingsList.getSettingsModel(ColorAdjustmentSettings.class);

        if (adjustmentsOptions.getGamma() != null) {
            float gammaValue = adjustmentsOptions.getGamma().floatValue();
            // Positive gamma is doubled and negative gamma is halved before adding 1. For example,
            // 0.5 becomes 2, -0.5 becomes 0.75 and 0 becomes 1.
            gammaValue = gammaValue > 0 ? gammaValue * 2 : gammaValue * 0.5f;
            colorAdjSet.setGamma(gammaValue + 1);
        }
        if (adjustmentsOptions.getClarity() != null)
            colorAdjSet.setClarity(adjustmentsOptions.getClarity().floatValue());
        // Shadows are doubled, so 0.25 in the file becomes 0.5.
        if (adjustmentsOptions.getShadows() != null)
            colorAdjSet.setShadow(2 * adjustmentsOptions.getShadows().floatValue());
        if (adjustmentsOptions.getContrast() != null) {
            float contrastValue = adjustmentsOptions.getContrast().floatValue();
            // Only positive contrast is doubled: 0.3 becomes 0.6, while -0.3 stays -0.3.
            contrastValue = contrastValue > 0 ? contrastValue * 2 : contrastValue;
            colorAdjSet.setContrast(contrastValue);
        }
        if (adjustmentsOptions.getExposure() != null)
            colorAdjSet.setExposure(adjustmentsOptions.getExposure().floatValue());
        if (adjustmentsOptions.getHighlights() != null)
            colorAdjSet.setHighlight(adjustmentsOptions.getHighlights().floatValue());
        if (adjustmentsOptions.getSaturation() != null)
            colorAdjSet.setSaturation(adjustmentsOptions.getSaturation().floatValue());
        if (adjustmentsOptions.getBrightness() != null)
            colorAdjSet.setBrightness(adjustmentsOptions.getBrightness().floatValue());
    }

    private void parseFilter() {
        PESDKFileFilterOperation filterOperation = file.getOperation(PESDKFileFilterOperation.class);
        if (filterOperation == null)
            return;

        PESDKFileFilterOptions options = filterOperation.getOptions();
        if (options == null)
            return;

        ImageFilterInterface filterConfig = config.getFilterById(options.getIdentifier());
        FilterSettings filterSettings = settingsList.getSettingsModel(FilterSettings.class);

        // An unknown identifier leaves the current filter as it was, but the intensity below is
        // still applied.
        if (filterConfig != null)
            filterSettings.setFilter(filterConfig);

        filterSettings.setIntensity(options.getIntensity().floatValue());
    }

    private void parseLayer() {
        PESDKFileSpriteOperation spriteOperation = file.getOperation(PESDKFileSpriteOperation.class);
        if (spriteOperation == null)
            return;

        PESDKFileSpriteOptions options = spriteOperation.getOptions();
        if (options == null)
            return;

        LayerListSettings layerListSettings = settingsList.getSettingsModel(LayerListSettings.class);

        // Layers are added in file order. Null entries and sprites whose reader returns null add
        // nothing; a frame sprite sets the frame settings, which hold their own place in the list.
        for (PESDKFileSprite sprite : options.getSprites()) {
            if (sprite == null)
                continue;

            LayerListSettings.LayerSettings layerSettings = null;
            // Any sprite kind other than the five handled here adds nothing.
            switch (sprite.oneOf()) {
                case TEXT:
                    layerSettings = readTextSprite((PESDKFileTextSprite) sprite.getValue());
                    break;
                case FRAME:
                    readFrameSprite((PESDKFileFrameSprite) sprite.getValue());
                    break;
                case OVERLAY:
                    layerSettings = readOverlaySprite((PESDKFileOverlaySprite) sprite.getValue());
                    break;
                case STICKER:
                    layerSettings = readStickerSprite((PESDKFileStickerSprite) sprite.getValue());
                    break;
                case BRUSH:
                    layerSettings = readBrushSprite((PESDKFileBrushSprite) sprite.getValue());
                    break;
            }

            if (layerSettings != null)
                layerListSettings.addLayer(layerSettings);
        }
    }

    private void parseFocus() {
        PESDKFileFocusOperation focusOperation = file.getOperation(PESDKFileFocusOperation.class);

        if (focusOperation == null)
            return;

        PESDKFileFocusOptions focusOptions = focusOperation.getOptions();
        if (focusOptions == null)
            return;

        // Only mirrored and radial focus are handled; any other kind leaves the focus settings
        // unchanged.
        switch (focusOptions.oneOf()) {
            case MIRRORED:
                parseMirroredFocus((PESDKFileMirroredFocus) focusOptions.getValue());
                break;
            case RADIAL:
                parseRadialFocus((PESDKFileRadialFocus) focusOptions.getValue());
                break;
        }
    }

    @Nullable
    private LayerListSettings.LayerSettings readTextSprite(PESDKFileTextSprite pesdkFileTextSprite) {
        final PESDKFileTextSpriteOptions options = pesdkFileTextSprite.getOptions();

        if (options == null)
            return null;

        // The font is looked up by its identifier in the config, and both colors are passed as
        // packed RGBA values.
        TextLayerSettings textSettings = new TextLayerSettings(new TextStickerConfig(
                options.getText(),
                options.getAlignment().getValue(),
                config.getFontById(options.getFontIdentifier()),
                options.getColor().getRgba().getValue(),
                options.getBackgroundColor().getRgba().getValue()
        ));

        float[] position = options.getPosition().getValue();
        // The crop-relative position is mapped in place to a position relative to the image.
        cropToImageCordMatrix.mapPoints(position);

        // The file rotation in radians becomes degrees and loses the crop rotation: 0.5 rad (about
        // 28.6 degrees) with a crop rotation of 90 gives about -61.4. Font size and maximum width
        // scale with the crop, so a size of 0.1 becomes 0.05 at scale 0.5.
        textSettings.setPosition(
                position[POINT_X_INDEX],
                position[POINT_Y_INDEX],
                (float) Math.toDegrees(options.getRotation()) - cropRotationValue,
                options.getFontSize() * cropScaleValue,
                options.getMaxWidth() * cropScaleValue
        );

        // A missing flag counts as false. The horizontal flip is XORed with the crop flip, so a
        // flipped sprite inside a flipped crop ends up unflipped.
        if(Boolean.valueOf(options.getFlipHorizontally() == null ? false : options.getFlipHorizontally()) ^ cropIsHorizontalFlipped)
            textSettings.flipHorizontal();
        // The vertical flag is applied as read, because the crop's vertical flip was already
        // folded into a horizontal flip plus 180 degrees.
        if(Boolean.valueOf(options.getFlipVertically() == null ? false : options.getFlipVertically()))
            textSettings.flipVertical();

        return textSettings;
    }

    @Nullable
    private LayerListSettings.LayerSettings readStickerSprite(PESDKFileStickerSprite fileStickerSprite) {
        PESDKFileStickerSpriteOptions options = fileStickerSprite.getOptions();
        if (options == null)
            return null;

        StickerConfigInterface sticker = this.config.getStickerById(options.getIdentifier());

        // A sticker identifier that the config does not know yields no layer.
        if (sticker == null)
            return null;

        ImageStickerLayerSettings stickerSettings = new ImageStickerLayerSettings(sticker);

        float[] position = options.getPosition().getValue();
        cropToImageCordMatrix.mapPoints(position);

        // Rotation is handled as for text; the size is the getMax() of the dimensions, scaled by
        // cropScaleValue.
        stickerSettings.setPosition(
                position[POINT_X_INDEX],
                position[POINT_Y_INDEX],
                (float) Math.toDegrees(options.getRotation()) - cropRotationValue,
                options.getDimensions().getMax() * cropScaleValue
        );

        if(Boolean.valueOf(options.getFlipHorizontally() == null ? false : options.getFlipHorizontally()) ^ cropIsHorizontalFlipped)
            stickerSettings.flipHorizontal();
        if(Boolean.valueOf(options.getFlipVertically() == null ? false : options.getFlipVertically()))
            stickerSettings.flipVertical();

        // Tint and ink apply only to ImageStickerConfig; other sticker types, or a sprite with no
        // tint color, are returned without color.
        if (!(sticker instanceof ImageStickerConfig))
            return stickerSettings;

        final ImageStickerConfig imageStickerConfig = (ImageStickerConfig) sticker;
        if (options.getTintColor() == null)
            return stickerSettings;

        final int color = options.getTintColor().getRgba().getValue();
        // The same color becomes ink or tint, depending on the option mode of the sticker config.
        if (imageStickerConfig.getOptionMode() == ImageStickerConfig.OPTION_MODE.INK_STICKER) {
            stickerSettings.setStickerInk(color);
        } else {
            stickerSettings.setStickerTint(color);
        }

        return stickerSettings;
    }

    private void parseMirroredFocus(PESDKFileMirroredFocus mirroredFocus) {
        PESDKFileMirroredFocusOptions options = mirroredFocus.getOptions();

        if (options == null)
            return;

        float[] start = options.getStart().getValue();
        float[] end = options.getEnd().getValue();
        cropToImageCordMatrix.mapPoints(start);
        cropToImageCordMatrix.mapPoints(end);

        // The direction from start to end, after mapping into image coordinates, gives both the
        // angle and the length of the focus line.
        float xDiff = end[POINT_X_INDEX] - start[POINT_X_INDEX];
        float yDiff = end[POINT_Y_INDEX] - start[POINT_Y_INDEX];

        double rotation = Math.toDegrees(Math.atan2(yDiff, xDiff));
        // The line between the points spans both sides of the centre, so half its length is the
        // range. Example: start (0.2,0.5) and end (0.8,0.5) give rotation 0, range 0.3 and centre
        // (0.5,0.5).
        double range = Math.sqrt(xDiff * xDiff + yDiff * yDiff) / 2;
        double gradientFalloff = options.getGradientSize().floatValue();

        FocusSettings focusSetting = settingsList.getSettingsModel(FocusSettings.class);
        focusSetting.setFocusMode(FocusEditorTool.MODE.LINEAR);
        // The blur radius is scaled by 20, so 0.1 becomes an intensity of 2.
        focusSetting.setIntensity(20 * options.getBlurRadius().floatValue());
        // The outer edge lies beyond the range by the gradient size, scaled to the crop.
        focusSetting.setFocusPosition(
                (start[POINT_X_INDEX] + end[POINT_X_INDEX]) / 2f, // center of start and end on the X axis
                (start[POINT_Y_INDEX] + end[POINT_Y_INDEX]) / 2f, // center of start and end on the Y axis
                (float) rotation - cropRotationValue,
                range,
                range + gradientFalloff * cropScaleValue
        );
    }

    private void parseRadialFocus(PESDKFileRadialFocus radialFocus) {
        PESDKFileRadialFocusOptions options = radialFocus.getOptions();

        if (options == null)
            return;

        float[] start = options.getStart().getValue();
        float[] end = options.getEnd().getValue();
        cropToImageCordMatrix.mapPoints(start);
        cropToImageCordMatrix.mapPoints(end);

        float xDiff = end[POINT_X_INDEX] - start[POINT_X_INDEX];
        float yDiff = end[POINT_Y_INDEX] - start[POINT_Y_INDEX];

        double rotation = Math.toDegrees(Math.atan2(yDiff, xDiff));
        // Unlike the mirrored case, start is the centre and the full distance to end is the
        // radius. Example: start (0.5,0.5) and end (0.5,0.8) give rotation 90 and range 0.3.
        double range = Math.sqrt(xDiff * xDiff + yDiff * yDiff);
        double gradientFalloff = options.getGradientRadius().floatValue();

        FocusSettings focusSetting = settingsList.getSettingsModel(FocusSettings.class);
        focusSetting.setFocusMode(FocusEditorTool.MODE.RADIAL);
        focusSetting.setIntensity(20 * options.getBlurRadius().floatValue());
        focusSetting.setFocusPosition(
                start[POINT_X_INDEX],
                start[POINT_Y_INDEX],
                (float) rotation - cropRotationValue,
                range,
                range + gradientFalloff * cropScaleValue
        );
    }

    private void readFrameSprite(PESDKFileFrameSprite frameSprite) {
        PESDKFileFrameSpriteOptions options = frameSprite.getOptions();
        if (options == null)
            return;

        FrameConfigInterface frameConfig = config.getFrameById(options.getIdentifier());
        // A frame identifier that the config does not know leaves the frame settings unchanged.
        if (frameConfig == null)
            return;

        FrameSettings frameSettings = settingsList.getSettingsModel(FrameSettings.class);
        frameSettings.setFrameConfig(frameConfig);
        // The file's size becomes the frame scale as it is.
        frameSettings.setFrameScale(options.getSize());
    }

    @Nullable
    private LayerListSettings.LayerSettings readOverlaySprite(PESDKFileOverlaySprite overlaySprite) {
        PESDKFileOverlaySpriteOptions options = overlaySprite.getOptions();
        if (options == null)
            return null;

        // The single overlay settings model is changed in place, so its intensity and blend mode
        // are set even when the identifier below is unknown and null is returned.
        OverlaySettings overlaySettings = settingsList.getSettingsModel(OverlaySettings.class);
        if (options.getIntensity() != null)
            overlaySettings.setIntensity(options.getIntensity().floatValue());

        // The blend mode is looked up by the string form of the file's value; an unknown mode
        // keeps the current one.
        BlendModeConfig blendMode = config.getBlendModeById(options.getBlendMode().toString());

        if (blendMode != null)
            overlaySettings.setBlendMode(blendMode.getBlendMode());

        OverlayConfigInterface overlayConfig = config.getOverlayById(options.getIdentifier());

        if (overlayConfig != null) {
            overlaySettings.setOverlayConfig(overlayConfig);
            return overlaySettings;
        }

        return null;
    }

    @Nullable
    private LayerListSettings.LayerSettings readBrushSprite(PESDKFileBrushSprite pesdkFileBrushSprite) {
        final PESDKFileBrushOptions options = pesdkFileBrushSprite.getOptions();
        if (options == null) {
            return null;
        }

        // Paths are appended to the painting of the brush settings model held by settingsList,
        // after any chunks it already has.
        final BrushLayerSettings brushSettings = settingsList.getSettingsModel(BrushLayerSettings.class);
        final Painting.PaintingChunkList paintList = brushSettings.getPainting().getPaintChunks();
        // All chunks are added between lock and unlock of the chunk list.
        paintList.lock();

        final List<PESDKFilePath> paths = options.getPaths();
        for (int i = 0; i < paths.size(); i++) {
            final PESDKFilePath path = paths.get(i);
            final List<PESDKFileVector> points = paths.get(i).getPoints();

            // Each point takes two slots, so a path of n points needs 2n floats.
            final float[] coordinates = new float[points.size() * 2];
            int index = 0;

            for (int t = 0; t < points.size(); t++) {
                final PESDKFileVector point = points.get(t);
                coordinates[index++] = point.getX().floatValue(); // X coordinate
                coordinates[index++] = point.getY().floatValue(); // Y coordinate
            }

            // One call maps all of a path's points from crop-relative to image-relative
            // coordinates.
            cropToImageCordMatrix.mapPoints(coordinates);

            final PESDKFileBrushFace brushHead = path.getBrush();

            // The brush size is scaled to the crop and halved; a size of 0.04 at scale 0.5 gives
            // 0.01.
            paintList.add(new PaintChunk(
                    new Brush(
                            brushHead.getSize() * cropScaleValue * 0.5,
                            brushHead.getHardness(),
                            brushHead.getColor().getRgba().getValue()
                    ),
                    coordinates
            ));
        }

        paintList.unlock();
        return brushSettings;
    }
}
