/*
 * Declares, as a Retrofit service interface, the HTTP calls the app makes for account, order,
 * income, payment, contact and reward features. A Retrofit instance turns it into a proxy whose
 * methods build the requests. Most methods return cold RxJava Observables that send the request on
 * subscription, and each new subscription sends it again. Two return Retrofit Calls that the
 * caller executes or enqueues itself. Authenticated calls put a token in the Authorization header,
 * either passed in or defaulted from APP_RUN_DATA.value.mToken at call time. Inputs travel as
 * @Body objects serialized by the configured converter or as @Query values in the URL, and
 * responses are read into the data.info types.
 */
package com.renvodor.exp.network

import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.data.LatLngData
import com.renvodor.exp.data.info.AppVersionInfo
import com.renvodor.exp.data.info.AreaInfo
import com.renvodor.exp.data.info.AuditRecordInfo
import com.renvodor.exp.data.info.BindingInfo
import com.renvodor.exp.data.info.CommonAnyInfo
import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.CommonInfo
import com.renvodor.exp.data.info.CommonInfoBoolean
import com.renvodor.exp.data.info.ContactsInfo
import com.renvodor.exp.data.info.CourierFormalInfo
import com.renvodor.exp.data.info.CourierInfo
import com.renvodor.exp.data.info.CourierWorkTypeInfo
import com.renvodor.exp.data.info.ErrorOrder
import com.renvodor.exp.data.info.ForgetPwd
import com.renvodor.exp.data.info.IODetailListInfo
import com.renvodor.exp.data.info.IncomeDay
import com.renvodor.exp.data.info.IncomeMonth
import com.renvodor.exp.data.info.InviteCode
import com.renvodor.exp.data.info.LoginInfo
import com.renvodor.exp.data.info.NewPasswd
import com.renvodor.exp.data.info.NewtTadersPasswd
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.data.info.OrderHistoryInfo
import com.renvodor.exp.data.info.OrderListInfo
import com.renvodor.exp.data.info.PayFunInfo
import com.renvodor.exp.data.info.PayInfo
import com.renvodor.exp.data.info.RechangeWithdrawalInfo
import com.renvodor.exp.data.info.RecommendCourier
import com.renvodor.exp.data.info.RecommendUser
import com.renvodor.exp.data.info.RewardData
import com.renvodor.exp.data.info.RewardItem
import com.renvodor.exp.data.info.StepTimeCheck
import com.renvodor.exp.data.info.StepTimeDateList
import com.renvodor.exp.data.info.StepUp
import com.renvodor.exp.data.info.TransportListInfo
import com.renvodor.exp.data.info.ValidationSMSParam
import com.renvodor.exp.data.param.AddContractParam
import com.renvodor.exp.data.param.AppealParam
import com.renvodor.exp.data.param.CheckOrderStepParam
import com.renvodor.exp.data.param.CheckPhoneExistParam
import com.renvodor.exp.data.param.CurierOrderListParam
import com.renvodor.exp.data.param.DeleteContactParam
import com.renvodor.exp.data.param.ExceptionOrder
import com.renvodor.exp.data.param.IODetailParam
import com.renvodor.exp.data.param.IOSumParam
import com.renvodor.exp.data.param.IncomeDayParam
import com.renvodor.exp.data.param.IncomeMonthParam
import com.renvodor.exp.data.param.LoginParam
import com.renvodor.exp.data.param.ModifyLoginName
import com.renvodor.exp.data.param.OrderCourierParam
import com.renvodor.exp.data.param.PhoneSMSParam
import com.renvodor.exp.data.param.PrePayParam
import com.renvodor.exp.data.param.RechargeForegiftParam
import com.renvodor.exp.data.param.RecordListParam
import com.renvodor.exp.data.param.RegisterParam
import com.renvodor.exp.data.param.RushOrderParam
import com.renvodor.exp.data.param.SubmitAuditParam
import com.renvodor.exp.data.param.UpdateCourierParam
import com.renvodor.exp.data.param.UpdateStepParam
import com.renvodor.exp.data.param.UpdateWorkTypeParam
import com.renvodor.exp.data.param.WithdrawalParam

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every endpoint is POST except getECoins and getECoinsRecord, which are GET. Most paths start
 * with "/", so Retrofit resolves them against the host root and ignores any path in the base URL.
 * The few without a leading slash (the income-day and income-month, version, WeChat and some
 * invite paths) resolve relative to the base URL, so the two styles agree only when the base URL
 * has no path.
 */
