/*
 * Fills a fixed list of five feed rows, each showing a nine-grid of images, and reports row taps
 * to an OnButtonClickListener. Rows alternate between two hard-coded image lists by position
 * parity. One shared NineGridImageViewAdapter loads every image with Glide and shows a
 * launcher-icon placeholder until the image arrives.
 */
package com.ixnotra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnotra.R;
import com.ixnotra.util.OnButtonClickListener;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryAdapter extends RecyclerView.Adapter<DiscoveryAdapter.ViewHolder> {
    private Context context;
    /**
     * Even rows (0, 2, 4) show these three images; odd rows (1, 3) show the two in oddRowImages.
     */
    private List<String> evenRowImages = new ArrayList<>();
    private List<String> oddRowImages = new ArrayList<>();
    private OnButtonClickListener listener;
    /**
     * Shared by all rows; tapping a single image does nothing, so taps reach only the row's own
     * click listener.
     */
    private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String photo) {
            Glide.with(context).load(photo)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(imageView);
        }

        @Override
        protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> photoList) {

        }

        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }
    };

    public DiscoveryAdapter(Context context) {
        this.context = context;
        evenRowImages.add("https://img.ithome.com/newsuploadfiles/2017/06/20170606144555_8086.jpg@wm_1,k_aW1hZ2VzL3F3LnBuZw==,y_20,o_60,x_20,g_7");
        evenRowImages.add("https://img.ithome.com/newsuploadfiles/2017/06/20170606144555_5118.jpg@wm_1,k_aW1hZ2VzL3F3LnBuZw==,y_20,o_60,x_20,g_7");
        evenRowImages.add("https://img.ithome.com/newsuploadfiles/2017/06/20170606144556_3603.jpg@wm_1,k_aW1hZ2VzL3F3LnBuZw==,y_20,o_60,x_20,g_7");
        oddRowImages.add("https://img.ithome.com/newsuploadfiles/2017/6/20170606_115920_892.png");
        oddRowImages.add("https://img.ithome.com/newsuploadfiles/2017/6/20170606135523_4342.jpg");
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_discovery, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.nineGridImage.setAdapter(mAdapter);
        // Parity picks the list: position 3 gives 3 % 2 == 1, so that row gets the two-image list.
        if (position % 2 == 0) {
            holder.nineGridImage.setImagesData(evenRowImages);
        } else {
            holder.nineGridImage.setImagesData(oddRowImages);
        }
        // The listener is replaced on each bind. It reads getAdapterPosition at tap time, so the
        // reported position follows later moves, and it always sends action code 0.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(0, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at five, independent of any data.
        return 5;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        NineGridImageView nineGridImage;

        public ViewHolder(View itemView) {
            super(itemView);
            nineGridImage = itemView.findViewById(R.id.nine_grid_image);
        }
    }
}
