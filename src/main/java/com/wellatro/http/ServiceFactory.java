/*
 * Singleton factory that turns Retrofit service interfaces into implementations. init stores the
 * log switch, default base URL and timeouts; createService looks up a Retrofit per base URL in
 * clientMap and, on first use, builds one with a fresh OkHttpClient from getOkHttpClient. A cached
 * Retrofit keeps the client it was built with, so init and addInterceptor must run before the
 * first createService for a given base URL.
 */
package com.wellatro.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.api.request.ServerAddress;
import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.Interceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建Retrofit接口服务的单例工厂
 */
@NBSInstrumented
public class ServiceFactory {
    //日志控制
    public static boolean LOG_SWITCH = true;

    /**
     * Overwritten by every createService call, whether the Retrofit came from the cache or was
     * newly built.
     */
    public Retrofit mRetrofit;
    /**
     * 动态基地址
     */
    public String baseUrl;
    /**
     * Keyed by the exact base URL string, so URLs that differ only by a trailing slash get
     * separate entries.
     */
    public HashMap<String, Retrofit> clientMap = new HashMap<>();
    /**
     * 连接超时时长
     */
    public int connectTimeout;
    public final Gson mGsonDateFormat = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();

    /**
     * 读取超时时长
     */
    public int readTimeout;
    public OkHttpClient mOkhttpClient;
    /**
     * 自定义拦截器集合
     */
    public ArrayList<Interceptor> interceptorList;

    /**
     * Creates the list lazily on first use; only clients built after this call include the
     * interceptor.
     */
    public void addInterceptor(Interceptor interceptor) {
        if (interceptorList == null) {
            interceptorList = new ArrayList<>();
        }
        interceptorList.add(interceptor);
    }


    /**
     * INSTANCE is created when this holder class is first initialized, which the JVM does once and
     * thread-safely.
     */
    public static class SingletonHolder {
        public static final ServiceFactory INSTANCE = new ServiceFactory();
    }

    public static ServiceFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ServiceFactory() {
    }

    private OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Both timeouts are 0 if init was never called, which OkHttp treats as no timeout.
        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        builder.readTimeout(readTimeout, TimeUnit.SECONDS);
        //添加header拦截器
        builder.addInterceptor(new HttpHeaderInterceptor());
        // Interceptors run in the order added: the JSON header first, then custom ones, then
        // logging, then ServerAddress.INSTANCE, so the logger sees headers added before it but not
        // request changes made by ServerAddress.INSTANCE.
        if (interceptorList != null) {
            for (Interceptor customInterceptor : interceptorList
            ) {
                builder.addInterceptor(customInterceptor);
            }
        }
        //设置打印拦截器Logger
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(interceptor);
        builder.addInterceptor(ServerAddress.INSTANCE);
        // builder is always an OkHttpClient.Builder here, so the client always comes from
        // NBSOkHttp3Instrumentation.builderInit.
        mOkhttpClient = !(builder instanceof OkHttpClient.Builder) ? builder.build() : NBSOkHttp3Instrumentation.builderInit(builder) ;
        return mOkhttpClient;
    }

    /**
     * create an APIServiceController  for api interface.
     *
     * @param apiServiceClass the class name of the createApiManager interface.
     * @param <S>             the class name of the createApiManager interface.
     * @return it' s an instance of createApiManager interface.
     */
    public <S> S createService(Class<S> apiServiceClass, String baseUrl) {
    //baseUrl改变时，才会重新创建retrofit进行相关初始化
        if (clientMap.containsKey(baseUrl)) {
            mRetrofit = clientMap.get(baseUrl);
        } else {
            // Cache miss: build a Retrofit with RxJava3 call adapters, the date-format Gson
            // converter and a new client, then store it under this base URL.
            Retrofit.Builder builder = new Retrofit.Builder();
            // Retrofit rejects a base URL whose path does not end in a slash, throwing
            // IllegalArgumentException here.
            builder.baseUrl(baseUrl);
            builder.addCallAdapterFactory(RxJava3CallAdapterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create(mGsonDateFormat));
            builder.client(getOkHttpClient());
            mRetrofit = builder.build();
            clientMap.put(baseUrl, mRetrofit);
        }
        return mRetrofit.create(apiServiceClass);
    }

    /**
     * 初始化相关参数，通过参数可以确定单例创建的对象Retrofit中基本的必要参数，基地址，超时时间等
     *
     * @param logSwith       日志开关
     * @param baseUrl        请求URL的主机部分的字符串
     * @param connectTimeout 应用于连接建立的默认超时（以秒为单位）。
     * @param readTimeout    从建立的连接读取的默认超时（以秒为单位）。
     */
    public void init(boolean logSwith, String baseUrl, int connectTimeout, int readTimeout) {
        // LOG_SWITCH is static, so this changes logging for every HttpLogger, not just this
        // instance.
        this.LOG_SWITCH = logSwith;
        this.baseUrl = baseUrl;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    /**
     * create an APIServiceController  for api interface.
     * 创建ApiService ，接口绑定，使用当前基地址
     * @param apiServiceClass apiServiceClass
     * @param <S> S
     * @return S
     */
    public <S> S createService(Class<S> apiServiceClass) {
    //baseUrl改变时，才会重新创建retrofit进行相关初始化
        if (clientMap.containsKey(baseUrl)) {
            // Uses the baseUrl field stored by init, so init must run before this overload is
            // called.
            mRetrofit = clientMap.get(baseUrl);
        } else {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.addCallAdapterFactory(RxJava3CallAdapterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create(mGsonDateFormat));
            builder.client(getOkHttpClient());
            mRetrofit = builder.build();
            clientMap.put(baseUrl, mRetrofit);
        }
        return mRetrofit.create(apiServiceClass);
    }
}
