/*
 * Builds and immediately shows a full-screen dialog summarising thanks the user received in mutual
 * help. A single item switches to the single-thank layout, showing the quoted article title and
 * the thanking user's name in bold. Any other count shows a total with the number enlarged and
 * coloured, a detail button that opens the thank list, and a row of overlapping avatars capped by
 * a three-dots marker. The close button dismisses the dialog and clears the application's
 * popShowing flag. The dialog ignores outside touches and is returned already showing.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.view.activity.article.mutual.MutualThankListActivity;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualNewThankItem;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.filter.ImageLoader2;

import java.util.List;

/**
 * 互助会组件
 */
public class MutualThankDialog {



	/**
	 * array must be non-null. An empty list takes the multi-item branch and reports a count of 0
	 * with no avatars.
	 */
	public static Dialog showThankDialog(final Context context, List<MutualNewThankItem> array) {
		final Dialog dialog = new Dialog(context, R.style.normal_dialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		View view = View.inflate(context, R.layout.dialog_mutual, null);
		view.findViewById(R.id.ib_dm_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dialog.dismiss();
				// The shared popShowing flag is cleared only by this close button in this code.
				ZhiyueApplication.getInstance().getZhiyueModel().setPopShowing(false);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		int size=array.size();
		if(size==1){
			//只有一个感谢
			MutualNewThankItem newThankItem=array.get(0);
			view.findViewById(R.id.ll_dm_size_all).setVisibility(View.GONE);
			view.findViewById(R.id.ll_dm_size_1).setVisibility(View.VISIBLE);
			// A null single item leaves the single-thank title and name views unchanged.
			if(newThankItem!=null){
				((TextView)view.findViewById(R.id.tv_dm_title)).setText("“"+newThankItem.getArticle().getTitle()+"”");
				VoUserMe user=newThankItem.getUser();
				TextView tv_dm_name=(TextView)view.findViewById(R.id.tv_dm_name);
				String name=user.getName();
				String txt=name+" 给了你一个大大的感谢";
				// Only the name is bold. For example, with a three-character name the bold span
				// covers [0,3) and the rest of the sentence stays normal.
				int firstEnd=name.length();
				int secondEnd=txt.length();
				Spannable span=new SpannableString(txt);
				span.setSpan(new StyleSpan(Typeface.BOLD),0, firstEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new StyleSpan(Typeface.NORMAL),firstEnd,secondEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_dm_name.setText(span);
			}
		}else{
			view.findViewById(R.id.ll_dm_size_all).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_dm_size_1).setVisibility(View.GONE);
			TextView tv_dm_thank =(TextView)view.findViewById(R.id.tv_dm_thank);
			// The fixed prefix is 6 characters and the suffix 3, so the span [6, end-3) covers
			// just the count's digits. For example, a count of 12 gives length 11 and a span of
			// [6,8).
			String text="你在互助得到"+size+"个感谢";
			int end=text.length();
			Spannable span=new SpannableString(text);
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.iOS7_h0__district)),6,end-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// AbsoluteSizeSpan with one argument takes pixels, so the count is drawn at 54 px
			// regardless of density.
			span.setSpan(new AbsoluteSizeSpan(54),6,end-3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_dm_thank.setText(span);
			view.findViewById(R.id.bt_dm_detail).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					MutualThankListActivity.launch(context);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			FrameLayout frameLayout=(FrameLayout)view.findViewById(R.id.fl_dm_container);
			// Avatars are 20 dp wide and each is offset by i×15 dp, so neighbours overlap by 5 dp.
			// At density 2, for example, each is 40 px and the third starts at 60 px.
			float scale=context.getResources().getDisplayMetrics().density;
			for(int i=0;i<size;i++){
				MutualNewThankItem newThankItem=array.get(i);
				if(newThankItem!=null){
					// The fifth slot gets a three-dots marker instead of an avatar, and the loop
					// stops there, so at most four real avatars are shown.
					if(i==4){
						RoundImageView roundImageView=new RoundImageView(context);
						FrameLayout.LayoutParams param=new FrameLayout.LayoutParams((int)(20*scale),(int)(20*scale));
						param.gravity=Gravity.CENTER_VERTICAL;
						param.leftMargin=(int)(i*15*scale);
						roundImageView.setForgground(R.drawable.velvalin_threedots);
						roundImageView.setStrokeColor(Color.WHITE);
						roundImageView.setStrokeWidth(1);
						roundImageView.setImageResource(R.drawable.default_avatar);
						frameLayout.addView(roundImageView,param);
						break;
					}else{
						RoundImageView roundImageView=new RoundImageView(context);
						roundImageView.setStrokeColor(Color.WHITE);
						roundImageView.setStrokeWidth(1);
						// The first avatar has no left margin and sits at the container's start.
						if(i==0){
							roundImageView.setLayoutParams(new FrameLayout.LayoutParams((int)(20*scale),(int)(20*scale)));
						}else{
							FrameLayout.LayoutParams param=new FrameLayout.LayoutParams((int)(20*scale),(int)(20*scale));
							param.leftMargin=(int)(i*15*scale);
							roundImageView.setLayoutParams(param);
						}
						ImageLoader2.getInstance().displayAvatarDefault(newThankItem.getUser().getAvatar(), roundImageView);
						frameLayout.addView(roundImageView);
					}

				}
			}
		}
		// When the context is an Activity, the container is stretched to the display size so it
		// fills the full-screen window.
		if (context instanceof Activity) {
			Display display = ((Activity) context).getWindowManager()
					.getDefaultDisplay();
			view.findViewById(R.id.ll_dm_container).setMinimumHeight(
					display.getHeight());
			view.findViewById(R.id.ll_dm_container).setMinimumWidth(
					display.getWidth());
		}
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		return dialog;
	}
}
