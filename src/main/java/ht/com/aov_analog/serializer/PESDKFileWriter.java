/*
 * Serializes the editor's current state into a JSON document by reading settings models from a
 * SettingsList, turning each into a file operation and handing the resulting object tree to a
 * Jackson ObjectMapper. Every public write method calls createFile, which first runs loadImageInfo
 * to load the source image size and derive shared crop state: a matrix from image-relative to
 * crop-relative coordinates, a crop scale, a crop rotation and a flip flag. The operation writers
 * then run in a fixed order (transform, orientation, filter, adjustments, focus, layers), and the
 * focus and sprite writers map their positions and sizes through that shared crop state. Writers
 * that return null for an unused feature are dropped by a list that skips nulls.
 */
package ht.com.aov_analog.serializer;

import android.graphics.Matrix;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import ht.com.aov_analog.sdk.brush.models.PaintChunk;
import ht.com.aov_analog.sdk.brush.models.Painting;
import ht.com.aov_analog.sdk.filter.NoneImageFilter;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.RelativeRectFast;
import ht.com.aov_analog.sdk.models.chunk.Transformation;
import ht.com.aov_analog.sdk.models.config.ImageStickerConfig;
import ht.com.aov_analog.sdk.models.config.OverlayConfig;
import ht.com.aov_analog.sdk.models.config.TextStickerConfig;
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
import ht.com.aov_analog.sdk.utils.FloatPointList;
import ht.com.aov_analog.sdk.utils.Trace;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;

/**
 * Json serializer
 */
public class PESDKFileWriter {

    /**
     * Indices of the x and y values inside flattened point arrays; the second point of a pair sits
     * at X + 2 and Y + 2.
     */
    private static final int X = 0;
    private static final int Y = 1;
    private SettingsList settingsList;
    private PESDKConfig config;
    /**
     * Set by loadImageInfo to map image-relative points onto a unit square spanning the rotated
     * crop rectangle; focus and sprite writers map their points through it, so it is only
     * meaningful after loadImageInfo has run.
     */
    private Transformation imageToCropCordMatrix = new Transformation();
    /**
     * Crop rotation in degrees, negated when the crop is horizontally flipped, and added to each
     * sticker's own rotation.
     */
    private float cropRotationValue = 0.0f;
    /**
     * Ratio of image size to crop size along the crop's shorter side, used to scale sizes, widths
     * and radii into crop-relative units.
     */
    private double cropScaleValue = 1.0;
    /**
     * Combined by XOR with each sticker's own mirror flag, so a mirrored sticker on a flipped crop
     * is written as not flipped.
     */
    private boolean cropIsHorizontalFlipped = false;
    /**
     * Pooled rectangle holding the source image size; obtained in loadImageInfo and recycled at
     * the end of createFile.
     */
    private MultiRect imageRect;
    private EditorLoadSettings loadSettings;

    /**
     * Keeps the settings list; nothing is read from the image until one of the write methods runs.
     */
    public PESDKFileWriter(SettingsList settingsList) {
        this.settingsList = settingsList;
        this.config = settingsList.getConfig();
    }


    /**
     * Each write method builds a new ObjectMapper and a new file tree, so every call reloads image
     * info, recomputes the crop state and stamps a fresh creation date.
     */
    public byte[] writeJsonAsBytes() throws IOException {
        return new ObjectMapper().writeValueAsBytes(createFile());
    }


    public String writeJsonAsString() throws JsonProcessingException {
        return new ObjectMapper().writeValueAsString(createFile());
    }


    public void writeJson(File file) throws IOException {
        new ObjectMapper().writeValue(file, createFile());
    }


    public void writeJson(OutputStream stream) throws IOException {
        new ObjectMapper().writeValue(stream, createFile());
    }


    public void writeJson(Writer writer) throws IOException {
        new ObjectMapper().writeValue(writer, createFile());
    }


