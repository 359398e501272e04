/*
 * Home tab: a ListView whose header holds a banner and shortcut buttons, and whose rows are
 * flash-sale goods fetched from the server. onResume starts the banner and requests data, and
 * pull-to-refresh repeats the request. The shared callback stops the spinner and either shows a
 * toast or turns the RobBean response into GoodsBean rows via setGoodsInfo. Each successful
 * response rebuilds goods and newUserCard, and the row and banner click handlers read that latest
 * data.
 * Several actions cast getParent() to MainActivity, so this activity expects to be hosted in that
 * tab container.
 */
package com.ixnotra.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.ixnotra.MainActivity;
import com.ixnotra.R;
import com.ixnotra.adapter.HomeAdapter;
import com.ixnotra.bean.GoodsBean;
import com.ixnotra.bean.RobBean;
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.main.base.BaseResponse;
import com.ixnotra.main.common.CommonDetail;
import com.ixnotra.main.common.CommonPay;
import com.ixnotra.main.common.CommonWeb;
import com.ixnotra.main.common.ZbarQrCodeScan;
import com.ixnotra.main.user.UserInvitationCode;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.OnButtonClickListener;
import com.ixnotra.util.OnPermissionGrantedListener;
import com.ixnotra.util.RetrofitBase;
import com.ixnotra.util.SharePreferenceUtil;
import com.ixnotra.util.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeAct extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    /**
     * Time of the last back press that showed the exit toast; it is zero until the first press.
     */
    private long mBackPressed;
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private static final int TIME_INTERVAL = 2000;
    private ConvenientBanner banner;
    private HomeAdapter adapter;
    private List<GoodsBean> goods;
    /**
     * Holds the most recently enqueued request; each getRobData call overwrites it.
     */
    private Call<BaseResponse<RobBean>> call;
    /**
     * Set in setGoodsInfo to the card whose id is 18, or to null when the latest response lacks
     * that card.
     */
    private GoodsBean newUserCard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        adapter = new HomeAdapter(this);
        goods = new ArrayList<>();
        // The header is added before setAdapter. The banner and the shortcut buttons are looked up
        // inside the header, not in the activity layout.
        View header = LayoutInflater.from(this).inflate(R.layout.item_home_header, null);
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
        banner = (ConvenientBanner) header.findViewById(R.id.banner);
        initBanner();

        header.findViewById(R.id.tv_wash).setOnClickListener(this);
        header.findViewById(R.id.tv_share).setOnClickListener(this);
        header.findViewById(R.id.tv_others).setOnClickListener(this);

        // resId is a code from HomeAdapter, not a view id: 0 opens payment after a login check, 1
        // opens the detail screen. position indexes goods directly, which is the same list handed
        // to adapter.setData.
        adapter.setOnButtonClickListener(new OnButtonClickListener() {
            @Override public void onClick(int resId, int position) {
                switch (resId) {
                    case 0:
                        if (checkLogin()) {
                            Intent i = new Intent(HomeAct.this, CommonPay.class);
                            i.putExtra("data", goods.get(position));
                            startActivity(i);
                        }
                        break;
                    case 1:
                        // The detail screen opens only when the item has a large image and its
                        // remaining count is above zero; otherwise the tap does nothing.
                        if (!TextUtils.isEmpty(goods.get(position)
                                .getImgUrlLarge()) && goods.get(position).getRestNum() > 0) {
                            Intent intent = new Intent(HomeAct.this, CommonDetail.class);
                            intent.putExtra("data", goods.get(position));
                            startActivity(intent);
                        }
                        break;
                }
            }
        });

        swRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swRefresh.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        // The spinner ends 24dp below the top.
        swRefresh.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        getResources().getDisplayMetrics()));
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-runs the same request; the callback turns the spinner off whether the request
                // succeeds or fails.
                getRobData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pages turn every 5000 ms while the activity is visible; this pairs with stopTurning in
        // onPause.
        banner.startTurning(5000);
        // Data reloads every time the activity resumes, not only after onCreate.
        getRobData();
    }

    private void initBanner() {
        // Only one page is supplied, so the click listener only ever receives position 0.
        List<Integer> banners = new ArrayList<>();
        banners.add(R.drawable.home_banner_3);
        banner.setPages(new CBViewHolderCreator<ImageHolderView>() {
            @Override
            public ImageHolderView createHolder() {
                return new ImageHolderView();
            }
        }, banners).setPageIndicator(
                new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent i = new Intent(HomeAct.this, CommonWeb.class);
                        // Position 0 maps to newUserCard, which is null unless the latest response
                        // contains the matching card; then the tap does nothing.
                        switch (position) {
                            case 0://新人卡
                                if (newUserCard != null && !TextUtils.isEmpty(
                                        newUserCard.getImgUrlLarge())) {//有图才能跳转
                                    Intent intent = new Intent(HomeAct.this, CommonDetail.class);
                                    intent.putExtra("data", newUserCard);
                                    startActivity(intent);
                                }
                                break;
                        }
                    }
                });
    }

    private void getRobData() {
        ApiService service = RetrofitBase.retrofitRC().create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        call = service.getRobData(params);
        call.enqueue(callback);
    }

    private Callback<BaseResponse<RobBean>> callback = new Callback<BaseResponse<RobBean>>() {
        @Override
        public void onResponse(Call<BaseResponse<RobBean>> call,
                               Response<BaseResponse<RobBean>> response) {
            // The spinner is stopped before the body is checked, so every outcome ends the
            // refresh, including a null body.
            if (swRefresh.isRefreshing()) { swRefresh.setRefreshing(false); }
            BaseResponse<RobBean> baseResponse = response.body();
            if (baseResponse != null) {
                // Code 1 means success. Any other code toasts the server message; the empty-string
                // prefix turns a null message into the text null.
                if (baseResponse.getCode() == 1) {
                    // When both lists are empty, setGoodsInfo still clears the rows of the previous
                    // response, and the toast says there are none.
                    if (baseResponse.getData()
                            .getCards().size() == 0 && baseResponse.getData()
                            .getGoods().size() == 0) {
                        setGoodsInfo(baseResponse.getData());
                        Toast.makeText(HomeAct.this, "暂时没有秒杀商品", Toast.LENGTH_SHORT).show();
                    } else {
                        setGoodsInfo(baseResponse.getData());
                    }
                } else {
                    Toast.makeText(HomeAct.this, "" + baseResponse.getMsg(), Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                Toast.makeText(HomeAct.this, "获取秒杀数据失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<BaseResponse<RobBean>> call, Throwable t) {
            Toast.makeText(HomeAct.this, "获取秒杀数据失败", Toast.LENGTH_SHORT).show();
            if (swRefresh.isRefreshing()) { swRefresh.setRefreshing(false); }
        }
    };

    private void setGoodsInfo(RobBean robBean) {
        // goods is cleared and refilled in place with goods first and cards second, so row
        // positions follow that order.
        goods.clear();
        newUserCard = null;
        for (RobBean.GoodsBean bean : robBean.getGoods()) {
            GoodsBean info = new GoodsBean();
            info.setTitle(bean.getTgoods().getTname());
            // Any nonzero coin requirement marks the item as payable with coins.
            info.setCanUseCoin(bean.getTgoods().getTvirtualneed() != 0);
            info.setNum(1);
            info.setId(bean.getTgoods().getTid());
            // If the getter returns a fractional value, the int cast truncates it; for example
            // 19.9 becomes 19.
            info.setOriginalPrice((int) bean.getTgoods().getTmembermoney());
            info.setReducePrice((int) bean.getTgoods().getTmoney());
            info.setMarketPrice((int) bean.getTgoods().getTmarketmoney());
            info.setPayPrice((int) bean.getTgoods().getTmembermoney());
            info.setImgUrl(bean.getTgoods().getTminiimage());
            info.setImgUrlLarge(bean.getTgoods().getTimage());
            info.setNeedCoin((int) bean.getTgoods().getTvirtualneed());
            info.setType(0);
            info.setRobNum(bean.getTgoodspackage().getTrobresetcount());
            info.setSales(bean.getTgoods().getTsalenum());
            // For plain goods, the remaining count is copied straight from the total count.
            info.setRestNum(bean.getTgoods().getTtotalnum());
            // A per-user limit of 0 is stored as 99 rather than 0.
            if (bean.getTgoodspackage().getTrobuseronly() == 0) {
                info.setRobNumLimit(99);
            } else {
                info.setRobNumLimit(bean.getTgoodspackage().getTrobuseronly());
            }
            goods.add(info);
        }
        for (RobBean.CardsBean bean : robBean.getCards()) {
            GoodsBean info = new GoodsBean();
            info.setTitle(bean.getTcardgoods().getTname());
            info.setCanUseCoin(bean.getTcardgoods().getTvirtualneed() != 0);
            info.setNum(1);
            info.setId(bean.getTcardgoods().getTid());
            info.setOriginalPrice((int) bean.getTcardgoods().getTmembermoney());
            info.setReducePrice((int) bean.getTcardgoods().getTmoney());
            info.setMarketPrice((int) bean.getTcardgoods().getTmarketmoney());
            info.setPayPrice((int) bean.getTcardgoods().getTmembermoney());
            info.setImgUrl(bean.getTcardgoods().getTminiimage());
            info.setImgUrlLarge(bean.getTcardgoods().getTimage());
            info.setNeedCoin((int) bean.getTcardgoods().getTvirtualneed());
            info.setSales(bean.getTcardgoods().getTsalecount());
            info.setRobNum(bean.getTcardgoodspackage().getTrobresetcount());
            info.setType(1);
            // For cards, the remaining count is derived: a reset count of 50 with 12 sold gives
            // 38. If sales reach the reset count, the result is zero or below, and a detail tap on
            // that row does nothing.
            info.setRestNum(
                    bean.getTcardgoodspackage().getTrobresetcount() - bean.getTcardgoods().getTsalecount());
            if (bean.getTcardgoodspackage().getTrobuseronly() == 0) {
                info.setRobNumLimit(99);
            } else {
                info.setRobNumLimit(bean.getTcardgoodspackage().getTrobuseronly());
            }
            // The card with id 18 is kept as newUserCard for the banner's first page and is also
            // added to goods as an ordinary row.
            if (bean.getTcardgoods().getTid() == 18) {
                newUserCard = info;
            }
            goods.add(info);
        }
        // The same list object is passed on every call, so the adapter always receives the rebuilt
        // contents.
        adapter.setData(goods);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the banner turning while the activity is not visible; onResume restarts it.
        banner.stopTurning();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wash: {
                // Stores a setting through SharePreferenceUtil, then switches the parent to tab 1
                // and checks rb_nearby so the tab bar matches the shown tab.
                SharePreferenceUtil.save(this, 1, "map", "setting");
                // This cast and the tab switch assume the activity is embedded in MainActivity's
                // TabHost.
                MainActivity tabActivity = (MainActivity) getParent();
                tabActivity.getTabHost().setCurrentTab(1);
                tabActivity.rgTab.check(R.id.rb_nearby);
                break;
            }
            case R.id.tv_share:
                if (checkLogin()) { startActivity(new Intent(this, UserInvitationCode.class)); }
                break;
            case R.id.tv_others:
                startActivity(new Intent(this, HomeOthers.class));
                break;
        }
    }

    @OnClick(R.id.iv_scan)
    public void onViewClicked() {
        if (checkLogin()) {
            // On Android M and above, the camera permission goes through the parent MainActivity.
            // If requestCameraPerm returns true the scanner opens now; otherwise a listener is
            // registered so it opens once the parent reports the grant.
            if (SystemUtil.isAndroidM()) {
                final MainActivity activity = (MainActivity) getParent();
                if (activity.requestCameraPerm()) {
                    startActivity(new Intent(HomeAct.this, ZbarQrCodeScan.class));
                } else {
                    activity.setOnPermissionGrantedListener(new OnPermissionGrantedListener() {
                        @Override
                        public void onPermissionGranted() {
                            startActivity(new Intent(HomeAct.this, ZbarQrCodeScan.class));
                        }
                    });
                }
            } else {
                startActivity(new Intent(HomeAct.this, ZbarQrCodeScan.class));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first press records the time and shows a toast. A second press within TIME_INTERVAL
        // exits through super; a later one shows the toast again and restarts the window.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "再按一次退出天天洗车", Toast.LENGTH_SHORT).show();
            mBackPressed = System.currentTimeMillis();
        }
    }
}
