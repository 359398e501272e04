package com.ixnotra.util;

import com.ixnotra.bean.BaiduLBSBean;
import com.ixnotra.bean.CardBean;
import com.ixnotra.bean.CityBean;
import com.ixnotra.bean.OrderBean;
import com.ixnotra.bean.OrderListBean;
import com.ixnotra.bean.RobBean;
import com.ixnotra.bean.ScanUseLimitBean;
import com.ixnotra.bean.SettingBean;
import com.ixnotra.bean.ShopBean;
import com.ixnotra.bean.StoreFirstLevelBean;
import com.ixnotra.bean.StoreGoodsBean;
import com.ixnotra.bean.StoreSecondLevelBean;
import com.ixnotra.bean.UploadUserHeadBean;
import com.ixnotra.bean.UserBean;
import com.ixnotra.bean.UserCardBean;
import com.ixnotra.bean.UserOrderBean;
import com.ixnotra.bean.UserWashRecordBean;
import com.ixnotra.bean.WashOrderTicketBean;
import com.ixnotra.bean.WeChatAccessToken;
import com.ixnotra.bean.WeChatUserBean;
import com.ixnotra.main.base.BaseResponse;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * @description 网络请求
 * @分别对应请求体body：RequestBody       url路径参数：Path  单个field参数：Field
 * 单个header参数：Header       多 个field参数：FieldMap 多个header参数：HeaderMap
 */

public interface ApiService {

    //登陆
    @POST("api/user/newphone")
    @FormUrlEncoded
    Call<BaseResponse<UserBean>> loginByTel(@FieldMap Map<String, String> params);

    //手机获取登录验证码
    @POST("api/user/newsendcode")
    @FormUrlEncoded
    Call<BaseResponse> getVerificationCode(@FieldMap Map<String, String> params);

    //分享注册
    @POST("api/user/UserAPPLogin")
    @FormUrlEncoded
    Call<ResponseBody> registerByInvitationCode(@FieldMap Map<String, String> params);

    //商家定位
    @POST("api/user/cloudsearch")
    @FormUrlEncoded
    Call<ResponseBody> getLBSStore(@FieldMap Map<String, String> params);

    //获取服务器配置信息
    @POST("api/pub/setup")
    @FormUrlEncoded
    Call<BaseResponse<SettingBean>> getSettingInfo(@FieldMap Map<String, String> params);

    //百度云LBS本地检索
    @GET("geosearch/v3/local")
    Call<BaiduLBSBean> LBSLocalSearch(@QueryMap Map<String, String> params);

    //百度云LBS周边检索
    @GET("geosearch/v3/nearby")
    Call<BaiduLBSBean> LBSNearbySearch(@QueryMap Map<String, String> params);

    @POST("api/pub/robs")
    @FormUrlEncoded
    Call<BaseResponse<RobBean>> getRobData(@FieldMap Map<String, String> params);

    //获取微信LoginToken
    @GET("sns/oauth2/access_token")
    Call<WeChatAccessToken> getToken(@QueryMap Map<String, String> params);

    //微信登录
    @POST("api/user/newweixin")
    @FormUrlEncoded
    Call<BaseResponse<UserBean>> loginByWeChat(@FieldMap Map<String, String> params);

    //刷新微信LoginToken
    @GET("sns/oauth2/refresh_token")
    Call<WeChatAccessToken> refreshToken(@QueryMap Map<String, String> params);

    //获取微信用户信息
    @GET("sns/userinfo")
    Call<WeChatUserBean> getUserWeChatInfo(@QueryMap Map<String, String> params);

    @POST("api/user/logincheck")
    @FormUrlEncoded
    Call<BaseResponse<UserBean>> loginCheck(@FieldMap Map<String, String> params);

    @POST("api/user/info")
    @FormUrlEncoded
    Call<BaseResponse<UserBean>> getUserInfo(@FieldMap Map<String, String> params);

    //修改用户信息
    @POST("api/user/infochange")
    @FormUrlEncoded
    Call<BaseResponse> setUserInfo(@FieldMap Map<String, String> params);

    //扫码界面获取旺币，与使用上限
    @POST("api/user/scancodeusefullmoneyex")
    @FormUrlEncoded
    Call<BaseResponse<ScanUseLimitBean>> getScanUseLimit(@FieldMap Map<String, String> params);

    //获取储值卡列表
    @POST("api/pub/vipcard")
    @FormUrlEncoded
    Call<BaseResponse<CardBean>> getCardList(@FieldMap Map<String, String> params);

    //获取省市列表
    @POST("api/b2c/center/CarShopCiti")
    @FormUrlEncoded
    Call<BaseResponse<CityBean>> getCityList(@FieldMap Map<String, String> params);

    //获取门店列表与价格列表
    @POST("api/b2c/center/Carwash")
    @FormUrlEncoded
    Call<BaseResponse<ShopBean>> getShopInfo(@FieldMap Map<String, String> params);

    //提交订单
    @POST("api/b2c/user/CarUserOrder")
    @FormUrlEncoded
    Call<ResponseBody> createShopCardOrder(@FieldMap Map<String, String> params);

    //是否使用储值卡的计次支付方式
    @POST("api/goods/ordercount")
    @FormUrlEncoded
    Call<ResponseBody> getUseTicketCount(@FieldMap Map<String, String> params);

    //取消订单
    @POST("api/goods/orderclear")
    @FormUrlEncoded
    Call<BaseResponse> cancelStoreOrder(@FieldMap Map<String, String> params);

