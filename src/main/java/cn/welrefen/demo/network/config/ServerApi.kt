package cn.welrefen.demo.network.config

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.bean.cloud.AddWishListBean
import cn.welrefen.demo.bean.cloud.AddressBean
import cn.welrefen.demo.bean.cloud.BargainListBean
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.BlanceBean
import cn.welrefen.demo.bean.cloud.CartBean
import cn.welrefen.demo.bean.cloud.CartMultiBean
import cn.welrefen.demo.bean.cloud.CategoryBean
import cn.welrefen.demo.bean.cloud.CheckinBean
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.bean.cloud.CommissionBean
import cn.welrefen.demo.bean.cloud.CouponBean
import cn.welrefen.demo.bean.cloud.CurrenciesBean
import cn.welrefen.demo.bean.cloud.DeleteAddress
import cn.welrefen.demo.bean.cloud.DistributionBean
import cn.welrefen.demo.bean.cloud.DistributionOrderBean
import cn.welrefen.demo.bean.cloud.DistributionTopicsBean
import cn.welrefen.demo.bean.cloud.HeroListBankBean
import cn.welrefen.demo.bean.cloud.HomeBean
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.bean.cloud.ManufacturerBean
import cn.welrefen.demo.bean.cloud.MemberOrTeamBean
import cn.welrefen.demo.bean.cloud.MessageListBean
import cn.welrefen.demo.bean.cloud.OrderBean
import cn.welrefen.demo.bean.cloud.OrderDetailBean
import cn.welrefen.demo.bean.cloud.OrderReturnBean
import cn.welrefen.demo.bean.cloud.OrderReturnDetailBean
import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.bean.cloud.PriceReminderBean
import cn.welrefen.demo.bean.cloud.ProductListBean
import cn.welrefen.demo.bean.cloud.QuoteBean
import cn.welrefen.demo.bean.cloud.RechargeListBean
import cn.welrefen.demo.bean.cloud.RegionBean
import cn.welrefen.demo.bean.cloud.RemoveWishBean
import cn.welrefen.demo.bean.cloud.ReturnReasonBean
import cn.welrefen.demo.bean.cloud.ReviewBean
import cn.welrefen.demo.bean.cloud.RewardBean
import cn.welrefen.demo.bean.cloud.SaveReturnBean
import cn.welrefen.demo.bean.cloud.SellerDetalsBean
import cn.welrefen.demo.bean.cloud.SettingsBaseBean
import cn.welrefen.demo.bean.cloud.SettingsBean
import cn.welrefen.demo.bean.cloud.StripeBean
import cn.welrefen.demo.bean.cloud.TakeCouponBean
import cn.welrefen.demo.bean.cloud.TokenBean
import cn.welrefen.demo.bean.cloud.TrackBean
import cn.welrefen.demo.bean.cloud.UnreviewedProductBean
import cn.welrefen.demo.bean.cloud.UploadBean
import cn.welrefen.demo.bean.cloud.WeiboBean
import cn.welrefen.demo.bean.cloud.WishListBean
import cn.welrefen.demo.bean.cloud.WithDrawBean
import cn.welrefen.demo.bean.cloud.WithdrawsBean
import cn.welrefen.demo.bean.cloud.productdetail.BargainDataBean
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.bean.cloud.qq.UnionidBean
import cn.welrefen.demo.bean.cloud.wechat.WechatTokenBean
import cn.welrefen.demo.bean.cloud.wechat.WechatUserInfo
import cn.welrefen.demo.enums.Global

import io.reactivex.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 接口相关
 */
interface ServerApi {

    /**
     * 首页数据
     */
    @GET("home")
    fun getHome(
    ): Observable<HomeBean>

    /**
     * 所有设置
     */
    @GET("settings")
    fun getSettings(
    ): Observable<SettingsBean>

    /**
     * 基础设置
     */
    @GET("settings/base")
    fun getSettingsBase(
    ): Observable<SettingsBaseBean>

