/*
 * Stand-in for com.jaeger.ninegridimageview (NineGridImageView 1.1.x), which no registry serves:
 * only the members this app calls.
 */
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/** Makes and fills the image views of a NineGridImageView and hears taps on them. */
public abstract class NineGridImageViewAdapter<T> {

    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    protected void onItemImageClick(Context context, ImageView imageView, int index, List<T> list) {
    }

    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