    /**
     * Runs loadImageInfo before building anything because the image size, load settings and crop
     * fields it sets are read by the builders below. Operations are appended in the order listed,
     * and the null-skipping list leaves out any writer that returned null. Image width and height
     * are the float image rectangle cast to int, so fractional sizes are truncated.
     */
    private PESDKFile createFile() {
        loadImageInfo();
        PESDKFile targetFile = new PESDKFile()
                .setVersion(PESDKFile.Version._3_0_0)
                .setImage(new PESDKFileImage()
                        .setWidth((int) imageRect.width())
                        .setHeight((int) imageRect.height())
                        .setType(loadSettings.getImageFileFormat().getMimeType()))
                .setMeta(new PESDKFileMeta()
                        .setCreatedAt(new Date())
                        .setPlatform(PESDKFileMeta.Platform.ANDROID)
                        .setVersion("5.0.0-beta"))
                .setOperations(new PESDKFileOperationsList()
                        .addNullSafe(writerTransformation())
                        .addNullSafe(writerOrientation())
                        .addNullSafe(writeFilter())
                        .addNullSafe(writeAdjustments())
                        .addNullSafe(writeFocus())
                        .addNullSafe(writeLayer()));
        // Recycling is left until every writer has finished, because writerTransformation still
        // reads imageRect.
        imageRect.recycle();
        return targetFile;
    }

    /**
     * Writes the crop as its relative start (left, top) and end (right, bottom) corners, with the
     * orientation offset rotation converted from degrees to radians.
     */
    private PESDKFileOperation writerTransformation() {
        TransformSettings transformSetting = settingsList.getSettingsModel(
                TransformSettings.class);
        // Clamps the crop rectangle to the rounded image bounds, the same call loadImageInfo uses,
        // so this output agrees with the shared crop matrix.
        RelativeRectFast rect = transformSetting.getRelativeCropRectInLimits(
                imageRect.getRounded());
        return new PESDKFileTransformOperation()
                .setOptions(new PESDKFileTransformOptions()
                                .setStart(new PESDKFileVector()
                                                  .setX(rect.left())
                                                  .setY(rect.top())
                                )
                                .setEnd(new PESDKFileVector()
                                                .setX(rect.right())
                                                .setY(rect.bottom())
                                )
                                .setRotation(Math.toRadians(transformSetting.getOrientationOffsetRotation()))
                )
                .createOperation();
    }

    /**
     * Writes the orientation rotation exactly as the transform settings report it, without unit
     * conversion, together with the horizontal flip flag.
     */
    private PESDKFileOperation writerOrientation() {
        TransformSettings transformSetting = settingsList.getSettingsModel(
                TransformSettings.class);
        return new PESDKFileOrientationOperation()
                .setOptions(new PESDKFileOrientationOptions()
                                .setRotation(transformSetting.getOrientationRotation())
                                .setFlipHorizontally(transformSetting.isHorizontalFlipped()))
                .createOperation();
    }

    /**
     * Returns null, and so omits the filter operation, when no filter is set or the filter is a
     * NoneImageFilter; otherwise writes the filter id and its intensity.
     */
    private PESDKFileOperation writeFilter() {
        FilterSettings filterSetting = settingsList.getSettingsModel(FilterSettings.class);
        return filterSetting.getFilter() == null
                || filterSetting.getFilter() instanceof NoneImageFilter ?
                null :
                new PESDKFileFilterOperation()
                        .setOptions(new PESDKFileFilterOptions()
                                            .setIdentifier(filterSetting.getFilter().getId())
                                            .setIntensity(filterSetting.getIntensity()))
                        .createOperation();
    }

