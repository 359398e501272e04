/*
 * Switches one screen between three tabs: the user's cards, cards for sale, and wash tickets. The
 * first two tabs share one RecyclerView and its status overlays. They swap adapters and fetch a
 * fresh first page each time the tab is shown. The ticket tab shows a fragment container instead
 * and creates its fragment only once. The tab field is both the current selection and a guard:
 * each response checks it and is dropped if the user has moved to another tab meanwhile. A
 * successful BindResult event on the bus reloads the user's cards while that tab is showing.
 */
package com.ixnotra.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.adapter.UserCardAdapter;
import com.ixnotra.adapter.UserCardBuyAdapter;
import com.ixnotra.bean.CardBean;
import com.ixnotra.bean.UserCardBean;
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.main.base.BaseResponse;
import com.ixnotra.main.common.PayConfirmAct;
import com.ixnotra.main.common.QRCodeDialog;
import com.ixnotra.main.home.HomeWash;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.EventMessage;
import com.ixnotra.util.OnButtonClickListener;
import com.ixnotra.util.RetrofitBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的卡券：我的卡、购卡、洗车券三页
 */
public class UserCard extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.ll_loading_failure)
    LinearLayout llLoadingFailure;
    @BindView(R.id.ll_none_data)
    LinearLayout llNoneData;
    @BindView(R.id.ll_card)
    LinearLayout llCard;
    @BindView(R.id.fl_ticket)
    FrameLayout flTicket;

    private UserCardAdapter cardAdapter;
    private UserCardBuyAdapter buyAdapter;
    /**
     * Holds the last loaded page of the user's cards; the QR click handler indexes into it by
     * adapter position.
     */
    private List<UserCardBean.TrecordsBean> cards;
    /**
     * Holds the last non-empty list of cards for sale; the buy click handler indexes into it by
     * position.
     */
    private List<CardBean.ListBean> buyCards;
    /**
     * Created lazily on the first visit to the ticket tab and then kept, so its state survives tab
     * switches.
     */
    private UserCardOrderTicketFrag ticketFrag;
    /**
     * 当前页：0 我的卡，1 购卡，2 洗车券
     */
    private int tab;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_card_list);
        ButterKnife.bind(this);
        // Registration here pairs with the unregister in onDestroy; without it getBindResult never
        // fires.
        EventBus.getDefault().register(this);
        // init must run before showTab(0), because showTab sets cardAdapter on the RecyclerView.
        init();
        showTab(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //绑定或开卡成功后刷新我的卡
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBindResult(EventMessage.BindResult bindResult) {
        // Ignored on other tabs, since the cards tab refetches anyway the next time it is shown.
        if (bindResult.bindSuccess && tab == 0) {
            getUserCard();
        }
    }

    private void init() {
        cardAdapter = new UserCardAdapter(this);
        cardAdapter.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onClick(int resId, int position) {
                //可用的卡显示二维码
                QRCodeDialog dialog = new QRCodeDialog();
                Bundle bundle = new Bundle();
                // The QR dialog gets the card record's tid as text, type "1", and the goods name;
                // position comes from cardAdapter, whose data is this cards list.
                bundle.putString("data", String.valueOf(cards.get(position).getTcardrecord().getTid()));
                bundle.putString("type", String.valueOf(1));
                bundle.putString("name", cards.get(position).getTcardgoods().getTname());
                dialog.setArguments(bundle);
                dialog.show(getFragmentManager(), "");
            }
        });
        buyAdapter = new UserCardBuyAdapter(this);
        buyAdapter.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onClick(int resId, int position) {
                Intent i = new Intent(UserCard.this, PayConfirmAct.class);
                // The chosen listing is converted by HomeWash.getGoodsInfo before it goes into the
                // "data" extra for PayConfirmAct.
                i.putExtra("data", HomeWash.getGoodsInfo(buyCards.get(position)));
                startActivity(i);
            }
        });
        // The layout manager is set once; showTab only swaps the adapters.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @OnClick({R.id.iv_back, R.id.tv_my_card, R.id.tv_buy_card, R.id.tv_ticket, R.id.ll_loading_failure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_my_card:
                showTab(0);
                break;
            case R.id.tv_buy_card:
                showTab(1);
                break;
            case R.id.tv_ticket:
                showTab(2);
                break;
            case R.id.ll_loading_failure:
                // Retry reloads whichever tab is current.
                showTab(tab);
                break;
        }
    }

    private void showTab(int tab) {
        // Stored first so that in-flight callbacks for the previous tab see the change and drop
        // their results.
        this.tab = tab;
        if (tab == 2) {
            llCard.setVisibility(View.GONE);
            flTicket.setVisibility(View.VISIBLE);
            // The fragment is added only once; later visits just make the container visible again.
            if (ticketFrag == null) {
                ticketFrag = new UserCardOrderTicketFrag();
                getFragmentManager().beginTransaction().add(R.id.fl_ticket, ticketFrag).commit();
            }
            // The ticket tab returns early, so it makes no request and leaves the status overlays
            // as they were.
            return;
        }
        flTicket.setVisibility(View.GONE);
        llCard.setVisibility(View.VISIBLE);
        // Every visit to tab 0 or 1 refetches; results are not cached between switches.
        if (tab == 0) {
            recyclerView.setAdapter(cardAdapter);
            getUserCard();
        } else {
            recyclerView.setAdapter(buyAdapter);
            getBuyCard();
        }
    }

    /**
     * There is no paging: each load asks for up to 200 entries starting at offset 0.
     */
    private Map<String, String> firstPage() {
        Map<String, String> params = new HashMap<>();
        params.put("instartid", "0");
        params.put("incount", "200");
        return params;
    }

    private void getUserCard() {
        // The loading overlay goes up before the request is sent.
        showStatus(0);
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);
        service.getUserCardList(firstPage()).enqueue(new Callback<BaseResponse<UserCardBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserCardBean>> call, Response<BaseResponse<UserCardBean>> response) {
                BaseResponse<UserCardBean> baseResponse = response.body();
                // A late response after a tab switch is dropped; the check comes before the null
                // check, so a stale error cannot overwrite the other tab's status.
                if (tab != 0) {
                    return;
                }
                if (baseResponse == null) {
                    showStatus(1);
                } else if (baseResponse.getCode() != 1) {
                    showStatus(1);
                    Toast.makeText(UserCard.this, "" + baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    cards = baseResponse.getData().getTrecords();
                    cardAdapter.setData(cards);
                    // An empty list shows the no-data overlay (2); otherwise status 3 hides all
                    // overlays so the list shows.
                    showStatus(cards.size() == 0 ? 2 : 3);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserCardBean>> call, Throwable t) {
                if (tab == 0) {
                    showStatus(1);
                }
            }
        });
    }

    private void getBuyCard() {
        showStatus(0);
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);
        service.getCardList(firstPage()).enqueue(new Callback<BaseResponse<CardBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<CardBean>> call, Response<BaseResponse<CardBean>> response) {
                BaseResponse<CardBean> baseResponse = response.body();
                if (tab != 1) {
                    return;
                }
                if (baseResponse == null) {
                    showStatus(1);
                } else if (baseResponse.getCode() != 1) {
                    showStatus(1);
                    Toast.makeText(UserCard.this, "" + baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                } else if (baseResponse.getData().getList() == null || baseResponse.getData().getList().size() == 0) {
                    showStatus(2);
                } else {
                    // buyCards is replaced only when the list has entries, which keeps it in step
                    // with what buyAdapter holds.
                    buyCards = baseResponse.getData().getList();
                    buyAdapter.setData(buyCards);
                    showStatus(3);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<CardBean>> call, Throwable t) {
                if (tab == 1) {
                    showStatus(1);
                }
            }
        });
    }

    /**
     * @param status 0 加载中 1 加载失败 2 无数据 3 显示列表
     */
    private void showStatus(int status) {
        // Each overlay is visible only for its own status; status 3 matches none, so all three
        // hide and the RecyclerView beneath shows. For example, status 1 leaves only the failure
        // view visible.
        loading.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        llLoadingFailure.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        llNoneData.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
    }
}
