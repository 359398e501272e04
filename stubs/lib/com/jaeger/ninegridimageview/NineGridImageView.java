/*
 * Stand-in for com.jaeger.ninegridimageview (NineGridImageView 1.1.x), which no registry serves:
 * only the members this app calls.
 */
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/** Shows up to nine images as square cells, three a row (two a row for four images). */
public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX_SIZE = 9;

    private final int gap;
    private NineGridImageViewAdapter<T> adapter;
    private List<T> imgDataList = new ArrayList<>();

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is fixed at 4 dp and the layout attributes are ignored; the library reads its
        // gap and other options from the layout attributes.
        gap = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setImagesData(List<T> lists) {
        removeAllViews();
        if (lists == null || lists.isEmpty()) {
            imgDataList = new ArrayList<>();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        imgDataList = new ArrayList<>(lists.subList(0, Math.min(lists.size(), MAX_SIZE)));
        for (int i = 0; i < imgDataList.size(); i++) {
            final ImageView imageView = adapter.generateImageView(getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onItemImageClick(getContext(), imageView, indexOfChild(imageView), imgDataList);
                }
            });
            addView(imageView);
            adapter.onDisplayImage(getContext(), imageView, imgDataList.get(i));
        }
    }

    private int columnCount() {
        return imgDataList.size() == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - gap * 2) / 3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = getChildCount();
        int rows = (count + columnCount() - 1) / columnCount();
        int height = getPaddingTop() + getPaddingBottom() + (rows > 0 ? rows * cell + (rows - 1) * gap : 0);
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(getWidth());
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columnCount()) * (cell + gap);
            int top = getPaddingTop() + (i / columnCount()) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