    /**
     * Converts the color adjustment values into the file's ranges; clarity, exposure, highlights,
     * saturation and brightness are copied unchanged.
     */
    private PESDKFileOperation writeAdjustments() {
        ColorAdjustmentSettings settings = settingsList.getSettingsModel(
                ColorAdjustmentSettings.class);
        // Gamma is shifted so that 1 becomes 0, then scaled differently on each side: a gamma of
        // 1.5 becomes 0.5 and then 0.25, while 0.75 becomes -0.25 and then -0.5.
        float gamma = settings.getGamma() - 1.f;
        gamma = gamma > 0 ? gamma / 2.f : gamma / .5f;

        float clarity = settings.getClarity();
        // Shadows are halved on both sides of zero.
        float shadows = settings.getShadow() / 2.f;
        float contrast = settings.getContrast();
        // Only positive contrast is halved, so 0.8 becomes 0.4 while -0.4 stays -0.4.
        contrast = contrast > 0 ? contrast / 2.f : contrast;
        float exposure = settings.getExposure();
        float highlights = settings.getHighlight();
        float saturation = settings.getSaturation();
        float brightness = settings.getBrightness();

        return new PESDKFileAdjustmentsOperation()
                .setOptions(new PESDKFileAdjustmentsOptions()
                        .setGamma(gamma)
                        .setClarity(clarity)
                        .setShadows(shadows)
                        .setContrast(contrast)
                        .setExposure(exposure)
                        .setHighlights(highlights)
                        .setSaturation(saturation)
                        .setBrightness(brightness)).createOperation();
    }

    /**
     * Picks the focus writer by mode; LINEAR goes to the mirrored focus writer and RADIAL to the
     * radial one.
     */
    private PESDKFileOperation writeFocus() {
        FocusSettings focusSettings = settingsList.getSettingsModel(FocusSettings.class);
        switch (focusSettings.getFocusMode()) {
            case LINEAR:
                return new PESDKFileFocusOperation()
                        .setOptions(writeMirroredFocus(focusSettings))
                        .createOperation();
            // The default label falls through to NO_FOCUS, so any other mode also yields null and
            // the focus operation is left out.
            default:
            case NO_FOCUS:
                return null;
            case RADIAL:
                return new PESDKFileFocusOperation()
                        .setOptions(writeRadialFocus(focusSettings))
                        .createOperation();
        }
    }

    /**
     * Walks the layer list in its stored order and adds one sprite per supported layer type;
     * layers of any other type add nothing.
     */
    private PESDKFileOperation writeLayer() {
        LayerListSettings layerListSettings = settingsList.getSettingsModel(LayerListSettings.class);

        PESDKFileSpriteOptions options = new PESDKFileSpriteOptions();
        for (LayerListSettings.LayerSettings lSetting : layerListSettings.getLayerSettingsList()) {
            // Static layer references are first swapped for the settings object they point to, so
            // the type checks below see the real layer.
            if(lSetting instanceof LayerListSettings.StaticLayerReferance)
            {
                lSetting = ((LayerListSettings.StaticLayerReferance) lSetting).getStatic(settingsList);
            }
            if (lSetting instanceof TextLayerSettings) {
                options.addSprite(writeTextSprite((TextLayerSettings) lSetting));
            } else if (lSetting instanceof ImageStickerLayerSettings) {
                options.addSprite(writeStickerSprite((ImageStickerLayerSettings) lSetting));
            } else if (lSetting instanceof FrameSettings) {
                options.addSprite(writeFrameSprite((FrameSettings) lSetting));
            } else if (lSetting instanceof OverlaySettings) {
                options.addSprite(writeOverlaySprite((OverlaySettings) lSetting));
            } else if (lSetting instanceof BrushLayerSettings) {
                options.addSprite(writeBrushSprite((BrushLayerSettings) lSetting));
            }
        }

        return new PESDKFileSpriteOperation().setOptions(options).createOperation();
    }