    /**
     * 所有货币
     */
    @GET("currencies")
    fun getCurrenciesList(
    ): Observable<CurrenciesBean>

    /**
     * 获取Api凭证
     */
    @POST("account/token")
    fun getToken(
    ): Observable<TokenBean>

    /**
     * 获取所有地区
     */
    @GET("regions")
    fun getAllRegions(
        @Query("multi_country") multi_country:Int?=if (AppConfig.international==Global.INTERNATIONAL) 1 else null
    ): Observable<RegionBean>

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("account/login")
    fun login(
        @Field("account") account: String,
        @Field("password") password: String,
        @Field("calling_code") calling_code: String?,
        @Field("social_provider") social_provider:String?,
        @Field("social_uid") social_uid:String?
    ): Observable<LoginBean>

    /**
     * 用户信息
     */
    @GET("account/me")
    fun getUserInfo(
    ): Observable<LoginBean>

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("account/register")
    fun register(
        @Field("firstname") firstName: String?,
        @Field("lastname") lastName: String?,
        @Field("type") type: String,
        @Field("account") account: String,
        @Field("calling_code") regionCode: String?,
        @Field("sms_code") verifyCode: String?,
        @Field("password") password: String,
        @Field("confirm_password") confirmPassword: String,
        @Field("newsletter") subscribeNews: Boolean,
        @Field("social_provider") socialProvider:String?,
        @Field("referrer_id") referrerId:Int?,
        @Field("social_uid") socialUid:String?
    ): Observable<LoginBean>


    /**
     * 获取购物车数据
     */
    @GET("carts")
    fun getCartList(
    ): Observable<CartMultiBean>

    /**
     * 获取购物车数据
     */
    @GET("carts")
    fun getCartMultiList(
    ): Observable<CartMultiBean>

    /**
     * 加入购物车
     */
    @FormUrlEncoded
    @POST("carts")
    fun addCart(
        @Field("product_id") productId: Long,
        @Field("quantity") quantity: String,
        @Field("group_buying") group_buying:String?,
        @Field("option") option:String?,
        @Field("buy_now") buyNow:Int
    ): Observable<CartBean>

    /**
     * 购物车选择商品
     */
    @FormUrlEncoded
    @PUT("carts/select")
    fun cartSelect(
        @Field("cart_ids") cartIds: String
    ): Observable<CartMultiBean>

    /**
     * 购物车取消选择商品
     */
    @FormUrlEncoded
    @PUT("carts/unselect")
    fun cartUnselected(
        @Field("cart_ids") cartIds: String
    ): Observable<CartMultiBean>

    /**
     * 删除购物车商品
     */
    @DELETE("carts/{id}")
    fun deleteCart(
        @Path("id") id: Int
    ): Observable<CartMultiBean>

    /**
     * 删除选中的商品
     */
    @FormUrlEncoded
    @POST("carts/batch_destroy")
    fun batchDeleteCart(
        @Field("cart_ids") cartIds: String
    ): Observable<CartMultiBean>

    /**
     * 编辑购物车商品数量
     */
    @FormUrlEncoded
    @PUT("carts/{id}")
    fun editCartQuantity(
        @Path("id") id: Int,
        @Field("quantity") quantity: Int
    ): Observable<CartMultiBean>

    /**
     * 获取商品列表
     */
    @GET("products")
    fun getProductList(
        @Query("category_id") categoryId: Int?,
        @Query("seller_id") sellerId: String?,
        @Query("min_price") minPrice: Double?,
        @Query("max_price") maxPrice: Double?,
        @Query("stock_status") stockStatus: String?,//库存状态
        @Query("manufacturer") manufacturer: String?,
        @Query("attribute") attribute: String?,
        @Query("option") option: String?,
        @Query("variant") variant: String?,
        @Query("sort") sort: String?,
        @Query("order") order: String?,
        @Query("page") page: Int,
        @Query("marketing_discount_id") marketing_discount_id: Int?,
        @Query("per_page") limit: Int,
        @Query("width") width: Int,
        @Query("is_referrer") is_referrer: Boolean?,
        @Query("keyword") keyword:String?,
        @Query("height") height: Int
    ): Observable<ProductListBean>

