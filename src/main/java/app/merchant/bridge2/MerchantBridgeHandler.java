/*
 * Handles bridge calls that either wipe the personal and merchant auth data or fetch the
 * merchant's life account list and open a page based on it. handleAction first keeps the caller's
 * resolver in a field, because the list request answers asynchronously and its success callback
 * replies through that stored resolver. On success the page is chosen from the list size and the
 * stored account id, then true is sent and an app upgrade check is run. On failure only a toast is
 * shown and the resolver gets no reply.
 */
package app.merchant.bridge2;

import com.wellatro.bcommon.bean.LifeAccountItemBean;
import com.wellatro.bcommon.utils.ToastUtils;
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager;
import com.wellatro.shenghuoquan.bmanagercenter.ui.auth.LifeAccountAuthDataManagerV2;

import app.auth.callback.LifeAccountItemsCallback;
import app.merchant.auth.ShopAuthApi;
import app.core.router.Router;
import app.route.ResultCallback2;
import app.router.zap.AppletCommand;
import app.router.zap.ZapRouteHandler;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;
import timber.log.Timber;

public final class MerchantBridgeHandler extends ZapRouteHandler {
    /**
     * Each handleAction call overwrites this, so if requests overlap, the latest caller's resolver
     * receives every later success result.
     */
    public ResultCallback2 resolver;

    /**
     * Throws UninitializedPropertyAccessException if no handleAction call has set the resolver
     * yet.
     */
    public static final ResultCallback2 getResolver(MerchantBridgeHandler handler) {
        ResultCallback2 resolver = handler.resolver;
        if (resolver == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resolver");
            throw null;
        }
        return resolver;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void handleAction(@NotNull String path, @NotNull String action, @NotNull Object params, @NotNull Object options,  @NotNull ResultCallback2 resolver) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(options, "options");
        Intrinsics.checkNotNullParameter(resolver, "resolver");
        this.resolver = resolver;
        JSONObject jsonObject = (JSONObject) params;

        switch (action) {
            case "ActionRequestList":
                requestLifeAccountList();
                break;
            case "ActionClearAuthenticationData":
                clearAuthData();
        }
    }
    /**
     * 清除认证数据
     */
    public final void clearAuthData() {
        // Both the personal and the merchant auth data are cleared, and nothing is sent back to
        // the resolver.
        LifeAccountAuthDataManagerV2.INSTANCE.getPersonalAuthData().clearData();
        LifeAccountAuthDataManagerV2.INSTANCE.getMerchantAuthData().clearData();
    }

    /**
     * 请求生活号列表
     */
    public final void requestLifeAccountList() {
        Timber.tag("测试启动").i("使用服务，请求生活号列表");
        ShopAuthApi.companion.fetchLifeAccountList(new LifeAccountItemsCallback() {
            @Override
            public void onLifeAccountItemsSuccess(@Nullable ArrayList<LifeAccountItemBean.Response> list) {
                // size stays null when the list is null, so neither the empty case nor the
                // single-item case matches and the stored-id branch decides.
                Integer size = list != null ? list.size() : null;

                boolean isNoData = (size != null) && (size == 0);
                boolean isOnlyOne = (size != null) && (size == 1);
                String lifeAccountId;
                // Decision order: an empty list opens the auth page. A single item becomes the
                // current id and opens the merchant center. Otherwise, a stored id found in the
                // list opens the merchant center, and anything else opens the identity page with
                // the list passed as lifeAccountList. For example, three items and no stored id
                // lead to the identity page.
                if (isNoData) {
                    Router.getInstance().navigate("/b/manager_center/life_account_auth", null);
                } else if (isOnlyOne) {
                    LifeAccountManager.INSTANCE.setLifeAccountId(list.get(0).getLife_account_id());
                    Router.getInstance().navigate("/b/manager_center/merchant_center", null);
                } else if ((lifeAccountId = LifeAccountManager.INSTANCE.getLifeAccountId()) != null) {
                    boolean found = false;
                    if (list != null) {
                        for (LifeAccountItemBean.Response response : list) {
                            if (Intrinsics.areEqual(response.getLife_account_id(), lifeAccountId)) {
                                found = true;
                                Router.getInstance().navigate("/b/manager_center/merchant_center", null);
                            }
                        }
                    }
                    if (!found) {
                        // Reached when no item matches the stored id, including when the list
                        // itself is null.
                        Router.getInstance().navigate("/b/manager_center/life_account_identity", MapsKt.mapOf(new Pair<>("lifeAccountList", list)));
                    }
                } else {
                    Router.getInstance().navigate("/b/manager_center/life_account_identity", MapsKt.mapOf(new Pair<>("lifeAccountList", list)));
                }
                // Sent only after a page has been chosen, so the caller hears of success only once
                // navigation has been requested.
                getResolver(MerchantBridgeHandler.this).onResult(true);
                AppletCommand command = new AppletCommand("AppUpgradeService");
                command.setMethod("checkAppUpgrade");
                command.execute();
            }

            @Override
            public void onLifeAccountItemsFailure(@NotNull String message) {
                ToastUtils.showShortSafe(message);
            }
        });
    }

}
