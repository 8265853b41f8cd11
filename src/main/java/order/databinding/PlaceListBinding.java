/*
 * Declares an abstract binding for a place list entry. It keeps an icon and four text views and
 * exposes two nullable variables, a presenter and the place list. Each variable is set through an
 * abstract setter that a concrete binding must implement.
 */
package order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import order.ui.PhoneViewModel;
import com.wellatro.shenghuoquan.buserorder.dto.PlaceList;

public abstract class PlaceListBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView addressText;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final TextView placeNameText;
    // variables
    @Nullable
    public PhoneViewModel presenter;
    @Nullable
    public PlaceList placeList;

    /**
     * Arguments are assigned by position, so the last view argument, named distanceText, is stored
     * as placeNameText. The integer is passed on as the observed-field count.
     */
    public PlaceListBinding(@Nullable Object bindingComponent, @NonNull View view, int integer, ImageView icon, TextView nameText, TextView addressText, TextView phoneText, TextView distanceText) {
        super(bindingComponent, view, integer);
        this.iconView = icon;
        this.nameText = nameText;
        this.addressText = addressText;
        this.phoneText = phoneText;
        this.placeNameText = distanceText;
    }

    public abstract void setPresenter(@Nullable PhoneViewModel presenter);

    public abstract void setPlaceList(@Nullable PlaceList placeList);
}