    /**
     * 按关键字搜索商品
     */
    @GET("products")
    fun getProductListKeyword(
        @Query("keyword") keyword: String,
        @Query("sort") sort: String?,
        @Query("order") order: String?,
        @Query("page") page: Int,
        @Query("per_page") limit: Int,
        @Query("width") width: Int,
        @Query("height") height: Int
    ): Observable<ProductListBean>

    /**
     * 商品详情
     */
    @GET("products/{id}")
    fun getProductForId(
        @Path("id") id: Int,
        @Query("group_buying") group_buying:String?,
        @Query("bargain_id") bargain_id:Int,
        @Query("width") width: Int,
        @Query("height") height: Int
    ): Observable<ProductDetailBean>

    /**
     * 获取所有优惠券
     */
    @GET("coupons")
    fun getAllCoupons(
        @Query("page") page: Int,
        @Query("per_page") limit: Int
    ): Observable<TakeCouponBean>

    /**
     * 获取所有分类
     */
    @GET("categories")
    fun getAllCategory(
        @Query("code") type: String,//类型
        @Query("width") width: Int,
        @Query("height") height: Int
    ): Observable<CategoryBean>

    /**
     * 获取所有评论
     */
    @GET("products/{product_id}/reviews")
    fun getAllReviews(
        @Path("product_id") productId: Int,
        @Query("page") page: Int,
        @Query("filter_rating_level") filter_rating_level:String?,
        @Query("filter_has_image") filter_has_image:String?,
        @Query("per_page") limit: Int
    ): Observable<ReviewBean>

    /**
     * 获取个人评论
     */
    @GET("products/{product_id}/customer_reviews")
    fun getPersonReviews(
        @Path("product_id") productId: Int,
        @Query("page") page: Int,
        @Query("order_product_id") order_product_id: Int?,
        @Query("filter_rating_level") filter_rating_level:String?,
        @Query("filter_has_image") filter_has_image:String?,
        @Query("per_page") limit: Int
    ): Observable<ReviewBean>

    /**
     * 短信验证码登录
     */
    @FormUrlEncoded
    @POST("account/login_sms")
    fun smsLogin(
        @Field("telephone") telephone: String,
        @Field("calling_code") calling_code: String?,
        @Field("referrer_id") referrerId: Int?,
        @Field("sms_code") sms_code: String?
    ): Observable<LoginBean>

    /**
     * 获取收藏列表
     */
    @GET("wishlist")
    fun getWishList(
    ): Observable<WishListBean>

    /**
     * 添加到收藏列表
     */
    @FormUrlEncoded
    @POST("wishlist")
    fun addWishList(
        @Field("product_id") productId: Int
    ): Observable<AddWishListBean>

    /**
     * 移除收藏
     */
    @DELETE("wishlist/{product_id}")
    fun deleteWishList(
        @Path("product_id") productId: Int
    ): Observable<RemoveWishBean>


    /**
     * 修改个人信息
     */
    @PUT("account/me")
    @FormUrlEncoded
    fun changeUserInfo(
        @Field("firstname") firstName: String,
        @Field("lastname") lastName: String?,
        @Field("email") email: String,
        @Field("telephone") telephone: String,
        @Field("calling_code") callingCode: String?,
        @Field("newsletter") newsLetter: Int
    ): Observable<LoginBean>

    /**
     * 头像上传
     */
    @Multipart
    @POST("account/me/avatar")
    fun uploadAvatar(
        @Part("avatar\"; filename=\"avatar.png") image: RequestBody
    ): Observable<LoginBean>

