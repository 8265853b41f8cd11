package com.wellatro.bcommon.http;

import m.a.a.a.b.AndroidSchedulers;
import m.a.a.b.d;
import m.a.a.b.e_2;
import m.a.a.b.f_2;
import m.a.a.i.Schedulers;

import p.p.c.DefaultConstructorMarker;
import p.p.c.Intrinsics;

public final class TransformUtil {

    public static final Companion companion = new Companion(null);

    public static final class Companion {

        public Companion() {
        }

        /**
         * Same as defaultSchedulers except that both calls get Schedulers.a(), so nothing is moved
         * to the main thread.
         */
        public final <T> f_2<T, T> allIo() {
            return new f_2<T, T>() {
                @Override
                public final e_2<T> apply(d<T> upstream) {
                    Intrinsics.e(upstream, "upstream");
                    return upstream.s(Schedulers.a()).z(Schedulers.a());
                }
            };
        }

        /**
         * Only the first call differs from allIo: it gets the Android main-thread scheduler.
         */
        public final <T> f_2<T, T> defaultSchedulers() {
            return new f_2<T, T>() {
                @Override
                public final e_2<T> apply(d<T> upstream) {
                    Intrinsics.e(upstream, "upstream");
                    return upstream.s(AndroidSchedulers.mainThread()).z(Schedulers.a());
                }
            };
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
