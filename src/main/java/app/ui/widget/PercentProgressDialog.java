/*
 * A dialog that shows a percentage progress view on a transparent window. The view is found in
 * onCreate, so setProgress works only after the dialog has been created. removeDimAmount turns off
 * background dimming.
 */
package app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.widget.PercentProgress;
import com.guanquan.R;

public class PercentProgressDialog extends Dialog {

    public PercentProgress progressBar;

    public PercentProgressDialog(Context context) {
        super(context);
    }

    public void removeDimAmount(){
        // A dim amount of 0 leaves the content behind the dialog fully visible.
        this.getWindow().setDimAmount(0);
    }

    public void setProgress(float percent){
        progressBar.setProgress(percent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_percentagedialog);
        progressBar = findViewById(R.id.progress);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
