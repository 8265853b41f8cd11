/*
 * Shows a full-screen dialog with experience and score rewards, then polls every 2 seconds on
 * delayHandler to learn when the dialog has been dismissed, calling dismissListener once.
 * showScoreDialog builds the content, shows the dialog and creates the handler; checkAndDismiss is
 * the poll and posts itself again while the dialog is up or the app is in the background. pending
 * turns false at the first dismissal seen in the foreground, which ends both the poll and any
 * further notice.
 */
package app.grab.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.AppLogger;
import app.util.StyledDialog;

public class TaskScoreDialog {
   public final Activity activity;
   public final StyledDialog dialog;
   public TaskScoreDialog.DismissListener dismissListener;
   public final String tag = "TaskScoreGetDialog";
   /**
    * Created in showScoreDialog; checkAndDismiss needs it, so calling that first throws and the
    * exception is only logged.
    */
   public TaskScoreDialog.DelayHandler delayHandler;
   /**
    * True until the dismissal has been reported; it keeps onDismiss from firing twice.
    */
   public boolean pending = true;

   public TaskScoreDialog(Activity activity, TaskScoreDialog.DismissListener dismissListener) {
      this.activity = activity;
      this.dismissListener = dismissListener;
      this.dialog = new StyledDialog(activity, R.style.signin_dialog);
   }

   public void checkAndDismiss() {
      try {
         // When the app is in the background, the poll is rescheduled until it returns; once the
         // notification fired, it is not. The dialog then also gets its tap-to-dismiss handler.
         if(this.pending && ((ZhiyueApplication)this.activity.getApplication()).isForeground()) {
            // In the foreground a dismissed dialog is reported once and the poll stops; a showing
            // dialog in a live activity is polled again. If neither holds, nothing is posted again
            // and the poll ends.
            if(this.dialog.isDismissed()) {
               this.pending = false;
               if(this.dismissListener != null) {
                  this.dismissListener.onDismiss();
               }
            } else if(!this.activity.isFinishing() && !this.activity.isDestroyed() && this.dialog != null && this.dialog.isShowing()) {
               this.delayHandler.postDelayed(new Runnable() {
                  public void run() {
                     TaskScoreDialog.this.checkAndDismiss();
                  }
               }, 2000L);
               this.dialog.findViewById(R.id.lay_dialog).setOnClickListener(new View.OnClickListener() {
                  public void onClick(View v) {
                     NBSActionInstrumentation.onClickEventEnter(v, this);
                     TaskScoreDialog.this.dialog.dismiss();
                     NBSActionInstrumentation.onClickEventExit();
                  }
               });
            }
         } else {
            if(this.pending && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
               this.delayHandler.postDelayed(new Runnable() {
                  public void run() {
                     TaskScoreDialog.this.checkAndDismiss();
                  }
               }, 2000L);
            }
            this.dialog.findViewById(R.id.lay_dialog).setOnClickListener(new View.OnClickListener() {
               public void onClick(View v) {
                  NBSActionInstrumentation.onClickEventEnter(v, this);
                  TaskScoreDialog.this.dialog.dismiss();
                  NBSActionInstrumentation.onClickEventExit();
               }
            });
         }
      } catch (Exception e) {
         AppLogger.logWarning("TaskScoreGetDialog", "dismiss error ", e);
      }

   }

   /**
    * Returns false when there is nothing to show or after the dialog is shown; it returns true
    * only when the content was built but the activity is finishing.
    */
   public boolean showScoreDialog(String title, String experience, String experienceScore, String scoreInfo, String grabScore) {
      // The dialog fills the screen.
      this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      ViewGroup layout = (ViewGroup)View.inflate(this.activity, R.layout.dialog_signin_get_main, null);
      boolean isExperienceEmpty = true;
      String experienceStr = experience + experienceScore;
      // The experience line appears only when its score is non-empty and not "0"; otherwise its
      // view keeps the layout's text.
      if(!TextUtils.isEmpty(experienceScore) && !"0".equals(experienceScore)) {
         SpannableString experienceTxt = new SpannableString(experienceStr);
         // The label except its last character is white. Its last character and the value get
         // the highlight color. For example, "EXP:" plus "5" puts 0..3 in white and 3..5 in color.
         // The label must be non-empty, or the end index
         // is negative.
         experienceTxt.setSpan(new ForegroundColorSpan(Color.WHITE), 0, experience.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         experienceTxt.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.iOS7_k0__district)), experience.length() - 1, experienceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         experienceTxt.setSpan(new AbsoluteSizeSpan(this.activity.getResources().getDimensionPixelSize(R.dimen.font_size_little_large)), 0, experienceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         TextView experienceView = (TextView)layout.findViewById(R.id.text_experience);
         experienceView.setText(experienceTxt);
         isExperienceEmpty = false;
      }

      String scoreStr;
      // Same rule for the score line; e.g. scoreInfo "Pts:" and grabScore "12" give "Pts:12", with
      // white over 0..3 and the highlight over 3..6.
      if(!TextUtils.isEmpty(grabScore) && !"0".equals(grabScore)) {
         scoreStr = scoreInfo + grabScore;
         SpannableString grabTxt = new SpannableString(scoreStr);
         grabTxt.setSpan(new ForegroundColorSpan(Color.WHITE), 0, scoreInfo.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         grabTxt.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.iOS7_k0__district)), scoreInfo.length() - 1, scoreStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         grabTxt.setSpan(new AbsoluteSizeSpan(this.activity.getResources().getDimensionPixelSize(R.dimen.font_size_little_large)), 0, scoreStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         TextView grabView = (TextView)layout.findViewById(R.id.text_score);
         grabView.setText(grabTxt);
         // Whatever its name, the flag stays true only when both lines were skipped.
         isExperienceEmpty = false;
      }

      // With neither line, the dialog is not shown and the poll never starts.
      if(isExperienceEmpty) {
         return false;
      } else {
         layout.findViewById(R.id.iv_dsg).setVisibility(View.VISIBLE);
         TextView titleView = (TextView)layout.findViewById(R.id.text_signin);
         titleView.setText(title);
         this.dialog.setContentView(layout);
         this.dialog.setCanceledOnTouchOutside(true);
         if(!this.activity.isFinishing()) {
            this.dialog.show();
            // The handler is created only after show, and the first poll runs 2 seconds later.
            this.delayHandler = new TaskScoreDialog.DelayHandler(this);
            this.delayHandler.postDelayed(new Runnable() {
               public void run() {
                  TaskScoreDialog.this.checkAndDismiss();
               }
            }, 2000L);
            return false;
         } else {
            return true;
         }
      }
   }

   public interface DismissListener {
      void onDismiss();
   }

   /**
    * A plain Handler subclass whose constructor keeps no reference to the dialog; its posts run on
    * the thread that created it.
    */
   public static class DelayHandler extends Handler {
      public DelayHandler(TaskScoreDialog dialog) {
      }
   }
}
