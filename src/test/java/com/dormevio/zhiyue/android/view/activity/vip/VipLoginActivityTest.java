/*
 * Login tests covering code login, password login and the shared StartTest sign-in. Code login
 * checks its order of checks: the agreement box comes first, then the phone number. Password login
 * checks the empty-password toast and the freeze dialog after five wrong tries recorded in user
 * prefs. dialogTitle reads the title of the latest dialog shown.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;
import com.guanquan.StartTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class VipLoginActivityTest {

    private static String dialogTitle() {
        // Throws if no dialog has been shown yet or the latest one has no R.id.title view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void codeLoginNeedsTheAgreementThenAValidPhoneNumber() {
        // The "PHONE" extra prefills the phone field. "12345" is too short, so passing the
        // agreement check leads on to the number check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipLoginActivity.class).putExtra("PHONE", "12345");
        VipLoginActivity activity = Robolectric.buildActivity(VipLoginActivity.class, intent).setup().get();
        assertEquals("登录", ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
        assertEquals("12345", ((TextView) activity.findViewById(R.id.ev_lpil_phone)).getText().toString());

        activity.findViewById(R.id.btn_lpil_login_in).performClick();
        // With the box unticked, the agreement toast comes first, before the number is judged.
        assertEquals("请勾选并同意《用户协议》《隐私政策》后再进行登录注册", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.fl_lpil_select).performClick();
        activity.findViewById(R.id.btn_lpil_login_in).performClick();
        // Once the box is ticked, the same click fails on the number, and this time it is shown in
        // a dialog, not a toast.
        assertEquals("手机号有误", dialogTitle());
    }

    @Test
    public void phoneAndCodeSignInAsThePhonesOwnUser() throws Exception {
        StartTest.signIn("13800138000");
        // signIn must end on the "登录成功" toast and leave the model's user holding the phone it
        // used.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800138000", ZhiyueApplication.getInstance().getZhiyueModel().getUser().getPhone());
    }

    @Test
    public void passwordLoginAsksForThePasswordAndStopsAfterFiveWrongOnesToday() {
        String phone = "13800000000";
        // The third argument of createIntent is passed as true.
        Intent intent = VipPassWordLoginActivity.createIntent(RuntimeEnvironment.getApplication(), phone, true);
        VipPassWordLoginActivity activity = Robolectric.buildActivity(VipPassWordLoginActivity.class, intent).setup().get();
        // The agreement box is ticked before any login click.
        activity.findViewById(R.id.cb_lpil_select).performClick();

        activity.findViewById(R.id.btn_apl_login_in).performClick();
        // With the agreement ticked and no password typed, the click fails with the empty-password
        // toast.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // Records five wrong passwords for this phone in the user prefs, without going through the
        // server.
        for (int i = 0; i < 5; i++) {
            ZhiyueApplication.getInstance().getUserPrefs().incrementLoginPassWrong(phone);
        }
        TextView password = activity.findViewById(R.id.ev_apl_password);
        // The message names the failure case: the field must have a PasswordTransformationMethod,
        // or the typed text would show.
        assertTrue("the password shows as typed", password.getTransformationMethod() instanceof PasswordTransformationMethod);
        password.setText("secret");
        // Advances the main looper two seconds so that any delayed main-thread work runs before
        // the login click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.btn_apl_login_in).performClick();
        // After five wrong tries, the login click shows the freeze dialog instead of trying the
        // password.
        assertEquals("今日已冻结该帐号登录，请次日重试", dialogTitle());
    }
}
