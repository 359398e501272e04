/*
 * Lists BaiduLBSBean.ContentsBean results as item_nearby_service rows with name, address,
 * thumbnail, regular and member prices, and a distance. Each bind fills the row from the entry at
 * that position and passes its integer distance through getDistance, which picks metres or
 * kilometres. Taps on the whole row go to OnButtonClickListener with code 0 and the adapter
 * position.
 */
package com.ixnotra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotra.R;
import com.ixnotra.bean.BaiduLBSBean;
import com.ixnotra.util.ImageUtil;
import com.ixnotra.util.OnButtonClickListener;
import com.ixnotra.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class NearbyServiceAdapter extends RecyclerView.Adapter<NearbyServiceAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts empty; setData stores the caller's list itself, so it must not be null because
     * getItemCount calls size on it.
     */
    private List<BaiduLBSBean.ContentsBean> lists;

    private OnButtonClickListener listener;

    public NearbyServiceAdapter(Context context) {
        this.context = context;
        this.lists = new ArrayList<>();
    }

    public void setData(List<BaiduLBSBean.ContentsBean> list) {
        this.lists = list;
        notifyDataSetChanged();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_nearby_service, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvName.setText(lists.get(position).getTitle());
        holder.tvLocation.setText(lists.get(position).getAddress());
        // The status text is the same for every row; no field of the entry is read for it.
        holder.tvRest.setText("营业中");

        // The thumbnail URL joins the string SharePreferenceUtil.get returns for the timagehost
        // setting with the entry's relative image path.
        String img = SharePreferenceUtil.get(context, "http://img.cdn.example/", "timagehost", "setting")
                + lists.get(position).getTminiimages();
        ImageUtil.loadThumbImage(context, img, holder.ivImg);

        // Both prices are prefixed with the yuan sign and shown as returned, with no number
        // formatting.
        holder.tvNormalPrice.setText("¥" + lists.get(position).getCprice());
        holder.tvMemberPrice.setText("¥" + lists.get(position).getCmemberprice());
        holder.tvDistance.setText(getDistance(lists.get(position).getDistance()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position comes from getAdapterPosition at tap time, so it still matches
                    // the list after earlier rows are inserted or removed.
                    listener.onClick(0, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Formats metres. Values whose integer division by 1000 is 0 stay in metres. Larger values
     * become kilometres truncated to one decimal.
     */
    private String getDistance(int dis) {
        String str;
        if (dis / 1000 == 0) {
            str = String.valueOf(dis) + "m";
        } else {
            // Integer division by 100 first drops the last two digits, then dividing by 10f
            // restores one decimal. For example, 2345 becomes 23, then 2.3 and "2.3km", and 1000
            // gives "1.0km". 999 divides by 1000 to 0 above and stays "999m".
            float km = dis / 100 / 10f;
            str = String.valueOf(km) + "km";
        }
        return str;
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImg;
        private TextView tvName;
        private TextView tvLocation;
        private TextView tvRest;
        private TextView tvDistance;
        private TextView tvNormalPrice;
        private TextView tvMemberPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvName = (TextView) itemView.findViewById(R.id.tv_title);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            tvRest = (TextView) itemView.findViewById(R.id.tv_rest);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
            tvNormalPrice = (TextView) itemView.findViewById(R.id.tv_normal_price);
            tvMemberPrice = (TextView) itemView.findViewById(R.id.tv_member_price);
        }
    }
}
