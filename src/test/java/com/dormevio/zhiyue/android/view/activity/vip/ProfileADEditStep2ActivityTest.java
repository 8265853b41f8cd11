/*
 * Builds the ad's second-step screen from an intent that carries a TougaoDraft under the "draft"
 * key. It checks that the phone field is prefilled from the draft's contact and that the header
 * shows its title and the right-hand button text.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.guanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ad's second step: the phone field starts with the draft's contact phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class ProfileADEditStep2ActivityTest {

    @Test
    public void opensWithTheDraftsPhone() {
        // The draft holds nothing except a contact with a phone, so the phone field can only take
        // its value from that contact.
        TougaoDraft draft = new TougaoDraft();
        Contact contact = new Contact();
        contact.setPhone("13800000000");
        draft.setContact(contact);
        // The draft travels as the "draft" extra; putExtra accepts it only as a Serializable or
        // Parcelable value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileADEditStep2Activity.class)
                .putExtra("draft", draft);
        ProfileADEditStep2Activity activity = Robolectric.buildActivity(ProfileADEditStep2Activity.class, intent)
                .setup().get();

        // The field must hold exactly the contact's phone after setup, with no further input or
        // waiting.
        assertEquals("13800000000", ((EditText) activity.findViewById(R.id.post_phone)).getText().toString());
        assertEquals("添加电话", ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
        assertEquals("下一步", ((TextView) activity.findViewById(R.id.btn_header_right_0)).getText().toString());
    }
}
