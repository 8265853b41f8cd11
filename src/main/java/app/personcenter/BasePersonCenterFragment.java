/*
 * Base for person-center pages: when marked visible to the user while attached to an activity, it
 * shows the activity's header view if one exists; nothing here hides it.
 */
package app.personcenter;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.guanquan.R;

public abstract class BasePersonCenterFragment extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            View header = getActivity().findViewById(R.id.header);
            if (header != null) {
                header.setVisibility(View.VISIBLE);
            }
        }
    }
}
