/*
 * Gives typed access to an already-inflated three-step progress strip. Each of the manager,
 * qualification and audit steps has a title and a number view, and the manager and qualification
 * steps also have progress views. bind looks up the three titles, then the three numbers, then the
 * two progress views, and throws a NullPointerException naming the first missing ID. Otherwise it
 * casts the root and builds the holder. The audit step has no progress view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.wellatro.nightmode.widget.YdConstraintLayout;
import com.wellatro.nightmode.widget.YdTextView;
import com.wellatro.shenghuoquan.bmanagercenter.R;

/**
 * A view binding for the enterprise process steps.
 *
 * @see ViewBinding See ViewBinding's official doc for more information.
 */
public final class ProcessStepBinding implements ViewBinding {
  @NonNull
  public final YdConstraintLayout root;

  /**
   * The manager step title.
   */
  @NonNull
  public final YdTextView managerName;

  /**
   * The manager step number.
   */
  @NonNull
  public final YdTextView managerNum;

  /**
   * The qualification step title.
   */
  @NonNull
  public final YdTextView qualificationName;

  /**
   * The qualification step number.
   */
  @NonNull
  public final YdTextView qualificationNum;

  /**
   * The audit step title.
   */
  @NonNull
  public final YdTextView auditName;

  /**
   * The audit step number.
   */
  @NonNull
  public final YdTextView auditNum;

  /**
   * The manager step progress view.
   */
  @NonNull
  public final View managerProgress;

  /**
   * The qualification step progress view.
   */
  @NonNull
  public final View qualificationProgress;

  /**
   * Parameters are grouped by kind (three titles, three numbers, two progress views) rather than
   * by step. Six are YdTextView and two are View, so a swap within a group compiles but binds the
   * wrong view.
   */
  public ProcessStepBinding(@NonNull YdConstraintLayout root, @NonNull YdTextView managerName,
      @NonNull YdTextView qualificationName, @NonNull YdTextView auditName,
      @NonNull YdTextView managerNum, @NonNull YdTextView qualificationNum,
      @NonNull YdTextView auditNum, @NonNull View managerProgress,
      @NonNull View qualificationProgress) {
    this.root = root;
    this.managerName = managerName;
    this.qualificationName = qualificationName;
    this.auditName = auditName;
    this.managerNum = managerNum;
    this.qualificationNum = qualificationNum;
    this.auditNum = auditNum;
    this.managerProgress = managerProgress;
    this.qualificationProgress = qualificationProgress;
  }

  @Override
  @NonNull
  public YdConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProcessStepBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which ID is reported when several are missing. For example, if both
      // the manager title and the manager number are absent, only the title's ID appears in the
      // message.
      id = R.id.tv_process_name_enterprise_manager;
      YdTextView managerName = rootView.findViewById(id);
      if (managerName == null) {
        break missingId;
      }

      id = R.id.tv_process_name_enterprise_qualification;
      YdTextView qualificationName = rootView.findViewById(id);
      if (qualificationName == null) {
        break missingId;
      }

      id = R.id.tv_process_name_platform_audit;
      YdTextView auditName = rootView.findViewById(id);
      if (auditName == null) {
        break missingId;
      }

      id = R.id.tv_process_num_enterprise_manager;
      YdTextView managerNum = rootView.findViewById(id);
      if (managerNum == null) {
        break missingId;
      }

      id = R.id.tv_process_num_enterprise_qualification;
      YdTextView qualificationNum = rootView.findViewById(id);
      if (qualificationNum == null) {
        break missingId;
      }

      id = R.id.tv_process_num_platform_audit;
      YdTextView auditNum = rootView.findViewById(id);
      if (auditNum == null) {
        break missingId;
      }

      // Typed as a plain View, so any widget class with this ID is accepted as long as it exists.
      id = R.id.view_process_enterprise_manager;
      View managerProgress = rootView.findViewById(id);
      if (managerProgress == null) {
        break missingId;
      }

      id = R.id.view_process_enterprise_qualification;
      View qualificationProgress = rootView.findViewById(id);
      if (qualificationProgress == null) {
        break missingId;
      }

      // Reached only once all eight lookups return non-null.
      return new ProcessStepBinding((YdConstraintLayout) rootView, managerName, qualificationName,
          auditName, managerNum, qualificationNum, auditNum, managerProgress,
          qualificationProgress);
    }
    // id here is the ID whose lookup failed, because each assignment comes before its own null
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
