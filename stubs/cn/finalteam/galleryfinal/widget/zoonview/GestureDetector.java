// Stand-in for GalleryFinal's cn.finalteam.galleryfinal.widget.zoonview.GestureDetector.
package cn.finalteam.galleryfinal.widget.zoonview;

import android.view.MotionEvent;

/** A drag/scale gesture detector of the photo zoom view; the app implements it. */
public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);
}
