/*
 * Backs a RecyclerView with a fixed count of rows inflated from one layout and binds no row data,
 * only click handlers. Each bind gives the detail, comment and refund views a ButtonClick carrying
 * that button's code. A click forwards the code, with the holder's current adapter position, to
 * the listener set through setOnButtonClickListener, if one is set.
 */
package com.ixnotra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnotra.R;
import com.ixnotra.util.OnButtonClickListener;

/**
 * 车友圈订单列表，暂无订单接口，列表内容为固定的示例行
 * 按钮回调：0 查看详情，1 评价，2 申请退款
 */
public class UserCarCircleOrderAdapter extends RecyclerView.Adapter<UserCarCircleOrderAdapter.ViewHolder> {
    private Context context;
    private OnButtonClickListener listener;

    public UserCarCircleOrderAdapter(Context context) {
        this.context = context;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_car_circle_order, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position is not captured here; ButtonClick reads it from the holder at click time,
        // so it stays correct after rows move.
        holder.tvDetail.setOnClickListener(new ButtonClick(holder, 0));
        holder.tvComment.setOnClickListener(new ButtonClick(holder, 1));
        holder.tvRefund.setOnClickListener(new ButtonClick(holder, 2));
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    private class ButtonClick implements View.OnClickListener {
        private ViewHolder holder;
        private int code;

        ButtonClick(ViewHolder holder, int code) {
            this.holder = holder;
            this.code = code;
        }

        @Override
        public void onClick(View v) {
            // Clicks that come before a listener is set are dropped.
            if (listener != null) {
                listener.onClick(code, holder.getAdapterPosition());
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDetail;
        TextView tvComment;
        TextView tvRefund;

        ViewHolder(View itemView) {
            super(itemView);
            tvDetail = itemView.findViewById(R.id.tv_detail);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvRefund = itemView.findViewById(R.id.tv_refund);
        }
    }
}
