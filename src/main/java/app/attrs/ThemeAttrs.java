package app.attrs;

/**
 * Holds only the constant id array below and no instance state.
 */
public final class ThemeAttrs {
    // Attribute resource ids of a styleable
    public static final int[] ids = {2130968620, 2130968652, 2130968654, 2130968655, 2130968670, 2130968758, 2130968777,
            2130968878, 2130969019, 2130969180, 2130969290, 2130969292, 2130969297, 2130969411};
}
