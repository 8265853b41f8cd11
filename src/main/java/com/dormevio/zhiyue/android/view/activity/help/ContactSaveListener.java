/*
 * Reflects a contact save on the submission screen: the header progress bar shows while saving and
 * hides when done, then the outcome picks an error toast, a failure message, or the activity's
 * next step.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import app.util.ToastUtils2;
import com.dormevio.zhiyue.android.view.contact.ContactSaveTask;

 class ContactSaveListener implements ContactSaveTask.Callback {
     final HelpTougaoActivity activity;

     ContactSaveListener(HelpTougaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBegin() {
        this.activity.findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void onContactSaved(Exception e, Contact contact) {
        this.activity.findViewById(R.id.header_progress).setVisibility(View.GONE);
        // The exception is checked first, so a contact returned together with an exception is
        // still treated as a failure.
        if(e != null) {
            ToastUtils2.showError(this.activity.getActivity(), e);
        } else if(contact == null) {
            this.activity.showMessage(this.activity.getString(R.string.save_contact_failed));
        } else {
            this.activity.afterContactSaved();
        }

    }
}
