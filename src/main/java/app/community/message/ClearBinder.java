/*
 * Wires a clear button and a back button on a host activity: clear opens a one-button confirmation
 * dialog whose OK runs the registered ClearCallback, and back finishes the activity. Each click
 * handler is bracketed by NBSActionInstrumentation enter and exit calls.
 */
package app.community.message;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.ui.widget.DialogHelper;

public class ClearBinder
{
    public ClearCallback clearCallback;

    /**
     * Returns this so the call can be chained onto the constructor; the field is read only when OK
     * is pressed, so a callback set after construction still takes effect.
     */
    public ClearBinder setClearCallback(ClearCallback cb)
    {
        this.clearCallback = cb;
        return this;
    }

    public ClearBinder(final Activity hostActivity, Button clear, Button back)
    {
        clear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                DialogHelper.showOneButtonDialog(hostActivity, inflater, hostActivity.getString(R.string.alert_dialog_clear), "",
                        hostActivity.getString(R.string.btn_ok),
                        true, new DialogHelper.ClickListener()
                        {
                            @Override
                            public void onClick(View bt)
                            {
                                NBSActionInstrumentation.onClickEventEnter(bt, this);
                                // With no callback set, confirming the dialog does nothing here.
                                if (clearCallback != null)
                                {
                                    clearCallback.onClear();
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                hostActivity.finish();

                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * onClear runs once for each confirmed OK press.
     */
    public static interface ClearCallback
    {
        void onClear();
    }
}
