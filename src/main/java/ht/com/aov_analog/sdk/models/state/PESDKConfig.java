/*
 * Builds the photo editor's configuration: the lists of crop aspects, filters, fonts, sticker
 * categories, frames, tools, colors, blend modes and overlays, plus the forced-crop and screen
 * rotation settings. The no-argument constructor fills every list with built-in entries. It reads
 * a stored unlock flag from shared preferences to decide how some sticker categories and overlays
 * are built. Getters hand out the live list objects and some of them add a placeholder entry when
 * a list is empty. The by-id lookups search through those getters, and setters replace lists and
 * fire CONFIG_DIRTY to listeners. The object can travel through a Parcel, with writeToParcel and
 * the Parcel constructor keeping one field order.
 */
package ht.com.aov_analog.sdk.models.state;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.R;
import ht.com.aov_analog.annotation.StateEvents;
import ht.com.aov_analog.main.ConfigSticker;
import ht.com.aov_analog.main.Constant;
import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.filter.ColorFilterAD1920;
import ht.com.aov_analog.sdk.filter.ColorFilterAncient;
import ht.com.aov_analog.sdk.filter.ColorFilterBW;
import ht.com.aov_analog.sdk.filter.ColorFilterBleached;
import ht.com.aov_analog.sdk.filter.ColorFilterBleachedBlue;
import ht.com.aov_analog.sdk.filter.ColorFilterBlueShadows;
import ht.com.aov_analog.sdk.filter.ColorFilterBlues;
import ht.com.aov_analog.sdk.filter.ColorFilterBreeze;
import ht.com.aov_analog.sdk.filter.ColorFilterCelsius;
import ht.com.aov_analog.sdk.filter.ColorFilterChest;
import ht.com.aov_analog.sdk.filter.ColorFilterNew1;
import ht.com.aov_analog.sdk.filter.ColorFilterNew10;
import ht.com.aov_analog.sdk.filter.ColorFilterNew2;
import ht.com.aov_analog.sdk.filter.ColorFilterNew3;
import ht.com.aov_analog.sdk.filter.ColorFilterNew4;
import ht.com.aov_analog.sdk.filter.ColorFilterNew5;
import ht.com.aov_analog.sdk.filter.ColorFilterNew6;
import ht.com.aov_analog.sdk.filter.ColorFilterNew7;
import ht.com.aov_analog.sdk.filter.ColorFilterNew8;
import ht.com.aov_analog.sdk.filter.ColorFilterNew9;
import ht.com.aov_analog.sdk.filter.NoneImageFilter;
import ht.com.aov_analog.sdk.models.config.BlendModeConfig;
import ht.com.aov_analog.sdk.models.config.ColorConfig;
import ht.com.aov_analog.sdk.models.config.CropAspectConfig;
import ht.com.aov_analog.sdk.models.config.FontConfig;
import ht.com.aov_analog.sdk.models.config.FrameConfig;
import ht.com.aov_analog.sdk.models.config.OverlayConfig;
import ht.com.aov_analog.sdk.models.config.StickerCategoryConfig;
import ht.com.aov_analog.sdk.models.config.interfaces.AspectConfigInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.ColorConfigInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.FontConfigInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.FrameConfigInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.ImageFilterInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.OverlayConfigInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.StickerConfigInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.StickerListConfigInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.ToolConfigInterface;
import ht.com.aov_analog.sdk.models.constant.BlendMode;
import ht.com.aov_analog.sdk.models.frame.CustomPatchFrameConfig;
import ht.com.aov_analog.sdk.models.frame.FrameImageGroup;
import ht.com.aov_analog.sdk.models.frame.FrameLayoutMode;
import ht.com.aov_analog.sdk.models.frame.FrameTileMode;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.tools.BrushEditorTool;
import ht.com.aov_analog.sdk.tools.ColorAdjustmentTool;
import ht.com.aov_analog.sdk.tools.FilterEditorTool;
import ht.com.aov_analog.sdk.tools.FocusEditorTool;
import ht.com.aov_analog.sdk.tools.FrameEditorTool;
import ht.com.aov_analog.sdk.tools.OverlayEditorTool;
import ht.com.aov_analog.sdk.tools.StickerEditorTool;
import ht.com.aov_analog.sdk.tools.TextEditorTool;
import ht.com.aov_analog.sdk.tools.TransformEditorTool;
import ht.com.aov_analog.sdk.utils.DataSourceArrayList;
import ht.com.aov_analog.sdk.utils.Trace;
import ht.com.aov_analog.ui.utilities.OrientationSensor;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Settings is parameterised with the local Event enum, so the only change event this config can
 * raise is CONFIG_DIRTY. Implementing Parcelable lets the whole config, lists included, be passed
 * between Android components.
 */
public class PESDKConfig extends Settings<PESDKConfig.Event> implements Parcelable {
    /**
     * Standard Parcelable factory that Android uses to rebuild instances; createFromParcel
     * delegates to the protected Parcel constructor, so both must stay in step with writeToParcel.
     */
    public static final Creator<PESDKConfig> CREATOR = new Creator<PESDKConfig>() {
        @Override
        public PESDKConfig createFromParcel(Parcel in) {
            return new PESDKConfig(in);
        }

        @Override
        public PESDKConfig[] newArray(int size) {
            return new PESDKConfig[size];
        }
    };
    /**
     * Prefix for every font path below; the resulting paths such as "fonts/Lato-Regular.ttf" are
     * relative paths, not absolute file paths.
     */
    private static final String fontAssetsFolder = "fonts/";
    /**
     * Frame choices; getFrameConfig puts a no-frame entry at index 0 whenever this list is found
     * empty.
     */
    private DataSourceArrayList<FrameConfigInterface> frame;
    private DataSourceArrayList<FontConfigInterface> fonts;
    private DataSourceArrayList<ImageFilterInterface> filter;
    private DataSourceArrayList<AspectConfigInterface> aspects;
    /**
     * Text, brush, sticker and text-background palettes are separate list objects, even though the
     * constructor fills the last three from textColors. Replacing one later does not touch the
     * others.
     */
    private DataSourceArrayList<ColorConfigInterface> textColors;
    private DataSourceArrayList<ColorConfigInterface> brushColors;
    private DataSourceArrayList<ColorConfigInterface> stickerColors;
    private DataSourceArrayList<ColorConfigInterface> textBackgroundColors;
    private DataSourceArrayList<ToolConfigInterface> tools;
    /**
     * Sticker categories; each entry holds its own list of stickers, which getStickerById walks in
     * category order and then sticker order.
     */
    private DataSourceArrayList<StickerListConfigInterface> stickerLists;
    private DataSourceArrayList<BlendModeConfig> blendModes;
    private DataSourceArrayList<OverlayConfig> overlays;
    /**
     * Set only through setForcedCropMode and restored from a Parcel; it starts out false.
     */
    private boolean isForceCropCaptureEnabled;
    /**
     * Defaults that apply when the object comes from the no-argument constructor. A Parcel can set
     * either mode to null when -1 was written for it.
     */
    private OrientationSensor.SCREEN_ROTATION_MODE cameraScreenRotationMode = OrientationSensor.SCREEN_ROTATION_MODE.SENSOR_ALWAYS;
    private OrientationSensor.SCREEN_ROTATION_MODE editorScreenRotationMode = OrientationSensor.SCREEN_ROTATION_MODE.FIXED_ORIENTATION;
    /**
     * Forced crop aspects stay null until setForcedCropMode is called. Once set, getAspects
     * inserts them into the aspects list on its next call, not at once.
     */
    @Nullable
    private CropAspectConfig forcePortraitCrop = null;
    @Nullable
    private CropAspectConfig forceLandscapeCrop = null;


