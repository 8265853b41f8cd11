/*
 * Click listener that closes the score mall browser by calling finish, between the
 * NBSActionInstrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ScoreMallCloseListener implements View.OnClickListener {
	final ScoreMallBorwser borwser;

	ScoreMallCloseListener(ScoreMallBorwser borwser){
		this.borwser = borwser;
	}	
	@Override
	public void onClick(android.view.View view) {
		NBSActionInstrumentation.onClickEventEnter(view,this);
		// Ends the whole activity whatever the WebView history holds, unlike the back listener.
		borwser.finish();
		NBSActionInstrumentation.onClickEventExit();
	};
}
