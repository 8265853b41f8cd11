package app.ui.widget;

import android.content.Intent;

/** Takes the results of screens a page started, passed on by the page's onActivityResult. */
public interface ResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