interface AppAPIs {

    /**
     * registry takes no token argument, and neither do login, phonSendSMS, validationSMS,
     * forgetPassword, checkPhoneExist, getServerSync and getNewestVersion. These are the calls
     * that can run before any token exists. Both registry and login deserialize into LoginInfo.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/courier/registry")
    fun registry(@Body bean: RegisterParam): Observable<LoginInfo>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/courier/login")
    fun login(@Body bean: LoginParam): Observable<LoginInfo>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/courier/updateCourierInfo")
    fun updateCourierInfo(@Header("Authorization") token: String, @Body bean: UpdateCourierParam): Observable<CommonInfo>

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/courier/getCourierFormalByLongAndLat")
    fun getCourierFormal(
            @Header("Authorization") token: String,
            @Query("lng") lng: String, @Query("lat") lat: String
    ): Observable<CourierFormalInfo>

    /**
     * Login and trade passwords use separate endpoints with separate body types, so changing one
     * never touches the other through this interface.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/courier/changeLoginPassword")
    fun changeLoginPassword(@Header("Authorization") token: String, @Body bean: NewPasswd): Observable<CommonInfo>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/courier/changeTradePassword")
    fun changeTradePassword(@Header("Authorization") token: String, @Body bean: NewtTadersPasswd): Observable<CommonInfo>

    /**
     * Only the token is sent; the JSON Content-Type header is declared even though there is no
     * body.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/courier/courierInfo")
    fun getCourierInfo(@Header("Authorization") token: String): Observable<CourierInfo>

    @POST("/app/order/getCourierExceptionOrder")
    fun getCourierExceptionOrder(@Body order: ExceptionOrder, @Header("Authorization") token: String = APP_RUN_DATA.value.mToken): Observable<CommonGenericInfo<Map<String, List<OrderHistoryInfo>>>>

    /**
     * 获取订单列表
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/order/getCourierOrderList")
    fun getCurierOrderList(@Header("Authorization") token: String, @Body bean: CurierOrderListParam, @Query("orderState") orderState: Int): Observable<OrderListInfo>

    /**
     * 获取订单信息
     */
    @POST("/app/order/getExceptionOrderInfo")
    fun getExceptionOrderInfo(@Header("Authorization") token: String, @Body bean: OrderCourierParam): Observable<CommonGenericInfo<ErrorOrder>>


    /**
     * 申诉
     */
    @POST("/app/order/appeal")
    fun appeal(@Body bean: AppealParam, @Header("Authorization") token: String = APP_RUN_DATA.value.mToken): Observable<CommonGenericInfo<Boolean>>

    /**
     *  撤销申诉
     */
    @POST("/app/order/undoAppeal")
    fun undoAppeal(@Body order: Map<String, String>, @Header("Authorization") token: String = APP_RUN_DATA.value.mToken): Observable<CommonGenericInfo<Boolean>>

    /**
     * This returns a raw Call<ResponseBody> rather than an Observable, so the caller parses the
     * body and must close it. A Call can run only once; call clone() to repeat it. pageNum goes in
     * the query, e.g. 2 gives ?pageNum=2.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/order/getCourierOrderHistory")
    fun getCourierOrderHistory(@Header("Authorization") token: String
                               , @Query("pageNum") pageNum: Int): Call<ResponseBody>

    /**
     * The status arrives as a String-to-String map, which the converter writes as a flat JSON
     * object. The reply is read as CourierFormalInfo, the same type getCourierFormal returns.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/courier/reportStatus")
    fun reportStatus(@Header("Authorization") token: String, @Body bean: Map<String, String>): Observable<CourierFormalInfo>

    @Headers(("Content-Type:application/json;charset=UTF-8"))
    @POST("/app/courier/getCourierWorkType")
    fun getCourierWorkType(@Header("Authorization") token: String): Observable<CourierWorkTypeInfo>

    @POST("/app/courier/getAllAreaListByLevel")
    fun getAreaListByLevel(
            @Header("Authorization") token: String
            , @Query("level") level: String?, @Query("parentArea") parentArea: String?
    ): Observable<AreaInfo>

    /**
     * The token comes first and has no default, so callers must always supply it.
     */
    @Headers(("Content-Type:application/json;charset=UTF-8"))
    @POST("/app/courier/updateWorkType")
    fun updateWorkType(@Header("Authorization") token: String, @Body bean: UpdateWorkTypeParam): Observable<CommonInfo>

