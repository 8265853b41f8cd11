/*
 * Draws a three-step progress bar with qualification, manager and audit steps, each with a number
 * badge and a name, and two connectors between them. setProcess stores the index and repaints: it
 * first restores every step to its initial look with resetStepColors, then marks earlier steps
 * finished and the current step ongoing. Only indexes 0 to 2 are painted; any other value is just
 * stored. The constructor paints nothing, so the layout's own look shows until setProcess is first
 * called.
 */
package com.wellatro.shenghuoquan.bmanagercenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellatro.nightmode.widget.YdConstraintLayout;
import com.wellatro.shenghuoquan.bmanagercenter.R;

import app.ui.binding.ProcessStepBinding;

public final class LifeAccountAuthProcessView extends YdConstraintLayout {
  public final ProcessStepBinding binding;

  /**
   * Current step index; per the switch in setProcess, 0 is qualification, 1 is manager and 2 is
   * audit.
   */
  public int process;

  public LifeAccountAuthProcessView(@NonNull Context context) {
    this(context, null);
  }

  public LifeAccountAuthProcessView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public LifeAccountAuthProcessView(
      @NonNull Context context,
      @Nullable AttributeSet attributeSet,
      @AttrRes int defStyleRes) {
    super(context, attributeSet, defStyleRes);
    binding = ProcessStepBinding.bind(View.inflate(getContext(), R.layout.view_life_account_auth_process, this));
  }

  /**
   * 获取当前进度状态
   *
   * @return 当前进度索引
   */
  public int getCurProcess() {
    return process;
  }

  /**
   * 设置当前进度的状态
   *
   * @param curProcess 新的状态
   */
  public void setCurProcess(int curProcess) {
    // Stores the index without repainting, so the bar keeps showing the previous step until
    // setProcess runs.
    this.process = curProcess;
  }

  /**
   * 重置各步骤颜色
   */
  public void resetStepColors() {
    // Both connectors and all three badges and names return to the initial drawable and shared
    // initial text color, so moving from a later step back to an earlier one leaves no finished
    // marks behind.
    binding.qualificationProgress.setBackgroundColor(Color.parseColor("#FFF3F4F6"));
    binding.managerProgress.setBackgroundColor(Color.parseColor("#FFF3F4F6"));
    binding.qualificationNum.setBackgroundResource(R.drawable.bg_life_account_auth_process_initial);
    binding.qualificationNum.setTextColor(Color.parseColor("#61000000"));
    binding.qualificationName.setTextColor(Color.parseColor("#61000000"));
    binding.managerNum.setBackgroundResource(R.drawable.bg_life_account_auth_process_initial);
    binding.managerNum.setTextColor(Color.parseColor("#61000000"));
    binding.managerName.setTextColor(Color.parseColor("#61000000"));
    binding.auditNum.setBackgroundResource(R.drawable.bg_life_account_auth_process_initial);
    binding.auditNum.setTextColor(Color.parseColor("#61000000"));
    binding.auditName.setTextColor(Color.parseColor("#61000000"));
  }

  /**
   * 设置当前进度状态
   *
   * @param process 新进度
   */
  public void setProcess(int process) {
    this.process = process;
    // Example: setProcess(1) marks qualification finished and fills its connector, makes the
    // manager badge ongoing with white number text, and leaves audit in the initial look.
    switch (process) {
      case 1:
        resetStepColors();
        binding.qualificationProgress.setBackgroundColor(Color.parseColor("#FF1852F1"));
        binding.qualificationNum.setBackgroundResource(R.drawable.bg_life_account_auth_process_finish);
        binding.qualificationNum.setTextColor(Color.parseColor("#FF1852F1"));
        binding.qualificationName.setTextColor(Color.parseColor("#FF1852F1"));

        binding.managerNum.setBackgroundResource(R.drawable.bg_life_account_auth_process_ongoing);
        binding.managerNum.setTextColor(Color.WHITE);
        binding.managerName.setTextColor(Color.parseColor("#FF1852F1"));
        break;
      case 2:
        resetStepColors();
        binding.qualificationProgress.setBackgroundColor(Color.parseColor("#FF1852F1"));
        binding.managerProgress.setBackgroundColor(Color.parseColor("#FF1852F1"));
        binding.qualificationNum.setBackgroundResource(R.drawable.bg_life_account_auth_process_finish);
        binding.qualificationNum.setTextColor(Color.parseColor("#FF1852F1"));
        binding.qualificationName.setTextColor(Color.parseColor("#FF1852F1"));

        binding.managerNum.setBackgroundResource(R.drawable.bg_life_account_auth_process_finish);
        binding.managerNum.setTextColor(Color.parseColor("#FF1852F1"));
        binding.managerName.setTextColor(Color.parseColor("#FF1852F1"));

        // At step 2 both earlier steps and both connectors are finished and only audit is ongoing;
        // no case marks audit itself finished.
        binding.auditNum.setBackgroundResource(R.drawable.bg_life_account_auth_process_ongoing);
        binding.auditNum.setTextColor(Color.WHITE);
        binding.auditName.setTextColor(Color.parseColor("#FF1852F1"));
        break;
      // Step 0 only makes the qualification badge ongoing; both connectors keep the reset color.
      case 0:
        resetStepColors();
        binding.qualificationNum.setBackgroundResource(R.drawable.bg_life_account_auth_process_ongoing);
        binding.qualificationNum.setTextColor(Color.WHITE);
        binding.qualificationName.setTextColor(Color.parseColor("#FF1852F1"));
        break;
    }
  }
}