    /**
     * Writes a linear focus as a line segment through the focus center whose half-length is the
     * inner radius, turned to the focus angle and then moved into crop coordinates.
     */
    private PESDKFileFocusOptions writeMirroredFocus(FocusSettings focusSettings) {
        float[] points = new float[4];

        float centerX = (float) focusSettings.getFocusX();
        float centerY = (float) focusSettings.getFocusY();

        float ir = (float) focusSettings.getFocusInnerRadius();

        // the focus line runs through the center, from one side of the inner radius to the other
        points[X] = centerX - ir;
        // Both ends start at the center's y, so before rotation the segment is horizontal.
        points[Y] = centerY;
        points[X + 2] = centerX + ir;
        points[Y + 2] = centerY;

        Matrix matrix = new Matrix();
        // Rotates both ends about the center by the focus angle in degrees, keeping the segment
        // centered on the focus point.
        matrix.setRotate(focusSettings.getFocusAngle(), centerX, centerY);
        matrix.mapPoints(points);

        // Converts the rotated ends from image-relative to crop-relative coordinates using the
        // matrix built in loadImageInfo.
        imageToCropCordMatrix.mapPoints(points);

        return new PESDKFileMirroredFocus()
                .setOptions(new PESDKFileMirroredFocusOptions()
                                    .setStart(new PESDKFileVector()
                                                      .setX(points[X])
                                                      .setY(points[Y]))
                                    .setEnd(new PESDKFileVector()
                                                    .setX(points[X + 2])
                                                    .setY(points[Y + 2]))
                                    .setBlurRadius(focusSettings.getFocusIntensity() / 20)
                                    .setGradientSize((focusSettings.getFocusOuterRadius() - focusSettings.getFocusInnerRadius()) * cropScaleValue)
                ).createFocusOptions();
    }

    /**
     * Writes a radial focus as its center plus one point on the inner radius, both moved into crop
     * coordinates; the blur radius and gradient radius are derived the same way as for the linear
     * focus.
     */
    private PESDKFileFocusOptions writeRadialFocus(FocusSettings focusSettings) {
        float[] points = new float[4];

        points[X] = (float) focusSettings.getFocusX();
        points[Y] = (float) focusSettings.getFocusY();

        float ir = (float) focusSettings.getFocusInnerRadius();

        // The second point starts one inner radius to the right of the center, so its distance
        // from the start encodes the radius.
        points[X + 2] = points[X] + ir;
        points[Y + 2] = points[Y];

        Matrix matrix = new Matrix();
        // Rotating about the center leaves the center where it is and only moves the radius point
        // around it.
        matrix.setRotate(focusSettings.getFocusAngle(), points[X], points[Y]);
        matrix.mapPoints(points);

        imageToCropCordMatrix.mapPoints(points);

        return new PESDKFileRadialFocus()
                .setOptions(new PESDKFileRadialFocusOptions()
                                    .setStart(new PESDKFileVector()
                                                      .setX(points[X])
                                                      .setY(points[Y]))
                                    .setEnd(new PESDKFileVector()
                                                    .setX(points[X + 2])
                                                    .setY(points[Y + 2]))
                                    .setBlurRadius(focusSettings.getFocusIntensity() / 20)
                                    .setGradientRadius((focusSettings.getFocusOuterRadius() - focusSettings.getFocusInnerRadius()) * cropScaleValue)
                ).createFocusOptions();
    }

