/*
 * Keeps one TCP connection to ApiPaths.SERVER_HOST:SERVER_PORT and bridges it to RxBus. Strings
 * posted under ACTION are newline-terminated, GBK-encoded and written to the socket, and every
 * chunk read back is GBK-decoded and reposted under ACTION_RECEIVE. The first connect only happens
 * on an ActivityHelper event after onStartCommand registers its callback. A failed, errored or
 * closed connection leads to a new attempt three seconds later. onDestroy unsubscribes everything
 * before closing the socket.
 */
package cn.sinata.zbdriver.network.netty.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.sinata.zbdriver.network.ApiPaths;
import cn.sinata.zbdriver.network.netty.PipelineConfigurator;
import cn.sinata.zbdriver.rxbus.RxBus;

import com.dralalia.xldutils.event.ActivityHelper;
import com.dralalia.xldutils.event.EventCallback;
import com.dralalia.xldutils.network.NetworkUtils;
import com.dralalia.xldutils.event.model.AppEvent;
import com.dralalia.xldutils.util.LogUtil;

import io.netty.buffer.ByteBuf;
import io.reactivex.netty.RxNetty;
import io.reactivex.netty.channel.ObservableConnection;

import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class CoreService extends Service {


    public static final String ACTION ="cn.sinata.meitan.driver.action";
    public static final String ACTION_RECEIVE = "cn.sinata.meitan.driver.action.receive";

    /**
     * This is the one shared socket: connectTo sets it, send and getInput read it, and only
     * reconnectSubscriber clears it. Null means there is no link, which send and getInput report
     * by returning null.
     */
    ObservableConnection<ByteBuf, ByteBuf> connection;

    private Observable<String> sendSource;

    private Subscriber<Boolean> connectSubscriber;

    private Subscriber<ByteBuf> receiveSubscriber;

    protected EventCallback networkListener = null;

    /**
     * A single instance serves every retry. Its onNext closes and drops the old socket first, so a
     * stale connection is never left open beside the new one.
     */
    private Subscriber reconnectSubscriber = new Subscriber() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }


        @Override
        public void onNext(Object o) {
            if (connection != null) {
                connection.close();
                connection = null;
            }

            connectIfNetworkAvailable();
        }
    };


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable; it runs only while started.
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        sendSource = RxBus.getInstance().register(ACTION, String.class);

        sendSource.subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                LogUtil.d("send->" + s);
                // Messages to the server are newline-terminated
                Observable<Void> observable = send(s + "\n");
                // Without a connection send returns null, so a message posted before connecting or
                // during a reconnect is dropped, not queued.
                if (observable != null) {
                    observable.subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Void aVoid) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        ActivityHelper.register(this);

        networkListener = new EventCallback() {
            @Override
            public void onEvent(AppEvent appEvent) {
                super.onEvent(appEvent);

                // Dials only when connection is null. An event that arrives while a connect is
                // still in flight cancels that attempt through initConnectSubscriber and starts
                // another.
                if (connection == null) {
                    connectIfNetworkAvailable();
                }

            }

            @Override
            public void onDisconnected() {
                super.onDisconnected();
            }
        };

        ActivityHelper.addCallback(networkListener);
        LogUtil.d("onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityHelper.unregister(this);
        RxBus.getInstance().unregister(ACTION, sendSource);

        // The subscribers are released before the socket is closed, so the close cannot reach
        // receiveSubscriber.onCompleted and schedule a reconnect for a destroyed service.
        if (connectSubscriber != null && !connectSubscriber.isUnsubscribed()) {
            connectSubscriber.unsubscribe();
        }

        if (reconnectSubscriber != null && !reconnectSubscriber.isUnsubscribed()) {
            reconnectSubscriber.unsubscribe();
        }

        if (receiveSubscriber != null && !receiveSubscriber.isUnsubscribed()) {
            receiveSubscriber.unsubscribe();
        }

        if (connection != null) {
            connection.close();
        }


    }


    private void connectIfNetworkAvailable() {

        // With no network nothing is scheduled; because connection stays null, the next
        // ActivityHelper event tries again.
        if (NetworkUtils.isAvailable(this)) {

            initConnectSubscriber();

            connectTo(ApiPaths.SERVER_HOST, ApiPaths.SERVER_PORT)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(connectSubscriber);
        }

    }

    private void initConnectSubscriber() {
        // Unsubscribing the previous subscriber abandons any connect still pending, so only the
        // newest attempt's onNext subscribes to the input.
        if (connectSubscriber != null && !connectSubscriber.isUnsubscribed()) {
            connectSubscriber.unsubscribe();
        }
        connectSubscriber = new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                e.printStackTrace();

                LogUtil.d(e.getMessage());
                scheduleReconnect();
            }

            @Override
            public void onNext(Boolean aBoolean) {


                Observable<ByteBuf> observable = getInput();
                if (observable != null) {
                    // A subscriber cannot be reused once it terminates, and one attached through
                    // subscribe() is unsubscribed on completion or error. A fresh receiver
                    // therefore replaces it whenever the previous input has ended.
                    if (receiveSubscriber == null || receiveSubscriber.isUnsubscribed()) {
                        receiveSubscriber = null;
                        initReceiveSubscriber();
                    }

                    observable.subscribe(receiveSubscriber);
                }
            }
        };
    }

    private void initReceiveSubscriber() {
        receiveSubscriber = new Subscriber<ByteBuf>() {
            @Override
            public void onCompleted() {
                // A server-side close completes the input, so it is handled like an error and
                // leads to a retry three seconds later.
                scheduleReconnect();
            }

            @Override
            public void onError(Throwable e) {
                scheduleReconnect();
            }

            @Override
            public void onNext(ByteBuf byteBuf) {
                // Each ByteBuf is decoded on its own, so what gets posted is whatever chunk the
                // pipeline delivered; the charset must match the GBK that send uses.
                String message = byteBuf.toString(Charset.forName("gbk"));
                LogUtil.d("receive:" + message);
                RxBus.getInstance().post(ACTION_RECEIVE, message);
            }
        };
    }

    // Tries to connect again after a short delay; unsafeSubscribe leaves reconnectSubscriber
    // subscribed after the timer completes, so each later loss of the connection reconnects too
    private void scheduleReconnect() {

        Observable.timer(3, TimeUnit.SECONDS).unsafeSubscribe(reconnectSubscriber);
        LogUtil.d("reconnect");
    }

    public Observable<Boolean> connectTo(String host, int port) {


        return RxNetty.createTcpClient(host, port, new PipelineConfigurator())
                .connect()
                .flatMap(new Func1<ObservableConnection<ByteBuf, ByteBuf>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ObservableConnection<ByteBuf, ByteBuf> conn) {

                        // connection is stored before true is emitted, so getInput in
                        // connectSubscriber.onNext already sees the new socket.
                        connection = conn;

                        // This inner Observable emits true once and never completes, so
                        // connectSubscriber gets exactly one onNext per successful connect and
                        // never an onCompleted.
                        return Observable.create(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {
                                subscriber.onNext(true);
                            }
                        });
                    }
                });
    }


    public Observable<ByteBuf> getInput() {

        if (connection != null) {
            return connection.getInput();
        }

        return null;
    }

    public Observable<Void> send(String message) {

        if (connection != null) {
            return connection.writeBytesAndFlush(message.getBytes(Charset.forName("gbk")));
        }

        return null;

    }


}