    /**
     * This method and getBatchOrderCourier post the same path with the same parameter type. They
     * differ only in whether the payload is read as one Order or a List<Order>, so the caller must
     * pick the variant whose type matches the JSON the server sends.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/order/getOrderCourier")
    fun getOrderCourier(@Header("Authorization") token: String, @Body bean: OrderCourierParam): Observable<CommonGenericInfo<Order>>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/order/getOrderCourier")
    fun getBatchOrderCourier(@Header("Authorization") token: String, @Body bean: OrderCourierParam): Observable<CommonGenericInfo<List<Order>>>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/courier/getCourierAllAuditRecord")
    fun getCourierAllAuditRecord(@Header("Authorization") token: String): Observable<AuditRecordInfo>

    /**
     * The SMS endpoint lives under /general rather than /app and needs no token; validationSMS
     * checks the code afterwards on the same prefix.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/general/sms/send")
    fun phonSendSMS(@Body bean: PhoneSMSParam): Observable<CommonInfo>

    /**
     * orderNo travels in the query string, not a body. sendSignCode reads its reply as
     * CommonAnyInfo, while confirmAssigned below reads CommonInfo.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/order/sendSignCode")
    fun sendSignCode(@Header("Authorization") token: String, @Query("orderNo") orderNo: String): Observable<CommonAnyInfo>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/order/confirmAssigned")
    fun confirmAssigned(@Header("Authorization") token: String, @Query("orderNo") orderNo: String): Observable<CommonInfo>

    /**
     * The step update returns a StepUp payload. getOrderStepCheck and getOrderStepList below cover
     * checking a step and listing step times, the list keyed by an orderId query value.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/order/orderStep")
    fun updateStep(@Header("Authorization") token: String, @Body bean: UpdateStepParam): Observable<CommonGenericInfo<StepUp>>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/order/orderStepChecked")
    fun getOrderStepCheck(@Header("Authorization") token: String, @Body bean: CheckOrderStepParam): Observable<CommonGenericInfo<StepTimeCheck>>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/order/getOrderStepList")
    fun getOrderStepList(@Header("Authorization") token: String,
                         @Query("orderId") orderId: String): Observable<StepTimeDateList>

    /**
     * A single request combines userType in the query with the WithdrawalParam body. For example,
     * userType 1 appends ?userType=1.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/payment/pay/withdrawal")
    fun withdrawal(@Header("Authorization") token: String, @Query("userType") userType: Int, @Body record: WithdrawalParam): Observable<CommonAnyInfo>

    /**
     * Here the body comes first and the defaulted token last, so Kotlin callers can pass just the
     * IncomeDayParam. Positional callers must keep the body before the token.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("app/courierIncome/courierIncomeDay")
    fun courierIncomeDay(@Body bean: IncomeDayParam, @Header("Authorization") token: String = APP_RUN_DATA.value.mToken): Observable<CommonGenericInfo<IncomeDay>>

    /**
     * This method follows the same body-first, defaulted-token layout as courierIncomeDay,
     * differing only in its parameter and result types.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("app/courierIncome/courierIncomeMonth")
    fun courierIncomeMonth(@Body bean: IncomeMonthParam, @Header("Authorization") token: String = APP_RUN_DATA.value.mToken): Observable<CommonGenericInfo<IncomeMonth>>

    /**
     * The income list and the income sum take different parameter types (IODetailParam and
     * IOSumParam) under the same /app/courierIncome prefix.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/courierIncome/getCourierIncomeList")
    fun getCourierIncomeList(@Header("Authorization") token: String, @Body bean: IODetailParam): Observable<IODetailListInfo>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/courierIncome/getCourierIncomeSum")
    fun getCourierIncomeSum(@Header("Authorization") token: String, @Body bean: IOSumParam): Observable<CommonInfo>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/order/rushOrder")
    fun rushOrder(@Header("Authorization") token: String, @Body bean: RushOrderParam): Observable<CommonInfo>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/courier/submitAudit")
    fun submitAudit(@Header("Authorization") token: String, @Body bean: SubmitAuditParam): Observable<CommonInfo>

    /**
     * content and type are query parameters, so the suggestion text is URL-encoded into the
     * request URL instead of a form body. The reply is read as CourierInfo.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/user/saveSuggestion")
    fun saveSuggestion(
            @Header("Authorization") token: String
            , @Query("content") content: String, @Query("type") type: Int
    ): Observable<CourierInfo>

    /**
     * The payload is a String-to-String HashMap; its keys are decided by the server, not by this
     * interface.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("app/courier/validateWithdraw")
    fun validateWithdraw(@Header("Authorization") token: String): Observable<CommonGenericInfo<HashMap<String, String>>>

    /**
     * This method and rechargeRecordList share the same parameter and result types but post to
     * different paths under different prefixes. This one's path is relative to the base URL.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("app/user/getWithdrawalDtails")
    fun getWithdrawalDtails(@Body bean: RecordListParam, @Header("Authorization") token: String = APP_RUN_DATA.value.mToken): Observable<CommonGenericInfo<List<RechangeWithdrawalInfo>>>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/clientIncome/getClientRechargeRecordList")
    fun rechargeRecordList(@Body bean: RecordListParam, @Header("Authorization") token: String = APP_RUN_DATA.value.mToken): Observable<CommonGenericInfo<List<RechangeWithdrawalInfo>>>

    /**
     * The prepay response is unwrapped from CommonGenericInfo as PayFunInfo.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/payment/pay/prePay")
    fun prePay(@Header("Authorization") token: String, @Body bean: PrePayParam): Observable<CommonGenericInfo<PayFunInfo>>

    /**
     * rechargeForegift posts a RechargeForegiftParam. getRechargeForegift reads its payload as an
     * ArrayList of PayInfo.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/courier/rechargeForegift")
    fun rechargeForegift(@Header("Authorization") token: String, @Body bean: RechargeForegiftParam): Observable<CommonInfo>

    /**
     * qrCodeCreateTime is a Long, written into the query as its decimal digits, e.g. 42 gives
     * qrCodeCreateTime=42. transferAvailable takes the same pair of values and returns the Order.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/courier/transferOfOrder")
    fun transferOfOrder(@Header("Authorization") token: String, @Query("orderId") orderId: String, @Query("qrCodeCreateTime") qrCodeCreateTime: Long): Observable<CommonInfo>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/courier/transferAvailable")
    fun transferAvailable(@Header("Authorization") token: String, @Query("orderId") orderId: String, @Query("qrCodeCreateTime") qrCodeCreateTime: Long): Observable<CommonGenericInfo<Order>>

    /**
     * The transfer to the hall needs only the orderId, with no qrCodeCreateTime.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/courier/transferOfOrderToHall")
    fun transferOfOrderToHall(@Header("Authorization") token: String, @Query("orderId") orderId: String): Observable<CommonInfo>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/courier/getRechargeForegift")
    fun getRechargeForegift(@Header("Authorization") token: String): Observable<CommonGenericInfo<ArrayList<PayInfo>>>

    /**
     * getServerSync and getNewestVersion send the same request. The first returns a Call whose
     * execute() blocks the calling thread; the second returns an Observable. isIOS is an Int flag
     * in the query.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("app/user/getNewestVersion")
    fun getServerSync(@Query("type") type: Int, @Query("isIOS") isIOS: Int): Call<AppVersionInfo>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("app/user/getNewestVersion")
    fun getNewestVersion(@Query("type") type: Int, @Query("isIOS") isIOS: Int): Observable<AppVersionInfo>

    /**
     * No Content-Type is declared. cityCode and districtCode both go in the query string.
     */
    @POST("/app/courier/getVehicalByAdcode")
    fun getTransportList(@Header("Authorization") token: String
                         , @Query("cityCode") cityCode: String, @Query("districtCode") districtCode: String): Observable<TransportListInfo>