    /**
     * Writes a text sprite whose position is mapped into crop coordinates, whose rotation adds the
     * crop rotation and converts to radians, and whose font size and maximum width are multiplied
     * by cropScaleValue. With a text size of 0.05 and a crop scale of 2, the font size written is
     * 0.1.
     */
    @Nullable
    private PESDKFileSprite writeTextSprite(TextLayerSettings settings) {
        TextStickerConfig myStickerConfig = ((TextStickerConfig) settings.getStickerConfig());
        float[] points = new float[]{(float) settings.getStickerX(), (float) settings.getStickerY()};
        imageToCropCordMatrix.mapPoints(points);
        // Logs the sticker's mirror flag, the crop flip flag and their XOR, the value written as
        // the flip below.
        Trace.out("json", "Sticker", "mirrord",
                  settings.isHorizontalMirrored(),
                  cropIsHorizontalFlipped, settings.isHorizontalMirrored() ^ cropIsHorizontalFlipped);
        return new PESDKFileTextSprite()
                .setOptions(new PESDKFileTextSpriteOptions()
                                    .setAlignment(PESDKFileTextSpriteOptions.Alignment
                                                          .fromValue(myStickerConfig.getAlign()))
                                    .setBackgroundColor(new PESDKFileSuperColor()
                                                                .setRgba(new PESDKFileColor()
                                                                                 .setColor(myStickerConfig.getBackgroundColor())))
                                    .setColor(new PESDKFileSuperColor()
                                                      .setRgba(new PESDKFileColor()
                                                                       .setColor(myStickerConfig.getColor())))
                                    .setText(myStickerConfig.getText())
                                    .setFontIdentifier(myStickerConfig.getFont().getId())

                                    .setRotation(Math.toRadians(
                                            (settings.getStickerRotation() + cropRotationValue)))
                                    .setFontSize(settings.getStickerTextSize() *
                                                         cropScaleValue)
                                    .setMaxWidth(settings.getStickerWidth() *
                                                         cropScaleValue)
                                    .setPosition(new PESDKFileVector()
                                                         .setX(points[X])
                                                         .setY(points[Y]))
                                    .setFlipHorizontally(
                                            settings.isHorizontalMirrored() ^ cropIsHorizontalFlipped)


                )
                .createSprite();
    }

    /**
     * Writes an image sticker with its id, a tint, dimensions scaled by cropScaleValue, its
     * position in crop coordinates and its rotation plus the crop rotation in radians. Stickers in
     * INK_STICKER mode use their ink color as the tint and all others use the tint color. Vertical
     * flip is always written as false.
     */
    @Nullable
    private PESDKFileSprite writeStickerSprite(ImageStickerLayerSettings settings) {
        ImageStickerConfig myStickerConfig = ((ImageStickerConfig) settings.getStickerConfig());
        float[] points = new float[]{(float) settings.getStickerX(), (float) settings.getStickerY()};
        // Maps the sticker center in place, turning image-relative x and y into crop-relative
        // values.
        imageToCropCordMatrix.mapPoints(points);


        return new PESDKFileStickerSprite()
                .setOptions(new PESDKFileStickerSpriteOptions()
                                    .setTintColor(new PESDKFileSuperColor()
                                                          .setRgba(new PESDKFileColor()
                                                                           .setColor(myStickerConfig.getOptionMode() == ImageStickerConfig.OPTION_MODE.INK_STICKER
                                                                                             ? settings.getInkColor()
                                                                                             : settings.getTintColor())))
                                    .setDimensions(new PESDKFileDimensions()
                                                           .setWidth(settings.getRelativeWidth() *
                                                                             cropScaleValue)
                                                           .setHeight(settings.getRelativeHeight() *
                                                                              cropScaleValue)
                                    )
                                    .setIdentifier(myStickerConfig.getId())
                                    .setRotation(Math.toRadians(
                                            (settings.getStickerRotation() + cropRotationValue)
                                    ))
                                    .setPosition(new PESDKFileVector()
                                                         .setX(points[X])
                                                         .setY(points[Y]))


                                    .setFlipHorizontally(
                                            settings.isHorizontalMirrored() ^ cropIsHorizontalFlipped)
                                    .setFlipVertically(false))
                .createSprite();
    }

