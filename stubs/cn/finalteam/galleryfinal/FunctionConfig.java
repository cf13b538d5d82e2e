// Stand-in for GalleryFinal's cn.finalteam.galleryfinal.FunctionConfig.
package cn.finalteam.galleryfinal;

/** What the picker may do with a photo; the values are kept as set. */
public class FunctionConfig {

    private final boolean enableEdit;
    private final boolean enableCrop;
    private final boolean cropSquare;
    private final boolean forceCrop;

    private FunctionConfig(Builder builder) {
        enableEdit = builder.enableEdit;
        enableCrop = builder.enableCrop;
        cropSquare = builder.cropSquare;
        forceCrop = builder.forceCrop;
    }

    public boolean isEnableEdit() {
        return enableEdit;
    }

    public boolean isEnableCrop() {
        return enableCrop;
    }

    public boolean isCropSquare() {
        return cropSquare;
    }

    public boolean isForceCrop() {
        return forceCrop;
    }

    public static class Builder {
        private boolean enableEdit;
        private boolean enableCrop;
        private boolean cropSquare;
        private boolean forceCrop;

        public Builder setEnableEdit(boolean enableEdit) {
            this.enableEdit = enableEdit;
            return this;
        }

        public Builder setEnableCrop(boolean enableCrop) {
            this.enableCrop = enableCrop;
            return this;
        }

        public Builder setCropSquare(boolean cropSquare) {
            this.cropSquare = cropSquare;
            return this;
        }

        public Builder setForceCrop(boolean forceCrop) {
            this.forceCrop = forceCrop;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
