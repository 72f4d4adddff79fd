package ht.com.aov_analog.ui.utilities;

/**
 * Enum helpers.
 */
public class EnumMagic {

    /**
     * Returns the constant of enumClass named name, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Enum> T convertTo(Class<? extends Enum> enumClass, String name) {
        for (Enum constant : enumClass.getEnumConstants()) {
            if (constant.name().equals(name)) {
                return (T) constant;
            }
        }
        return null;
    }
}