    /**
     * Writes every paint chunk as one path of points mapped into crop coordinates, each with its
     * brush color, hardness and a size equal to the brush diameter times cropScaleValue, for
     * example radius 0.01 at scale 2 giving 0.04. Returns null when there are no chunks.
     */
    @Nullable
    private PESDKFileSprite writeBrushSprite(BrushLayerSettings settings) {
        Painting.PaintingChunkList chunkList = settings.getPainting().getPaintChunks();
        // The chunk list is locked while it is read, and both return paths unlock it, the early
        // one and the one after the loop.
        chunkList.lock();
        if (chunkList.size() == 0) {
            chunkList.unlock();
            return null;
        }

        ArrayList<PESDKFilePath> paths = new ArrayList<>();
        for (int i = 0; i < chunkList.size(); i++) {
            PaintChunk poly = chunkList.get(i);
            // Copies the chunk's points, maps the copy through the crop matrix and flattens it
            // back into an x, y, x, y array.
            float[] points = new FloatPointList(poly.points.createArray())
                    .mapPoints(imageToCropCordMatrix)
                    .createArray();
            ArrayList<PESDKFileVector> file_points = new ArrayList<>(points.length);
            // Points are stored as x, y pairs, so the loop runs half the array length and m
            // advances twice per point.
            for (int p = 0, m = 0; p < points.length / 2; p++) {
                file_points.add(new PESDKFileVector()
                                        .setX(points[m++])
                                        .setY(points[m++]));
            }

            paths.add(new PESDKFilePath()
                              .setPoints(file_points)
                              .setBrush(new PESDKFileBrushFace()
                                                .setColor(new PESDKFileSuperColor()
                                                                  .setRgba(new PESDKFileColor()
                                                                                   .setColor(poly.brush.color)))
                                                .setHardness(poly.brush.hardness)
                                                .setSize(poly.brush.radius * 2 * cropScaleValue)));
        }
        // Unlocks only after every chunk has been read and converted.
        chunkList.unlock();


        return new PESDKFileBrushSprite()
                .setOptions(new PESDKFileBrushOptions()
                                    .setPaths(paths))
                .createSprite();
    }

    /**
     * Writes the frame id and scale, or null when the frame config reports isNonFrame. The sprite
     * is built from the FrameSettings model fetched from settingsList.
     */
    @Nullable
    private PESDKFileSprite writeFrameSprite(FrameSettings settings) {
        FrameSettings frameSettings = settingsList.getSettingsModel(FrameSettings.class);
        return frameSettings.getFrameConfig().isNonFrame() ?
                null
                : new PESDKFileFrameSprite()
                .setOptions(new PESDKFileFrameSpriteOptions()
                                    .setIdentifier(frameSettings.getFrameConfig().getId())
                                    .setSize(frameSettings.getFrameScale()))
                .createSprite();
    }

    /**
     * Writes the overlay id, its blend mode looked up by id and its intensity, or null when the
     * overlay is the NON_BACKDROP config.
     */
    @Nullable
    private PESDKFileSprite writeOverlaySprite(OverlaySettings settings) {
        if (settings.getOverlayConfig().equals(OverlayConfig.NON_BACKDROP)) {
            return null;
        }
        return new PESDKFileOverlaySprite()
                .setOptions(new PESDKFileOverlaySpriteOptions()
                                    .setIdentifier(settings.getOverlayConfig().getId())
                                    .setBlendMode(PESDKFileOverlaySpriteOptions.BlendMode
                                                          .fromValue(settings.getBlendMode().getId()))
                                    .setIntensity(settings.getIntensity())
                )
                .createSprite();
    }

    /**
     * List of operations whose add method returns the list itself, so createFile can chain
     * optional operations in a single expression.
     */
    private static final class PESDKFileOperationsList
            extends ArrayList<PESDKFileOperation> {

        /**
         * Ignores null operations so that writers which return null for an unused feature leave no
         * entry in the output.
         */
        public PESDKFileOperationsList addNullSafe(PESDKFileOperation op) {
            if (op != null) {
                super.add(op);
            }
            return this;
        }
    }

