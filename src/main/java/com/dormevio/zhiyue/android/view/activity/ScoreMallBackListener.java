/*
 * Click listener for the score mall browser's back button. It moves the browser's WebView back one
 * page between the NBSActionInstrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ScoreMallBackListener implements View.OnClickListener {
	final ScoreMallBorwser borwser;

	ScoreMallBackListener(ScoreMallBorwser borwser){
		this.borwser = borwser;
	}	
	@Override
	public void onClick(android.view.View view) {
		NBSActionInstrumentation.onClickEventEnter(view,this);
		// ScoreMallWebViewClient shows this button only while canGoBack is true.
		borwser.webView.goBack();
		NBSActionInstrumentation.onClickEventExit();
	};
}
