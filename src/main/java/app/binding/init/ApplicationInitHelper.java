/*
 * Forwards application startup to BGeneralBusinessApplication's companion init, so the caller only
 * needs to call Companion.init with the Application.
 */
package app.binding.init;

import android.app.Application;

import com.wellatro.shenghuoquan.bgeneralbusiness.app.BGeneralBusinessApplication;

public final class ApplicationInitHelper {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public Companion() {
        }

        public final void init(Application application) {
            BGeneralBusinessApplication.Companion.init(application);
        }
    }
}