    /**
     * 图片上传
     */
    @Multipart
    @POST("files")
    fun uploadImage(
        @Part("file\"; filename=\"image.png") image: RequestBody
    ): Observable<UploadBean>

    /**
     * 视频上传
     */
    @Multipart
    @POST("files")
    fun uploadVideo(
        @Part("file\"; filename=\"video.mp4") image: RequestBody
    ): Observable<UploadBean>

    /** 账户余额
     * */
    @GET("account/transaction")
    fun getBlance(@Query("width") width: Int, @Query("height") height: Int): Observable<BlanceBean>

    /**
     * 获取分销账户信息
     */
    @GET("referrer/account")
    fun getDistributionInfo(): Observable<DistributionBean>

    /**
     * 分销收益
     */
    @GET("referrer/profit")
    fun getDistributionProfit(): Observable<CommissionBean>

    /**
     * 查看代言人列表
     */
    @GET("referrer/member")
    fun getDistributionMember(@Query("page") page: Int,@Query("level") level: Int): Observable<MemberOrTeamBean>

    /**
     * 查看团队成员
     */
    @GET("referrer/team")
    fun getDistributionTeam(@Query("page") page: Int,@Query("level") level: Int): Observable<MemberOrTeamBean>
    /**
     * 分销商品专题文章
     */
    @GET("referrer/articles")
    fun getDistributionArticles(): Observable<DistributionTopicsBean>

    /**
     * 查看代言人提成订单
     */
    @GET("referrer/orders")
    fun getDistributionOrder(@Query("page") page: Int, @Query("per_page") per_page: Int): Observable<DistributionOrderBean>

    /**
     * 查看代言人信息留言
     */
    @GET("referrer/messages")
    fun getMessageList(@Query("page") page: Int, @Query("to_customer_id") to_customer_id: Int, @Query("per_page") per_page: Int): Observable<MessageListBean>

    /**
     * 查看我收到的留言
     */
    @GET("referrer/received_messages")
    fun getReceiveMessage(@Query("page") page: Int, @Query("per_page") per_page: Int): Observable<MessageListBean>

    /**
     * 代言人发送消息
     */
    @FormUrlEncoded
    @POST("referrer/messages")
    fun sendMessage(@Field("to_customer_id") to_customer_id: Int, @Field("text") text: String): Observable<BaseBean>

    /**
     * 获取分销英雄榜
     */
    @GET("referrer/top_ten_hero")
    fun getDistributionHeroList(): Observable<HeroListBankBean>

    /**
     * 领取优惠券
     */
    @POST("coupons/{coupon_id}/take")
    fun takeCoupon(
        @Path("coupon_id") id: Int
    ): Observable<BaseBean>

    /**
     * 微信用户信息
     */
    @GET
    fun getWechatUserInfo(
        @Url wechatUrl: String,
        @Query("access_token") token: String,
        @Query("openid") openId: String
    ): Observable<WechatUserInfo>

    /**
     * 微信获取用户token
     */
    @GET
    fun getWechatToken(
        @Url wechatUrl: String,
        @Query("appid") appId: String,
        @Query("secret") appSecret: String,
        @Query("code") code: String,
        @Query("grant_type") grant_type: String
    ): Observable<WechatTokenBean>

    /**
     * 微博用户信息
     */
    @GET
    fun getWeiboUserInfo(
        @Url weiboUrl: String,
        @Query("access_token") accessToken: String,
        @Query("uid") uid: String
    ): Observable<WeiboBean>

    //address------------------------------------------------------------------------------------------------
    /**
     * 创建新地址
     */
    @FormUrlEncoded
    @POST("addresses")
    fun createAddress(
        @Field("firstname") firstName: String,
        @Field("lastname") lastName: String?,
        @Field("telephone") telephone: String?,
        @Field("calling_code") callingCode: String?,
        @Field("address_1") address1:String,
        @Field("address_2") address2: String?,
        @Field("postcode") postcode: String?,
        @Field("city") city: String?,
        @Field("zone_id") zoneId: Int,
        @Field("country_id") countryId: Int,
        @Field("city_id") cityId: Int?,
        @Field("county_id") countyId: Int?,
        @Field("custom_field") customField:String?,
        @Field("default") defaultAddress:Int
    ): Observable<AddressBean.AddressesBean>

