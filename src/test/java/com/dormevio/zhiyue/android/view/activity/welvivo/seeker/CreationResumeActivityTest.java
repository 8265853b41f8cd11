package com.dormevio.zhiyue.android.view.activity.welvivo.seeker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The resume form of a job seeker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class CreationResumeActivityTest {

    /** On a new resume, picking 全职 (the type the form already shows) counts as the job type chosen. */
    @Test
    public void fullTimePickedOnANewResumeIsTheJobTypeChosen() throws Exception {
        StartTest.signIn("13900000056");
        CreationResumeActivity form = Robolectric.buildActivity(CreationResumeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreationResumeActivity.class)).setup().get();
        form.findViewById(R.id.cr_tv_job_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.tapItem(StartTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "全职"));
        form.findViewById(R.id.cr_tv_preview).performClick();
        // The form now asks for the next thing missing, the wanted jobs, not for the job type.
        assertEquals("请选择你的求职期望", ShadowToast.getTextOfLatestToast());
    }

    /** A user with no phone on record who types one is asked for its SMS code. */
    @Test
    public void aFirstPhoneTypedAsksForItsCode() throws Exception {
        StartTest.signIn("13900000094");
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        User user = model.getUser();
        user.setPhone(null);
        model.setUser(user);
        CreationResumeActivity form = Robolectric.buildActivity(CreationResumeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreationResumeActivity.class)).setup().get();
        ((TextView) form.findViewById(R.id.cr_tv_telephone)).setText("13800000094");
        assertEquals(View.VISIBLE, form.findViewById(R.id.cr_ll_phone_auth_code).getVisibility());
    }
}
