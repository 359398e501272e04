/*
 * Thin wrappers around Glide that load a URL into an ImageView; the second variant also resizes
 * the loaded image to the given width and height.
 */
package com.ixnotra.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载
 */
public class ImageUtil {

    public static void loadThumbImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadThumbImage(Context context, String url, ImageView imageView, int width, int height) {
        Glide.with(context).load(url).override(width, height).into(imageView);
    }
}
