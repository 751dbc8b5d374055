/*
 * Holds a fixed table of eleven integer ids in one public static array.
 */
package app.ui.styles;

public final class StyleableIds {
    public static final int[] styleIds = {2130968625, 2130968723, 2130968724, 2130968808, 2130968809, 2130968917, 2130968918, 2130968927, 2130969011, 2130969012, 2130969335};
}
