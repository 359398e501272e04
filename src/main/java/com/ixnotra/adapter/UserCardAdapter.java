/*
 * Shows a user's purchased cards in four layouts, chosen per record: out of date, no binding
 * needed, bound, and unbound. getItemViewType picks the type, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder fills it by checking the holder's class. Unbound rows open
 * either a CommonBindDialog or, for goods id 19, a confirm dialog that calls createMultiCard. That
 * request shows a ProgressDialog kept in the progress field, and when rcode is 1 it posts
 * EventMessage.BindResult(true) on EventBus. No-bind rows, and bound rows whose record is single,
 * forward taps to the OnButtonClickListener with code 0.
 */
package com.ixnotra.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnotra.R;
import com.ixnotra.bean.UserCardBean;
import com.ixnotra.main.common.CommonBindDialog;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.EventMessage;
import com.ixnotra.util.ImageUtil;
import com.ixnotra.util.OnButtonClickListener;
import com.ixnotra.util.RetrofitBase;
import com.ixnotra.util.SharePreferenceUtil;
import com.ixnotra.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserCardAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<UserCardBean.TrecordsBean> lists;
    private OnButtonClickListener listener;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder. The four
     * codes must stay distinct, or two layouts would share one holder class.
     */
    private final int TYPE_UNBIND = 0;
    private final int TYPE_BINDED = 1;
    private final int TYPE_OUT_OF_DATE = 2;
    private final int TYPE_NO_NEED_BIND = 3;
    /**
     * Holds the dialog from the latest showProgress so the network callbacks can dismiss it. Each
     * showProgress call replaces it with a new instance.
     */
    private ProgressDialog progress;

    public UserCardAdapter(Context context) {
        this.context = context;
        lists = new ArrayList<>();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself and redraws all rows. getItemViewType and getItemCount read
     * it directly, so it must not be null.
     */
    public void setData(List<UserCardBean.TrecordsBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside the four constants, and getItemViewType never
        // returns such a type.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case TYPE_UNBIND:
                holder = new UnBindCard(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_card_unbind, parent, false));
                break;
            case TYPE_BINDED:
                holder = new BindedCard(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_card_binded, parent, false));
                break;
            case TYPE_OUT_OF_DATE:
                holder = new OutOfDateCard(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_card_out_date, parent, false));
                break;
            case TYPE_NO_NEED_BIND:
                holder = new NoNeedBind(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_card_no_need_bind, parent, false));
                break;
        }
        return holder;
    }

    /**
     * id is the card record's tid. The request starts only from the positive button. The negative
     * button has an empty handler, so it only closes the non-cancelable dialog.
     */
    private void showDialog(final int id) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否生成10张年卡?")
                .setCancelable(false)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog is shown before the request is queued, so whichever
                        // callback runs has a dialog to dismiss.
                        showProgress();
                        createMultiCard(id);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.show();
    }

    private void showProgress() {
        progress = new ProgressDialog(context);
        progress.setMessage("开卡中。。。");
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    private void createMultiCard(int id) {
        // Sends cardid=id and enqueues the call. This method returns at once, and the result
        // arrives later in one of the two callbacks below.
        ApiService service = RetrofitBase.retrofitRC().create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("cardid", String.valueOf(id));
        Call<ResponseBody> call = service.createMultiCard(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed first in both callbacks, so it closes whatever the
                // outcome.
                if (progress != null) {
                    progress.dismiss();
                }
                try {
                    // response.body() is null on an HTTP error status, which is reported like an
                    // unreadable body. The bytes are decoded with the platform default charset.
                    if (response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    byte[] bytes = response.body().bytes();
                    JSONObject object = new JSONObject(new String(bytes));
                    // optInt gives 0 when rcode is missing, so only an explicit 1 counts as
                    // success. For example, {"rcode":1,"rmsg":"ok"} posts the event and shows the
                    // success toast followed by "ok", while {"rcode":0,"rmsg":"x"} shows only "x".
                    if (object.optInt("rcode") == 1) {
                        EventBus.getDefault().post(new EventMessage.BindResult(true));
                        Toast.makeText(context, "开卡成功", Toast.LENGTH_SHORT).show();
                    }
                    Toast.makeText(context, object.optString("rmsg"), Toast.LENGTH_SHORT).show();
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "开卡失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Retrofit calls onFailure when no HTTP response came back, such as on a network
                // error. HTTP error statuses go to onResponse instead.
                if (progress != null) {
                    progress.dismiss();
                }
                Toast.makeText(context, "请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // pos is read once at bind time. The click listeners capture it, and it is -1 if the row is
        // bound while it is being removed.
        final int pos = holder.getAdapterPosition();
        // The prefix is read once per bind, and all four layouts use it with the goods' mini image
        // path as their thumbnail URL.
        String imgPrefix = SharePreferenceUtil.get(context, "http://img.carwash.example/", "timagehost", "setting");
        String img = imgPrefix + lists.get(pos).getTcardgoods().getTminiimage();
        // Branches on the holder's class rather than on the view type. Because onCreateViewHolder
        // builds each class from exactly one type, the two always agree.
        if (holder instanceof UnBindCard) {
            ((UnBindCard) holder).tvTitle.setText(lists.get(pos).getTcardgoods().getTname());
            ((UnBindCard) holder).tvTime.setText("购买时间：");
            ((UnBindCard) holder).tvTime.append(Util.getFormatDate(lists.get(pos).getTcardrecord().getTdate(), "yyyy-MM-dd HH:mm:ss"));
            ImageUtil.loadThumbImage(context, img, ((UnBindCard) holder).ivImg);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is made at tap time from the current entry at pos. Goods id 19
                    // asks for confirmation before createMultiCard runs with this record's tid.
                    // Any other id opens CommonBindDialog with the record tid as a string, the
                    // value 1 and the goods name.
                    if (lists.get(pos).getTcardgoods().getTid() == 19) {
                        showDialog(lists.get(pos).getTcardrecord().getTid());
                    } else {
                        CommonBindDialog commonDialog = new CommonBindDialog(context, R.style.NoBorderDialog,
                                String.valueOf(lists.get(pos).getTcardrecord().getTid()),
                                1,
                                lists.get(pos).getTcardgoods().getTname());
                        commonDialog.show();
                    }
                }
            });
            // The hint text uses the same id 19 test as the click handler, so the label matches
            // what a tap will do.
            if (lists.get(pos).getTcardgoods().getTid() == 19) {
                ((UnBindCard) holder).tvMultiBind.setText("批量生成10张年卡");
            } else {
                ((UnBindCard) holder).tvMultiBind.setText("请先绑定车牌号");
            }
        } else if (holder instanceof BindedCard) {
            ((BindedCard) holder).tvTitle.setText(lists.get(pos).getTcardgoods().getTname());
            ((BindedCard) holder).tvName.setText("姓名：");
            ((BindedCard) holder).tvName.append(lists.get(pos).getTcardrecord().getTbindname());
            ((BindedCard) holder).tvTel.setText("手机：");
            ((BindedCard) holder).tvTel.append(lists.get(pos).getTcardrecord().getTbindphone());
            ((BindedCard) holder).tvCarNo.setText("车牌号：");
            ((BindedCard) holder).tvCarNo.append(lists.get(pos).getTcardrecord().getTbindcarno());
            ((BindedCard) holder).tvUseTime.setText("有效期至：");
            ((BindedCard) holder).tvUseTime.append(Util.getFormatDate(lists.get(pos).getTcardrecord().getTvalidend(), "yyyy-MM-dd HH:mm:ss"));
            // Bound rows show the holder's name, phone and car number, plus the validity end date
            // formatted like the purchase dates.
            ImageUtil.loadThumbImage(context, img, ((BindedCard) holder).ivImg);
            // The row only gets a click listener when the card record is single-use. A recycled
            // holder keeps any listener it had from an earlier row.
            if (lists.get(pos).getTcardrecord().isTissingle()) {
                ((BindedCard) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Reports code 0 with the position that was passed to this bind call,
                            // not the one read into pos.
                            listener.onClick(0, position);
                        }
                    }
                });
            }
        } else if (holder instanceof UserCardAdapter.OutOfDateCard) {
            ((OutOfDateCard) holder).tvTitle.setText(lists.get(pos).getTcardgoods().getTname());
            ((OutOfDateCard) holder).tvPrice.setText("购买价格：");
            // The price shown depends on isTusevirtual: tmoney when true, tmembermoney when false.
            // The cast to int drops any fraction.
            if (lists.get(position).getTcardrecord().isTusevirtual()) {
                ((OutOfDateCard) holder).tvPrice.append(String.valueOf((int) lists.get(position).getTcardgoods().getTmoney()));
            } else {
                ((OutOfDateCard) holder).tvPrice.append(String.valueOf((int) lists.get(position).getTcardgoods().getTmembermoney()));
            }
            ((OutOfDateCard) holder).tvTime.setText("购买时间：");
            ((OutOfDateCard) holder).tvTime.append(Util.getFormatDate(lists.get(position).getTcardrecord().getTdate(), "yyyy-MM-dd HH:mm:ss"));
            // Out-of-date rows get no click listener in this branch.
            ImageUtil.loadThumbImage(context, img, ((OutOfDateCard) holder).ivImg);
        } else if (holder instanceof NoNeedBind) {
            ((NoNeedBind) holder).tvTitle.setText(lists.get(pos).getTcardgoods().getTname());
            ((NoNeedBind) holder).tvTime.setText("购买时间：");
            ((NoNeedBind) holder).tvTime.append(Util.getFormatDate(lists.get(pos).getTcardrecord().getTdate(), "yyyy-MM-dd HH:mm:ss"));
            ((NoNeedBind) holder).tvPrice.setText("购买价格：");
            ((NoNeedBind) holder).tvUseTimes.setText("剩余次数：" + lists.get(pos).getTcardrecord().getTcount() + "次");
            // Same price rule as the out-of-date card.
            if (lists.get(position).getTcardrecord().isTusevirtual()) {
                ((NoNeedBind) holder).tvPrice.append(String.valueOf((int) lists.get(position).getTcardgoods().getTmoney()));
            } else {
                ((NoNeedBind) holder).tvPrice.append(String.valueOf((int) lists.get(position).getTcardgoods().getTmembermoney()));
            }
            ImageUtil.loadThumbImage(context, img, ((NoNeedBind) holder).ivImg);
            ((NoNeedBind) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Every no-bind row reports code 0 with the bind-time position, whatever
                        // the state of its record.
                        listener.onClick(0, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns the size of the list last passed to setData, or 0 before any data arrives.
        return lists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The order of the tests matters. An expired record (tuse 2) is shown as out of date even
        // if it is bound or single, so tuse 2 with tisbind true gives TYPE_OUT_OF_DATE. Single
        // goods come next and never need binding. Only then is the bind flag checked, so a record
        // that is not expired, not single and not bound falls through to TYPE_UNBIND.
        if (lists.get(position).getTcardrecord().getTuse() == 2) {  //过期
            return TYPE_OUT_OF_DATE;
        } else if (lists.get(position).getTcardgoods().isTissingle()) {   //不需要绑定
            return TYPE_NO_NEED_BIND;
        } else if (lists.get(position).getTcardrecord().isTisbind() &&
                !lists.get(position).getTcardgoods().isTissingle()) { //需要绑定，并且已绑定
            return TYPE_BINDED;
        } else {   //需要绑定，没绑定
            return TYPE_UNBIND;
        }
    }

    /**
     * Holds the views of item_user_card_binded. They are looked up once here, so each bind only
     * sets text and images.
     */
    private class BindedCard extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvTitle;
        TextView tvCarNo;
        TextView tvName;
        TextView tvTel;
        TextView tvUseTime;

        BindedCard(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvCarNo = (TextView) itemView.findViewById(R.id.tv_car_no);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTel = (TextView) itemView.findViewById(R.id.tv_tel);
            tvUseTime = (TextView) itemView.findViewById(R.id.tv_use_time);
        }
    }

    /**
     * Holds the views of item_user_card_unbind. tvMultiBind carries the hint set from the goods id
     * at bind time.
     */
    private class UnBindCard extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvTime;
        TextView tvTitle;
        TextView tvMultiBind;

        UnBindCard(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvMultiBind = (TextView) itemView.findViewById(R.id.tv_multi_bind);
        }
    }

    /**
     * Holds the views of item_user_card_out_date, which shows the price and purchase time but
     * takes no clicks.
     */
    private class OutOfDateCard extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvPrice;
        TextView tvTime;
        ImageView ivImg;

        OutOfDateCard(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }

    /**
     * Holds the views of item_user_card_no_need_bind. tvUseTimes shows the record's remaining
     * count.
     */
    private class NoNeedBind extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvTime;
        TextView tvTitle;
        TextView tvPrice;
        TextView tvUseTimes;

        NoNeedBind(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvUseTimes = (TextView) itemView.findViewById(R.id.tv_use_times);
        }
    }
}