    /**
     * openId comes before the token and neither has a default, so positional callers must keep
     * that order.
     */
    @Headers(("Content-Type:application/json;charset=UTF-8"))
    @POST("app/courier/wechatBound")
    fun wechatBound(@Query("openId") openId: String, @Header("Authorization") token: String): Observable<BindingInfo>

    @Headers(("Content-Type:application/json;charset=UTF-8"))
    @POST("app/courier/wechatUnbound")
    fun wechatUnbound(@Header("Authorization") token: String): Observable<BindingInfo>

    /**
     * The reply is read as CommonInfoBoolean, the same wrapper validationSMS uses.
     */
    @Headers(("Content-Type:application/json;charset=UTF-8"))
    @POST("/app/courier/withTradesPassword")
    fun withTradesPassword(@Header("Authorization") token: String): Observable<CommonInfoBoolean>

    @Headers(("Content-Type:application/json;charset=UTF-8"))
    @POST("/general/sms/validation")
    fun validationSMS(@Body bean: ValidationSMSParam): Observable<CommonInfoBoolean>

    /**
     * Like checkPhoneExist below, this sends only a body and needs no token argument.
     */
    @Headers(("Content-Type:application/json;charset=UTF-8"))
    @POST("/app/courier/forgetPassword")
    fun forgetPassword(@Body bean: ForgetPwd): Observable<CommonInfo>

