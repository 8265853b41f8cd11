/*
 * Delivers a shop list to a Kotlin function callback; failures invoke nothing.
 */
package app.merchant.auth;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.GetShopListBean;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

/**
 * 文件描述:回调门店列表的订阅者
 */
public final class ShopListSubscriber extends HttpResultSubscriber<ArrayList<GetShopListBean>> {
    /**
     * Raw Function1 taking the list; if it is null, success is dropped too.
     */
    private final Function1 callback;

    public ShopListSubscriber(Function1 callback) {
        super();
        this.callback = callback;
    }

    /**
     * Failures are swallowed, so the callback never learns that a request failed.
     */
    @Override
    public void onFailure(@Nullable HttpResult<ArrayList<GetShopListBean>> result) {

    }

    @Override
    public void onSuccess(@Nullable HttpResult<ArrayList<GetShopListBean>> result) {
        Function1 function = this.callback;
        if(function != null) {
            // A null result or null list is delivered to the callback as an empty list.
            Object data = result != null ? result.getResult() : null;
            if (data == null) {
                data = new ArrayList<GetShopListBean>();
            }
            // The raw Function1 receives the list as an Object, unchecked, and its Unit return is
            // discarded.
            Object unit = function.invoke(data);
        }
    }
}
