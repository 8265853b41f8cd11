/*
 * Has no members of its own; all behaviour comes from BaseViewModel.
 */
package app.webbinding.model;

import app.core.base.viewmodel.BaseViewModel;

public final class CommonWebViewModel extends BaseViewModel {
}