    //提交订单
    @POST("api/goods/ordernew")
    @FormUrlEncoded
    Call<BaseResponse<OrderListBean>> createStoreOrder(@FieldMap Map<String, String> params);

    //获取商品一级分类
    @POST("api/pub/goodsgroup")
    @FormUrlEncoded
    Call<BaseResponse<StoreFirstLevelBean>> getStoreFirstLevelData(@FieldMap Map<String, String> params);

    //获取商品分类
    @POST("api/pub/goodstype")
    @FormUrlEncoded
    Call<BaseResponse<StoreSecondLevelBean>> getStoreSecondLevelData(@FieldMap Map<String, String> params);

    //获取商品列表
    @POST("api/pub/goods")
    @FormUrlEncoded
    Call<BaseResponse<StoreGoodsBean>> getStoreGoodsList(@FieldMap Map<String, String> params);

    //获取二维码信息
    @GET("api/pub/scancodemodel")
    Call<ResponseBody> getQrCodeInfo(@QueryMap Map<String, String> params);

    //扫码支付
    @POST("api/user/scancodeuse")
    @FormUrlEncoded
    Call<BaseResponse> scanPay(@FieldMap Map<String, String> params);

    //修改手机号发送短信验证码（新手机号）
    @POST("api/user/changephonesendcode")
    @FormUrlEncoded
    Call<BaseResponse> getChangeTelVerificationCode(@FieldMap Map<String, String> params);

    //修改手机号
    @POST("api/user/changephone")
    @FormUrlEncoded
    Call<BaseResponse> changeTel(@FieldMap Map<String, String> params);

    //获取商品订单详情列表
    @POST("api/goods/orders")
    @FormUrlEncoded
    Call<BaseResponse<UserOrderBean>> getUserOrderList(@FieldMap Map<String, String> params);

    //获取用户优惠券列表
    @POST("api/b2c/user/CarCoupons")
    @FormUrlEncoded
    Call<BaseResponse<WashOrderTicketBean>> getUserCardShopList(@FieldMap Map<String, String> params);

    //当使用优惠卷支付时，提交订单结果
    @POST("api/b2c/user/CarOrderSuccess")
    @FormUrlEncoded
    Call<BaseResponse> submitShopCardPayResult(@FieldMap Map<String, String> params);

    //APP取消订单结果提交给服务器
    @POST("api/b2c/user/CarOrderCancel")
    @FormUrlEncoded
    Call<BaseResponse> cancelShopCardOrder(@FieldMap Map<String, String> params);

    //APP显示邀请码
    @POST("api/b2c/user/CarCrecommend")
    @FormUrlEncoded
    Call<ResponseBody> getInvitationCode(@FieldMap Map<String, String> params);

    //APP绑定车牌
    @POST("api/b2c/user/CarBindCarNo")
    @FormUrlEncoded
    Call<ResponseBody> claimCard(@FieldMap Map<String, String> params);

    //提交群活动洗车订单
    @FormUrlEncoded
    @POST("api/b2c/user/CarBatchCard")
    Call<ResponseBody> createMultiCard(@FieldMap Map<String, String> params);

    //提交工位卡洗车订单
    @FormUrlEncoded
    @POST("api/work/ordernew")
    Call<BaseResponse<OrderBean>> createCardOrder(@FieldMap Map<String, String> params);

    //工位卡洗车支付结果提交
    @FormUrlEncoded
    @POST("api/work/ordersubmit")
    Call<BaseResponse> submitCardPayResult(@FieldMap Map<String, String> params);

    //工位卡洗车订单取消
    @FormUrlEncoded
    @POST("api/work/orderclear")
    Call<BaseResponse> cancelCardOrder(@FieldMap Map<String, String> params);

    //获取工位卡列表
    @FormUrlEncoded
    @POST("api/work/cards")
    Call<BaseResponse<UserCardBean>> getUserCardList(@FieldMap Map<String, String> params);

    //绑定工位卡
    @FormUrlEncoded
    @POST("api/work/cardbind")
    Call<BaseResponse> bindCard(@FieldMap Map<String, String> params);

    //绑定商品卡
    @FormUrlEncoded
    @POST("api/goods/carbind")
    Call<BaseResponse> bindGoods(@FieldMap Map<String, String> params);

    //绑定车牌会员卡
    @FormUrlEncoded
    @POST("api/b2c/user/CarMemberCard")
    Call<BaseResponse> bindCarNo(@FieldMap Map<String, String> params);

    //洗车记录
    @FormUrlEncoded
    @POST("api/user/carlog")
    Call<BaseResponse<UserWashRecordBean>> getWashCarRecord(@FieldMap Map<String, String> params);

    //退出登录
    @FormUrlEncoded
    @POST("api/user/logout")
    Call<BaseResponse> logout(@FieldMap Map<String, String> params);

    //获取账户金额
    @FormUrlEncoded
    @POST("api/user/totalmoney")
    Call<ResponseBody> getGasCount(@FieldMap Map<String, String> params);

    //获取支付订单号
    @POST("pay/unifiedorder")
    Call<ResponseBody> getPrepareId(@Body RequestBody body);

    //获取城市下门店和价格列表
    @POST("api/b2c/center/CarShopPrice")
    @FormUrlEncoded
    Call<ResponseBody> getPriceList(@FieldMap Map<String, String> params);

    //设备激活
    @POST("api/pub/action")
    @FormUrlEncoded
    Call<BaseResponse> deviceActivation(@FieldMap Map<String, String> params);

    //上传用户头像
    @POST("api/user/infochange")
    Call<BaseResponse<UploadUserHeadBean>> uploadUserHead(@Body RequestBody body);

}
