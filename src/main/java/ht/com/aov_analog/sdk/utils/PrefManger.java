package ht.com.aov_analog.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import ht.com.aov_analog.PESDK;

/**
 * Typed values kept in the app's shared preferences ("imgLyPreferences"). A property names its
 * key and default through a {@link PropertyConfig}; values are read and written on each call.
 */
public class PrefManger {

    private static final String PREFERENCES_NAME = "imgLyPreferences";

    private static SharedPreferences getPreferences() {
        return PESDK.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Something that names a preference, typically an enum constant.
     */
    public interface TYPE_PROPERTY {
        @NonNull
        PropertyConfig getConfig();
    }

    /**
     * Key and default value of one preference.
     */
    public static class PropertyConfig implements TYPE_PROPERTY {
        final String name;
        final Object defaultValue;

        public PropertyConfig(@NonNull String name, @NonNull Object defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        @NonNull
        @Override
        public PropertyConfig getConfig() {
            return this;
        }
    }

    /**
     * Groups the preference types; may be subclassed to gather properties.
     */
    public static class Config {

        public static class BooleanPref {
            private final PropertyConfig config;

            public BooleanPref(@NonNull TYPE_PROPERTY property) {
                this.config = property.getConfig();
            }

            public boolean get() {
                return getPreferences().getBoolean(config.name, (Boolean) config.defaultValue);
            }

            public void set(boolean value) {
                getPreferences().edit().putBoolean(config.name, value).apply();
            }
        }

        public static class StringPref {
            private final PropertyConfig config;

            public StringPref(@NonNull TYPE_PROPERTY property) {
                this.config = property.getConfig();
            }

            public void set(String value) {
                getPreferences().edit().putString(config.name, value).apply();
            }
        }

        /**
         * Stores the constant's name; the enum type is taken from the default value.
         */
        public static class EnumPref<E extends Enum<E>> {
            private final PropertyConfig config;
            private final Class<E> enumClass;

            @SuppressWarnings("unchecked")
            public EnumPref(@NonNull TYPE_PROPERTY property) {
                this.config = property.getConfig();
                this.enumClass = ((E) config.defaultValue).getDeclaringClass();
            }

            @SuppressWarnings("unchecked")
            public E get() {
                String name = getPreferences().getString(config.name, null);
                return name != null ? Enum.valueOf(enumClass, name) : (E) config.defaultValue;
            }

            public void set(E value) {
                getPreferences().edit().putString(config.name, value.name()).apply();
            }
        }
    }
}
