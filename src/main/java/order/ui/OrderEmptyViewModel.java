package order.ui;

import app.core.base.viewmodel.BaseViewModel;

/**
 * Adds no state or behaviour of its own beyond BaseViewModel.
 */
public final class OrderEmptyViewModel extends BaseViewModel {
}
