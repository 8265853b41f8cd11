/*
 * Binds the transaction details screen, which has a LinearLayout root with an included toolbar and
 * five text views for account, date, number, remarks and type. inflate creates the layout, adds it
 * to a parent if asked, and passes it to bind. bind looks up every view by id in order and throws
 * on the first one it cannot find, naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.databinding.ToolbarBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;

/**
 * 交易明细
 */
public final class TransactionDetailsBinding implements ViewBinding {
    public final LinearLayout rootView;

    /**
     * Binding for the included toolbar. It is built by ToolbarBinding.bind on the view found under
     * the include id, not from the ids of this layout.
     */
    public final ToolbarBinding includedBinding;

    public final TextView tvChangeAccount;

    public final TextView tvTransactionDate;

    public final TextView tvTransactionNumber;

    public final TextView tvTransactionRemarks;

    public final TextView tvTransactionType;

    public TransactionDetailsBinding(LinearLayout rootView, ToolbarBinding includedBinding,
                                     TextView tvChangeAccount, TextView tvTransactionDate,
                                     TextView tvTransactionNumber, TextView tvTransactionRemarks,
                                     TextView tvTransactionType) {
        this.rootView = rootView;
        this.includedBinding = includedBinding;
        this.tvChangeAccount = tvChangeAccount;
        this.tvTransactionDate = tvTransactionDate;
        this.tvTransactionNumber = tvTransactionNumber;
        this.tvTransactionRemarks = tvTransactionRemarks;
        this.tvTransactionType = tvTransactionType;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TransactionDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TransactionDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        // The inflater never attaches the view, so root is always the root view of the layout, and
        // any attaching happens separately below.
        View root = inflater.inflate(R.layout.activity_transaction_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TransactionDetailsBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.include;
            View include = rootView.findViewById(id);
            if (include == null) {
                break missingId;
            }
            // Only the presence of the include view is checked before this call.
            // ToolbarBinding.bind then runs before the remaining text views are looked up, so
            // anything it throws comes before an error about a missing text view.
            ToolbarBinding includedBinding = ToolbarBinding.bind(include);

            id = R.id.tv_change_account;
            TextView tvChangeAccount = rootView.findViewById(id);
            if (tvChangeAccount == null) {
                break missingId;
            }

            id = R.id.tv_transaction_date;
            TextView tvTransactionDate = rootView.findViewById(id);
            if (tvTransactionDate == null) {
                break missingId;
            }

            id = R.id.tv_transaction_number;
            TextView tvTransactionNumber = rootView.findViewById(id);
            if (tvTransactionNumber == null) {
                break missingId;
            }

            id = R.id.tv_transaction_remarks;
            TextView tvTransactionRemarks = rootView.findViewById(id);
            if (tvTransactionRemarks == null) {
                break missingId;
            }

            id = R.id.tv_transaction_type;
            TextView tvTransactionType = rootView.findViewById(id);
            if (tvTransactionType == null) {
                break missingId;
            }

            // The cast assumes the root of the layout is a LinearLayout. Any other root type
            // throws ClassCastException, even after all the lookups have succeeded.
            return new TransactionDetailsBinding((LinearLayout) rootView, includedBinding,
                    tvChangeAccount, tvTransactionDate, tvTransactionNumber, tvTransactionRemarks,
                    tvTransactionType);
        }
        // getResourceName turns the numeric id of the failed lookup into its resource name for the
        // message. It throws Resources.NotFoundException if that id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