    @Headers(("Content-Type:application/json;charset=UTF-8"))
    @POST("/app/courier/checkPhoneExist")
    fun checkPhoneExist(@Body bean: CheckPhoneExistParam): Observable<CommonInfo>

    /**
     * modifyLoginName and changeLoginName share the ModifyLoginName body but post to different
     * paths.
     */
    @Headers(("Content-Type:application/json;charset=UTF-8"))
    @POST("/app/courier/modifyLoginName")
    fun modifyLoginName(@Body bean: ModifyLoginName, @Header("Authorization") token: String = APP_RUN_DATA.value.mToken): Observable<CommonGenericInfo<Boolean>>

    @Headers(("Content-Type:application/json;charset=UTF-8"))
    @POST("/app/courier/changeLoginName")
    fun changeLoginName(@Body bean: ModifyLoginName, @Header("Authorization") token: String = APP_RUN_DATA.value.mToken): Observable<CommonGenericInfo<Boolean>>

    @Headers(("Content-Type:application/json;charset=UTF-8"))
    @POST("/app/courier/modifyLoginName")
    fun convertLatLong(@Body bean: LatLngData, @Header("Authorization") token: String = APP_RUN_DATA.value.mToken): Observable<CommonGenericInfo<LatLngData>>


    /**
     * role is a query value. No Content-Type is declared and no body is sent.
     */
    @POST("/app/courier/list")
    fun getContacts(@Header("Authorization") token: String, @Query("role") role: String): Observable<ContactsInfo>

    /**
     * The reply's payload is a String-to-Int map.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/courier/courierAddContacts")
    fun addContact(@Header("Authorization") token: String, @Body bean: AddContractParam): Observable<CommonGenericInfo<Map<String, Int>>>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/courier/delete")
    fun deleteContact(@Header("Authorization") token: String, @Body bean: DeleteContactParam): Observable<CommonInfo>

    /**
     * GET requests carry no body here. orderCount is passed as a String and appears verbatim in
     * the query.
     */
    @GET("/app/courier/getECoins")
    fun getECoins(
            @Query("orderCount") orderCount: String,
            @Header("Authorization") token: String = APP_RUN_DATA.value.mToken
    ): Observable<CommonGenericInfo<Boolean>>

    /**
     * The page number is an Int query value. gotoECoins and getCourierInviteUserInfo below take
     * only the defaulted token, so Kotlin callers can call them with no arguments.
     * courierInviteCode also needs an adcode.
     */
    @GET("/app/courier/getECoinsRecord")
    fun getECoinsRecord(
            @Query("page") page: Int,
            @Header("Authorization") token: String = APP_RUN_DATA.value.mToken
    ): Observable<CommonGenericInfo<List<RewardItem>>>
    /**
     * 获取任务信息
     */
    @POST("/app/courier/getECoinsTaskInfo")
    fun gotoECoins(
            @Header("Authorization") token: String = APP_RUN_DATA.value.mToken
    ): Observable<CommonGenericInfo<List<RewardData>>>

    /**
     * 获取邀请码
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("app/courier/courierInviteCode")
    fun courierInviteCode(
            @Query("adcode") adcode: String,
            @Header("Authorization") token: String = APP_RUN_DATA.value.mToken
    ): Observable<CommonGenericInfo<InviteCode>>

    /**
     * 获取邀请人信息
     */
    @POST("/app/activity/getCourierInviteUserInfo")
    fun getCourierInviteUserInfo(
            @Header("Authorization") token: String = APP_RUN_DATA.value.mToken
    ): Observable<CommonGenericInfo<RecommendUser>>

    /**
     * 获取被邀请人信息
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("app/activity/getCourierInviteInfo")
    fun getCourierInviteInfo(
            @Header("Authorization") token: String = APP_RUN_DATA.value.mToken
    ): Observable<CommonGenericInfo<RecommendCourier>>
}