    /**
     * 获取所有地址
     */
    @GET("addresses")
    fun getAddress(): Observable<AddressBean>

    /**
     * 删除地址
     */
    @DELETE("addresses/{id}")
    fun deleteAddress(@Path("id") id: Int): Observable<DeleteAddress>


    /**
     * 修改地址
     */
    @PUT("addresses/{id}")
    @FormUrlEncoded
    fun updateAddress(
        @Path("id") id: Int,
        @Field("firstname") firstName: String,
        @Field("lastname") lastName: String?,
        @Field("telephone") telephone: String?,
        @Field("calling_code") callingCode: String?,
        @Field("address_1") address1:String,
        @Field("address_2") address2: String?,
        @Field("postcode") postcode: String?,
        @Field("city") city: String?,
        @Field("zone_id") zoneId: Int,
        @Field("country_id") countryId: Int,
        @Field("city_id") cityId: Int?,
        @Field("county_id") countyId: Int?,
        @Field("custom_field") customField: String?,
        @Field("default") defaultAddress: Int
    ): Observable<AddressBean.AddressesBean>

    /**
     * 设置默认地址
     */
    @POST("addresses/{id}/set_default")
    fun setDefaultAddress(
        @Path("id") id: Int
    ): Observable<AddressBean.AddressesBean>

    /**
     * 开始结算
     */
    @GET("checkout")
    fun checkout(
        @Query("group_buying") group_buying:String?,
        @Query("bargain_id") bargain_id:Int?
    ): Observable<CheckoutBean>

    /**
     * 更新数据结算
     */
    @FormUrlEncoded
    @PUT("checkout")
    fun updateCheckout(
        @Field("type") type: String,
        @Query("group_buying") group_buying:String?,
        @Query("bargain_id") bargain_id:Int?,
        @Field("value") value:String
    ): Observable<CheckoutBean>

    /**
     * 提交订单信息
     */
    @POST("checkout/confirm")
    fun commitOrder(
        @Query("group_buying") group_buying:String?,
        @Query("bargain_id") bargain_id: Int?
    ): Observable<PaymentInfo>

    /**
     * 根据订单id获取订单详情
     */
    @GET("orders/{id}")
    fun getOrderDetail(@Path("id") id: Int): Observable<OrderDetailBean>

    /**
     * 获取订单物流信息
     */
    @GET("orders/{id}/tracks")
    fun getOrderTracks(@Path("id") id: Int): Observable<TrackBean>


    /**
     *获取Stripe列表
     */
    @GET("account/me/stripe_cards")
    fun getStripeList(@Query("mode") mode: String?): Observable<StripeBean>

    /**
     * 获取我的积分
     */
    @GET("account/me/rewards")
    fun getMyReward(): Observable<RewardBean>

    /**
     * 获取我的优惠券
     */
    @GET("account/me/coupons")
    fun getMyCoupons(): Observable<CouponBean>

    /**
     * 获取所有订单
     */
    @GET("orders")
    fun getOrders(
        @Query("status") status: String?,
        @Query("filter_type") filter_type:String?,
        @Query("page") page:Int,
        @Query("per_page") limit: Int
    ): Observable<OrderBean>

    /**
     * Braintree支付
     */
    @FormUrlEncoded
    @POST("callbacks/braintree")
    fun payPaypal(
        @Field("order_id") orderId: String,
        @Field("nonce") nonce: String
    ): Observable<BaseBean>

    /**
     * 支付订单
     */
    @POST("orders/{id}/pay")
    fun payOrder(
        @Path("id") id: Int
    ): Observable<PaymentInfo>

