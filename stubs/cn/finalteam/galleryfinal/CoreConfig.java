// Stand-in for GalleryFinal's cn.finalteam.galleryfinal.CoreConfig.
package cn.finalteam.galleryfinal;

import android.content.Context;

/** The picker's global settings, given to GalleryFinal.init; the values are kept as set. */
public class CoreConfig {

    private final ImageLoader imageLoader;
    private final ThemeConfig themeConfig;
    private final FunctionConfig functionConfig;
    private final PauseOnScrollListener pauseOnScrollListener;
    private final boolean noAnimcation;

    private CoreConfig(Builder builder) {
        imageLoader = builder.imageLoader;
        themeConfig = builder.themeConfig;
        functionConfig = builder.functionConfig;
        pauseOnScrollListener = builder.pauseOnScrollListener;
        noAnimcation = builder.noAnimcation;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    public PauseOnScrollListener getPauseOnScrollListener() {
        return pauseOnScrollListener;
    }

    public boolean isNoAnimcation() {
        return noAnimcation;
    }

    public static class Builder {
        private final ImageLoader imageLoader;
        private final ThemeConfig themeConfig;
        private FunctionConfig functionConfig;
        private PauseOnScrollListener pauseOnScrollListener;
        private boolean noAnimcation;

        /** The context is not kept: nothing here needs it, and the config lives in a static field. */
        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.imageLoader = imageLoader;
            this.themeConfig = themeConfig;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public Builder setPauseOnScrollListener(PauseOnScrollListener pauseOnScrollListener) {
            this.pauseOnScrollListener = pauseOnScrollListener;
            return this;
        }

        /** Turns the picker's screen animations off (the real method's misspelling kept). */
        public Builder setNoAnimcation(boolean noAnimcation) {
            this.noAnimcation = noAnimcation;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
