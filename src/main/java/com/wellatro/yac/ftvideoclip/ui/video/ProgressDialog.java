/*
 * A progress dialog fragment that the back key and outside taps cannot dismiss.
 * Companion.newInstance stores a message under DIALOG_CONTENT in the arguments. onCreateView
 * inflates the layout, caches the title, progress bar and completion icon, shows the message and
 * sets the dismissal rules. onStart makes the window transparent and square. Callers then drive it
 * through setProgress and finally onComplete, which both skip views that do not exist yet. The
 * lifecycle overrides wrap their superclass calls in NBSFragmentSession and NBSTraceEngine hooks.
 */
package com.wellatro.yac.ftvideoclip.ui.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.fragment.app.DialogFragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wellatro.yac.ftvideoclip.R;
import com.wellatro.yac.ftvideoclip.videoedit.util.Utils;

import androidx.core.view.ViewKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

@NBSInstrumented
public final class ProgressDialog extends DialogFragment {
    /**
     * Key of the message in the argument bundle; newInstance writes it and onCreateView reads it.
     */
    public static final String DIALOG_CONTENT = "DIALOG_CONTENT";
    /**
     * These three views are assigned in onCreateView and stay null until then, which is why
     * setProgress and onComplete check them before use.
     */
    public TextView tvTitle;
    public ProgressBar pbMegre;
    public ImageView ivComplete;
    public Function1<? super Boolean, Unit> clickListener;

    public static final class Companion {
        public Companion() {
        }

        /**
         * Passing the message through arguments rather than a field keeps it when the framework
         * recreates the fragment; a null message leaves the title empty.
         */
        public static ProgressDialog newInstance(String msg) {
            ProgressDialog dialog = new ProgressDialog();
            dialog.setArguments(BundleKt.bundleOf(new Pair<>(ProgressDialog.DIALOG_CONTENT, msg)));
            return dialog;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Shared Companion instance, so callers reach newInstance as ProgressDialog.Companion.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Replaces the title and passes the progress bar and the completion icon to ViewKt. Each step is
     * skipped if its view does not exist yet.
     */
    public final void onComplete(String title) {
        TextView textView = this.tvTitle;
        if (textView != null) {
            textView.setText(title);
        }
        ProgressBar progressBar = this.pbMegre;
        if (progressBar != null) {
            ViewKt.setGone(progressBar, true);
        }
        ImageView imageView = this.ivComplete;
        if (imageView != null) {
            ViewKt.setVisible(imageView, true);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(ProgressDialog.class.getName(), "com.wellatro.yac.ftvideoclip.ui.video.ProgressDialog", container);
        // The layout is inflated without a parent, and the window size is set separately in
        // onStart.
        View root = inflater.inflate(R.layout.dialog_fragment_progress, null);
        this.pbMegre = (ProgressBar) root.findViewById(R.id.pb_megre);
        this.tvTitle = (TextView) root.findViewById(R.id.tv_title);
        this.ivComplete = (ImageView) root.findViewById(R.id.ivComplete);
        TextView textView = this.tvTitle;
        if (textView != null) {
            Bundle arguments = getArguments();
            // Arguments are null when the dialog was built without newInstance, and the title then
            // shows no text.
            textView.setText(arguments != null ? arguments.getString(DIALOG_CONTENT) : null);
            // getDialog() is null when the fragment is not hosted as a dialog, and in that case
            // this method throws NullPointerException instead of returning the view.
            Dialog dialog = getDialog();
            if (dialog == null) {
                throw new NullPointerException();
            }
            // Outside taps no longer dismiss the dialog; together with the key listener below,
            // only code can close it.
            dialog.setCanceledOnTouchOutside(false);
            Dialog dialog2 = getDialog();
            if (dialog2 == null) {
                throw new NullPointerException();
            }
            // Consume the back key so the dialog cannot be dismissed with it
            dialog2.setOnKeyListener((DialogInterface dialogInterface, int keyCode, KeyEvent event) -> keyCode == KeyEvent.KEYCODE_BACK);
            NBSFragmentSession.fragmentOnCreateViewEnd(ProgressDialog.class.getName(), "com.wellatro.yac.ftvideoclip.ui.video.ProgressDialog");
            return root;
        }
        // Reached only when the layout has no tv_title view.
        throw new NullPointerException();
    }

    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(ProgressDialog.class.getName(), "com.wellatro.yac.ftvideoclip.ui.video.ProgressDialog");
        super.onStart();
        // With no dialog the window setup is skipped; a missing window or activity throws
        // NullPointerException.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Dialog dialog2 = getDialog();
            if (dialog2 == null) {
                throw new NullPointerException();
            }
            Window window = dialog2.getWindow();
            if (window != null) {
                // The transparent background keeps the default window frame from showing around
                // the layout.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                DisplayMetrics displayMetrics = new DisplayMetrics();
                Activity activity = getActivity();
                if (activity != null) {
                    WindowManager windowManager = activity.getWindowManager();
                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                    Window window2 = dialog.getWindow();
                    if (window2 != null) {
                        // Width and height both come from Utils.dip2px with 90, which gives a
                        // square window.
                        window2.setLayout(Utils.dip2px(getContext(), 90.0f), Utils.dip2px(getContext(), 90.0f));
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    throw new NullPointerException();
                }
            } else {
                throw new NullPointerException();
            }
        }
        NBSFragmentSession.fragmentStartEnd(ProgressDialog.class.getName(), "com.wellatro.yac.ftvideoclip.ui.video.ProgressDialog");
    }

    /**
     * Stores the callback and returns this dialog so the call can be chained after newInstance.
     */
    public final ProgressDialog setOnClickListener(Function1<? super Boolean, Unit> clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * The value goes straight to the ProgressBar; a call made before onCreateView is dropped, not
     * kept for later.
     */
    public final void setProgress(int progress) {
        ProgressBar progressBar = this.pbMegre;
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public NBSTraceUnit _nbs_trace;

    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override places its NBSFragmentSession or NBSTraceEngine calls around the
        // superclass call and changes no dialog behaviour.
        NBSTraceEngine.startTracingInFragment(ProgressDialog.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(ProgressDialog.class.getName());
    }

    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(ProgressDialog.class.getName(), isVisible());
        super.onPause();
    }

    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(ProgressDialog.class.getName(), "com.wellatro.yac.ftvideoclip.ui.video.ProgressDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(ProgressDialog.class.getName(), "com.wellatro.yac.ftvideoclip.ui.video.ProgressDialog");
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, ProgressDialog.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
