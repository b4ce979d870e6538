/*
 * Holds integer identifiers for alpha, font, font-provider, nested scroll view style, query
 * pattern, shortcut and ttc index attributes as named public static final fields. The class is
 * final and has no methods. The values are compile-time constants, so Java copies them into any
 * code that reads them, and changing one means recompiling every caller.
 */
package resources;

public final class AttrIds {
    public static final int alpha = 2130968635;
    public static final int font = 2130969154;
    public static final int fontProviderAuthority = 2130969156;
    public static final int fontProviderCerts = 2130969157;
    public static final int fontProviderFetchStrategy = 2130969158;
    public static final int fontProviderFetchTimeout = 2130969159;
    public static final int fontProviderPackage = 2130969160;
    public static final int fontProviderQuery = 2130969161;
    public static final int fontProviderSystemFontFamily = 2130969162;
    public static final int fontStyle = 2130969163;
    public static final int fontVariationSettings = 2130969164;
    public static final int fontWeight = 2130969165;
    public static final int nestedScrollViewStyle = 2130969566;
    public static final int queryPatterns = 2130969690;
    public static final int shortcutMatchRequired = 2130969768;
    public static final int ttcIndex = 2130970070;
}
