/*
 * Declares the HTTP calls that Retrofit turns into RxJava Observables; a request is sent when the
 * returned Observable is subscribed, and again for every further subscription. Nearly every method
 * posts to the same app.server path with one key query parameter and no body. The key therefore
 * chooses what the server does, while the declared return type only tells the converter how to
 * parse the reply. The two bank-card methods differ: they use their own relative paths, send
 * several query fields and return a bare JsonObject instead of a ResultData wrapper.
 */
package cn.sinata.zbdriver.network;

import cn.sinata.zbdriver.bean.Bill;
import cn.sinata.zbdriver.bean.CarPoolOrder;
import cn.sinata.zbdriver.bean.CharterBusDay;
import cn.sinata.zbdriver.bean.CharterBusOrder;
import cn.sinata.zbdriver.bean.HomeInfo;
import cn.sinata.zbdriver.bean.LoginInfo;
import cn.sinata.zbdriver.bean.Message;
import cn.sinata.zbdriver.bean.Order;
import cn.sinata.zbdriver.bean.OrderExpense;
import cn.sinata.zbdriver.bean.OrderInfo;
import cn.sinata.zbdriver.bean.OrderItem;
import cn.sinata.zbdriver.bean.Passenger;
import cn.sinata.zbdriver.bean.PayInfo;
import cn.sinata.zbdriver.bean.UserInfo;

import com.google.gson.JsonObject;
import com.dralalia.xldutils.bean.ResultData;

import java.util.ArrayList;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {


    /**
     * getRawResponse keeps the payload as an untyped JsonObject and leaves the caller to read
     * fields from it directly.
     */
    @POST("app.server")
    Observable<ResultData<JsonObject>> getRawResponse(@Query("key") String key);


    //银行卡验证
    @POST("query")
    Observable<JsonObject> verifyBankCardDetail(@Query("key") String key,
                                         @Query("realname")String name,
                                         @Query("idcard")String idcard,
                                         @Query("bankcard")String bankcard,
                                         @Query("mobile")String mobile);

    //银行卡检测
    @POST("bankCard")
    Observable<JsonObject> checkBankCard(@Query("key") String key,
                                @Query("cardid")String id);


    @POST("app.server")
    Observable<ResultData<LoginInfo>> getLoginInfo(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<HomeInfo>> getHomeInfo(@Query("key") String key);

    /**
     * getOrder and getOrderDetail are declared identically, so choosing one over the other changes
     * nothing on the wire; only the key does.
     */
    @POST("app.server")
    Observable<ResultData<Order>> getOrder(@Query("key") String key);


     @POST("app.server")
    Observable<ResultData<ArrayList<Message>>> getMessageList(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<Order>> getOrderDetail(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<OrderExpense>> getOrderExpense(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<ArrayList<OrderItem>>> getOrderItemList(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<UserInfo>> getUserInfo(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<OrderInfo>> getOrderInfo(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<PayInfo>> getPayInfo(@Query("key") String key);

    /**
     * List and single variants share a bean type. For example, getCarPoolOrderList expects an
     * array of CarPoolOrder while getCarPoolOrder expects one object, so the key must return the
     * shape the chosen method declares.
     */
    @POST("app.server")
    Observable<ResultData<ArrayList<CarPoolOrder>>> getCarPoolOrderList(@Query("key") String key);


    @POST("app.server")
    Observable<ResultData<ArrayList<Passenger>>> getPassengerList(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<CarPoolOrder>> getCarPoolOrder(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<ArrayList<CharterBusOrder>>> getCharterBusOrderList(@Query("key") String key);


    @POST("app.server")
    Observable<ResultData<ArrayList<CharterBusDay>>> getCharterBusDayList(@Query("key") String key);


    /**
     * getCharterBusOrders repeats the declaration of getCharterBusOrderList, as getBillHistory
     * does that of getBillList, so again only the key tells them apart.
     */
    @POST("app.server")
    Observable<ResultData<ArrayList<CharterBusOrder>>> getCharterBusOrders(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<CharterBusOrder>> getCharterBusOrder(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<ArrayList<Bill>>> getBillList(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<ArrayList<Bill>>> getBillHistory(@Query("key") String key);

}
