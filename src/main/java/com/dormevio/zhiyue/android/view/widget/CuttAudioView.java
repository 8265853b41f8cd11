/*
 * Inflates a fixed audio-player layout into this LinearLayout and stores its play, pause and
 * continue buttons, length label, progress bar and play area in public fields for the caller to
 * drive. Every constructor calls init, so the fields are filled as soon as the view exists. The
 * view itself attaches no listeners and holds no playback state.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.guanquan.R;

public class CuttAudioView extends LinearLayout {

    public View root;

    public RelativeLayout playLayout;
    public TextView lengthText;
    public ImageView playButton;
    public ImageView pauseButton;
    public ImageView continueButton;
    public ProgressBar progressBar;

    public CuttAudioView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        // Passing this as the parent attaches the layout's views to this view and returns this
        // view as root, so the lookups below search its children.
        root = inflate(context, R.layout.layout_cutt_audio_view, this);
        playLayout = (RelativeLayout) root .findViewById(R.id.lay_voice_play);
        lengthText = (TextView) root.findViewById(R.id.comment_length);
        playButton = (ImageView) root.findViewById(R.id.btn_play);
        pauseButton = (ImageView) root.findViewById(R.id.btn_pause);
        continueButton = (ImageView) root.findViewById(R.id.btn_continue);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
    }

    public CuttAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CuttAudioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
