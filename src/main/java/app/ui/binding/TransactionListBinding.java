/*
 * Binds the transaction list screen, which has a ConstraintLayout root holding an included
 * toolbar, a RecyclerView for the records and a SmartRefreshLayout. inflate creates the layout
 * without attaching it and adds it to a parent by hand if asked. bind then looks up each view in
 * order and throws, naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.databinding.ToolbarBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wellatro.shenghuoquan.bmanagercenter.R;

/**
 * 交易记录
 */
public final class TransactionListBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ToolbarBinding includedBinding;

    public final RecyclerView rvList;

    public final SmartRefreshLayout smartRefreshLayout;

    public TransactionListBinding(ConstraintLayout rootView, ToolbarBinding includedBinding,
                                  RecyclerView rvList, SmartRefreshLayout smartRefreshLayout) {
        this.rootView = rootView;
        this.includedBinding = includedBinding;
        this.rvList = rvList;
        this.smartRefreshLayout = smartRefreshLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TransactionListBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the returned root is not attached anywhere, and the caller
        // must set it as content or add it to a view itself.
        return inflate(inflater, null, false);
    }

    public static TransactionListBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_transaction_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TransactionListBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.include;
            View include = rootView.findViewById(id);
            if (include == null) {
                break missingId;
            }
            // The toolbar sub-binding is built before rvList and smartRefreshLayout are checked.
            // If either of those is missing, the toolbar binding is discarded and the exception is
            // thrown.
            ToolbarBinding includedBinding = ToolbarBinding.bind(include);

            id = R.id.rv_list;
            RecyclerView rvList = rootView.findViewById(id);
            if (rvList == null) {
                break missingId;
            }

            id = R.id.smart_refresh_layout;
            SmartRefreshLayout smartRefreshLayout = rootView.findViewById(id);
            if (smartRefreshLayout == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed, so every field of a returned binding is
            // non-null.
            return new TransactionListBinding((ConstraintLayout) rootView, includedBinding, rvList,
                    smartRefreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
