package ht.com.aov_analog.ui.utilities;

/**
 * Enum helpers.
 */
public class EnumMagic {

    private EnumMagic() {
    }

    /**
     * Returns the constant of enumClass named name, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Enum> T convertTo(Class<? extends Enum> enumClass, String name) {
        if (enumClass == null || name == null) {
            return null;
        }
        for (Enum constant : enumClass.getEnumConstants()) {
            if (constant.name().equals(name)) {
                return (T) constant;
            }
        }
        return null;
    }
}
