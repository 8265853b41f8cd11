/*
 * Abstract base Fragment with no members; the sale-post form fragment extends it.
 */
package app.secondhand.ui;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {}