    /**
     * 发布一个砍价
     */
    @FormUrlEncoded
    @POST("products/{product_id}/bargain")
    fun createBargain(
        @Path("product_id") productId: Int,
        @Field("any") any : String
    ): Observable<BargainDataBean>


    /**
     * 帮助砍价
     */
    @FormUrlEncoded
    @POST("products/bargain_action")
    fun helpeBargain(
        @Field("product_id") productId: Int,
        @Field("bargain_id") bargain_id : Int
    ): Observable<BargainDataBean>

    /**
     * 获取讨价还价列表
     */
    @GET("account/me/bargains")
    fun getBargain(): Observable<BargainListBean>

    /**
     * 取消订单
     */
    @POST("orders/{id}/cancel")
    fun cancelOrder(
        @Path("id") id: Int
    ): Observable<BaseBean>

    /**
     * 银行转账确认
     */
    @POST("orders/{id}/back_transfer_confirm")
    fun bankTransferConfirm(
        @Path("id") id: Int
    ): Observable<BaseBean>

    /**
     * 完成订单
     */
    @POST("orders/{id}/complete")
    fun completeOrder(
        @Path("id") id: Int
    ): Observable<BaseBean>

    /**
     * 再来一单
     */
    @FormUrlEncoded
    @POST("orders/{id}/reorder")
    fun reorder(
        @Path("id") id: Int,
        @Field("order_product_id") orderProductId: Int
    ): Observable<BaseBean>

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("account/reset_password")
    fun resetPassword(
        @Field("type") type: String,
        @Field("account") account: String,
        @Field("calling_code") callCode: String?,
        @Field("sms_code") smsCode: String?
    ): Observable<BaseBean>

    /** 获取验证码 */
    @FormUrlEncoded
    @POST("account/send_sms")
    fun sendSMS(
        @Field("telephone") telephone: String,
        @Field("calling_code") regionCode: String?
    ): Observable<BaseBean>

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @PUT("account/me/password")
    fun changePassword(
        @Field("old_password") oldPassword: String,
        @Field("password") newPassword: String,
        @Field("confirm_password") confirmPassword: String
    ): Observable<LoginBean>

    /**
     * 获取所有厂商
     */
    @GET("manufacturers")
    fun getManufacturers(
        @Query("page") page:Int,
        @Query("per_page") limit: Int
    ): Observable<ManufacturerBean>

    /**
     *  获取所有退货原因
     */
    @GET("settings/return_reasons")
    fun getReturnReasons(
    ): Observable<ReturnReasonBean>


    /**
     * 获取订单商品列表
     */
    @GET("account/me/order_products")
    fun getOrderProducts(
        @Query("type") type: String,
        @Query("page") page: Int,
        @Query("per_page") limit: Int
    ): Observable<UnreviewedProductBean>

    /**
     * 获取所有退货请求
     */
    @GET("order_returns")
    fun getReturnList(
    ): Observable<OrderReturnBean>

    /**
     * 创建退换货请求
     */
    @FormUrlEncoded
    @POST("order_returns")
    fun createReturn(
        @Field("order_product_id") orderProductId: Int,
        @Field("telephone") telephone: String,
        @Field("opened") opened: Int,
        @Field("quantity") quantity: Int,
        @Field("return_reason_id") returnReasonId: Int,
        @Field("comment") comment: String?
    ): Observable<SaveReturnBean>

    /**
     * 获取退货商品详情
     */
    @GET("order_returns/{id}")
    fun getReturnDetail(@Path("id") id: Int): Observable<OrderReturnDetailBean>

    /**
     * 获取商家详情
     */
    @GET("sellers/{id}")
    fun getSeller(@Path("id") id: Int): Observable<SellerDetalsBean>


    /**
     * 添加商品评论
     */
    @FormUrlEncoded
    @POST("products/{product_id}/reviews")
    fun addReviews(
        @Path("product_id") id: Int,
        @Field("order_product_id") orderId: Int,
        @Field("text") text: String,
        @Field("rating") rating: Int,
        @Field("images[]") images:List<String>
    ): Observable<ResponseBody>