    /**
     * Loads the image size and derives the crop scale, rotation, flip flag and image-to-crop
     * matrix that the focus and sprite writers use. It must run before them; createFile calls it
     * first on every write.
     */
    private void loadImageInfo() {

        loadSettings = settingsList.getSettingsModel(EditorLoadSettings.class);
        loadSettings.loadImageInfo();
        // The rectangle covers the whole source image in pixels, starting at the origin.
        imageRect = MultiRect.obtain(0f, 0f, loadSettings.getImageSourceWidth(),
                                     loadSettings.getImageSourceHeight()
        );

        TransformSettings transformSettings = settingsList.getSettingsModel(TransformSettings.class);

        // Crop rectangle in relative units: x is a fraction of the image width and y a fraction of
        // the image height.
        RelativeRectFast scaledCropRect = transformSettings.getRelativeCropRectInLimits(
                imageRect.getRounded());


        // Crop size in pixels. For a 4000 by 3000 image and a relative crop of 0.5 by 0.5 this
        // gives 2000 by 1500.
        double cropRectCurrentWidth = scaledCropRect.width() * imageRect.width();
        double cropRectCurrentHeight = scaledCropRect.height() * imageRect.height();


        // Scales by the crop's shorter side. For the 2000 by 1500 crop the width is not smaller,
        // so the scale is 3000 / 1500 = 2.
        if (cropRectCurrentWidth < cropRectCurrentHeight) {
            cropScaleValue = imageRect.width() / cropRectCurrentWidth;
        } else {
            cropScaleValue = imageRect.height() / cropRectCurrentHeight;
        }

        // Width over height, used to put relative x into the same units as relative y so that the
        // rotation below does not skew the rectangle.
        float imageRelativeAspectRatio = imageRect.width() / imageRect.height();

        // Corners of the unit square in the order top-left, top-right, bottom-right, bottom-left,
        // matching the order of the crop corners in v.
        float u[] = new float[]{0, 0, 1, 0, 1, 1, 0, 1};
        // Crop corners with x multiplied by the aspect ratio, so that both axes are measured in
        // image heights.
        float v[] = new float[]{
                ((float) scaledCropRect.left()) * imageRelativeAspectRatio,
                ((float) scaledCropRect.top()),

                ((float) scaledCropRect.right()) * imageRelativeAspectRatio,
                ((float) scaledCropRect.top()),

                ((float) scaledCropRect.right()) * imageRelativeAspectRatio,
                ((float) scaledCropRect.bottom()),

                ((float) scaledCropRect.left()) * imageRelativeAspectRatio,
                ((float) scaledCropRect.bottom()),
        };

        // calculate Rotation Matrix
        imageToCropCordMatrix.reset();
        // Rotates the corners by the negative crop rotation about the crop center, also in
        // aspect-corrected units.
        imageToCropCordMatrix.setRotate(-transformSettings.getRotation(), (float) scaledCropRect
                .centerX() * imageRelativeAspectRatio, (float) scaledCropRect.centerY());
        // After this call v holds the rotated crop corners.
        imageToCropCordMatrix.mapPoints(v);

        // Dividing even indices by the aspect ratio turns the rotated x values back into fractions
        // of the image width.
        for (int i = 0; i < v.length; i += 2) {
            v[i] /= imageRelativeAspectRatio;
        }

        imageToCropCordMatrix.reset();
        // Fits the matrix through all four corner pairs, so each rotated crop corner lands on the
        // matching unit-square corner and any image-relative point maps to its position inside the
        // crop.
        imageToCropCordMatrix.setPolyToPoly(v, 0, u, 0, u.length / 2);
        cropIsHorizontalFlipped = transformSettings.isHorizontalFlipped();

        cropRotationValue = transformSettings.getRotation();
        // When the crop is flipped the rotation is negated before stickers add it to their own
        // rotation.
        cropRotationValue = cropIsHorizontalFlipped ? -cropRotationValue : cropRotationValue;
    }
}
