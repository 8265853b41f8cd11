// Stand-in for the ShanYan one-key login SDK (not served): opens no login page and signs nobody in.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

/** Look of the login page. The Builder's setters keep the obfuscated names the callers use; the page is never shown here. */
public class ShanYanUIConfig {
    /**
     * Every setter here ignores its arguments and returns the same Builder, whereas the ShanYan
     * builder stores each setting to style the login page.
     */
    public static class Builder {
        public Builder A2(boolean a) {
            return this;
        }

        public Builder B2(Drawable a) {
            return this;
        }

        public Builder J1(String a, String b) {
            return this;
        }

        public Builder K1(int a, int b) {
            return this;
        }

        public Builder L1(String a, String b) {
            return this;
        }

        public Builder M1(String a, String b) {
            return this;
        }

        public Builder N1(Drawable a) {
            return this;
        }

        public Builder O1(boolean a) {
            return this;
        }

        public Builder P1(int a, int b) {
            return this;
        }

        public Builder Q1(Drawable a) {
            return this;
        }

        public Builder R1(float a) {
            return this;
        }

        public Builder S1(boolean a, int b, int c, int d, int e, boolean f) {
            return this;
        }

        public Builder T1(boolean a) {
            return this;
        }

        public Builder U1(View a) {
            return this;
        }

        public Builder V1(int a) {
            return this;
        }

        public Builder W1(Drawable a) {
            return this;
        }

        public Builder X1(int a) {
            return this;
        }

        public Builder Y1(String a) {
            return this;
        }

        public Builder Z1(int a) {
            return this;
        }

        public Builder a2(int a) {
            return this;
        }

        public Builder b2(int a) {
            return this;
        }

        public Builder c2(boolean a) {
            return this;
        }

        public Builder d2(int a) {
            return this;
        }

        public Builder e2(int a) {
            return this;
        }

        public Builder f2(int a) {
            return this;
        }

        public Builder g2(int a) {
            return this;
        }

        public Builder h2(Drawable a) {
            return this;
        }

        public Builder i2(String a) {
            return this;
        }

        public Builder j2(boolean a) {
            return this;
        }

        public Builder k2(int a) {
            return this;
        }

        public Builder l2(int a) {
            return this;
        }

        public Builder m2(int a) {
            return this;
        }

        public Builder n2(int a) {
            return this;
        }

        public Builder o2(String a) {
            return this;
        }

        public Builder p2(int a) {
            return this;
        }

        public Builder q2(boolean a) {
            return this;
        }

        public Builder r2(int a) {
            return this;
        }

        public Builder s2(boolean a) {
            return this;
        }

        public Builder t2(String a, String b, String c, String d, String e) {
            return this;
        }

        public Builder u2(int a) {
            return this;
        }

        public Builder v2(boolean a) {
            return this;
        }

        public Builder w2(boolean a) {
            return this;
        }

        public Builder x2(int a) {
            return this;
        }

        public Builder y2(int a) {
            return this;
        }

        public Builder z2(int a) {
            return this;
        }

        /**
         * The view and listener are dropped, so the listener is never called, unlike ShanYan,
         * which places the view on the login page and reports clicks on it.
         */
        public Builder addCustomView(View view, boolean finishAfterClick, boolean landscape, ShanYanCustomInterface listener) {
            return this;
        }

        /**
         * Returns a config with no settings in this stub.
         */
        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}
