// Stand-in for GalleryFinal's cn.finalteam.galleryfinal.widget.zoonview.OnGestureListener.
package cn.finalteam.galleryfinal.widget.zoonview;

/** Receives a GestureDetector's gestures; the app only names the type, so it declares no method. */
public interface OnGestureListener {
}
