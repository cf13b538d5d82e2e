/*
 * Connects GalleryFinal's scroll-pause hook to Universal Image Loader. While a list scrolls or
 * flings, as the constructor flags choose, it pauses the shared loader, then resumes it.
 */
package com.aldara.mall.common.tools.gallery.listener;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 监听滑动暂停加载
 */

public class ImageLoaderPauseListener extends PauseOnScrollListener {

    public ImageLoaderPauseListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        ImageLoader.getInstance().resume();
    }

    @Override
    public void pause() {
        ImageLoader.getInstance().pause();
    }

}
