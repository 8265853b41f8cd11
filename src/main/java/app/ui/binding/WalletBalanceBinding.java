/*
 * Gives typed access to a wallet balance panel rooted at a ConstraintLayout, made of a title and
 * three amount labels. Only bind is offered, so the view must already be inflated before this
 * binding is made. bind resolves the labels in the order of the fields and throws, naming the
 * first id that is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class WalletBalanceBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * 本月收入
     */
    public final TextView tvMonthlyIncome;

    public final TextView tvTitle;

    /**
     * 转入钱包余额
     */
    public final TextView tvToWalletBalance;

    /**
     * 钱包余额
     */
    public final TextView tvWalletBalance;

    public WalletBalanceBinding(ConstraintLayout rootView, TextView tvMonthlyIncome,
                                TextView tvTitle, TextView tvToWalletBalance,
                                TextView tvWalletBalance) {
        this.rootView = rootView;
        this.tvMonthlyIncome = tvMonthlyIncome;
        this.tvTitle = tvTitle;
        this.tvToWalletBalance = tvToWalletBalance;
        this.tvWalletBalance = tvWalletBalance;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run in the order monthly income, title, to-wallet balance, then wallet balance. When
     * several views are missing, the error names the earliest of them in that order.
     */
    public static WalletBalanceBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.tv_monthly_income;
            TextView tvMonthlyIncome = rootView.findViewById(id);
            if (tvMonthlyIncome == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_to_wallet_balance;
            TextView tvToWalletBalance = rootView.findViewById(id);
            if (tvToWalletBalance == null) {
                break missingId;
            }

            id = R.id.tv_wallet_balance;
            TextView tvWalletBalance = rootView.findViewById(id);
            if (tvWalletBalance == null) {
                break missingId;
            }

            // Reached only when all four lookups found a view. rootView must be the
            // ConstraintLayout itself, not a parent that contains it, or the cast fails.
            return new WalletBalanceBinding((ConstraintLayout) rootView, tvMonthlyIncome, tvTitle,
                    tvToWalletBalance, tvWalletBalance);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
