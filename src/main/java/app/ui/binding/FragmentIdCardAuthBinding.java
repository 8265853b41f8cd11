/*
 * Binds the fragment_life_account_id_card_auth layout to typed final fields: the root
 * YdConstraintLayout, a face-auth view, a privacy-agreement view, three identity edit views, two
 * ID-card image views and three text views. The one inflate overload inflates the layout
 * unattached, adds it to the parent when asked, then hands the root to bind. bind checks each view
 * in a fixed order and throws on the first id it does not find, so it builds an instance only when
 * all ten child views are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wellatro.nightmode.widget.YdConstraintLayout;
import com.wellatro.nightmode.widget.YdTextView;
import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountAuthIdentityInfoEditView;
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountAuthImageView;
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountFaceAuthView;
import com.wellatro.shenghuoquan.bmanagercenter.widget.PrivacyAgreementView;

public final class FragmentIdCardAuthBinding implements ViewBinding {
  @NonNull
  public final YdConstraintLayout rootView;

  /**
   * Found under av_face_auth, and privacyAgreement below under av_privacy_agreement; the field
   * names drop the id prefix, so search the layout by id.
   */
  @NonNull
  public final LifeAccountFaceAuthView faceAuth;

  @NonNull
  public final PrivacyAgreementView privacyAgreement;

  @NonNull
  public final LifeAccountAuthIdentityInfoEditView evIdCardNumber;

  @NonNull
  public final LifeAccountAuthIdentityInfoEditView evMobile;

  @NonNull
  public final LifeAccountAuthIdentityInfoEditView evRealName;

  @NonNull
  public final LifeAccountAuthImageView ivIdCardNationalEmblemFace;

  @NonNull
  public final LifeAccountAuthImageView ivIdCardPortraitFace;

  @NonNull
  public final YdTextView tvIdCardType;

  @NonNull
  public final YdTextView tvUploadNationalEmblemFaceGuide;

  @NonNull
  public final YdTextView tvUploadPortraitFaceGuide;

  /**
   * Stores the references without checking them; bind is what guarantees they are non-null before
   * it calls this constructor.
   */
  public FragmentIdCardAuthBinding(@NonNull YdConstraintLayout rootView,
      @NonNull LifeAccountFaceAuthView faceAuth,
      @NonNull PrivacyAgreementView privacyAgreement,
      @NonNull LifeAccountAuthIdentityInfoEditView evIdCardNumber,
      @NonNull LifeAccountAuthIdentityInfoEditView evMobile,
      @NonNull LifeAccountAuthIdentityInfoEditView evRealName,
      @NonNull LifeAccountAuthImageView ivIdCardNationalEmblemFace,
      @NonNull LifeAccountAuthImageView ivIdCardPortraitFace,
      @NonNull YdTextView tvIdCardType, @NonNull YdTextView tvUploadNationalEmblemFaceGuide,
      @NonNull YdTextView tvUploadPortraitFaceGuide) {
    this.rootView = rootView;
    this.faceAuth = faceAuth;
    this.privacyAgreement = privacyAgreement;
    this.evIdCardNumber = evIdCardNumber;
    this.evMobile = evMobile;
    this.evRealName = evRealName;
    this.ivIdCardNationalEmblemFace = ivIdCardNationalEmblemFace;
    this.ivIdCardPortraitFace = ivIdCardPortraitFace;
    this.tvIdCardType = tvIdCardType;
    this.tvUploadNationalEmblemFaceGuide = tvUploadNationalEmblemFaceGuide;
    this.tvUploadPortraitFaceGuide = tvUploadPortraitFaceGuide;
  }

  @Override
  @NonNull
  public YdConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload, so callers always give a parent and an attach flag.
   */
  @NonNull
  public static FragmentIdCardAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; the parent only supplies layout params, and the addView
    // below attaches on request, throwing if the flag is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_life_account_id_card_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdCardAuthBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported: if ev_mobile and tv_id_card_type
      // are both missing, the block breaks at ev_mobile and the message names only that one.
      id = R.id.av_face_auth;
      LifeAccountFaceAuthView faceAuth = rootView.findViewById(id);
      if (faceAuth == null) {
        break missingId;
      }

      id = R.id.av_privacy_agreement;
      PrivacyAgreementView privacyAgreement = rootView.findViewById(id);
      if (privacyAgreement == null) {
        break missingId;
      }

      id = R.id.ev_id_card_number;
      LifeAccountAuthIdentityInfoEditView evIdCardNumber = rootView.findViewById(id);
      if (evIdCardNumber == null) {
        break missingId;
      }

      id = R.id.ev_mobile;
      LifeAccountAuthIdentityInfoEditView evMobile = rootView.findViewById(id);
      if (evMobile == null) {
        break missingId;
      }

      id = R.id.ev_real_name;
      LifeAccountAuthIdentityInfoEditView evRealName = rootView.findViewById(id);
      if (evRealName == null) {
        break missingId;
      }

      id = R.id.iv_id_card_national_emblem_face;
      LifeAccountAuthImageView ivIdCardNationalEmblemFace = rootView.findViewById(id);
      if (ivIdCardNationalEmblemFace == null) {
        break missingId;
      }

      id = R.id.iv_id_card_portrait_face;
      LifeAccountAuthImageView ivIdCardPortraitFace = rootView.findViewById(id);
      if (ivIdCardPortraitFace == null) {
        break missingId;
      }

      id = R.id.tv_id_card_type;
      YdTextView tvIdCardType = rootView.findViewById(id);
      if (tvIdCardType == null) {
        break missingId;
      }

      id = R.id.tv_upload_national_emblem_face_guide;
      YdTextView tvUploadNationalEmblemFaceGuide = rootView.findViewById(id);
      if (tvUploadNationalEmblemFaceGuide == null) {
        break missingId;
      }

      id = R.id.tv_upload_portrait_face_guide;
      YdTextView tvUploadPortraitFaceGuide = rootView.findViewById(id);
      if (tvUploadPortraitFaceGuide == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a YdConstraintLayout; any other root
      // type throws ClassCastException here.
      return new FragmentIdCardAuthBinding((YdConstraintLayout) rootView, faceAuth,
          privacyAgreement, evIdCardNumber, evMobile, evRealName, ivIdCardNationalEmblemFace,
          ivIdCardPortraitFace, tvIdCardType, tvUploadNationalEmblemFaceGuide,
          tvUploadPortraitFaceGuide);
    }
    // Only reached through a break, with id holding the failed lookup; getResourceName converts it
    // to a full name such as package:id/ev_mobile for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
