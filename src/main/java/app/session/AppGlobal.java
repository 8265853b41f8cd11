package app.session;

import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;

/** The application context, for code that has no context of its own. */
public class AppGlobal {

    public static final Context mContext = ZhiyueApplication.getInstance();
}
