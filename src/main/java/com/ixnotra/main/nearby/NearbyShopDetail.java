/*
 * Shows one shop's detail screen from a record passed in the launching Intent, then loads
 * purchasable cards into an expandable list below it. The header built in init displays the shop's
 * image, contact details and prices. Tapping the address opens a navigation link, and tapping the
 * phone number opens the dialer. getWashCard fetches cards asynchronously. setGoodsInfo splits
 * them into a flash-sale coupon group and a member-card group and hands both to the adapter. A buy
 * tap in the adapter opens CommonPay with the chosen item. init must run before getWashCard,
 * because the network callback writes into lists and adapter.
 */
package com.ixnotra.main.nearby;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.ixnotra.R;
import com.ixnotra.adapter.ShopDetailAdapter;
import com.ixnotra.bean.BaiduLBSBean;
import com.ixnotra.bean.CardBean;
import com.ixnotra.bean.GoodsBean;
import com.ixnotra.bean.ShopDetailBean;
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.main.base.BaseResponse;
import com.ixnotra.main.common.CommonPay;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.ImageUtil;
import com.ixnotra.util.OnButtonClickListener;
import com.ixnotra.util.RetrofitBase;
import com.ixnotra.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NearbyShopDetail extends BaseActivity {
    @BindView(R.id.ex_list_view)
    ExpandableListView exListView;
    /**
     * Adapter groups: index 0 holds the coupon group and index 1 the member-card group, and the
     * buy listener uses resId as an index into this list.
     */
    private List<ShopDetailBean> lists;
    /**
     * Scratch buffer for getMinPrice, cleared on each call.
     */
    private List<Integer> priceLists;
    private ShopDetailAdapter adapter;
    /**
     * The shop record. init reads it directly, so the launching Intent must carry it under "data".
     */
    private BaiduLBSBean.ContentsBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shop_detail);
        ButterKnife.bind(this);
        bean = getIntent().getParcelableExtra("data");
        // init creates lists and adapter, so it has to come before getWashCard, whose callback
        // uses both.
        init();
        getWashCard();
    }

    private void init() {
        lists = new ArrayList<>();
        priceLists = new ArrayList<>();
        adapter = new ShopDetailAdapter(this);
        exListView.setAdapter(adapter);
        // A null indicator hides the default expand/collapse arrow on group rows.
        exListView.setGroupIndicator(null);
        View header = LayoutInflater.from(this).inflate(R.layout.item_header_shop_detail, null);
        ImageView ivImg = (ImageView) header.findViewById(R.id.iv_img);
        TextView tvTitle = (TextView) header.findViewById(R.id.tv_title);
        TextView tvTel = (TextView) header.findViewById(R.id.tv_tel);
        TextView tvLocation = (TextView) header.findViewById(R.id.tv_location);
        TextView tvNormalPrice = (TextView) header.findViewById(R.id.tv_normal_price);
        TextView tvMemberPrice = (TextView) header.findViewById(R.id.tv_member_price);
        // The image URL is a host read through SharePreferenceUtil followed by the shop's
        // thumbnail path.
        String img=SharePreferenceUtil.get(this,"http://img.carwash.example/","timagehost","setting")+ bean.getTminiimages();
        ImageUtil.loadThumbImage(this, img, ivImg, 500, 300);
        tvTitle.setText(bean.getTitle());
        tvTel.setText(bean.getTphone());
        tvLocation.setText(bean.getAddress());
        tvNormalPrice.setText("¥" + bean.getCprice());
        tvMemberPrice.setText("¥" + bean.getCmemberprice());
        exListView.addHeaderView(header);
        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //终点
                LatLng latLng=convert(new LatLng(bean.getLocation().get(1), bean.getLocation().get(0)), CoordinateConverter.CoordType.BAIDU);
                // 构造导航参数
                Uri uri =
                        Uri.parse("http://uri.amap.com/navigation?to="+latLng.longitude+","+latLng.latitude+",endpoint&mode=car&policy=1&" +
                                "coordinate=gaode&callnative=1");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
        tvTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone field does nothing. ACTION_DIAL only opens the dialer with the
                // number filled in and does not place the call.
                if (!TextUtils.isEmpty(tvTel.getText().toString())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + tvTel.getText().toString());
                    intent.setData(data);
                    startActivity(intent);
                }
            }
        });
        adapter.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onClick(int resId, int position) {
                // Purchase continues only when checkLogin() returns true. resId picks the group in
                // lists and position picks the item inside it.
                if (checkLogin()) {
                    Intent i = new Intent(NearbyShopDetail.this, CommonPay.class);
                    i.putExtra("data", lists.get(resId).getGoodsList().get(position));
                    startActivity(i);
                }
            }
        });
    }

    /**
     * 进行经纬度的转换
     */
    private LatLng convert(LatLng sourceLatLng,CoordinateConverter.CoordType coord) {
        // The converter must receive its source type and the point before convert() is called.
        CoordinateConverter converter  = new CoordinateConverter(this);
        converter.from(coord);
        converter.coord(sourceLatLng);
        return converter.convert();
    }

    private void getWashCard() {
        //获取卡券信息
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        // Requests from offset 0 with a count of 200, so at most the first 200 cards are fetched
        // in one call.
        params.put("instartid", "0");
        params.put("incount", "200");
        Call<BaseResponse<CardBean>> call = service.getCardList(params);
        call.enqueue(new Callback<BaseResponse<CardBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<CardBean>> call, Response<BaseResponse<CardBean>> response) {
                BaseResponse<CardBean> baseResponse = response.body();
                // A null body or a code other than 1 is ignored, leaving only the header on
                // screen.
                if (baseResponse != null) {
                    if (baseResponse.getCode() == 1) {
                        CardBean cardBean = baseResponse.getData();
                        // An empty or null card list adds no groups at all.
                        if (cardBean.getList() != null && cardBean.getList().size() != 0) {
                            setGoodsInfo(cardBean);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<CardBean>> call, Throwable t) {

            }
        });
    }

    /**
     * Builds both groups every time, even if one ends up empty. The type values 0 and 1 tell the
     * adapter which group is which.
     */
    private void setGoodsInfo(CardBean cardBean) {
        ShopDetailBean robCard = new ShopDetailBean();
        ShopDetailBean memberCard = new ShopDetailBean();
        robCard.setType(0);
        memberCard.setType(1);
        List<GoodsBean> robCardList = new ArrayList<>();
        List<GoodsBean> memberCardList = new ArrayList<>();
        robCard.setTitle("洗车券");
        memberCard.setTitle("会员卡");
        for (CardBean.ListBean bean : cardBean.getList()) {
            GoodsBean info = new GoodsBean();
            info.setTitle(bean.getTcardgoods().getTname());
            info.setId(bean.getTcardgoods().getTid());
            // The member price is truncated to an int, both on the item and in the "low as" title.
            info.setPayPrice((int) bean.getTcardgoods().getTmembermoney());
            info.setImgUrl(bean.getTcardgoods().getTminiimage());
            info.setSales(bean.getTcardgoods().getTsalecount());
            info.setTimesCard(bean.getTcardgoods().isTissingle());
            info.setType(1);
            // A package trob of 1 marks a flash-sale item.
            info.setRob(bean.getTcardgoodspackage().getTrob() == 1);
            if (info.isRob()) {
                // Remaining stock is the reset count minus sales; it is only set for flash-sale items.
                info.setRestNum(bean.getTcardgoodspackage().getTrobresetcount() - bean.getTcardgoods().getTsalecount());
            }
            // 0 means no per-user limit, which is stored as 99.
            if (bean.getTcardgoodspackage().getTrobuseronly() == 0) {
                //无限制
                info.setRobNumLimit(99);
            } else {
                info.setRobNumLimit(bean.getTcardgoodspackage().getTrobuseronly());
            }
            // Only flash-sale single-use items go to the coupon group. A flash-sale item that is
            // not single-use lands in the member-card group.
            if (bean.getTcardgoodspackage().getTrob() == 1 && bean.getTcardgoods().isTissingle()) {
                //洗车券列表
                robCardList.add(info);
            } else {
                memberCardList.add(info);
            }
        }
        // For example, coupon prices 15, 9 and 20 give the title "洗车券低至9元". An empty group, or a
        // cheapest price of 0, keeps the plain title.
        if (getMinPrice(robCardList) != 0) {
            robCard.setTitle("洗车券低至" + getMinPrice(robCardList) + "元");
        }
        robCard.setGoodsList(robCardList);
        memberCard.setGoodsList(memberCardList);
        lists.add(robCard);
        lists.add(memberCard);
        adapter.setData(lists);
    }

    private int getMinPrice(List<GoodsBean> goodsBeanList) {
        // Cleared first so that prices from the previous call do not affect the minimum.
        priceLists.clear();
        int minPrice;
        if (goodsBeanList.size() == 0) {
            minPrice = 0;
        } else {
            for (GoodsBean goodsBean : goodsBeanList) {
                priceLists.add(goodsBean.getPayPrice());
            }
            // Collections.min is only reached for a non-empty list, so it never sees an empty
            // collection.
            minPrice = Collections.min(priceLists);
        }
        return minPrice;
    }

    /**
     * The back icon closes this screen.
     */
    @OnClick({ R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
