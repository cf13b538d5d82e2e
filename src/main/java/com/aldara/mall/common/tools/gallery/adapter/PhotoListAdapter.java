/*
 * Feeds a list of GalleryFinal PhotoInfo entries to an AbsListView. Each local photo is shown
 * through Universal Image Loader, with a placeholder for the loading, empty and failed cases. Each
 * row is as tall as a third of the screen width minus 8 pixels, using the width captured in the
 * constructor.
 */
package com.aldara.mall.common.tools.gallery.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.toolsfinal.DeviceUtils;

import com.aldara.mall.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PhotoListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Kept by reference. After changing the list, call notifyDataSetChanged so the view redraws.
     */
    private List<PhotoInfo> photos;
    private int screenWidth;

    public PhotoListAdapter(Activity activity, List<PhotoInfo> photos) {
        this.photos = photos;
        this.inflater = LayoutInflater.from(activity);
        screenWidth = DeviceUtils.getScreenPix(activity).widthPixels;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the PhotoInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.ic_gf_default_photo)
                .showImageForEmptyUri(R.drawable.ic_gf_default_photo)
                .showImageOnLoading(R.drawable.ic_gf_default_photo)
                .build();

        // A fresh view is inflated on every call and convertView is not reused.
        ImageView imageView = (ImageView) inflater.inflate(R.layout.adapter_photo_list_item, null);
        adjustItemHeight(imageView);
        PhotoInfo photo = photos.get(position);
        String uri = "file://" + photo.getPhotoPath();

        ImageLoader.getInstance().displayImage(uri, imageView, options);
        return imageView;
    }

    private void adjustItemHeight(View view) {
        // A 1080-pixel-wide screen gives 1080 / 3 - 8 = 352 pixels.
        int itemHeight = screenWidth / 3 - 8;
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
    }
}
