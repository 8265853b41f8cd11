/*
 * A card view that inflates an authentication item layout and fills its name, condition,
 * description and authenticated icon through setData. The constructor chain mirrors Kotlin default
 * arguments: the shorter constructors pass a bit mask that replaces attrs with null and
 * defStyleAttr with 0.
 */
package com.wellatro.shenghuoquan.bmanagercenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.wellatro.shenghuoquan.bmanagercenter.R;

import app.ui.binding.AuthItemBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LifeAccountAuthCardView extends CardView {
    /**
     * Binding over the inflated card layout; setData writes only through it.
     */
    public final AuthItemBinding viewBinding;

    public LifeAccountAuthCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AuthItemBinding binding = AuthItemBinding.bind(View.inflate(this.getContext(), R.layout.view_life_account_auth_card, this));
        this.viewBinding = binding;
    }


    /**
     * Default-argument constructor: bit 2 of defaultsMask replaces attrs with null and bit 4 replaces defStyleAttr with
     * 0.
     */
    public LifeAccountAuthCardView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
    this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public LifeAccountAuthCardView(Context context) {
        // A mask of 6 sets both bits, so attrs becomes null and defStyleAttr 0.
        this(context, null, 0, 6, null);
    }

    public LifeAccountAuthCardView(Context context, AttributeSet attrs) {
        // A mask of 4 keeps the given attrs and defaults only defStyleAttr to 0.
        this(context, attrs, 0, 4, null);
    }

    /**
     * Each call overwrites all three texts and the icon state, so the card shows only the latest
     * data.
     */
    public final void setData(String name, String condition, String description, boolean isAuthenticated) {
        TextView nameText = this.viewBinding.name;
        nameText.setText(name);
        TextView textView = this.viewBinding.condition;
        textView.setText(condition);
        textView = this.viewBinding.description;
        textView.setText(description);
        ImageView authenticatedIcon = this.viewBinding.authenticatedIcon;
        int visibility;
        // When not authenticated the icon is GONE, so it takes no space in the layout.
        if (isAuthenticated) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        authenticatedIcon.setVisibility(visibility);
    }
}
