// Stand-in for KJFrame's org.kymjs.kjframe.bitmap.I_ImageLoader.
package org.kymjs.kjframe.bitmap;

/** Loads the raw bytes of an image; null when it cannot be loaded. */
public interface I_ImageLoader {
    byte[] loadImage(String uri);
}
