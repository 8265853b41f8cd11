package app.ui.widget;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments: each builds its dialog in onCreateDialog from the
 * arguments given to its newInstance, so the dialog comes back after the fragment is recreated.
 */
public class BaseDialogFragment extends DialogFragment {
}
