/*
 * Lists a user's wash records, one row each, showing a thumbnail, the place of use, the card type
 * and the formatted upload time. setData swaps in the record list and redraws, and
 * onBindViewHolder reads each field from the record at the bound position.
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
import com.ixnotra.bean.UserWashRecordBean;
import com.ixnotra.util.ImageUtil;
import com.ixnotra.util.SharePreferenceUtil;
import com.ixnotra.util.Util;

import java.util.ArrayList;
import java.util.List;

public class UserWashCarRecordAdapter  extends RecyclerView.Adapter<UserWashCarRecordAdapter.ViewHolder>{

    private Context context;
    private List<UserWashRecordBean.RecordsBean> lists;
    /**
     * Keeps the caller's list reference as is. A null list would make getItemCount throw, so pass
     * an empty list instead.
     */
    public void setData(List<UserWashRecordBean.RecordsBean> lists){
        this.lists = lists;
        notifyDataSetChanged();
    }

    public UserWashCarRecordAdapter(Context context){
        this.context = context;
        lists = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_wash_car_record,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //图片服务器地址取自设置，未设置时使用默认地址
        String img = SharePreferenceUtil.get(context,"http://img.carwash.example/","timagehost","setting") + lists.get(position).getTimage();
        // The thumbnail URL is the image host string followed by the record's relative image path.
        ImageUtil.loadThumbImage(context,img,holder.ivImg);
        // Each label is built by string concatenation, so a null field prints as the text "null"
        // rather than failing.
        holder.tvName.setText("使用地点：" +lists.get(position).getTbusinessname());
        holder.tvCardType.setText("卡类型：" + lists.get(position).getTcardname());
        holder.tvTime.setText("上传时间：" + Util.getFormatDate(lists.get(position).getTdate(), "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView ivImg;
        private TextView tvName;
        private TextView tvCardType;
        private TextView tvTime;
        public ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCardType = itemView.findViewById(R.id.tv_card_type);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
