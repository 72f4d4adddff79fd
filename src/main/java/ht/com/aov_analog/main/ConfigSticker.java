/*
 * Builds fixed catalogues of image stickers, one public method per catalogue, each returning a
 * newly filled DataSourceArrayList of ImageStickerConfig entries. Every entry pairs a name string
 * with a drawable resource id from the app's generated R class, always uses
 * ImageStickerConfig.OPTION_MODE.INK_STICKER, and carries a boolean as its last constructor
 * argument. The class holds no fields, so the methods share no state and can be called in any
 * order and any number of times, and every call allocates a fresh list and fresh entry objects.
 * Catalogues differ only in how that boolean is set: some copy the isPro argument into every
 * entry, some pass false to every entry whatever isPro is, and getDataSourceRoleIcon mixes the
 * two. Each drawable is referenced as a compile-time constant, so deleting or renaming a drawable
 * resource makes this class fail to compile rather than fail at run time.
 */
package ht.com.aov_analog.main;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.ImageStickerConfig;
import ht.com.aov_analog.sdk.utils.DataSourceArrayList;

/**
 * No constructor is declared, so Java supplies the public no-argument one; a caller needs an
 * instance to reach these methods even though none of them reads or writes instance state, and
 * separate instances return identical catalogues.
 */
public class ConfigSticker {


