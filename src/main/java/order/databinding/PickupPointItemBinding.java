/*
 * Declares the typed view holder for one pickup point row: a check box and text views for the
 * name, address, phone and distance. It also declares four nullable variables, a pickup point, its
 * id, a selected flag and a callback, with an abstract setter for each, so a subclass decides how
 * they reach the views.
 */
package order.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.wellatro.shenghuoquan.buserorder.dto.PickupPoint;

import order.ui.PickupPointCallback;

public abstract class PickupPointItemBinding extends ViewDataBinding {
    public final CheckBox checkBox;

    public final TextView nameText;

    public final TextView addressText;

    public final TextView phoneText;

    public final TextView distanceText;

    /**
     * The pickup point entity whose fields a subclass can show in the text views.
     */
    @Nullable
    public PickupPoint pickupPoint;

    /**
     * Identifier field kept next to the entity, filled through setPickupPointId.
     */
    @Nullable
    public Long pickupPointId;

    /**
     * Selection flag filled through setSelected; as a Boolean it can also be null.
     */
    @Nullable
    public Boolean selectedFlag;

    /**
     * Callback object filled through setViewModel.
     */
    @Nullable
    public PickupPointCallback viewModel;

    /**
     * Stores the five row views in final fields.
     */
    public PickupPointItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox checkBox, TextView nameText, TextView addressText, TextView phoneText, TextView distanceText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.nameText = nameText;
        this.addressText = addressText;
        this.phoneText = phoneText;
        this.distanceText = distanceText;
    }

    public abstract void setPickupPoint(@Nullable PickupPoint pickupPoint);
    public abstract void setSelected(@Nullable Boolean selected);
    public abstract void setPickupPointId(@Nullable Long pickupPointId);
    public abstract void setViewModel(@Nullable PickupPointCallback viewModel);
}
