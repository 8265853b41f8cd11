package app.init2;

import android.app.Application;

import com.wellatro.shenghuoquan.buserorder.app.BUserOrderApplication;

import p.p.c.DefaultConstructorMarker;
import p.p.c.Intrinsics;

public final class BUserOrderInit {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {

        }

        /**
         * Startup hook for the order module; it only hands the Application on to
         * BUserOrderApplication's companion init.
         */
        public final void initApplication(Application context) {
            Intrinsics.e(context, "context");
            BUserOrderApplication.Companion.init(context);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
