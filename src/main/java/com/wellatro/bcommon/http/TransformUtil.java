/*
 * Supplies reusable RxJava transformers, applied with compose, that choose threads for an
 * Observable chain. allIo both subscribes and delivers on the io scheduler. defaultSchedulers
 * subscribes on io but delivers on the Android main thread, so subscribers can touch views.
 */
package com.wellatro.bcommon.http;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TransformUtil {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        public Companion() {
        }

        /**
         * These factories are static on the nested class, so they are called as
         * TransformUtil.Companion.allIo() and not through the Companion instance.
         */
        public static <T> ObservableTransformer<T, T> allIo() {
            return new ObservableTransformer<T, T>() {
                @Override
                public final ObservableSource<T> apply(Observable<T> upstream) {
                    Intrinsics.checkNotNullParameter(upstream, "upstream");
                    // subscribeOn affects the upstream subscription wherever it sits in the chain,
                    // while observeOn decides the thread for everything after this transformer.
                    return upstream.observeOn(Schedulers.io()).subscribeOn(Schedulers.io());
                }
            };
        }

        public static <T> ObservableTransformer<T, T> defaultSchedulers() {
            return new ObservableTransformer<T, T>() {
                @Override
                public final ObservableSource<T> apply(Observable<T> upstream) {
                    Intrinsics.checkNotNullParameter(upstream, "upstream");
                    return upstream.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
                }
            };
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