    /**
     * Fills every list with the built-in defaults in a fixed order; the order of each add is the
     * order in which entries appear in that list. Reads shared preferences through
     * PESDK.getAppContext(), so the application context has to be available before this
     * constructor runs.
     */
    public PESDKConfig() {
        // Hands the Event class to Settings before any list exists. The notifications fired by the
        // setters depend on this registration.
        super(Event.class);

        tools = new DataSourceArrayList<>();
        overlays = new DataSourceArrayList<>();
        blendModes = new DataSourceArrayList<>();
        fonts = new DataSourceArrayList<>();
        filter = new DataSourceArrayList<>();
        aspects = new DataSourceArrayList<>();
        stickerLists = new DataSourceArrayList<>();
        textColors = new DataSourceArrayList<>();
        brushColors = new DataSourceArrayList<>();
        stickerColors = new DataSourceArrayList<>();
        textBackgroundColors = new DataSourceArrayList<>();
        frame = new DataSourceArrayList<>();

        // FREE_CROP goes first on purpose: getAspects checks index 0 for a free crop and inserts
        // forced crop aspects right after it. Each ratio is listed in both orientations, e.g. 16:9
        // and 9:16.
        aspects.add(CropAspectConfig.FREE_CROP);
        aspects.add(new CropAspectConfig(1, 1));
        aspects.add(new CropAspectConfig(16, 9));
        aspects.add(new CropAspectConfig(9, 16));
        aspects.add(new CropAspectConfig(4, 3));
        aspects.add(new CropAspectConfig(3, 4));
        aspects.add(new CropAspectConfig(3, 2));
        aspects.add(new CropAspectConfig(2, 3));

        // NoneImageFilter is the first filter, so index 0 means no filter; getFilterConfig adds
        // the same kind of entry again only if the list is emptied.
        filter.add(new NoneImageFilter());
        filter.add(new ColorFilterAD1920());
        filter.add(new ColorFilterAncient());
        filter.add(new ColorFilterBleached());
        filter.add(new ColorFilterBleachedBlue());
        filter.add(new ColorFilterBlues());
        filter.add(new ColorFilterBlueShadows());
        filter.add(new ColorFilterBreeze());
        filter.add(new ColorFilterBW());
        filter.add(new ColorFilterCelsius());
        filter.add(new ColorFilterChest());
        filter.add(new ColorFilterNew1());
        filter.add(new ColorFilterNew2());
        filter.add(new ColorFilterNew3());
        filter.add(new ColorFilterNew4());
        filter.add(new ColorFilterNew5());
        filter.add(new ColorFilterNew6());
        filter.add(new ColorFilterNew7());
        filter.add(new ColorFilterNew8());
        filter.add(new ColorFilterNew9());
        filter.add(new ColorFilterNew10());


        // Each FontConfig pairs an id string with an asset path under fontAssetsFolder.
        // getFontById matches on getId(), so the exact spelling here, spaces and case included, is
        // what lookups must use.
        fonts.add(new FontConfig("AmaticSC-Bold", fontAssetsFolder + "AmaticSC-Bold.ttf"));
        fonts.add(new FontConfig("Anders", fontAssetsFolder + "Anders.ttf"));
        fonts.add(new FontConfig("AveriaSerifLibre-Light", fontAssetsFolder + "AveriaSerifLibre-Light.ttf"));
        fonts.add(new FontConfig("BELLABOO", fontAssetsFolder + "BELLABOO.ttf"));
        fonts.add(new FontConfig("Bite _ Bullet", fontAssetsFolder + "Bite _ Bullet.ttf"));
        fonts.add(new FontConfig("Blackout-2am", fontAssetsFolder + "Blackout-2am.ttf"));
        fonts.add(new FontConfig("BlackoutSunrise", fontAssetsFolder + "BlackoutSunrise.ttf"));
        fonts.add(new FontConfig("Blenda Script", fontAssetsFolder + "Blenda Script.otf"));
        fonts.add(new FontConfig("BodoniFLF-Bold", fontAssetsFolder + "BodoniFLF-Bold.ttf"));
        fonts.add(new FontConfig("BubbleBath", fontAssetsFolder + "BubbleBath.ttf"));
        fonts.add(new FontConfig("BushcraftOneshadow", fontAssetsFolder + "BushcraftOneshadow.otf"));
        fonts.add(new FontConfig("BushcraftTextured", fontAssetsFolder + "BushcraftTextured.otf"));
        fonts.add(new FontConfig("CaesarDressing-Regular", fontAssetsFolder + "CaesarDressing-Regular.ttf"));
        fonts.add(new FontConfig("Canter Bold 3D", fontAssetsFolder + "Canter Bold 3D.otf"));
        fonts.add(new FontConfig("charissilbi", fontAssetsFolder + "charissilbi.ttf"));
        fonts.add(new FontConfig("ChelseaMarket-Regular", fontAssetsFolder + "ChelseaMarket-Regular.ttf"));
        fonts.add(new FontConfig("CherrySwash-Regular", fontAssetsFolder + "CherrySwash-Regular.otf"));
        fonts.add(new FontConfig("Comic_Andy", fontAssetsFolder + "Comic_Andy.ttf"));
        fonts.add(new FontConfig("ConcertOne-Regular", fontAssetsFolder + "ConcertOne-Regular.ttf"));
        fonts.add(new FontConfig("CP", fontAssetsFolder + "CP.ttf"));
        fonts.add(new FontConfig("CREABBB_", fontAssetsFolder + "CREABBB_.TTF"));
        fonts.add(new FontConfig("CutiveMono-Regular", fontAssetsFolder + "CutiveMono-Regular.ttf"));
        fonts.add(new FontConfig("disko_ot", fontAssetsFolder + "disko_ot.otf"));
        fonts.add(new FontConfig("Dyonisius", fontAssetsFolder + "Dyonisius.ttf"));
        fonts.add(new FontConfig("FasterOne-Regular", fontAssetsFolder + "FasterOne-Regular.ttf"));
        fonts.add(new FontConfig("FingerPaint-Regular", fontAssetsFolder + "FingerPaint-Regular.ttf"));
        fonts.add(new FontConfig("FjallaOne-Regular", fontAssetsFolder + "FjallaOne-Regular.ttf"));
        fonts.add(new FontConfig("Flamenco-Regular", fontAssetsFolder + "Flamenco-Regular.ttf"));
        fonts.add(new FontConfig("fontopoFONTOPO-Regular", fontAssetsFolder + "fontopoFONTOPO-Regular.ttf"));
        fonts.add(new FontConfig("Frankfurt", fontAssetsFolder + "Frankfurt.ttf"));
        fonts.add(new FontConfig("FugazOne-Regular", fontAssetsFolder + "FugazOne-Regular.ttf"));
        fonts.add(new FontConfig("gagalin", fontAssetsFolder + "gagalin.ttf"));
        fonts.add(new FontConfig("Geo-Oblique", fontAssetsFolder + "Geo-Oblique.ttf"));
        fonts.add(new FontConfig("Geo-Regular", fontAssetsFolder + "Geo-Regular.ttf"));
        fonts.add(new FontConfig("GermaniaOne-Regular", fontAssetsFolder + "GermaniaOne-Regular.ttf"));
        fonts.add(new FontConfig("Graduate-Regular", fontAssetsFolder + "Graduate-Regular.ttf"));
        fonts.add(new FontConfig("GrandHotel-Regular", fontAssetsFolder + "GrandHotel-Regular.ttf"));
        fonts.add(new FontConfig("Grandstander-clean", fontAssetsFolder + "Grandstander-clean.otf"));
        fonts.add(new FontConfig("HammersmithOne-Regular", fontAssetsFolder + "HammersmithOne-Regular.ttf"));
        fonts.add(new FontConfig("hearts", fontAssetsFolder + "hearts.ttf"));
        fonts.add(new FontConfig("Heather", fontAssetsFolder + "Heather.otf"));
        fonts.add(new FontConfig("JosefinSlab-Bold", fontAssetsFolder + "JosefinSlab-Bold.ttf"));
        fonts.add(new FontConfig("JosefinSlab-Regular", fontAssetsFolder + "JosefinSlab-Regular.ttf"));
        fonts.add(new FontConfig("ka1", fontAssetsFolder + "ka1.ttf"));
        fonts.add(new FontConfig("KA-BLAMO", fontAssetsFolder + "KA-BLAMO.ttf"));
        fonts.add(new FontConfig("Kankin", fontAssetsFolder + "Kankin.ttf"));
        fonts.add(new FontConfig("KellySlab-Regular", fontAssetsFolder + "KellySlab-Regular.ttf"));
        fonts.add(new FontConfig("Khand-Regular", fontAssetsFolder + "Khand-Regular.ttf"));
        fonts.add(new FontConfig("Khand-Semibold", fontAssetsFolder + "Khand-Semibold.ttf"));
        fonts.add(new FontConfig("Knewave-Regular", fontAssetsFolder + "Knewave-Regular.ttf"));
        fonts.add(new FontConfig("Kranky", fontAssetsFolder + "Kranky.ttf"));
        fonts.add(new FontConfig("KronaOne-Regular", fontAssetsFolder + "KronaOne-Regular.ttf"));
        fonts.add(new FontConfig("Lato-Black", fontAssetsFolder + "Lato-Black.ttf"));
        fonts.add(new FontConfig("Lato-Regular", fontAssetsFolder + "Lato-Regular.ttf"));
        fonts.add(new FontConfig("LeagueGothic-CondensedRegular", fontAssetsFolder + "LeagueGothic-CondensedRegular.otf"));
        fonts.add(new FontConfig("LilyScriptOne-Regular", fontAssetsFolder + "LilyScriptOne-Regular.ttf"));
        fonts.add(new FontConfig("Lobster-Regular", fontAssetsFolder + "Lobster-Regular.ttf"));
        fonts.add(new FontConfig("LoveYaLikeASister", fontAssetsFolder + "LoveYaLikeASister.ttf"));
        fonts.add(new FontConfig("LuckiestGuy", fontAssetsFolder + "LuckiestGuy.ttf"));
        fonts.add(new FontConfig("MedulaOne-Regular", fontAssetsFolder + "MedulaOne-Regular.ttf"));
        fonts.add(new FontConfig("Megrim", fontAssetsFolder + "Megrim.ttf"));
        fonts.add(new FontConfig("Metropolis1920", fontAssetsFolder + "Metropolis1920.otf"));
        fonts.add(new FontConfig("Monofett", fontAssetsFolder + "Monofett.ttf"));
        fonts.add(new FontConfig("Monoton-Regular", fontAssetsFolder + "Monoton-Regular.ttf"));
        fonts.add(new FontConfig("Montserrat-Bold", fontAssetsFolder + "Montserrat-Bold.ttf"));
        fonts.add(new FontConfig("Montserrat-Regular", fontAssetsFolder + "Montserrat-Regular.ttf"));
        fonts.add(new FontConfig("MontserratSubrayada-Bold", fontAssetsFolder + "MontserratSubrayada-Bold.ttf"));
        fonts.add(new FontConfig("Mosaicleaf086", fontAssetsFolder + "Mosaicleaf086.ttf"));
        fonts.add(new FontConfig("MountainsofChristmas-Bold", fontAssetsFolder + "MountainsofChristmas-Bold.ttf"));
        fonts.add(new FontConfig("MouseMemoirs-Regular", fontAssetsFolder + "MouseMemoirs-Regular.ttf"));
        fonts.add(new FontConfig("new academy", fontAssetsFolder + "new academy.ttf"));
        fonts.add(new FontConfig("OpenSans-CondBold", fontAssetsFolder + "OpenSans-CondBold.ttf"));
        fonts.add(new FontConfig("ostrich-bold", fontAssetsFolder + "ostrich-bold.ttf"));
        fonts.add(new FontConfig("ostrich-regular", fontAssetsFolder + "ostrich-regular.ttf"));
        fonts.add(new FontConfig("Oswald-Bold", fontAssetsFolder + "Oswald-Bold.ttf"));
        fonts.add(new FontConfig("Oswald-Regular", fontAssetsFolder + "Oswald-Regular.ttf"));
        fonts.add(new FontConfig("Ovo-Regular", fontAssetsFolder + "Ovo-Regular.ttf"));
        fonts.add(new FontConfig("Pacifico", fontAssetsFolder + "Pacifico.ttf"));
        fonts.add(new FontConfig("PatrickHand-Regular", fontAssetsFolder + "PatrickHand-Regular.ttf"));
        fonts.add(new FontConfig("PermanentMarker", fontAssetsFolder + "PermanentMarker.ttf"));
        fonts.add(new FontConfig("Plaster-Regular", fontAssetsFolder + "Plaster-Regular.ttf"));
        fonts.add(new FontConfig("PlayfairDisplay-Black", fontAssetsFolder + "PlayfairDisplay-Black.ttf"));
        fonts.add(new FontConfig("Podkova-Bold", fontAssetsFolder + "Podkova-Bold.ttf"));
        fonts.add(new FontConfig("Podkova-Regular", fontAssetsFolder + "Podkova-Regular.ttf"));
        fonts.add(new FontConfig("porter-sans-inline-block", fontAssetsFolder + "porter-sans-inline-block.otf"));
        fonts.add(new FontConfig("PrincessSofia-Regular", fontAssetsFolder + "PrincessSofia-Regular.ttf"));
        fonts.add(new FontConfig("Quicksand-Bold", fontAssetsFolder + "Quicksand-Bold.ttf"));
        fonts.add(new FontConfig("Quicksand-Regular", fontAssetsFolder + "Quicksand-Regular.ttf"));
        fonts.add(new FontConfig("Raleway-ExtraBold", fontAssetsFolder + "Raleway-ExtraBold.ttf"));
        fonts.add(new FontConfig("Ribeye-Regular", fontAssetsFolder + "Ribeye-Regular.ttf"));
        fonts.add(new FontConfig("RibeyeMarrow-Regular", fontAssetsFolder + "RibeyeMarrow-Regular.ttf"));
        fonts.add(new FontConfig("Righteous-Regular", fontAssetsFolder + "Righteous-Regular.ttf"));
        fonts.add(new FontConfig("Rubik-Bold", fontAssetsFolder + "Rubik-Bold.ttf"));
        fonts.add(new FontConfig("Rubik-BoldItalic", fontAssetsFolder + "Rubik-BoldItalic.ttf"));
        fonts.add(new FontConfig("Rubik-Light", fontAssetsFolder + "Rubik-Light.ttf"));
        fonts.add(new FontConfig("Rubik-LightItalic", fontAssetsFolder + "Rubik-LightItalic.ttf"));
        fonts.add(new FontConfig("RubikMonoOne-Regular", fontAssetsFolder + "RubikMonoOne-Regular.ttf"));
        fonts.add(new FontConfig("Sacramento-Regular", fontAssetsFolder + "Sacramento-Regular.ttf"));
        fonts.add(new FontConfig("ShortStack-Regular", fontAssetsFolder + "ShortStack-Regular.ttf"));
        fonts.add(new FontConfig("Skranji-Regular", fontAssetsFolder + "Skranji-Regular.ttf"));
        fonts.add(new FontConfig("Sniglet-ExtraBold", fontAssetsFolder + "Sniglet-ExtraBold.ttf"));
        fonts.add(new FontConfig("Sniglet-Regular", fontAssetsFolder + "Sniglet-Regular.ttf"));
        fonts.add(new FontConfig("Snippet", fontAssetsFolder + "Snippet.ttf"));
        fonts.add(new FontConfig("Sofia-Regular", fontAssetsFolder + "Sofia-Regular.otf"));
        fonts.add(new FontConfig("SpecialElite", fontAssetsFolder + "SpecialElite.ttf"));
        fonts.add(new FontConfig("TrashHand", fontAssetsFolder + "TrashHand.TTF"));
        fonts.add(new FontConfig("UnicaOne-Regular", fontAssetsFolder + "UnicaOne-Regular.ttf"));
        fonts.add(new FontConfig("vani", fontAssetsFolder + "vani.ttf"));
        fonts.add(new FontConfig("Vincent-Regular", fontAssetsFolder + "Vincent-Regular.otf"));
        fonts.add(new FontConfig("Wellfleet-Regular", fontAssetsFolder + "Wellfleet-Regular.ttf"));

        // One ConfigSticker instance supplies the data source of every sticker category below.
        ConfigSticker configSticker = new ConfigSticker();
        // Mode 0 is Context.MODE_PRIVATE, so the "imgLyPreferences" file is private to the app.
        SharedPreferences sp = PESDK.getAppContext().getSharedPreferences("imgLyPreferences", 0);
        // isLock is true unless the stored Constant.keyUnlock flag is true; it also defaults to
        // true when the key was never stored. It is read once here, so a later change to the
        // preference affects only configs built afterwards.
        boolean isLock = sp.getBoolean(Constant.keyUnlock, false) ? false : true;

        // Categories whose data source is built with false get the same argument whatever the
        // unlock flag is. Categories built with isLock change with the stored preference.
        stickerLists.add(new StickerCategoryConfig(R.string.imgly_sticker_category_name_everyday, R.drawable.imgly_sticker_monkey00000, configSticker.getDataSourceMonkey(false), false));

        stickerLists.add(new StickerCategoryConfig(R.string.imgly_sticker_category_name_hero_1, R.drawable.lol_stickerc007, configSticker.getDataSourceHero3(false), false));
        // Two consecutive categories share the hero_1 name string but have different icons and
        // data sources, so each category is told apart by position, not by name.
        stickerLists.add(new StickerCategoryConfig(R.string.imgly_sticker_category_name_hero_1, R.drawable.lol_stickera010, configSticker.getDataSourceHeroStick1(isLock), true));
        stickerLists.add(new StickerCategoryConfig(R.string.imgly_sticker_category_name_hero_2, R.drawable.lol_stickerb018, configSticker.getDataSourceNormalHero(isLock), true));
        stickerLists.add(new StickerCategoryConfig(R.string.imgly_sticker_category_name_hero_symbol, R.drawable.lol_icon013, configSticker.getDataSourceRoleIcon(isLock), true));
        stickerLists.add(new StickerCategoryConfig(R.string.imgly_sticker_category_name_icon_1, R.drawable.lol_ranking014, configSticker.getDataSourceNormalIcon(isLock), true));


        // The pencil-emoji category always passes false, while the WhatsApp-emoji one passes
        // isLock; both pass false as the last constructor argument.
        stickerLists.add(new StickerCategoryConfig(R.string.imgly_sticker_category_name_dates, R.drawable.imgly_sticker_emoji_pencil00000, configSticker.getDataSourceEmojiPencil(false), false));
        stickerLists.add(new StickerCategoryConfig(R.string.imgly_sticker_category_name_status, R.drawable.imgly_sticker_emoji_whatsapp00000, configSticker.getDataSourceEmojiWhatsApp(isLock), false));

        //lock
        stickerLists.add(new StickerCategoryConfig(R.string.imgly_sticker_category_name_bellyon, R.drawable.imgly_sticker_vozface00000, configSticker.getDataSourceVozFace(isLock), true));
        // These four categories reuse the deco name string, each with its own icon and data
        // source, and all pass isLock and true.
        stickerLists.add(new StickerCategoryConfig(R.string.imgly_sticker_category_name_deco, R.drawable.imgly_sticker_panda_face00000, configSticker.getDataSourcePandaFace(isLock), true));
        stickerLists.add(new StickerCategoryConfig(R.string.imgly_sticker_category_name_deco, R.drawable.sticker_art00000, configSticker.getDataSourceArt(isLock), true));
        stickerLists.add(new StickerCategoryConfig(R.string.imgly_sticker_category_name_deco, R.drawable.imgly_sticker_fun00000, configSticker.getDataSourceFun(isLock), true));
        stickerLists.add(new StickerCategoryConfig(R.string.imgly_sticker_category_name_deco, R.drawable.imgly_sticker_panda00000, configSticker.getDataSourcePanda(isLock), true));


        // The drink and funny-face categories pass false twice. The halloween category passes
        // false for its data source but true as the last argument.
        stickerLists.add(new StickerCategoryConfig(R.string.imgly_sticker_category_name_everyday, R.drawable.imgly_sticker_drink00000, configSticker.getDataSourceDrink(false), false));
        stickerLists.add(new StickerCategoryConfig(R.string.imgly_sticker_category_name_floral, R.drawable.imgly_sticker_funny_face00000, configSticker.getDataSourceFunnyFace(false), false));
        // Pop-art and unicorn close the list and follow the locked pattern with isLock and true.
        stickerLists.add(new StickerCategoryConfig(R.string.imgly_sticker_category_name_birthday, R.drawable.imgly_sticker_halloween00000, configSticker.getDataSourceHalloween(false), true));
        stickerLists.add(new StickerCategoryConfig(R.string.imgly_sticker_category_name_surprise, R.drawable.imgly_sticker_pop_art00000, configSticker.getDataSourcePopArt(isLock), true));
        stickerLists.add(new StickerCategoryConfig(R.string.imgly_sticker_category_name_bellyon, R.drawable.imgly_sticker_unicorn00000, configSticker.getDataSourceUnicorn(isLock), true));

        // The no-frame entry is added first, so frame index 0 is always the "none" choice in a
        // default config.
        frame.add(FrameConfig.createNonFrameConfig(R.string.imgly_frame_name_none, R.drawable.imgly_icon_option_frame_none));

        // A patch frame is built from four image groups: top edge, left side, right side and
        // bottom edge. The top and bottom edges repeat their tile. Each side group holds a top
        // corner, an edge image, the edge tile mode and a bottom corner. This frame alone uses
        // HorizontalInside layout; the trailing float is passed on to FrameConfig unchanged.
        frame.add(new FrameConfig(
                "imgly_frame_dia",
                R.string.imgly_frame_name_dia,
                R.drawable.imgly_frame_dia_thumb,
                new CustomPatchFrameConfig(FrameLayoutMode.HorizontalInside,
                        new FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_dia_top), FrameTileMode.Repeat),
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_dia_top_left),
                                ImageSource.create(R.drawable.imgly_frame_dia_left),
                                FrameTileMode.Stretch,
                                ImageSource.create(R.drawable.imgly_frame_dia_bottom_left)
                        ),
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_dia_top_right),
                                ImageSource.create(R.drawable.imgly_frame_dia_right),
                                FrameTileMode.Stretch,
                                ImageSource.create(R.drawable.imgly_frame_dia_bottom_right)
                        ),
                        new FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_dia_bottom), FrameTileMode.Repeat)
                ),
                0.075f
        ));


        // Same four-group layout as the first frame, but with VerticalInside layout and 0.1f as
        // the trailing value.
        frame.add(new FrameConfig(
                "imgly_frame_art_decor",
                R.string.imgly_frame_name_art_decor,
                R.drawable.imgly_frame_art_decor_thumb,
                new CustomPatchFrameConfig(
                        FrameLayoutMode.VerticalInside,
                        new FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_art_decor_top), FrameTileMode.Repeat),
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_art_decor_top_left),
                                ImageSource.create(R.drawable.imgly_frame_art_decor_left),
                                FrameTileMode.Stretch,
                                ImageSource.create(R.drawable.imgly_frame_art_decor_bottom_left)
                        ),
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_art_decor_top_right),
                                ImageSource.create(R.drawable.imgly_frame_art_decor_right),
                                FrameTileMode.Stretch,
                                ImageSource.create(R.drawable.imgly_frame_art_decor_bottom_right)
                        ),
                        new FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_art_decor_bottom), FrameTileMode.Repeat)
                ),
                0.1f
        ));

        // Identical structure to the art-decor frame, differing only in its drawables, id and
        // name.
        frame.add(new FrameConfig(
                "imgly_frame_black_passepartout",
                R.string.imgly_frame_name_black_passepartout,
                R.drawable.imgly_frame_black_passepartout_thumb,
                new CustomPatchFrameConfig(
                        FrameLayoutMode.VerticalInside,
                        new FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_black_passepartout_top), FrameTileMode.Repeat),
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_black_passepartout_top_left),
                                ImageSource.create(R.drawable.imgly_frame_black_passepartout_left),
                                FrameTileMode.Stretch,
                                ImageSource.create(R.drawable.imgly_frame_black_passepartout_bottom_left)
                        ),
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_black_passepartout_top_right),
                                ImageSource.create(R.drawable.imgly_frame_black_passepartout_right),
                                FrameTileMode.Stretch,
                                ImageSource.create(R.drawable.imgly_frame_black_passepartout_bottom_right)
                        ),
                        new FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_black_passepartout_bottom), FrameTileMode.Repeat)
                ),
                0.1f
        ));

        // Unlike the other patch frames, the side edges here use FrameTileMode.Repeat instead of
        // Stretch, so the side images repeat instead of being stretched. The name string id is the
        // one spelled passepartoute.
        frame.add(new FrameConfig(
                "imgly_frame_wood_passepartout",
                R.string.imgly_frame_name_wood_passepartoute,
                R.drawable.imgly_frame_wood_passepartout_thumb,
                new CustomPatchFrameConfig(
                        FrameLayoutMode.VerticalInside,
                        new FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_wood_passepartout_top), FrameTileMode.Repeat),
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_wood_passepartout_top_left),
                                ImageSource.create(R.drawable.imgly_frame_wood_passepartout_left),
                                FrameTileMode.Repeat,
                                ImageSource.create(R.drawable.imgly_frame_wood_passepartout_bottom_left)
                        ),
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_wood_passepartout_top_right),
                                ImageSource.create(R.drawable.imgly_frame_wood_passepartout_right),
                                FrameTileMode.Repeat,
                                ImageSource.create(R.drawable.imgly_frame_wood_passepartout_bottom_right)
                        ),
                        new FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_wood_passepartout_bottom), FrameTileMode.Repeat)
                ),
                0.1f
        ));

        // Nine tools in a fixed order. Each one is created from a name string id and an icon
        // drawable id, and setTools replaces this whole list.
        tools.add(new TransformEditorTool(R.string.imgly_tool_name_crop, R.drawable.imgly_icon_tool_transform));
        tools.add(new FilterEditorTool(R.string.imgly_tool_name_filter, R.drawable.imgly_icon_tool_filters));
        tools.add(new ColorAdjustmentTool(R.string.imgly_tool_name_adjust, R.drawable.imgly_icon_tool_adjust));
        tools.add(new OverlayEditorTool(R.string.imgly_tool_name_overlay, R.drawable.imgly_icon_tool_overlay));
        tools.add(new StickerEditorTool(R.string.imgly_tool_name_sticker, R.drawable.imgly_icon_tool_sticker));
        tools.add(new TextEditorTool(R.string.imgly_tool_name_text, R.drawable.imgly_icon_tool_text));
        tools.add(new FrameEditorTool(R.string.imgly_tool_name_frame, R.drawable.imgly_icon_tool_frame));
        tools.add(new BrushEditorTool(R.string.imgly_tool_name_brush, R.drawable.imgly_icon_tool_brush));
        tools.add(new FocusEditorTool(R.string.imgly_tool_name_focus, R.drawable.imgly_icon_tool_focus));


        // The first textColors entry uses Color.WHITE; the entries are ARGB ints with a full alpha
        // byte. All entries share one label string id, so they differ only by their color value.
        textColors.add(new ColorConfig(R.string.imgly_tool_name_text_color, Color.WHITE));

        textColors.add(new ColorConfig(R.string.imgly_tool_name_text_color, 0xff7e7e7e));
        textColors.add(new ColorConfig(R.string.imgly_tool_name_text_color, Color.BLACK));
        textColors.add(new ColorConfig(R.string.imgly_tool_name_text_color, 0xff30e5e7));

        textColors.add(new ColorConfig(R.string.imgly_tool_name_text_color, 0xff6784ff));
        textColors.add(new ColorConfig(R.string.imgly_tool_name_text_color, 0xff8b60ff));
        textColors.add(new ColorConfig(R.string.imgly_tool_name_text_color, 0xffe161ff));

        textColors.add(new ColorConfig(R.string.imgly_tool_name_text_color, 0xffff64ce));
        textColors.add(new ColorConfig(R.string.imgly_tool_name_text_color, 0xffff6688));

        textColors.add(new ColorConfig(R.string.imgly_tool_name_text_color, 0xffe74e49));
        textColors.add(new ColorConfig(R.string.imgly_tool_name_text_color, 0xfff4744d));
        textColors.add(new ColorConfig(R.string.imgly_tool_name_text_color, 0xffffcd62));

        textColors.add(new ColorConfig(R.string.imgly_tool_name_text_color, 0xffc8ff5f));
        textColors.add(new ColorConfig(R.string.imgly_tool_name_text_color, 0xff7eff60));
        textColors.add(new ColorConfig(R.string.imgly_tool_name_text_color, 0xff3fff84));
        textColors.add(new ColorConfig(R.string.imgly_tool_name_text_color, 0xff42ffdc));


        // The background palette starts with Color.TRANSPARENT, then appends the text colors added
        // above, so these lines must stay after the textColors block. With 16 text colors this
        // list ends up with 17 entries.
        textBackgroundColors.add(new ColorConfig(R.string.imgly_tool_name_text_color, Color.TRANSPARENT));
        textBackgroundColors.addAll(textColors);

        // The brush palette is the text palette without a transparent entry, so brushes get only
        // the 16 colors added above.
        brushColors.addAll(textColors);


        // Built the same way as the background palette, with transparent first and then the text
        // colors.
        stickerColors.add(new ColorConfig(R.string.imgly_tool_name_text_color, Color.TRANSPARENT));
        stickerColors.addAll(textColors);


        // The first argument is the string id that getBlendModeById matches; ids with spaces such
        // as "soft light" still match, because trim only strips the ends of the lookup string.
        blendModes.add(new BlendModeConfig("normal", R.string.imgly_overlay_mode_normal, BlendMode.NORMAL));
        blendModes.add(new BlendModeConfig("darken", R.string.imgly_overlay_mode_darken, BlendMode.DARKEN));
        blendModes.add(new BlendModeConfig("multiply", R.string.imgly_overlay_mode_multiply, BlendMode.MULTIPLY));
        blendModes.add(new BlendModeConfig("color burn", R.string.imgly_overlay_mode_color_burn, BlendMode.COLOR_BURN));
        blendModes.add(new BlendModeConfig("lighten", R.string.imgly_overlay_mode_lighten, BlendMode.LIGHTEN));
        blendModes.add(new BlendModeConfig("screen", R.string.imgly_overlay_mode_screen, BlendMode.SCREEN));
        blendModes.add(new BlendModeConfig("overlay", R.string.imgly_overlay_mode_overlay, BlendMode.OVERLAY));
        blendModes.add(new BlendModeConfig("soft light", R.string.imgly_overlay_mode_soft_light, BlendMode.SOFT_LIGHT));
        blendModes.add(new BlendModeConfig("hard light", R.string.imgly_overlay_mode_hard_light, BlendMode.HARD_LIGHT));

        // NON_BACKDROP is the first overlay, and getOverlays adds it back only when the list
        // becomes empty.
        overlays.add(OverlayConfig.NON_BACKDROP);
        overlays.add(new OverlayConfig(
                "imgly_overlay_001", R.string.imgly_overlay_name_001, R.drawable.imgly_overlay_thumb00000, R.drawable.imgly_overlay00000, BlendMode.SCREEN, 1f, false));
        overlays.add(new OverlayConfig(
                "imgly_overlay_002", R.string.imgly_overlay_name_002, R.drawable.imgly_overlay_thumb00001, R.drawable.imgly_overlay00001, BlendMode.SCREEN, 1f, false));
        overlays.add(new OverlayConfig(
                "imgly_overlay_003", R.string.imgly_overlay_name_003, R.drawable.imgly_overlay_thumb00002, R.drawable.imgly_overlay00002, BlendMode.SCREEN, 1f, false));
        overlays.add(new OverlayConfig(
                "imgly_overlay_004", R.string.imgly_overlay_name_004, R.drawable.imgly_overlay_thumb00003, R.drawable.imgly_overlay00003, BlendMode.SCREEN, 1f, false));
        overlays.add(new OverlayConfig(
                "imgly_overlay_005", R.string.imgly_overlay_name_005, R.drawable.imgly_overlay_thumb00004, R.drawable.imgly_overlay00004, BlendMode.SCREEN, 1f, false));
        overlays.add(new OverlayConfig(
                "imgly_overlay_006", R.string.imgly_overlay_name_006, R.drawable.imgly_overlay_thumb00005, R.drawable.imgly_overlay00005, BlendMode.SCREEN, 1f, false));
        overlays.add(new OverlayConfig(
                "imgly_overlay_007", R.string.imgly_overlay_name_007, R.drawable.imgly_overlay_thumb00006, R.drawable.imgly_overlay00006, BlendMode.SCREEN, 1f, false));
        overlays.add(new OverlayConfig(
                "imgly_overlay_008", R.string.imgly_overlay_name_008, R.drawable.imgly_overlay_thumb00007, R.drawable.imgly_overlay00007, BlendMode.SCREEN, 1f, false));
        overlays.add(new OverlayConfig(
                "imgly_overlay_009", R.string.imgly_overlay_name_009, R.drawable.imgly_overlay_thumb00008, R.drawable.imgly_overlay00008, BlendMode.SCREEN, 1f, false));
        overlays.add(new OverlayConfig(
                "imgly_overlay_010", R.string.imgly_overlay_name_010, R.drawable.imgly_overlay_thumb00009, R.drawable.imgly_overlay00009, BlendMode.SCREEN, 1f, false));
        overlays.add(new OverlayConfig(
                "imgly_overlay_011", R.string.imgly_overlay_name_011, R.drawable.imgly_overlay_thumb00010, R.drawable.imgly_overlay00010, BlendMode.SCREEN, 1f, false));
        overlays.add(new OverlayConfig(
                "imgly_overlay_012", R.string.imgly_overlay_name_012, R.drawable.imgly_overlay_thumb00011, R.drawable.imgly_overlay00011, BlendMode.SCREEN, 1f, false));
        overlays.add(new OverlayConfig(
                "imgly_overlay_013", R.string.imgly_overlay_name_013, R.drawable.imgly_overlay_thumb00012, R.drawable.imgly_overlay00012, BlendMode.SCREEN, 1f, false));
        overlays.add(new OverlayConfig(
                "imgly_overlay_014", R.string.imgly_overlay_name_014, R.drawable.imgly_overlay_thumb00013, R.drawable.imgly_overlay00013, BlendMode.SCREEN, 1f, false));
        overlays.add(new OverlayConfig(
                "imgly_overlay_015", R.string.imgly_overlay_name_015, R.drawable.imgly_overlay_thumb00014, R.drawable.imgly_overlay00014, BlendMode.SCREEN, 1f, false));
        // From this entry on, the last constructor argument is isLock instead of false, so these
        // overlays follow the stored unlock flag.
        overlays.add(new OverlayConfig(
                "imgly_overlay_016", R.string.imgly_overlay_name_016, R.drawable.imgly_overlay_thumb00015, R.drawable.imgly_overlay00015, BlendMode.SCREEN, 1f, isLock));
        // Overlays 017 to 022 reuse name_016 and pass the same drawable as both thumbnail and full
        // image.
        overlays.add(new OverlayConfig(
                "imgly_overlay_017", R.string.imgly_overlay_name_016, R.drawable.imgly_overlay_00016, R.drawable.imgly_overlay_00016, BlendMode.SCREEN, 1f, isLock));
        overlays.add(new OverlayConfig(
                "imgly_overlay_018", R.string.imgly_overlay_name_016, R.drawable.imgly_overlay_00017, R.drawable.imgly_overlay_00017, BlendMode.SCREEN, 1f, isLock));
        overlays.add(new OverlayConfig(
                "imgly_overlay_019", R.string.imgly_overlay_name_016, R.drawable.imgly_overlay_00018, R.drawable.imgly_overlay_00018, BlendMode.SCREEN, 1f, isLock));
        overlays.add(new OverlayConfig(
                "imgly_overlay_020", R.string.imgly_overlay_name_016, R.drawable.imgly_overlay_00019, R.drawable.imgly_overlay_00019, BlendMode.SCREEN, 1f, isLock));
        overlays.add(new OverlayConfig(
                "imgly_overlay_021", R.string.imgly_overlay_name_016, R.drawable.imgly_overlay_00020, R.drawable.imgly_overlay_00020, BlendMode.SCREEN, 1f, isLock));
        overlays.add(new OverlayConfig(
                "imgly_overlay_022", R.string.imgly_overlay_name_016, R.drawable.imgly_overlay_00021, R.drawable.imgly_overlay_00021, BlendMode.SCREEN, 1f, isLock));
    }

    /**
     * Rebuilds a config from a Parcel without the constructor defaults: everything comes from the
     * parcel, in exactly the order writeToParcel wrote it. Changing the order on one side alone
     * makes lists land in the wrong fields or fail to read.
     */
    protected PESDKConfig(Parcel in) {
        super(Event.class);


        // readArrayList needs a class loader that can find the element classes; each interface's
        // loader is used here.
        this.frame = new DataSourceArrayList<FrameConfigInterface>(in.readArrayList(FrameConfigInterface.class.getClassLoader()));

        this.tools = new DataSourceArrayList<ToolConfigInterface>(in.readArrayList(ToolConfigInterface.class.getClassLoader()));
        this.fonts = new DataSourceArrayList<FontConfigInterface>(in.readArrayList(FontConfigInterface.class.getClassLoader()));

        this.filter = new DataSourceArrayList<ImageFilterInterface>(in.readArrayList(ImageFilterInterface.class.getClassLoader()));
        this.aspects = new DataSourceArrayList<AspectConfigInterface>(in.readArrayList(AspectConfigInterface.class.getClassLoader()));

        // Four color lists are read one after another with the same loader, so their order must
        // match the four writeList calls in writeToParcel.
        this.textColors = new DataSourceArrayList<ColorConfigInterface>(in.readArrayList(ColorConfigInterface.class.getClassLoader()));
        this.textBackgroundColors = new DataSourceArrayList<ColorConfigInterface>(in.readArrayList(ColorConfigInterface.class.getClassLoader()));
        this.stickerColors = new DataSourceArrayList<ColorConfigInterface>(in.readArrayList(ColorConfigInterface.class.getClassLoader()));
        this.brushColors = new DataSourceArrayList<ColorConfigInterface>(in.readArrayList(ColorConfigInterface.class.getClassLoader()));
        this.stickerLists = new DataSourceArrayList<StickerListConfigInterface>(in.readArrayList(StickerListConfigInterface.class.getClassLoader()));

        this.blendModes = new DataSourceArrayList<BlendModeConfig>(in.readArrayList(BlendModeConfig.class.getClassLoader()));
        // The overlays list is read with the OverlayConfigInterface loader while the field holds
        // OverlayConfig; both types are imported from this package's config module.
        this.overlays = new DataSourceArrayList<OverlayConfig>(in.readArrayList(OverlayConfigInterface.class.getClassLoader()));


        // The boolean was written as one byte, 1 or 0; any non-zero byte reads back as true.
        this.isForceCropCaptureEnabled = in.readByte() != 0;
        int tmpCameraScreenRotationMode = in.readInt();
        // -1 marks a null mode. Any other value is an ordinal index into
        // SCREEN_ROTATION_MODE.values(), so reordering that enum changes what previously written
        // parcels decode to.
        this.cameraScreenRotationMode = tmpCameraScreenRotationMode == -1 ? null : OrientationSensor.SCREEN_ROTATION_MODE.values()[tmpCameraScreenRotationMode];
        int tmpEditorScreenRotationMode = in.readInt();
        this.editorScreenRotationMode = tmpEditorScreenRotationMode == -1 ? null : OrientationSensor.SCREEN_ROTATION_MODE.values()[tmpEditorScreenRotationMode];
        // readParcelable returns null when null was written, which keeps the nullable forced crop
        // fields nullable after the round trip.
        this.forcePortraitCrop = in.readParcelable(CropAspectConfig.class.getClassLoader());
        this.forceLandscapeCrop = in.readParcelable(CropAspectConfig.class.getClassLoader());
    }

    /**
     * Returns the live list; unlike the other getters it adds no fallback entry, so
     * getBlendModeById returns null for every id when this list is empty.
     */
    public DataSourceArrayList<BlendModeConfig> getBlendModes() {
        return blendModes;
    }

    /**
     * Lazily puts NON_BACKDROP back when the list is empty, so callers and getOverlayById never
     * see an empty overlay list. Calling it changes the list.
     */
    public DataSourceArrayList<OverlayConfig> getOverlays() {
        if (this.overlays.size() == 0) {
            this.overlays.add(OverlayConfig.NON_BACKDROP);
        }
        return overlays;
    }

    /**
     * Keeps the same list object and hands the new items to its set method, so a reference
     * obtained earlier from getOverlays still points at the list in use.
     */
    public void setOverlays(ArrayList<OverlayConfig> overlays) {
        this.overlays.set(overlays);
        notifyPropertyChanged(Event.CONFIG_DIRTY);
    }

    /**
     * Sets the available or preferred overlays of this config.
     *
     * @param overlays overlays
     */
    public void setOverlays(OverlayConfig... overlays) {
        // Arrays.asList wraps the varargs array without copying it before set receives it.
        this.overlays.set(Arrays.asList(overlays));
        notifyPropertyChanged(Event.CONFIG_DIRTY);
    }

    @NonNull
    public DataSourceArrayList<FontConfigInterface> getFontConfig() {
        // No fallback here: if the font list is emptied, callers get an empty list and getFontById
        // finds nothing.
        return this.fonts;
    }

    @NonNull
    public DataSourceArrayList<ImageFilterInterface> getFilterConfig() {
        // Adds a fresh NoneImageFilter when the list is empty. The list returned always has at
        // least one filter, and the call itself can change it.
        if (this.filter.size() == 0) {
            this.filter.add(new NoneImageFilter());
        }
        return this.filter;
    }

    /**
     * Returns the first filter whose getId equals the trimmed id. Null, empty or all-blank input
     * returns null before any search. For example, "  x  " is searched as "x".
     */
    @Nullable
    public ImageFilterInterface getFilterById(String id) {
        if (id == null) {
            return null;
        }
        // Trimming means ids with surrounding spaces still match; inner spaces are kept.
        id = id.trim();
        if (id == null || id.length() <= 0) {
            return null;
        }

        DataSourceArrayList<ImageFilterInterface> filterConfig = this.getFilterConfig();
        // Goes through getFilterConfig rather than the field, so a lookup on an emptied list first
        // adds the NoneImageFilter and then searches it.
        for (ImageFilterInterface imageFilterInterface : filterConfig) {
            if (id.equals(imageFilterInterface.getId())) {
                return imageFilterInterface;
            }
        }
        return null;
    }

    /**
     * Same trim-and-scan rules as the filter lookup, over the blend mode list; the first match in
     * list order wins if two entries share an id.
     */
    @Nullable
    public BlendModeConfig getBlendModeById(String id) {
        if (id == null) {
            return null;
        }
        id = id.trim();
        if (id == null || id.length() <= 0) {
            return null;
        }

        DataSourceArrayList<BlendModeConfig> blendModes = this.getBlendModes();
        for (BlendModeConfig blendModeConfig : blendModes) {
            if (id.equals(blendModeConfig.getId())) {
                return blendModeConfig;
            }
        }
        return null;
    }


    /**
     * Searches every sticker of every category, category by category, and returns the first match.
     * A duplicate id in a later category is therefore never returned.
     */
    @Nullable
    public StickerConfigInterface getStickerById(String id) {
        if (id == null) {
            return null;
        }
        id = id.trim();
        if (id == null || id.length() <= 0) {
            return null;
        }

        // The lookup reads the live category list, so categories added or replaced through
        // setStickerLists are searched too.
        DataSourceArrayList<StickerListConfigInterface> stickerConfig = this.getStickerConfig();
        for (StickerListConfigInterface sticker : stickerConfig) {

            // Each category's getStickerList must not return null here, because the inner loop
            // iterates it directly.
            ArrayList<StickerConfigInterface> stickerList = sticker.getStickerList();
            for (StickerConfigInterface stickerConfigInterface : stickerList) {
                if (id.equals(stickerConfigInterface.getId())) {
                    return stickerConfigInterface;
                }
            }
        }
        return null;
    }


    /**
     * Returns the first frame whose id equals the trimmed input. The search goes through
     * getFrameConfig, so an emptied list gets its no-frame entry before the scan.
     */
    @Nullable
    public FrameConfigInterface getFrameById(String id) {
        if (id == null) {
            return null;
        }
        id = id.trim();
        if (id == null || id.length() <= 0) {
            return null;
        }

        DataSourceArrayList<FrameConfigInterface> frames = this.getFrameConfig();
        for (FrameConfigInterface fci : frames) {
            if (id.equals(fci.getId())) {
                return fci;
            }
        }
        return null;
    }


    /**
     * Overlay lookup with the same null, blank and first-match rules. It uses getOverlays, which
     * may add NON_BACKDROP first.
     */
    @Nullable
    public OverlayConfigInterface getOverlayById(String id) {
        if (id == null) {
            return null;
        }
        id = id.trim();
        if (id == null || id.length() <= 0) {
            return null;
        }

        DataSourceArrayList<OverlayConfig> oci = this.getOverlays();
        for (OverlayConfigInterface aoci : oci) {
            if (id.equals(aoci.getId())) {
                return aoci;
            }
        }
        return null;
    }

    /**
     * Font lookup with the same rules. The FontConfig ids set in the constructor, such as "Bite _
     * Bullet", must be given exactly, apart from surrounding spaces.
     */
    @Nullable
    public FontConfigInterface getFontById(String id) {
        if (id == null) {
            return null;
        }
        id = id.trim();
        if (id == null || id.length() <= 0) {
            return null;
        }

        DataSourceArrayList<FontConfigInterface> fonts = this.getFontConfig();
        for (FontConfigInterface font : fonts) {
            if (id.equals(font.getId())) {
                return font;
            }
        }
        return null;
    }

    /**
     * When the list is empty, a no-frame entry is inserted at index 0 before the list is returned.
     * This entry gets the frame tool icon as its thumbnail instead of the constructor's option
     * icon.
     */
    public DataSourceArrayList<FrameConfigInterface> getFrameConfig() {
        if (this.frame.size() == 0) {
            this.frame.add(0, FrameConfig.createNonFrameConfig(R.string.imgly_frame_name_none, R.drawable.imgly_icon_tool_frame));
        }
        return frame;
    }

    /**
     * Returns the live tools list; setTools may later swap in another instance, so callers that
     * keep this reference keep the old list.
     */
    @NonNull
    public DataSourceArrayList<ToolConfigInterface> getTools() {
        return this.tools;
    }

    /**
     * <p>
     * Sets the available or preferred tools of this config.
     * </p>
     *
     * @param toolConfigList tools
     * @return reference to this PESDKConfig
     */
    public PESDKConfig setTools(@NonNull ArrayList<ToolConfigInterface> toolConfigList) {
        // A DataSourceArrayList argument is adopted as is, so the caller and the config share one
        // object and later edits by the caller act on the config. Any other ArrayList is passed to
        // a new DataSourceArrayList.
        if (toolConfigList instanceof DataSourceArrayList) {
            this.tools = (DataSourceArrayList) toolConfigList;
        } else {
            this.tools = new DataSourceArrayList<ToolConfigInterface>(toolConfigList);
        }
        notifyPropertyChanged(Event.CONFIG_DIRTY);
        return this;
    }

    /**
     * <p>
     * Sets the available or preferred tools of this config.
     * </p>
     *
     * @param toolConfigInterfaces tools
     * @return reference to this PESDKConfig
     */
    public PESDKConfig setTools(@NonNull ToolConfigInterface... toolConfigInterfaces) {
        // The varargs form always builds a new DataSourceArrayList, so references returned earlier
        // by getTools are left pointing at the old list.
        this.tools = new DataSourceArrayList<ToolConfigInterface>(Arrays.asList(toolConfigInterfaces));
        notifyPropertyChanged(Event.CONFIG_DIRTY);
        return this;
    }

    /**
     * Returns the aspect list after merging in any forced crop aspects and guaranteeing at least
     * one entry. It changes the list in place, and the contains checks keep repeated calls from
     * adding duplicates.
     */
    @NonNull
    public DataSourceArrayList<AspectConfigInterface> getAspects() {
        // If the first entry is a free crop, forced aspects go right after it at index 1;
        // otherwise they go to the front at index 0.
        int insertPos = 0;
        if (this.aspects.size() != 0 && aspects.get(0).isFreeCrop()) {
            insertPos = 1;
        }
        // The portrait aspect is inserted first and the landscape one at the same index
        // afterwards, so landscape ends up before portrait. Example: [FREE, 1:1] with portrait P
        // and landscape L becomes [FREE, L, P, 1:1].
        if (forcePortraitCrop != null && !aspects.contains(forcePortraitCrop)) {
            aspects.add(insertPos, forcePortraitCrop);
        }
        if (forceLandscapeCrop != null && !aspects.contains(forceLandscapeCrop)) {
            aspects.add(insertPos, forceLandscapeCrop);
        }
        // Checked last: an empty list with forced aspects set receives only those two and no
        // FREE_CROP. FREE_CROP is added only when nothing at all was inserted.
        if (this.aspects.size() == 0) {
            this.aspects.add(CropAspectConfig.FREE_CROP);
        }
        return this.aspects;
    }

    /**
     * @deprecated use {@link #getAspects()} instead.
     */
    @Deprecated
    @NonNull
    public DataSourceArrayList<AspectConfigInterface> getCropConfig() {
        // Kept as an alias; it returns the same list and has the same in-place side effects as
        // getAspects.
        return getAspects();
    }

    /**
     * Returns a {@link DataSourceArrayList} of {@link StickerCategoryConfig}.
     * Modifying the {@link DataSourceArrayList} will also modify this collection.
     *
     * @return {@link DataSourceArrayList} of {@link StickerCategoryConfig}.
     */
    @NonNull
    public DataSourceArrayList<StickerListConfigInterface> getStickerConfig() {
        // The returned list is the one that setStickerLists updates through set, so it stays valid
        // after that setter runs.
        return this.stickerLists;
    }

    /**
     * Sets the forced crop mode and the aspects used for it.
     *
     * @param forceCrop      should we force the set aspect ratio.
     * @param portraitRatio  portrait aspect for force crop.
     * @param landscapeRatio landscape aspect for force crop.
     * @return Reference to modified config.
     */
    public PESDKConfig setForcedCropMode(boolean forceCrop,
                                         @NonNull CropAspectConfig portraitRatio,
                                         @NonNull CropAspectConfig landscapeRatio) {
        // Stores the three values without firing CONFIG_DIRTY. The forced aspects reach the
        // aspects list only when getAspects is next called.
        this.isForceCropCaptureEnabled = forceCrop;
        forcePortraitCrop = portraitRatio;
        forceLandscapeCrop = landscapeRatio;
        return this;
    }

    /**
     * Null until setForcedCropMode supplies a value or a Parcel carries one.
     */
    @Nullable
    public CropAspectConfig getForceLandscapeCrop() {
        return forceLandscapeCrop;
    }

    @Nullable
    public CropAspectConfig getForcePortraitCrop() {
        return forcePortraitCrop;
    }

    /**
     * Plain flag read; nothing in this class checks it against the forced aspects.
     */
    public boolean isForceCropCaptureEnabled() {
        return isForceCropCaptureEnabled;
    }

    @NonNull
    public DataSourceArrayList<ColorConfigInterface> getTextBackgroundColorConfig() {
        // Logs the list size on each call before returning the live list.
        Trace.out("Background", "get colors", textBackgroundColors.size());
        return this.textBackgroundColors;
    }

    @NonNull
    public DataSourceArrayList<ColorConfigInterface> getStickerColorConfig() {
        // Returns the live sticker palette; the ArrayList setter below may later replace it with
        // another instance.
        return this.stickerColors;
    }

    @NonNull
    public DataSourceArrayList<ColorConfigInterface> getTextColorConfig() {
        return this.textColors;
    }

    @NonNull
    public DataSourceArrayList<ColorConfigInterface> getBrushColors() {
        return this.brushColors;
    }

    /**
     * <p>
     * Sets the brush colors of this config.
     * </p>
     *
     * @param brushColors colorConfig
     * @return reference to this PESDKConfig
     */
    public PESDKConfig setBrushColors(@NonNull @Size(min = 1) ArrayList<ColorConfigInterface> brushColors) {
        // Same adoption rule as setTools: a DataSourceArrayList argument becomes the field itself,
        // and any other list is passed to a new DataSourceArrayList.
        if (brushColors instanceof DataSourceArrayList) {
            this.brushColors = (DataSourceArrayList) brushColors;
        } else {
            this.brushColors = new DataSourceArrayList<ColorConfigInterface>(brushColors);
        }
        notifyPropertyChanged(Event.CONFIG_DIRTY);
        return this;
    }

    /**
     * <p>
     * Sets the brush colors of this config.
     * </p>
     *
     * @param brushColors colorConfig
     * @return reference to this PESDKConfig
     */
    public PESDKConfig setBrushColors(@NonNull @Size(min = 1) ColorConfigInterface... brushColors) {
        // Varargs form: always a new list instance, then CONFIG_DIRTY.
        this.brushColors = new DataSourceArrayList<ColorConfigInterface>(Arrays.asList(brushColors));
        notifyPropertyChanged(Event.CONFIG_DIRTY);
        return this;
    }

    /**
     * Follows the setBrushColors pattern, replacing the field instance rather than updating the
     * old list.
     */
    public PESDKConfig setStickerColors(@NonNull @Size(min = 1) ArrayList<ColorConfigInterface> stickerColors) {
        if (stickerColors instanceof DataSourceArrayList) {
            this.stickerColors = (DataSourceArrayList) stickerColors;
        } else {
            this.stickerColors = new DataSourceArrayList<ColorConfigInterface>(stickerColors);
        }
        notifyPropertyChanged(Event.CONFIG_DIRTY);
        return this;
    }

    /**
     * Builds a new list from the varargs array and notifies listeners.
     */
    public PESDKConfig setStickerColors(@NonNull @Size(min = 1) ColorConfigInterface... sc) {
        this.stickerColors = new DataSourceArrayList<ColorConfigInterface>(Arrays.asList(sc));
        notifyPropertyChanged(Event.CONFIG_DIRTY);
        return this;
    }

    /**
     * Swaps the font list instance; a reference previously obtained from getFontConfig keeps the
     * old fonts.
     */
    public PESDKConfig setFonts(@NonNull ArrayList<FontConfigInterface> fonts) {
        if (fonts instanceof DataSourceArrayList) {
            this.fonts = (DataSourceArrayList) fonts;
        } else {
            this.fonts = new DataSourceArrayList<FontConfigInterface>(fonts);
        }
        notifyPropertyChanged(Event.CONFIG_DIRTY);
        return this;
    }

    /**
     * Replaces the fonts from varargs; an empty call leaves an empty list, which getFontConfig
     * returns as is.
     */
    public PESDKConfig setFonts(@NonNull FontConfigInterface... fonts) {
        this.fonts = new DataSourceArrayList<FontConfigInterface>(Arrays.asList(fonts));
        notifyPropertyChanged(Event.CONFIG_DIRTY);
        return this;
    }


    /**
     * Replaces the filter list instance; an empty list is refilled with a NoneImageFilter the next
     * time getFilterConfig runs.
     */
    public PESDKConfig setFilters(@NonNull ArrayList<ImageFilterInterface> filters) {
        if (filters instanceof DataSourceArrayList) {
            this.filter = (DataSourceArrayList) filters;
        } else {
            this.filter = new DataSourceArrayList<ImageFilterInterface>(filters);
        }
        notifyPropertyChanged(Event.CONFIG_DIRTY);
        return this;
    }

    /**
     * Varargs form of the filter setter, with the same empty-list behaviour.
     */
    public PESDKConfig setFilters(@NonNull ImageFilterInterface... filters) {
        this.filter = new DataSourceArrayList<ImageFilterInterface>(Arrays.asList(filters));
        notifyPropertyChanged(Event.CONFIG_DIRTY);
        return this;
    }


    /**
     * Replaces the aspects list instance. Forced crop aspects that were merged into the old list
     * are merged into the new one on the next getAspects call.
     */
    public PESDKConfig setAspects(@NonNull ArrayList<AspectConfigInterface> aspects) {
        if (aspects instanceof DataSourceArrayList) {
            this.aspects = (DataSourceArrayList) aspects;
        } else {
            this.aspects = new DataSourceArrayList<AspectConfigInterface>(aspects);
        }
        notifyPropertyChanged(Event.CONFIG_DIRTY);
        return this;
    }

    /**
     * Varargs form of setAspects; the fallback and merging rules of getAspects still apply to the
     * new list.
     */
    public PESDKConfig setAspects(@NonNull AspectConfigInterface... aspects) {
        this.aspects = new DataSourceArrayList<AspectConfigInterface>(Arrays.asList(aspects));
        notifyPropertyChanged(Event.CONFIG_DIRTY);
        return this;
    }


    /**
     * Unlike the replacing setters, this one keeps the existing list object and passes the new
     * categories to its set method.
     */
    public PESDKConfig setStickerLists(@NonNull ArrayList<StickerListConfigInterface> sticker) {
        this.stickerLists.set(sticker);
        notifyPropertyChanged(Event.CONFIG_DIRTY);
        return this;
    }

    /**
     * Varargs form; the array is wrapped with Arrays.asList before set receives it.
     */
    public PESDKConfig setStickerLists(@NonNull StickerListConfigInterface... sticker) {
        this.stickerLists.set(Arrays.asList(sticker));
        notifyPropertyChanged(Event.CONFIG_DIRTY);
        return this;
    }

    /**
     * Updates the existing textColors list in place. The background, brush and sticker palettes
     * were filled from textColors in the constructor and are separate lists, so this call does not
     * change them.
     */
    public PESDKConfig setTextColors(@NonNull @Size(min = 1) ArrayList<ColorConfigInterface> textColors) {
        this.textColors.set(textColors);
        notifyPropertyChanged(Event.CONFIG_DIRTY);
        return this;
    }

    /**
     * In-place update of the text palette from varargs.
     */
    public PESDKConfig setTextColors(@NonNull @Size(min = 1) ColorConfigInterface... textColors) {
        this.textColors.set(Arrays.asList(textColors));
        notifyPropertyChanged(Event.CONFIG_DIRTY);
        return this;
    }

    /**
     * In-place update of the background palette; the transparent first entry added by the
     * constructor is kept only if the caller includes it.
     */
    public PESDKConfig setTextBackgroundColors(@NonNull @Size(min = 1) ArrayList<ColorConfigInterface> textBackgroundColors) {
        this.textBackgroundColors.set(textBackgroundColors);
        notifyPropertyChanged(Event.CONFIG_DIRTY);
        return this;
    }

    public PESDKConfig setTextBackgroundColors(@NonNull @Size(min = 1) ColorConfigInterface... textBackgroundColors) {
        this.textBackgroundColors.set(Arrays.asList(textBackgroundColors));
        notifyPropertyChanged(Event.CONFIG_DIRTY);
        return this;
    }

    /**
     * Keeps the same frame list object, so getFrameConfig callers still hold the active list; an
     * empty argument leads to a no-frame entry on the next getFrameConfig call.
     */
    public PESDKConfig setFrames(@NonNull ArrayList<FrameConfigInterface> frame) {
        this.frame.set(frame);
        notifyPropertyChanged(Event.CONFIG_DIRTY);
        return this;

    }

    public PESDKConfig setFrames(@NonNull FrameConfigInterface... frame) {
        // The varargs are copied into a new ArrayList before set receives them.
        this.frame.set(new ArrayList<FrameConfigInterface>(Arrays.asList(frame)));
        notifyPropertyChanged(Event.CONFIG_DIRTY);
        return this;
    }

    /**
     * Can return null when the config came from a Parcel in which -1 was written for this mode.
     */
    public OrientationSensor.SCREEN_ROTATION_MODE getCameraScreenRotationMode() {
        return cameraScreenRotationMode;
    }

    /**
     * Stores the mode without firing CONFIG_DIRTY; null is accepted and is written to a Parcel as
     * -1.
     */
    public PESDKConfig setCameraScreenRotationMode(OrientationSensor.SCREEN_ROTATION_MODE cameraScreenRotationMode) {
        this.cameraScreenRotationMode = cameraScreenRotationMode;
        return this;
    }

    public OrientationSensor.SCREEN_ROTATION_MODE getEditorScreenRotationMode() {
        return editorScreenRotationMode;
    }

    /**
     * Same as the camera setter: no notification, and null is stored as given.
     */
    public PESDKConfig setEditorScreenRotationMode(OrientationSensor.SCREEN_ROTATION_MODE editorScreenRotationMode) {
        this.editorScreenRotationMode = editorScreenRotationMode;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the contract with the Parcel constructor: frame, tools, fonts,
        // filter, aspects, the four color lists, stickerLists, blendModes, overlays. Every list
        // element must itself be writable to a Parcel, or writeList fails at runtime.
        dest.writeList(this.frame);
        dest.writeList(this.tools);
        dest.writeList(this.fonts);
        dest.writeList(this.filter);
        dest.writeList(this.aspects);
        dest.writeList(this.textColors);
        dest.writeList(this.textBackgroundColors);
        dest.writeList(this.stickerColors);
        dest.writeList(this.brushColors);
        dest.writeList(this.stickerLists);
        dest.writeList(this.blendModes);
        dest.writeList(this.overlays);

        // The boolean is encoded as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isForceCropCaptureEnabled ? 1 : 0));
        // Enum values are written as ordinals, with -1 for null; for example, a mode at ordinal 2
        // is written as 2 and read back through values()[2].
        dest.writeInt(this.cameraScreenRotationMode == null ? -1 : this.cameraScreenRotationMode.ordinal());
        dest.writeInt(this.editorScreenRotationMode == null ? -1 : this.editorScreenRotationMode.ordinal());
        // Nullable parcelables are written as given; readParcelable on the other side returns null
        // for a null written here.
        dest.writeParcelable(this.forcePortraitCrop, flags);
        dest.writeParcelable(this.forceLandscapeCrop, flags);
    }

    /**
     * The Settings hook always reports no changes for this config, whatever the setters have done.
     */
    @Override
    public boolean hasChanges() {
        return false;
    }

    /**
     * Always false, so the Settings base class never sees this config as holding non-default
     * values.
     */
    @Override
    public boolean hasNonDefaults() {
        return false;
    }

    /**
     * Change events for this config, registered with Settings through super(Event.class) and
     * marked with the StateEvents annotation.
     */
    @StateEvents
    enum Event {
        /**
         * The single event every list setter fires; setForcedCropMode and the rotation setters do
         * not fire it.
         */
        CONFIG_DIRTY;
    }
}