    /**
     * 获取签到信息
     */
    @GET("account/checkin")
    fun getCheckin(
        ):Observable<CheckinBean>

    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("account/checkin")
    fun addCheckin(
        @Field("telephone") telephone: String
    ):Observable<BaseBean>

    /**
     * 下载图片
     */
    @GET
    fun downloadImage(
        @Url imgUrl: String
    ):Observable<ResponseBody>

    /**
     * 第三方登录回调
     */
    @FormUrlEncoded
    @POST("callbacks/social/{provider}")
    fun socialLoginCallback(
        @Path("provider") provider: String,
        @Field("uid") uid: String,
        @Field("unionid") unionId: String?,
        @Field("firstname") firstName: String?,
        @Field("lastname") lastName: String?,
        @Field("access_token") token: String,
        @Field("token_secret") tokenSecret: String?,
        @Field("avatar") avatar: String): Observable<LoginBean>

    /**
     * 查询QQUnionid
     */
    @GET
    fun getQQUnionid(
        @Url uri: String,
        @Query("access_token") accessToken: String,
        @Query("unionid") uid: String = "1",
        @Query("fmt") fmt: String = "json"
    ): Observable<UnionidBean>

    /**
     * 申请提现
     */
    @FormUrlEncoded
    @POST("withdraws")
    fun getWithdraws(
        @Field("amount") amount: String,//提现数额
        @Field("bank_account") bank_account:String,
        @Field("bank") bank :String,
        @Field("account_name") account_name:String,
        @Field("message") message:String
        ):Observable<WithdrawsBean>

    /**
     * 提现明细
     */
    @GET("withdraws")
    fun withdraws(
        @Query("page") page:Int
    ):Observable<WithDrawBean>

    /**
     * 获取充值配置项
     */
    @GET("recharge")
    fun getRecharge(
        ):Observable<RechargeListBean>

    /**
     * 充值
     */
    @FormUrlEncoded
    @POST("recharge")
    fun putRecharge(
        @Field("payment_method_code") payment_method_code: String,
        @Field("amount") amount:String
    ):Observable<PaymentInfo>

    /**
     * stripe支付
     */
    @FormUrlEncoded
    @POST("callbacks/stripe")
    fun payStripe(
        @Field("order_id") orderId: String,
        @Field("source") source:String?,
        @Field("card") card:String?,
        @Field("mode") mode:String?
    ):Observable<BaseBean>
    /**
     * 报价
     */
    @FormUrlEncoded
    @POST("quote")
    fun postQuote(
        @Field("product_id") productId: Int?,
        @Field("subject") subject:String?,
        @Field("name") name:String?,
        @Field("email") email:String?,
        @Field("message") message:String?
    ):Observable<BaseBean>

    /**
     * 到货通知
     */
    @FormUrlEncoded
    @POST("products/{id}/reminder_restock")
    fun arrivalNotice(
        @Path("id") productId: Int,
        @Field("telephone") telephone: String,
        @Field("email") email:String
    ):Observable<PriceReminderBean>

    /**
     * 提醒降价
     */
    @FormUrlEncoded
    @POST("products/{id}/reminder_price")
    fun  createReminder(
        @Path("id") productId: Int,
        @Field("target_price") target_price: Int,
        @Field("telephone") telephone: String,
        @Field("email") email:String
    ):Observable<PriceReminderBean>

    /**
     * 获取报价主题列表
     */
    @GET("quote/subjects")
    fun getQuoteList(
    ):Observable<QuoteBean>

    /**
     * PayPal标准支付回调
     */
    @FormUrlEncoded
    @POST("callbacks/paypal_standard")
    fun paypalStandard(
        @Field("order_id") order_id:String?,
        @Field("paypal_order_id") paypal_order_id:String?
    ):Observable<BaseBean>


}
