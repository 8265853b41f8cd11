/*
 * Handles a tap on a product row. It marks the product as the current statistic item under
 * "shope_", opens the product detail screen, and commits a view stamp built from the section's
 * query, the product id and a category derived from the product type. The instrumentation enter
 * and exit calls bracket the handler.
 */
package app.order.shop;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.DataStatistic;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.order.OrderProductDetailInfoActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 商品详情的点击事件
 */
@NBSInstrumented
public class ProductClickListener implements View.OnClickListener {
    public final ProductsCallback callback;
    public final OrderProductMeta m;

    public ProductClickListener(ProductsCallback callback, OrderProductMeta m) {
        this.callback = callback;
        this.m = m;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        DataStatistic dataStatistic = ZhiyueApplication.getInstance().getDataStatistic();
        dataStatistic.setCurrent("shope_", m.getItemId());
        // The detail screen is started from the section's activity, using the product id rather
        // than the item id.
        OrderProductDetailInfoActivity.start(callback.section.activity, m.getId(), true, false);
        StatisticalUtil.commit(ViewArticleCommiter.clipStamp(callback.query, m.getId(), 0, ViewArticleCommiter.productCatType(m.getType())));
        NBSActionInstrumentation.onClickEventExit();
    }
}
