package com.dormevio.zhiyue.android.view.activity.admin;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;

/**
 * A publishing screen that keeps what was typed when it goes to the background: saveDraft runs
 * on every pause. Screens opened over one (e.g. a helper that fills a form) may close it.
 */
public abstract class TougaoAutoSaveActivity extends ZhiyueSlideActivity {

    /** Keeps the current input as a draft. */
    protected abstract void saveDraft();

    @Override
    protected void onPause() {
        super.onPause();
        saveDraft();
    }
}
