// Stand-in for GalleryFinal's cn.finalteam.galleryfinal.GalleryFinal.
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * No picker or camera can run here: opening one only records the request, and its callback hears
 * nothing until a test hands in photos with {@link #deliverPhotos(String...)}.
 */
public final class GalleryFinal {

    /** Gets the picked photos (real misspelling "Hanlder" kept) or the reason nothing was picked. */
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static CoreConfig coreConfig;
    private static OnHanlderResultCallback pendingCallback;
    private static int pendingRequestCode = -1;
    private static boolean pendingCamera;

    private GalleryFinal() {
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static CoreConfig getCoreConfig() {
        return coreConfig;
    }

    /** Records a request to pick one photo from the gallery. */
    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        record(requestCode, false, callback);
    }

    /** Records a request to take a photo with the camera. */
    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        record(requestCode, true, callback);
    }

    private static void record(int requestCode, boolean camera, OnHanlderResultCallback callback) {
        pendingRequestCode = requestCode;
        pendingCamera = camera;
        pendingCallback = callback;
    }

    /** Test hook: the request code of the open request, or -1 when none is open. */
    public static int getPendingRequestCode() {
        return pendingCallback == null ? -1 : pendingRequestCode;
    }

    /** Test hook: whether the open request is the camera's (false: the gallery's). */
    public static boolean isPendingCamera() {
        return pendingCallback != null && pendingCamera;
    }

    /**
     * Test hook: answers the open request with photos at these paths, calling the callback's
     * onHanlderSuccess on this thread. Returns false when no request is open.
     */
    public static boolean deliverPhotos(String... photoPaths) {
        OnHanlderResultCallback callback = pendingCallback;
        if (callback == null) {
            return false;
        }
        pendingCallback = null;
        List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
        for (String path : photoPaths) {
            photos.add(new PhotoInfo(path));
        }
        callback.onHanlderSuccess(pendingRequestCode, photos);
        return true;
    }
}
