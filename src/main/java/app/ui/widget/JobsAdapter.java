/*
 * Adapts a list of JobBvo into rows showing title and salary, and keeps a single selection by job
 * id that defaults to the first row's job while none is set. A row click records that job and
 * redraws the list, so only rows with the selected id are colored blue.
 */
package app.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobBvo;
import com.guanquan.R;

import app.util.AppLogger;
import app.util.StringUtils;

import java.util.List;

public class JobsAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List<JobBvo> jobs;
	private Activity activity;

	public JobsAdapter(Activity activity, List<JobBvo> jobs) {
		super();
		this.activity = activity;
		this.jobs = jobs;
		this.inflater = LayoutInflater.from(activity);
	}

	private JobBvo selectedJob;

	// 用于保存选中的item
	private long selectedJobId = 0;

	public long getSelectedJobId() {
		return selectedJobId;
	}

	class ViewHolder {
		TextView titleView;
		TextView salaryView;
	}

	@Override
	public int getCount() {
		return jobs != null ? jobs.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		// Returns the row position, not the job's own id.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return jobs != null ? jobs.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder vh = null;
			// A recycled view without a tag was not built here, so it is inflated afresh rather
			// than cast.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.dialog_cutt_style_jobs_item, null);
				vh = new ViewHolder();
				vh.titleView = (TextView) convertView.findViewById(R.id.name);
				vh.salaryView = (TextView) convertView.findViewById(R.id.salary);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			JobBvo job = jobs.get(position);
			vh.titleView.setText(job.getTitle());
			if (StringUtils.hasText(job.getUnit())) {
				// With a unit, salary "5000" and unit "月" read "5000元/月"; otherwise the salary
				// text stands alone.
				vh.salaryView.setText(job.getSalary() + "元/" + job.getUnit());
			} else {
				vh.salaryView.setText(job.getSalary());
			}
			// The default is taken only when row 0 is drawn; if that job's id is itself 0, it is
			// taken again on each draw.
			if (position == 0 && selectedJobId == 0) {
				selectedJob = job;
				selectedJobId = job.getJobId();
			}
			if (job.getJobId() == selectedJobId) {
				vh.titleView.setTextColor(Color.parseColor("#1283FF"));
				vh.salaryView.setTextColor(Color.parseColor("#1283FF"));
			} else {
				vh.titleView.setTextColor(Color.parseColor("#333333"));
				vh.salaryView.setTextColor(Color.parseColor("#333333"));
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedJobId = (selectedJob = job).getJobId();
					notifyDataSetChanged();
				}
			});

		} catch (Exception e) {
			// A failure while binding one row is logged, and the view is still returned as far as
			// it was bound.
			AppLogger.logWarning("JobsConfirmDialogAdapter", " getView error :", e);
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
