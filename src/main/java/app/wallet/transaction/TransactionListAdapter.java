/*
 * Backs a single-layout list of wallet transactions in which each row fills only one text view
 * with the item's title.
 */
package app.wallet.transaction;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.shenghuoquan.bmanagercenter.wallet.bean.TransactionListItemDto;

import kotlin.jvm.internal.Intrinsics;

public final class TransactionListAdapter extends BaseQuickAdapter<TransactionListItemDto, BaseViewHolder> {

    /**
     * Rows inflate the transaction item layout, and null is passed as the initial data list.
     */
    public TransactionListAdapter() {
        super(R.layout.layout_transaction_list_item, null);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, TransactionListItemDto transactionListItemDto) {
        // A null holder or item throws at once, and the error names "holder" or "item".
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        Intrinsics.checkNotNullParameter(transactionListItemDto, "item");
        ((TextView) baseViewHolder.getView(R.id.tv_title)).setText(transactionListItemDto.getTitle());
    }
}
