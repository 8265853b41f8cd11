/*
 * Picks the view to create for one layout tag. A view already made by an earlier step is returned
 * as it is, a known plain widget name gets its Yd counterpart built with the same context and
 * attributes, and any other name gets null.
 */
package app.theme.night.inflater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.wellatro.nightmode.widget.YdButton;
import com.wellatro.nightmode.widget.YdEditText;
import com.wellatro.nightmode.widget.YdFrameLayout;
import com.wellatro.nightmode.widget.YdImageButton;
import com.wellatro.nightmode.widget.YdImageView;
import com.wellatro.nightmode.widget.YdLinearLayout;
import com.wellatro.nightmode.widget.YdListView;
import com.wellatro.nightmode.widget.YdRelativeLayout;
import com.wellatro.nightmode.widget.YdScrollView;
import com.wellatro.nightmode.widget.YdTextView;
import com.wellatro.nightmode.widget.YdView;

/**
 * Used from an Activity's onCreateView: where nothing has created the view yet, a plain
 * framework widget of the layout is created as its themeable (night mode) counterpart.
 */
public class ThemeInflater {

    public static View inflate(View created, String name, Context context, AttributeSet attrs) {
        // A non-null created view wins, so this never replaces a view that another factory
        // produced. A null name has nothing to match.
        if (created != null || name == null) {
            return created;
        }
        // Names are matched exactly, so only the short tags of framework widgets hit a case. A
        // qualified name such as "android.widget.TextView", or a custom class, reaches the
        // default.
        switch (name) {
            case "View":
                return new YdView(context, attrs);
            case "TextView":
                return new YdTextView(context, attrs);
            case "Button":
                return new YdButton(context, attrs);
            case "EditText":
                return new YdEditText(context, attrs);
            case "ImageView":
                return new YdImageView(context, attrs);
            case "ImageButton":
                return new YdImageButton(context, attrs);
            case "LinearLayout":
                return new YdLinearLayout(context, attrs);
            case "FrameLayout":
                return new YdFrameLayout(context, attrs);
            case "RelativeLayout":
                return new YdRelativeLayout(context, attrs);
            case "ScrollView":
                return new YdScrollView(context, attrs);
            case "ListView":
                return new YdListView(context, attrs);
            // When a factory returns null, the LayoutInflater creates the view itself.
            default:
                return null;
        }
    }
}
