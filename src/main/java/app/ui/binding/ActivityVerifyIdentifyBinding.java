/*
 * Collects the views of the verify-identity layout: an SMS-code field, an included toolbar, a
 * code-request text view and a text view for the sending number. inflate produces the tree and
 * forwards its root to bind. bind resolves four ids in order and either returns a complete binding
 * or throws NullPointerException naming the first absent id. The included toolbar is exposed as
 * its own ToolbarBinding, so its inner views are reached through that object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.databinding.ToolbarBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class ActivityVerifyIdentifyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final EditText etSmsCode;

  @NonNull
  public final ToolbarBinding includedLayout;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvSendMobile;

  /**
   * Keeps whatever references it is given; non-null fields are ensured only when the binding comes
   * from bind.
   */
  public ActivityVerifyIdentifyBinding(@NonNull LinearLayout root, @NonNull EditText etSmsCode,
      @NonNull ToolbarBinding includedLayout, @NonNull TextView tvGetCode,
      @NonNull TextView tvSendMobile) {
    this.root = root;
    this.etSmsCode = etSmsCode;
    this.includedLayout = includedLayout;
    this.tvGetCode = tvGetCode;
    this.tvSendMobile = tvSendMobile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityVerifyIdentifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyIdentifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the explicit addView step below handles attachment, so bind
    // sees the root after it has joined parent.
    View root = inflater.inflate(R.layout.activity_verify_identify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyIdentifyBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    // Order is et_sms_code, include, tv_getCode, tv_send_mobile. For example, if only
    // tv_send_mobile is absent, the first three lookups succeed and the exception names
    // tv_send_mobile.
    missingId: {
      id = R.id.et_sms_code;
      EditText etSmsCode = rootView.findViewById(id);
      if (etSmsCode == null) {
        break missingId;
      }

      id = R.id.include;
      View includedLayout = rootView.findViewById(id);
      if (includedLayout == null) {
        break missingId;
      }
      // Wraps the include's root in a ToolbarBinding before the remaining lookups continue.
      ToolbarBinding binding_includedLayout = ToolbarBinding.bind(includedLayout);

      id = R.id.tv_getCode;
      TextView tvGetCode = rootView.findViewById(id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tv_send_mobile;
      TextView tvSendMobile = rootView.findViewById(id);
      if (tvSendMobile == null) {
        break missingId;
      }

      // Both text views have the same type, so tvGetCode and tvSendMobile must keep this argument
      // order to land in the right fields.
      return new ActivityVerifyIdentifyBinding((LinearLayout) rootView, etSmsCode,
          binding_includedLayout, tvGetCode, tvSendMobile);
    }
    // id still holds the id that failed, which is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
