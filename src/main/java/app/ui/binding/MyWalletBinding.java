/*
 * Creates or binds the activity_my_wallet layout rooted at a LinearLayout. inflate builds the
 * layout and delegates to bind. bind takes the view under R.id.include and passes it to
 * TitleBarBinding.bind for the header, then finds three TextViews by id. The first absent id stops
 * the lookup and is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.databinding.TitleBarBinding;
import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class MyWalletBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TitleBarBinding header;

  public final TextView tvBalance;

  public final TextView tvTransactionDetails;

  public final TextView tvWithdraw;

  public MyWalletBinding(LinearLayout rootView, TitleBarBinding header,
      TextView tvBalance, TextView tvTransactionDetails,
      TextView tvWithdraw) {
    this.rootView = rootView;
    this.header = header;
    this.tvBalance = tvBalance;
    this.tvTransactionDetails = tvTransactionDetails;
    this.tvWithdraw = tvWithdraw;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so no parent supplies layout parameters for the root and
   * nothing is attached.
   */
  public static MyWalletBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so the parent only supplies layout parameters, then
   * adds the root itself when asked. attachToParent true with a null parent fails at addView with
   * NullPointerException.
   */
  public static MyWalletBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MyWalletBinding bind(View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.include;
      // Typed as plain View, so only presence is checked here. The header is built from this view
      // before any text view is looked up.
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }
      TitleBarBinding header = TitleBarBinding.bind(include);

      id = R.id.tv_balance;
      TextView tvBalance = (TextView) rootView.findViewById(id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_transaction_details;
      TextView tvTransactionDetails = (TextView) rootView.findViewById(id);
      if (tvTransactionDetails == null) {
        break missingId;
      }

      id = R.id.tv_withdraw;
      TextView tvWithdraw = (TextView) rootView.findViewById(id);
      if (tvWithdraw == null) {
        break missingId;
      }

      return new MyWalletBinding((LinearLayout) rootView, header, tvBalance, tvTransactionDetails,
          tvWithdraw);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
