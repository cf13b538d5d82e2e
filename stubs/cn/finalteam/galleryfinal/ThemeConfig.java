// Stand-in for GalleryFinal's cn.finalteam.galleryfinal.ThemeConfig.
package cn.finalteam.galleryfinal;

/** The picker's look; only the default theme is used, and nothing is drawn here. */
public class ThemeConfig {

    public static final ThemeConfig DEFAULT = new ThemeConfig();

    private ThemeConfig() {
    }
}