    /**
     * Returns 19 drink entries, with isPro copied into every one, so passing true sets the flag on
     * all 19 and passing false sets it on none. The drawables referenced are drink00000 through
     * drink00007 and drink00010 through drink00020, and all of them must exist as resources for
     * the build to succeed.
     */
    public DataSourceArrayList getDataSourceDrink(boolean isPro) {
        // A new list is created on every call, so a caller that adds to or removes from the
        // returned list cannot change what a later call returns.
        DataSourceArrayList list = new DataSourceArrayList();
        // Constructor arguments are positional: name string, drawable id, mode, flag. The compiler
        // checks only their types, so a different drawable constant in the second slot still
        // compiles and the mismatch shows only when the sticker is displayed.
        list.add(new ImageStickerConfig("imgly_sticker_drink00000", R.drawable.imgly_sticker_drink00000, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_drink00002", R.drawable.imgly_sticker_drink00001, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_drink00003", R.drawable.imgly_sticker_drink00002, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_drink00004", R.drawable.imgly_sticker_drink00003, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_drink00005", R.drawable.imgly_sticker_drink00004, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_drink00006", R.drawable.imgly_sticker_drink00005, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_drink00007", R.drawable.imgly_sticker_drink00006, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_drink00008", R.drawable.imgly_sticker_drink00007, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_drink00009", R.drawable.imgly_sticker_drink00010, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_drink00010", R.drawable.imgly_sticker_drink00011, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_drink00011", R.drawable.imgly_sticker_drink00012, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_drink00012", R.drawable.imgly_sticker_drink00013, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_drink00013", R.drawable.imgly_sticker_drink00014, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_drink00014", R.drawable.imgly_sticker_drink00015, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_drink00015", R.drawable.imgly_sticker_drink00016, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_drink00016", R.drawable.imgly_sticker_drink00017, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_drink00017", R.drawable.imgly_sticker_drink00018, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_drink00018", R.drawable.imgly_sticker_drink00019, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_drink00019", R.drawable.imgly_sticker_drink00020, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        // The list is handed to the caller, which then holds the only reference; this method keeps
        // none after returning.
        return list;

    }

    /**
     * Returns 25 pencil-style emoji entries whose name suffixes and drawable suffixes both run
     * from 00000 to 00024 in step. isPro is copied unchanged into each entry, so the whole list
     * shares one flag value.
     */
    public DataSourceArrayList getDataSourceEmojiPencil(boolean isPro) {
        DataSourceArrayList list = new DataSourceArrayList();
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00000", R.drawable.imgly_sticker_emoji_pencil00000, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00001", R.drawable.imgly_sticker_emoji_pencil00001, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00002", R.drawable.imgly_sticker_emoji_pencil00002, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00003", R.drawable.imgly_sticker_emoji_pencil00003, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00004", R.drawable.imgly_sticker_emoji_pencil00004, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00005", R.drawable.imgly_sticker_emoji_pencil00005, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00006", R.drawable.imgly_sticker_emoji_pencil00006, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00007", R.drawable.imgly_sticker_emoji_pencil00007, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00008", R.drawable.imgly_sticker_emoji_pencil00008, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00009", R.drawable.imgly_sticker_emoji_pencil00009, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00010", R.drawable.imgly_sticker_emoji_pencil00010, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00011", R.drawable.imgly_sticker_emoji_pencil00011, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00012", R.drawable.imgly_sticker_emoji_pencil00012, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00013", R.drawable.imgly_sticker_emoji_pencil00013, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00014", R.drawable.imgly_sticker_emoji_pencil00014, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00015", R.drawable.imgly_sticker_emoji_pencil00015, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00016", R.drawable.imgly_sticker_emoji_pencil00016, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00017", R.drawable.imgly_sticker_emoji_pencil00017, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00018", R.drawable.imgly_sticker_emoji_pencil00018, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00019", R.drawable.imgly_sticker_emoji_pencil00019, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00020", R.drawable.imgly_sticker_emoji_pencil00020, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00021", R.drawable.imgly_sticker_emoji_pencil00021, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00022", R.drawable.imgly_sticker_emoji_pencil00022, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00023", R.drawable.imgly_sticker_emoji_pencil00023, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_pencil00024", R.drawable.imgly_sticker_emoji_pencil00024, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        return list;
    }

    /**
     * Returns 27 entries with isPro copied into each. The numbering jumps from 00016 to 00018 and
     * from 00024 to 00027, so the drawables used are whatsapp00000 to 00016, 00018 to 00024 and
     * 00027 to 00029; adding a number inside those gaps needs both a new drawable and a new add
     * call.
     */
    public DataSourceArrayList getDataSourceEmojiWhatsApp(boolean isPro) {
        DataSourceArrayList list = new DataSourceArrayList();
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00000", R.drawable.imgly_sticker_emoji_whatsapp00000, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00001", R.drawable.imgly_sticker_emoji_whatsapp00001, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00002", R.drawable.imgly_sticker_emoji_whatsapp00002, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00003", R.drawable.imgly_sticker_emoji_whatsapp00003, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00004", R.drawable.imgly_sticker_emoji_whatsapp00004, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00005", R.drawable.imgly_sticker_emoji_whatsapp00005, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00006", R.drawable.imgly_sticker_emoji_whatsapp00006, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00007", R.drawable.imgly_sticker_emoji_whatsapp00007, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00008", R.drawable.imgly_sticker_emoji_whatsapp00008, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00009", R.drawable.imgly_sticker_emoji_whatsapp00009, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00010", R.drawable.imgly_sticker_emoji_whatsapp00010, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00011", R.drawable.imgly_sticker_emoji_whatsapp00011, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00012", R.drawable.imgly_sticker_emoji_whatsapp00012, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00013", R.drawable.imgly_sticker_emoji_whatsapp00013, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00014", R.drawable.imgly_sticker_emoji_whatsapp00014, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00015", R.drawable.imgly_sticker_emoji_whatsapp00015, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00016", R.drawable.imgly_sticker_emoji_whatsapp00016, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00018", R.drawable.imgly_sticker_emoji_whatsapp00018, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00019", R.drawable.imgly_sticker_emoji_whatsapp00019, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00020", R.drawable.imgly_sticker_emoji_whatsapp00020, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00021", R.drawable.imgly_sticker_emoji_whatsapp00021, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00022", R.drawable.imgly_sticker_emoji_whatsapp00022, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00023", R.drawable.imgly_sticker_emoji_whatsapp00023, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00024", R.drawable.imgly_sticker_emoji_whatsapp00024, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00027", R.drawable.imgly_sticker_emoji_whatsapp00027, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00028", R.drawable.imgly_sticker_emoji_whatsapp00028, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_emoji_whatsapp00029", R.drawable.imgly_sticker_emoji_whatsapp00029, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        return list;
    }

    /**
     * Returns 15 funny-face entries built from drawables funny_face00000 through funny_face00014,
     * each carrying the caller's isPro value.
     */
    public DataSourceArrayList getDataSourceFunnyFace(boolean isPro) {
        DataSourceArrayList list = new DataSourceArrayList();
        list.add(new ImageStickerConfig("imgly_sticker_funny_face00000", R.drawable.imgly_sticker_funny_face00000, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_funny_face00001", R.drawable.imgly_sticker_funny_face00001, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_funny_face00002", R.drawable.imgly_sticker_funny_face00002, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_funny_face00003", R.drawable.imgly_sticker_funny_face00003, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_funny_face00004", R.drawable.imgly_sticker_funny_face00004, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_funny_face00005", R.drawable.imgly_sticker_funny_face00005, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_funny_face00006", R.drawable.imgly_sticker_funny_face00006, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_funny_face00007", R.drawable.imgly_sticker_funny_face00007, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_funny_face00008", R.drawable.imgly_sticker_funny_face00008, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_funny_face00009", R.drawable.imgly_sticker_funny_face00009, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_funny_face00010", R.drawable.imgly_sticker_funny_face00010, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_funny_face00011", R.drawable.imgly_sticker_funny_face00011, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_funny_face00012", R.drawable.imgly_sticker_funny_face00012, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_funny_face00013", R.drawable.imgly_sticker_funny_face00013, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_funny_face00014", R.drawable.imgly_sticker_funny_face00014, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        return list;
    }

    /**
     * Returns 12 entries built from drawables halloween00000 through halloween00011; isPro is
     * copied into every entry, so the list is uniformly flagged or uniformly unflagged.
     */
    public DataSourceArrayList getDataSourceHalloween(boolean isPro) {
        DataSourceArrayList list = new DataSourceArrayList();
        list.add(new ImageStickerConfig("imgly_sticker_halloween00000", R.drawable.imgly_sticker_halloween00000, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_name_shapes_birthday_00001", R.drawable.imgly_sticker_halloween00001, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_name_shapes_birthday_00002", R.drawable.imgly_sticker_halloween00002, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_name_shapes_birthday_00003", R.drawable.imgly_sticker_halloween00003, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_name_shapes_birthday_00004", R.drawable.imgly_sticker_halloween00004, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_name_shapes_birthday_00005", R.drawable.imgly_sticker_halloween00005, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_name_shapes_birthday_00006", R.drawable.imgly_sticker_halloween00006, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_name_shapes_birthday_00007", R.drawable.imgly_sticker_halloween00007, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_name_shapes_birthday_00008", R.drawable.imgly_sticker_halloween00008, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_name_shapes_birthday_00009", R.drawable.imgly_sticker_halloween00009, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_name_shapes_birthday_00010", R.drawable.imgly_sticker_halloween00010, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_name_shapes_birthday_00011", R.drawable.imgly_sticker_halloween00011, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        return list;
    }

    /**
     * Returns 8 entries from drawables panda_face00000 through panda_face00007, each carrying the
     * caller's isPro value.
     */
    public DataSourceArrayList getDataSourcePandaFace(boolean isPro) {
        DataSourceArrayList list = new DataSourceArrayList();
        list.add(new ImageStickerConfig("imgly_sticker_panda_face00000", R.drawable.imgly_sticker_panda_face00000, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_panda_face00001", R.drawable.imgly_sticker_panda_face00001, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_panda_face00002", R.drawable.imgly_sticker_panda_face00002, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_panda_face00003", R.drawable.imgly_sticker_panda_face00003, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_panda_face00004", R.drawable.imgly_sticker_panda_face00004, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_panda_face00005", R.drawable.imgly_sticker_panda_face00005, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_panda_face00006", R.drawable.imgly_sticker_panda_face00006, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_panda_face00007", R.drawable.imgly_sticker_panda_face00007, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        return list;
    }

    /**
     * Returns 50 entries from drawables panda00000 through panda00049. isPro is accepted but never
     * read: every entry is built with a literal false, so getDataSourcePanda(true) and
     * getDataSourcePanda(false) produce equal-sized lists with the same flag on every entry.
     */
    public DataSourceArrayList getDataSourcePanda(boolean isPro) {
        DataSourceArrayList list = new DataSourceArrayList();
        list.add(new ImageStickerConfig("imgly_sticker_panda00000", R.drawable.imgly_sticker_panda00000, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00001", R.drawable.imgly_sticker_panda00001, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00002", R.drawable.imgly_sticker_panda00002, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00003", R.drawable.imgly_sticker_panda00003, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00004", R.drawable.imgly_sticker_panda00004, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00005", R.drawable.imgly_sticker_panda00005, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00006", R.drawable.imgly_sticker_panda00006, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00007", R.drawable.imgly_sticker_panda00007, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00008", R.drawable.imgly_sticker_panda00008, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00009", R.drawable.imgly_sticker_panda00009, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00010", R.drawable.imgly_sticker_panda00010, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00011", R.drawable.imgly_sticker_panda00011, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00012", R.drawable.imgly_sticker_panda00012, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00013", R.drawable.imgly_sticker_panda00013, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00014", R.drawable.imgly_sticker_panda00014, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00015", R.drawable.imgly_sticker_panda00015, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00016", R.drawable.imgly_sticker_panda00016, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00017", R.drawable.imgly_sticker_panda00017, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00018", R.drawable.imgly_sticker_panda00018, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00019", R.drawable.imgly_sticker_panda00019, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00020", R.drawable.imgly_sticker_panda00020, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00021", R.drawable.imgly_sticker_panda00021, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00022", R.drawable.imgly_sticker_panda00022, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00023", R.drawable.imgly_sticker_panda00023, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00024", R.drawable.imgly_sticker_panda00024, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00025", R.drawable.imgly_sticker_panda00025, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00026", R.drawable.imgly_sticker_panda00026, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00027", R.drawable.imgly_sticker_panda00027, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00028", R.drawable.imgly_sticker_panda00028, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00029", R.drawable.imgly_sticker_panda00029, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00030", R.drawable.imgly_sticker_panda00030, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00031", R.drawable.imgly_sticker_panda00031, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00032", R.drawable.imgly_sticker_panda00032, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00033", R.drawable.imgly_sticker_panda00033, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00034", R.drawable.imgly_sticker_panda00034, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00035", R.drawable.imgly_sticker_panda00035, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00036", R.drawable.imgly_sticker_panda00036, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00037", R.drawable.imgly_sticker_panda00037, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00038", R.drawable.imgly_sticker_panda00038, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00039", R.drawable.imgly_sticker_panda00039, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00040", R.drawable.imgly_sticker_panda00040, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00041", R.drawable.imgly_sticker_panda00041, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00042", R.drawable.imgly_sticker_panda00042, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00043", R.drawable.imgly_sticker_panda00043, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00044", R.drawable.imgly_sticker_panda00044, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00045", R.drawable.imgly_sticker_panda00045, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00046", R.drawable.imgly_sticker_panda00046, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00047", R.drawable.imgly_sticker_panda00047, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00048", R.drawable.imgly_sticker_panda00048, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_panda00049", R.drawable.imgly_sticker_panda00049, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        return list;
    }

    /**
     * Returns 43 entries from drawables sticker_art00000 through sticker_art00042; unlike most
     * catalogues here, both the names and the drawables use the sticker_art prefix without imgly.
     * isPro is ignored and every entry gets false.
     */
    public DataSourceArrayList getDataSourceArt(boolean isPro) {
        DataSourceArrayList list = new DataSourceArrayList();
        list.add(new ImageStickerConfig("sticker_art00000", R.drawable.sticker_art00000, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00001", R.drawable.sticker_art00001, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00002", R.drawable.sticker_art00002, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00003", R.drawable.sticker_art00003, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00004", R.drawable.sticker_art00004, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00005", R.drawable.sticker_art00005, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00006", R.drawable.sticker_art00006, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00007", R.drawable.sticker_art00007, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00008", R.drawable.sticker_art00008, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00009", R.drawable.sticker_art00009, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00010", R.drawable.sticker_art00010, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00011", R.drawable.sticker_art00011, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00012", R.drawable.sticker_art00012, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00013", R.drawable.sticker_art00013, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00014", R.drawable.sticker_art00014, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00015", R.drawable.sticker_art00015, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00016", R.drawable.sticker_art00016, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00017", R.drawable.sticker_art00017, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00018", R.drawable.sticker_art00018, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00019", R.drawable.sticker_art00019, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00020", R.drawable.sticker_art00020, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00021", R.drawable.sticker_art00021, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00022", R.drawable.sticker_art00022, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00023", R.drawable.sticker_art00023, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00024", R.drawable.sticker_art00024, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00025", R.drawable.sticker_art00025, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00026", R.drawable.sticker_art00026, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00027", R.drawable.sticker_art00027, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00028", R.drawable.sticker_art00028, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00029", R.drawable.sticker_art00029, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00030", R.drawable.sticker_art00030, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00031", R.drawable.sticker_art00031, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00032", R.drawable.sticker_art00032, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00033", R.drawable.sticker_art00033, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00034", R.drawable.sticker_art00034, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00035", R.drawable.sticker_art00035, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00036", R.drawable.sticker_art00036, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00037", R.drawable.sticker_art00037, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00038", R.drawable.sticker_art00038, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00039", R.drawable.sticker_art00039, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00040", R.drawable.sticker_art00040, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00041", R.drawable.sticker_art00041, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("sticker_art00042", R.drawable.sticker_art00042, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        return list;
    }

    /**
     * Returns 40 entries from drawables fun00000 through fun00039. Each entry gets a literal
     * false, so the result does not depend on the isPro argument.
     */
    public DataSourceArrayList getDataSourceFun(boolean isPro) {
        DataSourceArrayList list = new DataSourceArrayList();
        list.add(new ImageStickerConfig("imgly_sticker_fun00000", R.drawable.imgly_sticker_fun00000, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00001", R.drawable.imgly_sticker_fun00001, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00002", R.drawable.imgly_sticker_fun00002, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00003", R.drawable.imgly_sticker_fun00003, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00004", R.drawable.imgly_sticker_fun00004, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00005", R.drawable.imgly_sticker_fun00005, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00006", R.drawable.imgly_sticker_fun00006, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00007", R.drawable.imgly_sticker_fun00007, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00008", R.drawable.imgly_sticker_fun00008, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00009", R.drawable.imgly_sticker_fun00009, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00010", R.drawable.imgly_sticker_fun00010, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00011", R.drawable.imgly_sticker_fun00011, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00012", R.drawable.imgly_sticker_fun00012, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00013", R.drawable.imgly_sticker_fun00013, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00014", R.drawable.imgly_sticker_fun00014, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00015", R.drawable.imgly_sticker_fun00015, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00016", R.drawable.imgly_sticker_fun00016, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00017", R.drawable.imgly_sticker_fun00017, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00018", R.drawable.imgly_sticker_fun00018, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00019", R.drawable.imgly_sticker_fun00019, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00020", R.drawable.imgly_sticker_fun00020, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00021", R.drawable.imgly_sticker_fun00021, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00022", R.drawable.imgly_sticker_fun00022, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00023", R.drawable.imgly_sticker_fun00023, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00024", R.drawable.imgly_sticker_fun00024, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00025", R.drawable.imgly_sticker_fun00025, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00026", R.drawable.imgly_sticker_fun00026, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00027", R.drawable.imgly_sticker_fun00027, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00028", R.drawable.imgly_sticker_fun00028, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00029", R.drawable.imgly_sticker_fun00029, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00030", R.drawable.imgly_sticker_fun00030, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00031", R.drawable.imgly_sticker_fun00031, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00032", R.drawable.imgly_sticker_fun00032, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00033", R.drawable.imgly_sticker_fun00033, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00034", R.drawable.imgly_sticker_fun00034, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00035", R.drawable.imgly_sticker_fun00035, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00036", R.drawable.imgly_sticker_fun00036, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00037", R.drawable.imgly_sticker_fun00037, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00038", R.drawable.imgly_sticker_fun00038, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_fun00039", R.drawable.imgly_sticker_fun00039, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        return list;
    }

    /**
     * Returns 9 entries from drawables pop_art00000 through pop_art00008, with isPro copied into
     * each.
     */
    public DataSourceArrayList getDataSourcePopArt(boolean isPro) {
        DataSourceArrayList list = new DataSourceArrayList();
        list.add(new ImageStickerConfig("imgly_sticker_pop_art00000", R.drawable.imgly_sticker_pop_art00000, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_pop_art00001", R.drawable.imgly_sticker_pop_art00001, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_pop_art00002", R.drawable.imgly_sticker_pop_art00002, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_pop_art00003", R.drawable.imgly_sticker_pop_art00003, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_pop_art00004", R.drawable.imgly_sticker_pop_art00004, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_pop_art00005", R.drawable.imgly_sticker_pop_art00005, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_pop_art00006", R.drawable.imgly_sticker_pop_art00006, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_pop_art00007", R.drawable.imgly_sticker_pop_art00007, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_pop_art00008", R.drawable.imgly_sticker_pop_art00008, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        return list;
    }

    /**
     * Returns 6 entries, the smallest catalogue here, from drawables unicorn00000 through
     * unicorn00005, each carrying the caller's isPro value.
     */
    public DataSourceArrayList getDataSourceUnicorn(boolean isPro) {
        DataSourceArrayList list = new DataSourceArrayList();
        list.add(new ImageStickerConfig("imgly_sticker_unicorn00000", R.drawable.imgly_sticker_unicorn00000, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_unicorn00001", R.drawable.imgly_sticker_unicorn00001, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_unicorn00002", R.drawable.imgly_sticker_unicorn00002, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_unicorn00003", R.drawable.imgly_sticker_unicorn00003, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_unicorn00004", R.drawable.imgly_sticker_unicorn00004, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_unicorn00005", R.drawable.imgly_sticker_unicorn00005, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        return list;
    }

    /**
     * Returns 54 entries from drawables monkey00000 through monkey00053, with isPro copied into
     * every entry. The first argument on each line is an ordinary string literal, while the second
     * is the compiled resource constant; only the second is checked by the compiler.
     */
    public DataSourceArrayList getDataSourceMonkey(boolean isPro) {
        DataSourceArrayList list = new DataSourceArrayList();
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00000", R.drawable.imgly_sticker_monkey00000, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00001", R.drawable.imgly_sticker_monkey00001, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00002", R.drawable.imgly_sticker_monkey00002, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00003", R.drawable.imgly_sticker_monkey00003, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00004", R.drawable.imgly_sticker_monkey00004, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00005", R.drawable.imgly_sticker_monkey00005, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00006", R.drawable.imgly_sticker_monkey00006, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00007", R.drawable.imgly_sticker_monkey00007, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00008", R.drawable.imgly_sticker_monkey00008, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00009", R.drawable.imgly_sticker_monkey00009, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00010", R.drawable.imgly_sticker_monkey00010, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00011", R.drawable.imgly_sticker_monkey00011, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00012", R.drawable.imgly_sticker_monkey00012, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00013", R.drawable.imgly_sticker_monkey00013, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00014", R.drawable.imgly_sticker_monkey00014, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00015", R.drawable.imgly_sticker_monkey00015, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00016", R.drawable.imgly_sticker_monkey00016, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00017", R.drawable.imgly_sticker_monkey00017, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00018", R.drawable.imgly_sticker_monkey00018, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00019", R.drawable.imgly_sticker_monkey00019, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00020", R.drawable.imgly_sticker_monkey00020, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00021", R.drawable.imgly_sticker_monkey00021, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00022", R.drawable.imgly_sticker_monkey00022, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00023", R.drawable.imgly_sticker_monkey00023, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00024", R.drawable.imgly_sticker_monkey00024, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00025", R.drawable.imgly_sticker_monkey00025, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00026", R.drawable.imgly_sticker_monkey00026, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00027", R.drawable.imgly_sticker_monkey00027, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00028", R.drawable.imgly_sticker_monkey00028, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00029", R.drawable.imgly_sticker_monkey00029, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00030", R.drawable.imgly_sticker_monkey00030, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00031", R.drawable.imgly_sticker_monkey00031, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00032", R.drawable.imgly_sticker_monkey00032, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00033", R.drawable.imgly_sticker_monkey00033, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00034", R.drawable.imgly_sticker_monkey00034, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00035", R.drawable.imgly_sticker_monkey00035, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00036", R.drawable.imgly_sticker_monkey00036, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00037", R.drawable.imgly_sticker_monkey00037, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00038", R.drawable.imgly_sticker_monkey00038, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00039", R.drawable.imgly_sticker_monkey00039, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00040", R.drawable.imgly_sticker_monkey00040, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00041", R.drawable.imgly_sticker_monkey00041, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00042", R.drawable.imgly_sticker_monkey00042, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00043", R.drawable.imgly_sticker_monkey00043, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00044", R.drawable.imgly_sticker_monkey00044, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00045", R.drawable.imgly_sticker_monkey00045, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00046", R.drawable.imgly_sticker_monkey00046, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00047", R.drawable.imgly_sticker_monkey00047, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00048", R.drawable.imgly_sticker_monkey00048, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00049", R.drawable.imgly_sticker_monkey00049, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00050", R.drawable.imgly_sticker_monkey00050, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00051", R.drawable.imgly_sticker_monkey00051, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00052", R.drawable.imgly_sticker_monkey00052, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("R.drawable.imgly_sticker_monkey00053", R.drawable.imgly_sticker_monkey00053, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        return list;
    }

    /**
     * Returns 143 entries, the largest catalogue here, from drawables vozface00000 through
     * vozface00142. Every entry is built with false regardless of isPro, and each call allocates
     * all 143 config objects anew, since nothing is cached between calls.
     */
    public DataSourceArrayList getDataSourceVozFace(boolean isPro) {
        DataSourceArrayList list = new DataSourceArrayList();
        list.add(new ImageStickerConfig("imgly_sticker_vozface00001", R.drawable.imgly_sticker_vozface00000, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00002", R.drawable.imgly_sticker_vozface00001, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00003", R.drawable.imgly_sticker_vozface00002, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00004", R.drawable.imgly_sticker_vozface00003, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00005", R.drawable.imgly_sticker_vozface00004, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00006", R.drawable.imgly_sticker_vozface00005, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00007", R.drawable.imgly_sticker_vozface00006, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00008", R.drawable.imgly_sticker_vozface00007, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00009", R.drawable.imgly_sticker_vozface00008, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00010", R.drawable.imgly_sticker_vozface00009, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00011", R.drawable.imgly_sticker_vozface00010, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00012", R.drawable.imgly_sticker_vozface00011, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00013", R.drawable.imgly_sticker_vozface00012, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00014", R.drawable.imgly_sticker_vozface00013, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00015", R.drawable.imgly_sticker_vozface00014, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00016", R.drawable.imgly_sticker_vozface00015, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00017", R.drawable.imgly_sticker_vozface00016, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00018", R.drawable.imgly_sticker_vozface00017, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00019", R.drawable.imgly_sticker_vozface00018, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00020", R.drawable.imgly_sticker_vozface00019, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00021", R.drawable.imgly_sticker_vozface00020, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00022", R.drawable.imgly_sticker_vozface00021, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00023", R.drawable.imgly_sticker_vozface00022, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00024", R.drawable.imgly_sticker_vozface00023, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00025", R.drawable.imgly_sticker_vozface00024, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00026", R.drawable.imgly_sticker_vozface00025, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00027", R.drawable.imgly_sticker_vozface00026, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00028", R.drawable.imgly_sticker_vozface00027, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00029", R.drawable.imgly_sticker_vozface00028, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00030", R.drawable.imgly_sticker_vozface00029, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00031", R.drawable.imgly_sticker_vozface00030, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00032", R.drawable.imgly_sticker_vozface00031, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00033", R.drawable.imgly_sticker_vozface00032, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00034", R.drawable.imgly_sticker_vozface00033, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00035", R.drawable.imgly_sticker_vozface00034, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00036", R.drawable.imgly_sticker_vozface00035, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00037", R.drawable.imgly_sticker_vozface00036, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00038", R.drawable.imgly_sticker_vozface00037, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00039", R.drawable.imgly_sticker_vozface00038, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00040", R.drawable.imgly_sticker_vozface00039, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00041", R.drawable.imgly_sticker_vozface00040, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00042", R.drawable.imgly_sticker_vozface00041, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00043", R.drawable.imgly_sticker_vozface00042, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00044", R.drawable.imgly_sticker_vozface00043, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00045", R.drawable.imgly_sticker_vozface00044, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00046", R.drawable.imgly_sticker_vozface00045, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00047", R.drawable.imgly_sticker_vozface00046, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00048", R.drawable.imgly_sticker_vozface00047, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00049", R.drawable.imgly_sticker_vozface00048, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00050", R.drawable.imgly_sticker_vozface00049, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00051", R.drawable.imgly_sticker_vozface00050, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00052", R.drawable.imgly_sticker_vozface00051, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00053", R.drawable.imgly_sticker_vozface00052, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00054", R.drawable.imgly_sticker_vozface00053, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00055", R.drawable.imgly_sticker_vozface00054, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00056", R.drawable.imgly_sticker_vozface00055, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00057", R.drawable.imgly_sticker_vozface00056, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00058", R.drawable.imgly_sticker_vozface00057, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00059", R.drawable.imgly_sticker_vozface00058, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00060", R.drawable.imgly_sticker_vozface00059, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00061", R.drawable.imgly_sticker_vozface00060, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00062", R.drawable.imgly_sticker_vozface00061, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00063", R.drawable.imgly_sticker_vozface00062, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00064", R.drawable.imgly_sticker_vozface00063, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00065", R.drawable.imgly_sticker_vozface00064, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00066", R.drawable.imgly_sticker_vozface00065, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00067", R.drawable.imgly_sticker_vozface00066, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00068", R.drawable.imgly_sticker_vozface00067, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00069", R.drawable.imgly_sticker_vozface00068, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00070", R.drawable.imgly_sticker_vozface00069, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00071", R.drawable.imgly_sticker_vozface00070, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00072", R.drawable.imgly_sticker_vozface00071, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00073", R.drawable.imgly_sticker_vozface00072, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00074", R.drawable.imgly_sticker_vozface00073, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00075", R.drawable.imgly_sticker_vozface00074, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00076", R.drawable.imgly_sticker_vozface00075, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00077", R.drawable.imgly_sticker_vozface00076, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00078", R.drawable.imgly_sticker_vozface00077, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00079", R.drawable.imgly_sticker_vozface00078, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00080", R.drawable.imgly_sticker_vozface00079, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00081", R.drawable.imgly_sticker_vozface00080, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00082", R.drawable.imgly_sticker_vozface00081, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00083", R.drawable.imgly_sticker_vozface00082, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00084", R.drawable.imgly_sticker_vozface00083, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00085", R.drawable.imgly_sticker_vozface00084, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00086", R.drawable.imgly_sticker_vozface00085, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00087", R.drawable.imgly_sticker_vozface00086, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00088", R.drawable.imgly_sticker_vozface00087, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00089", R.drawable.imgly_sticker_vozface00088, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00090", R.drawable.imgly_sticker_vozface00089, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00091", R.drawable.imgly_sticker_vozface00090, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00092", R.drawable.imgly_sticker_vozface00091, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00093", R.drawable.imgly_sticker_vozface00092, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00094", R.drawable.imgly_sticker_vozface00093, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00095", R.drawable.imgly_sticker_vozface00094, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00096", R.drawable.imgly_sticker_vozface00095, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00097", R.drawable.imgly_sticker_vozface00096, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00098", R.drawable.imgly_sticker_vozface00097, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00099", R.drawable.imgly_sticker_vozface00098, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00100", R.drawable.imgly_sticker_vozface00099, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00101", R.drawable.imgly_sticker_vozface00100, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00102", R.drawable.imgly_sticker_vozface00101, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00103", R.drawable.imgly_sticker_vozface00102, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00104", R.drawable.imgly_sticker_vozface00103, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00105", R.drawable.imgly_sticker_vozface00104, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00106", R.drawable.imgly_sticker_vozface00105, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00107", R.drawable.imgly_sticker_vozface00106, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00108", R.drawable.imgly_sticker_vozface00107, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00109", R.drawable.imgly_sticker_vozface00108, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00110", R.drawable.imgly_sticker_vozface00109, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00111", R.drawable.imgly_sticker_vozface00110, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00112", R.drawable.imgly_sticker_vozface00111, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00113", R.drawable.imgly_sticker_vozface00112, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00114", R.drawable.imgly_sticker_vozface00113, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00115", R.drawable.imgly_sticker_vozface00114, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00116", R.drawable.imgly_sticker_vozface00115, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00117", R.drawable.imgly_sticker_vozface00116, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00118", R.drawable.imgly_sticker_vozface00117, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00119", R.drawable.imgly_sticker_vozface00118, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00120", R.drawable.imgly_sticker_vozface00119, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00121", R.drawable.imgly_sticker_vozface00120, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00122", R.drawable.imgly_sticker_vozface00121, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00123", R.drawable.imgly_sticker_vozface00122, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00124", R.drawable.imgly_sticker_vozface00123, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00125", R.drawable.imgly_sticker_vozface00124, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00126", R.drawable.imgly_sticker_vozface00125, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00127", R.drawable.imgly_sticker_vozface00126, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00128", R.drawable.imgly_sticker_vozface00127, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00129", R.drawable.imgly_sticker_vozface00128, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00130", R.drawable.imgly_sticker_vozface00129, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00131", R.drawable.imgly_sticker_vozface00130, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00132", R.drawable.imgly_sticker_vozface00131, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00133", R.drawable.imgly_sticker_vozface00132, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00134", R.drawable.imgly_sticker_vozface00133, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00135", R.drawable.imgly_sticker_vozface00134, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00136", R.drawable.imgly_sticker_vozface00135, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00137", R.drawable.imgly_sticker_vozface00136, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00138", R.drawable.imgly_sticker_vozface00137, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00139", R.drawable.imgly_sticker_vozface00138, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00140", R.drawable.imgly_sticker_vozface00139, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00141", R.drawable.imgly_sticker_vozface00140, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00142", R.drawable.imgly_sticker_vozface00141, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_vozface00143", R.drawable.imgly_sticker_vozface00142, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        return list;
    }

    /**
     * Returns 30 entries from drawables lol_stickera001 through lol_stickera030. isPro is not
     * read; every entry is built with false.
     */
    public DataSourceArrayList getDataSourceHeroStick1(boolean isPro) {
        DataSourceArrayList list = new DataSourceArrayList();
        list.add(new ImageStickerConfig("imgly_sticker_hero_a1", R.drawable.lol_stickera001, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a2", R.drawable.lol_stickera002, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a3", R.drawable.lol_stickera003, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a4", R.drawable.lol_stickera004, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a5", R.drawable.lol_stickera005, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a6", R.drawable.lol_stickera006, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a7", R.drawable.lol_stickera007, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a8", R.drawable.lol_stickera008, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a9", R.drawable.lol_stickera009, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a10", R.drawable.lol_stickera010, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a11", R.drawable.lol_stickera011, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a12", R.drawable.lol_stickera012, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a13", R.drawable.lol_stickera013, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a14", R.drawable.lol_stickera014, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a15", R.drawable.lol_stickera015, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a15", R.drawable.lol_stickera016, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a15", R.drawable.lol_stickera017, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a15", R.drawable.lol_stickera018, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a15", R.drawable.lol_stickera019, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a15", R.drawable.lol_stickera020, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a15", R.drawable.lol_stickera021, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a15", R.drawable.lol_stickera022, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a15", R.drawable.lol_stickera023, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a15", R.drawable.lol_stickera024, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a15", R.drawable.lol_stickera025, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a15", R.drawable.lol_stickera026, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a15", R.drawable.lol_stickera027, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a15", R.drawable.lol_stickera028, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a15", R.drawable.lol_stickera029, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_hero_a15", R.drawable.lol_stickera030, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        return list;
    }

    /**
     * Returns 18 icon entries from drawables lol_icon001 through lol_icon018, and is the only
     * catalogue that mixes flag values. The first nine entries always get false, the last nine get
     * isPro: with isPro true the result holds 9 false and 9 true entries, and with isPro false all
     * 18 entries are false.
     */
    public DataSourceArrayList getDataSourceRoleIcon(boolean isPro) {
        DataSourceArrayList list = new DataSourceArrayList();
        list.add(new ImageStickerConfig("imgly_sticker_lol_icon0_1", R.drawable.lol_icon001, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_lol_icon0_2", R.drawable.lol_icon002, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_lol_icon0_3", R.drawable.lol_icon003, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_lol_icon0_4", R.drawable.lol_icon004, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_lol_icon0_5", R.drawable.lol_icon005, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_lol_icon0_6", R.drawable.lol_icon006, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_lol_icon0_7", R.drawable.lol_icon007, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_lol_icon0_8", R.drawable.lol_icon008, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_lol_icon0_9", R.drawable.lol_icon009, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        // From this line on, the fourth argument switches from a literal false to isPro, so
        // entries 10 through 18 are the only ones whose flag the caller can change.
        list.add(new ImageStickerConfig("imgly_sticker_lol_icon0_10", R.drawable.lol_icon010, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_lol_icon0_11", R.drawable.lol_icon011, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_lol_icon0_12", R.drawable.lol_icon012, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_lol_icon0_13", R.drawable.lol_icon013, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_lol_icon0_14", R.drawable.lol_icon014, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_lol_icon0_15", R.drawable.lol_icon015, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_lol_icon0_16", R.drawable.lol_icon016, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_lol_icon0_17", R.drawable.lol_icon017, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        list.add(new ImageStickerConfig("imgly_sticker_lol_icon0_18", R.drawable.lol_icon018, ImageStickerConfig.OPTION_MODE.INK_STICKER, isPro));
        return list;
    }

    /**
     * Returns 30 entries from drawables lol_stickerb001 through lol_stickerb030, all built with
     * false whatever isPro holds.
     */
    public DataSourceArrayList getDataSourceNormalHero(boolean isPro) {
        DataSourceArrayList list = new DataSourceArrayList();
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_1", R.drawable.lol_stickerb001, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_2", R.drawable.lol_stickerb002, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_3", R.drawable.lol_stickerb003, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_4", R.drawable.lol_stickerb004, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_5", R.drawable.lol_stickerb005, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_6", R.drawable.lol_stickerb006, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_7", R.drawable.lol_stickerb007, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_8", R.drawable.lol_stickerb008, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_9", R.drawable.lol_stickerb009, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_10", R.drawable.lol_stickerb010, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_11", R.drawable.lol_stickerb011, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_12", R.drawable.lol_stickerb012, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_13", R.drawable.lol_stickerb013, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_14", R.drawable.lol_stickerb014, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_15", R.drawable.lol_stickerb015, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_16", R.drawable.lol_stickerb016, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_17", R.drawable.lol_stickerb017, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerb018, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerb019, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerb020, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerb021, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerb022, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerb023, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerb024, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerb025, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerb026, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerb027, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerb028, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerb029, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerb030, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        return list;
    }

    /**
     * Returns 30 entries from drawables lol_stickerc001 through lol_stickerc030, each built with
     * false, so isPro has no effect on the result.
     */
    public DataSourceArrayList getDataSourceHero3(boolean isPro) {
        DataSourceArrayList list = new DataSourceArrayList();
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_1", R.drawable.lol_stickerc001, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_2", R.drawable.lol_stickerc002, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_3", R.drawable.lol_stickerc003, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_4", R.drawable.lol_stickerc004, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_5", R.drawable.lol_stickerc005, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_6", R.drawable.lol_stickerc006, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_7", R.drawable.lol_stickerc007, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_8", R.drawable.lol_stickerc008, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_9", R.drawable.lol_stickerc009, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_10", R.drawable.lol_stickerc010, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_11", R.drawable.lol_stickerc011, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_12", R.drawable.lol_stickerc012, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_13", R.drawable.lol_stickerc013, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_14", R.drawable.lol_stickerc014, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_15", R.drawable.lol_stickerc015, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_16", R.drawable.lol_stickerc016, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_17", R.drawable.lol_stickerc017, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerc018, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));

        // The blank line above has no effect; entries continue in the same list, and the remaining
        // 12 additions bring the total to 30.
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerc019, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerc020, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerc021, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerc022, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerc023, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerc024, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerc025, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerc026, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerc027, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerc028, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerc029, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_hero_18", R.drawable.lol_stickerc030, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        return list;
    }

    /**
     * Returns 22 entries from drawables lol_ranking001 through lol_ranking022. Every entry gets a
     * literal false, so the list is the same whichever isPro value the caller passes.
     */
    public DataSourceArrayList getDataSourceNormalIcon(boolean isPro) {
        DataSourceArrayList list = new DataSourceArrayList();
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_1", R.drawable.lol_ranking001, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_2", R.drawable.lol_ranking002, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_3", R.drawable.lol_ranking003, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_4", R.drawable.lol_ranking004, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_5", R.drawable.lol_ranking005, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_6", R.drawable.lol_ranking006, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_7", R.drawable.lol_ranking007, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_8", R.drawable.lol_ranking008, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_9", R.drawable.lol_ranking009, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_10", R.drawable.lol_ranking010, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_11", R.drawable.lol_ranking011, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_12", R.drawable.lol_ranking012, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_13", R.drawable.lol_ranking013, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_14", R.drawable.lol_ranking014, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_15", R.drawable.lol_ranking015, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_16", R.drawable.lol_ranking016, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_17", R.drawable.lol_ranking017, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_18", R.drawable.lol_ranking018, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_19", R.drawable.lol_ranking019, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_20", R.drawable.lol_ranking020, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_21", R.drawable.lol_ranking021, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        list.add(new ImageStickerConfig("imgly_sticker_normal_icon_22", R.drawable.lol_ranking022, ImageStickerConfig.OPTION_MODE.INK_STICKER, false));
        return list;
    }
}
