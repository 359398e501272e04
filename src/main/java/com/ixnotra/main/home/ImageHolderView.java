/*
 * A banner page for the carousel library that shows one drawable resource, stretched to fill, in a
 * single ImageView.
 */
package com.ixnotra.main.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

/**
 * 首页轮播图的一页
 */
public class ImageHolderView implements Holder<Integer> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Integer data) {
        // The data value is a drawable resource id, and createView must have run first because it
        // is what sets the field.
        imageView.setImageResource(data);
    }
}
