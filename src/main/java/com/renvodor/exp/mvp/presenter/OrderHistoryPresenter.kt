/*
 * Loads the courier's order history one page at a time and turns each response into a flat list of
 * date headers, each followed by that date's orders. getCourierOrderHistory keeps the page number
 * in requestPage and sends the request asynchronously. It touches the view only after hopping to
 * the Android main thread. parseOrderHistoryData builds the list newest date first, and returns an
 * empty list when the body is not JSON or has no data.
 */
package com.renvodor.exp.mvp.presenter

import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.info.OrderHistoryInfo
import com.renvodor.exp.data.info.OrderHistoryInfoMap
import com.renvodor.exp.data.info.OrderHistoryInfoSection
import com.renvodor.exp.mvp.contract.OrderHistoryContract
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.toOrderHistoryInfo
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.internal.LinkedHashTreeMap
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 历史单
 */
class OrderHistoryPresenter: BasePresenter<OrderHistoryContract.View>(), OrderHistoryContract.Presenter {

    /**
     * Page sent with the next request. It starts at 1, is reset by a refresh, is advanced by a
     * load-more and is wound back when a load-more fails, so two successful load-mores after a
     * refresh ask for pages 2 then 3.
     */
    private var requestPage = 1

    /**
     * isLoadMore chooses between asking for the next page and reloading from page 1; on success
     * the same flag is handed to the view with the parsed list.
     */
    override fun getCourierOrderHistory(isLoadMore: Boolean) {
        if (isLoadMore) {
            requestPage++
        } else {
            requestPage = 1
        }
        val call = NetworkService.appAPIs.getCourierOrderHistory(APP_RUN_DATA.value.mToken, requestPage)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Every view call in this callback runs inside this subscription, which is
                // observed on the Android main thread.
                Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    if (response.isSuccessful) {
                        // A body that is not JSON or has no data parses to an empty list, so such
                        // a success still reaches the view as an empty page.
                        val data = parseOrderHistoryData(response.body()!!.string())
                        mRootView?.getCourierOrderHistoryComplete(data, isLoadMore)
                        mRootView?.swipAdapter()
                    } else {
                        mRootView?.showError(response.message())
                        // On error the view gets an empty list flagged as a refresh, not a
                        // load-more, and a failed load-more's page is asked for again next time.
                        if (isLoadMore) requestPage--
                        mRootView?.getCourierOrderHistoryComplete(mutableListOf(), false)
                        mRootView?.swipAdapter()
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    // A failure carrying no message shows its type.
                    mRootView?.showError(t.message ?: t.toString())
                    // Same handling as an unsuccessful response: a failed load-more gives its page
                    // back, and the view gets an empty refresh.
                    if (isLoadMore) requestPage--
                    mRootView?.getCourierOrderHistoryComplete(mutableListOf(), false)
                    mRootView?.swipAdapter()
                }
            }
        })
    }

    /**
     * Expects an object whose data field maps yyyy-MM-dd keys to arrays of orders; the keys become
     * section headers.
     */
    fun parseOrderHistoryData(strData: String): List<OrderHistoryInfoSection> {
        val list: MutableList<OrderHistoryInfoSection> = mutableListOf()
        val orderListData: JSONObject
        try {
            orderListData = JSONObject(strData)
        } catch (e: Exception) {
            return list
        }
        // isNull is true both when data is absent and when it is JSON null, and either way the
        // result is an empty list.
        if (orderListData.isNull("data")) {
            return list
        }
        val dataObj = orderListData.getJSONObject("data")
        val builder = GsonBuilder()
        // Filled by the deserializer below while Gson runs, so it holds every key only after
        // fromJson on the data object returns.
        val dates = mutableListOf<String>()
        builder.registerTypeAdapter(OrderHistoryInfoMap::class.java, JsonDeserializer<OrderHistoryInfoMap> { json, typeOfT, context ->
            val map = json.asJsonObject
            val newMap = LinkedHashTreeMap<String, List<OrderHistoryInfo>>()
            val values = map.entrySet()//得到要解析的属性
            for ((key, value1) in values) {
                val array = mutableListOf<OrderHistoryInfo>()
                val value = value1.asJsonArray//得到对应的属性值

                // An empty array still stores an empty list and records its date, so that date
                // later gets a header with no orders under it.
                if (value.size() > 0) {
                    for (obj in value) {
                        array.add(obj.toOrderHistoryInfo())
                    }
                }

                newMap[key] = array
                // Inserting at the front reverses the key order, but the sort below sets the final
                // order.
                dates.add(0, key)
            }
            OrderHistoryInfoMap(newMap)
        })
        val gson = builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
        // The deserializer registered above handles the whole data object, filling dates as a side
        // effect.
        val data = gson.fromJson(dataObj.toString(), OrderHistoryInfoMap::class.java).map
        val dataFormat = SimpleDateFormat("yyyy-MM-dd")
        // Puts the newest date first: compare takes string2 minus string1 in whole days, so if
        // string1 is 3 days later the result is -3 and string1 comes first. SimpleDateFormat.parse
        // throws on a key not in yyyy-MM-dd form.
        dates.sortWith(object : Comparator<String> {
            override fun compare(string1: String, string2: String): Int {
                val date1 = dataFormat.parse(string2)
                val date2 = dataFormat.parse(string1)
                //得到毫秒数
                val date1Ms = date1.time
                val date2Ms = date2.time
                //两个毫秒数一减，除以每天的毫秒数（1000 * 60 * 60 * 24），得到天数
                return ((date1Ms - date2Ms) / (1000 * 60 * 60 * 24)).toInt()
            }
        })

        // Each date yields a header followed by its orders, whose index restarts at 0 for every
        // date; two dates with 2 and 1 orders give header, 0, 1, header, 0.
        dates.forEach { date ->
            list.add(OrderHistoryInfoSection(true, date))
            data[date]?.forEachIndexed { index, orderHistoryInfo ->
                orderHistoryInfo.index = index
                list.add(OrderHistoryInfoSection(orderHistoryInfo))
            }
        }
        return list
    }
}
