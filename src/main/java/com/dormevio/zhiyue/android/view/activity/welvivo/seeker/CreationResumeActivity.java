/*
 * Runs a job seeker's resume form. It builds the form, can fill it from a resume passed in the
 * launch intent, lets the user pick values from option dialogs and wheel pickers, and sends the
 * result to the server. onCreateContent fixes the setup order: views are bound first, then option
 * lists and picker data are built, the old resume is copied in, and finally the phone-verification
 * row and the login check are resolved. Submit and preview both start with validateInput, which
 * copies every view into instance strings; saveResume and previewResume then read those strings,
 * not the views. Request codes 10090, 10091 and 10993 route the summary editor, login and category
 * screens back into onActivityResult.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo.seeker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.CategorieBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.ResumeBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.WelvivoResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.model.meta.job.ResumePreviewBean;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.EditJobDescribeActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.JobListSelectActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoMainActivity;
import com.dormevio.zhiyue.android.view.widget.SwitchView;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.weigan.loopview.LoopView;

import app.util.AppLogger;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.danmaku.ActivityStack;
import app.article.creator.OptionDialog;
import app.article.creator.OptionItem;
import welvivo.home.header.WelvivoMainController;
import app.task.QueryTask;
import app.ui.widget.DialogHelper;
import app.comment.LinkJumper;
import app.api.request.ApiUrls;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import com.weigan.loopview.OnItemSelectedListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

@NBSInstrumented
public class CreationResumeActivity extends ZhiyueSlideActivity implements View.OnClickListener {

    /**
     * Static, so one object is shared by every instance of this activity and outlives any of them.
     * previewResume overwrites its data on each preview before it opens the preview page.
     */
    public static  final  ResumePreviewBean  resumePreviewBean= new ResumePreviewBean();
    public TextView tv_jobwantedtype;
    public TextView tv_jobwantedresume;
    public TextView tv_name;
    public TextView tv_name_num;
    public RadioButton rb_man;
    public RadioButton rb_woman;
    public EditText tv_telephone;
    public TextView tv_post;
    public TextView tv_preview;
    public ImageView iv_telephone_close;
    public SwitchView sv_telephone_switch;
    public TextView tv_telephone_switch_des;
    public TextView tv_experience_remind;
    public ImageView iv_experience_arrows;
    public TextView tv_experience;

    public LinearLayout rl_popup_date_birth; //生日选择器
    public LoopView loopView,loopView2;
    public FrameLayout fl_popup_date_birth_other;

    public TextView tv_popup_achieve; //生日完成按钮

    public TextView tv_date_birth;

    public LinearLayout ll_popup_salary; //薪资选择器
    public LoopView salary_loopView;
    public FrameLayout fl_popup_salary_other;
    public TextView tv_popup_remind,tv_salary_achieve;

    public TextView tv_job_type;
    public TextView tv_expected_salary;
    public TextView tv_work_years;
    public EditText tv_phone_auth_code;
    public TextView tv_phone_auth_code_send;
    public LinearLayout ll_phone_auth_code;
    public View cr_v_phone_auth_code_lin;

    public EditText tv_school;
    public TextView tv_education;
    public TextView tv_education_remind;
    public ImageView iv_education_arrows;
    public TextView tv_school_remind;

    //求职信息选择框
    public List<OptionItem> jobWantedTypes = new ArrayList<>();
    /**
     * Application-wide model, set in onCreateContent before initView runs. Every server call and
     * every current-user check goes through it, so nothing below works while it is null.
     */
    public ZhiyueModel zhiyueModel;

    // 状态：到岗时间、全职兼职、薪资要求、工作年限、
    public int resumeFlag = 1;
    /**
     * Each list holds OptionItems that initOptionItems builds and an OptionDialog shows. The
     * dialogs copy the picked label back into a TextView, and later code reads the value from that
     * label.
     */
    public List<OptionItem> jobFullTimeTypes = new ArrayList<>();
    public List<OptionItem> jobWorkTimeYears = new ArrayList<>();
    public List<OptionItem> educationTypes = new ArrayList<>();
    /**
     * initTime fills this with 65 birth-year strings for loopView. dayList holds the two-digit
     * month numbers "01" to "12" for loopView2.
     */
    public List<String> monthList = new ArrayList<>();
    public List<String> dayList = new ArrayList<>();

    /**
     * Monthly salary ranges for full-time work. salaryDay holds daily ranges for part-time work,
     * and refreshSalaryPicker chooses between the two lists by the job-type label.
     */
    public List<String> salaryMonth = new ArrayList<>();
    public List<String>salaryDay = new ArrayList<>();
    /**
     * Chosen job categories. This stays null until the old resume or the category picker supplies
     * entries. validateInput turns it into categoryIds and rejects more than 8 entries.
     */
    public List<CategoryItemBean> selectjobWantedcategories;

    /**
     * These strings are snapshots that validateInput takes from the views. saveResume and
     * previewResume read them, so they go stale as soon as the user edits a field and are fresh
     * again only after the next validateInput.
     */
    public String name;
    public String phone;
    public String gender;
    public String birthday;
    public String statusText;
    public String categoryIds;
    public String experience;
    public String code;
    /**
     * Job type code: 0 is full-time and 1 is part-time. It stays -1 until the user picks a type or
     * the old resume supplies one, and validateInput rejects -1 even though the label starts as
     * "全职".
     */
    public int type =-1;
    public String expectedSalary;
    public String workYears;
    public String education;
    public String school;
    /**
     * Resume that launchWithResume passes in the "resume" extra; it is null for a new resume
     * started by launchForResult. Its listed value decides how submit ends.
     */
    public ResumeBvo oldResume;
    /**
     * Phone number already on file, taken from the user account or the old resume. The phone
     * watcher compares the typed number with it to decide whether the auth-code row is needed.
     */
    public String originalPhone;

    /**
     * Opens an empty form. The caller gets RESULT_OK in its onActivityResult after a save or flag
     * update succeeds.
     */
    public static void launchForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CreationResumeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the form for editing. The resume travels as a serializable extra under "resume", and
     * onCreateContent reads it back from there.
     */
    public static void launchWithResume(Activity activity, int requestCode,ResumeBvo resume) {
        Intent intent = new Intent(activity, CreationResumeActivity.class);
        intent.putExtra("resume", resume);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CreationResumeActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public final void setOldResume()
    {
        // Copies oldResume into the views and into type, categoryIds, originalPhone, resumeFlag
        // and selectjobWantedcategories. Fields the resume leaves blank keep the defaults set by
        // initView. An exception is logged and stops the copy at that point, so every later field
        // keeps its default.
        try {
            if (oldResume == null)
            {
                return;
            }
            //求职状态
            tv_jobwantedtype.setText(oldResume.getStatusText());
            // categoryIds is kept exactly as stored. validateInput rebuilds it only when the
            // category list is non-empty.
            categoryIds = oldResume.getCategoryIds();
            //求职期望
            if (oldResume.getCategories() != null && oldResume.getCategories().size()>0)
            {
                StringBuilder stringBuilder = new StringBuilder();
                // Entries are appended, never replaced, so the list is created only when it is
                // null.
                if (selectjobWantedcategories == null)
                {
                    selectjobWantedcategories = new ArrayList<>();
                }
                // Names are joined with "/" and no trailing slash: categories A, B and C give
                // "A/B/C". Each one also becomes a CategoryItemBean, so the category picker
                // receives them as the current selection.
                for (int i=0;i<oldResume.getCategories().size();i++)
                {
                    CategorieBvo categorieBvo = (CategorieBvo) oldResume.getCategories().get(i);
                    //拼接
                    if (i < oldResume.getCategories().size() - 1)
                    {
                        stringBuilder.append(categorieBvo.getName() + "/");
                    }
                    else {
                        stringBuilder.append(categorieBvo.getName());
                    }
                    //填充
                    CategoryItemBean categoryItemBean = new CategoryItemBean();
                    categoryItemBean.setCategoryId("" + categorieBvo.getCategoryId());
                    categoryItemBean.setName(categorieBvo.getName());
                    selectjobWantedcategories.add(categoryItemBean);
                }
                tv_jobwantedresume.setText(stringBuilder.toString());
            }

            //姓名
            tv_name.setText(oldResume.getName());
            //性别
            if ("男".equals(oldResume.getGender()))
            {
                rb_man.setChecked(true);
            }
            else {
                rb_woman.setChecked(true);
            }
            //电话
            if (StringUtils.hasText(oldResume.getPhone()))
            {
                // Only a non-empty phone counts. It replaces the account number that initView
                // already wrote, and it also becomes originalPhone.
                tv_telephone.setText(oldResume.getPhone());
                originalPhone = oldResume.getPhone();
            }
            //公开求职信息
            if (oldResume.getFlag() == 0)
            {
                sv_telephone_switch.setState(false);
                resumeFlag = 0;
            }
            //出生日期
            tv_date_birth.setText(oldResume.getBirth());
            //个人简介
            if (StringUtils.hasText(oldResume.getExperience()))
            {
                tv_experience.setText(oldResume.getExperience());
            }
            //求职信息
            if (oldResume.getInfo() != null )
            {
                //全职 兼职
                if (oldResume.getInfo().getType() == 0)
                {
                    tv_job_type.setText("全职");
                }
                else {
                    tv_job_type.setText("兼职");
                }
                type = oldResume.getInfo().getType();
                //期望薪资
                if (StringUtils.hasText(oldResume.getInfo().getExpectedSalary()))
                {
                    tv_expected_salary.setText(oldResume.getInfo().getExpectedSalary());

                }
                //工作年限
                if (StringUtils.hasText(oldResume.getInfo().getWorkYears()))
                {
                    tv_work_years.setText(oldResume.getInfo().getWorkYears());
                }
                if (StringUtils.hasText(oldResume.getInfo().getWorkYears()))
                {
                    tv_work_years.setText(oldResume.getInfo().getWorkYears());
                }

                //学历
                if (StringUtils.hasText(oldResume.getInfo().getEducation()))
                {
                    // Education and school are written only when the resume has text for them, so
                    // blank values keep the reminder hints visible.
                    tv_education.setText(oldResume.getInfo().getEducation());
                }
                //学校
                if (StringUtils.hasText(oldResume.getInfo().getSchool()))
                {
                    tv_school.setText(oldResume.getInfo().getSchool());
                }
            }
        }
        catch (Exception e)
        {
            AppLogger.logWarning("CreationResumeActivity", "setOldResume error : ", e);
        }
    }

    //验证码倒计时器
    public class CodeCountDownTimer extends CountDownTimer {

        /**
         * Label that shows the countdown. Each tick writes the remaining seconds to it, and
         * onFinish restores the original text.
         */
        public TextView textview;

        public CodeCountDownTimer(TextView textview, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.textview = textview;
        }

        @Override
        public void onFinish() {
            if (textview != null) {
                textview.setText("获取验证码");
                setAuthCodeButtonEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (textview != null) {
                textview.setText(String.format("重新获取(%dS)", millisUntilFinished / 1000));
            }
        }
    }

    /**
     * 初始化视图
     */
    public final void initView() {
        // Binds every view, attaches the listeners and sets the starting labels. Listeners may use
        // views that are bound further down, because they read the fields only when they fire.
        // Everything sits in one try, so a failed lookup logs a warning and leaves every later
        // view unbound.
        try
        {
            findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Leaving always asks first. The first button ("stay") does nothing; only the
                    // second one finishes the activity, and all input is dropped.
                    DialogHelper.showToggleDialog(getActivity(), getActivity().getLayoutInflater(), "提示", "返回上一页，当前录入信息无法保留 确认返回？", "留在当前页", "确认返回", false, new DialogHelper.ClickListener() {
                        @Override
                        public void onClick(View btn) {
                            NBSActionInstrumentation.onClickEventEnter(btn, this);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }, new DialogHelper.ClickListener() {
                        @Override
                        public void onClick(View btn) {
                            NBSActionInstrumentation.onClickEventEnter(btn, this);
                            //结束该页面
                            finish();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            tv_jobwantedtype = (TextView) findViewById(R.id.cr_tv_job_wanted_type);
            tv_jobwantedresume = (TextView) findViewById(R.id.cr_tv_job_wanted_resume);
            tv_name = (TextView) findViewById(R.id.cr_tv_name);
            tv_name_num = (TextView) findViewById(R.id.cr_tv_name_num);
            tv_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The counter shows the typed length out of 6: three characters give "3/6",
                    // and an empty field gives "0/6". The limit of 6 is only shown here, never
                    // enforced.
                    if (s.length() > 0)
                    {
                        tv_name_num.setText(s.length() + "/"+"6");
                    }
                    else
                    {
                        tv_name_num.setText("0/"+"6");
                    }
                }
            });
            rb_man = (RadioButton) findViewById(R.id.cr_rb_man);
            rb_woman = (RadioButton) findViewById(R.id.cr_rb_woman);
            tv_telephone = (EditText) findViewById(R.id.cr_tv_telephone);
            tv_experience = (TextView) findViewById(R.id.cr_tv_experience);
            //初始化手机号
            if (zhiyueModel.getUser() != null && StringUtils.hasText(zhiyueModel.getUser().getPhone()))
            {
                originalPhone = zhiyueModel.getUser().getPhone().replaceAll(" ","");
                tv_telephone.setText(originalPhone);
            }
            tv_telephone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The auth-code row appears only when a non-empty number differs from
                    // originalPhone or no number is on file. Clearing the field hides the row and
                    // the clear button. The comparison is an exact string match, so an added space
                    // counts as a change.
                    if (s.length() > 0)
                    {
                        iv_telephone_close.setVisibility(View.VISIBLE);
                        //修改
                        if (!StringUtils.hasText(originalPhone) || !originalPhone.equals(s.toString()))
                        {
                            ll_phone_auth_code.setVisibility(View.VISIBLE);
                            cr_v_phone_auth_code_lin.setVisibility(View.VISIBLE);
                        }
                        else {
                            ll_phone_auth_code.setVisibility(View.GONE);
                            cr_v_phone_auth_code_lin.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        iv_telephone_close.setVisibility(View.GONE);
                        ll_phone_auth_code.setVisibility(View.GONE);
                        cr_v_phone_auth_code_lin.setVisibility(View.GONE);
                    }
                }
            });
            tv_date_birth = (TextView) findViewById(R.id.cr_tv_date_birth);
            tv_post = (TextView) findViewById(R.id.cr_tv_post);
            tv_preview = (TextView) findViewById(R.id.cr_tv_preview);
            iv_telephone_close = (ImageView) this.findViewById(R.id.cr_iv_telephone_close);
            sv_telephone_switch = (SwitchView) this.findViewById(R.id.cr_sv_telephone_switch);
            // Each callback sets the switch state itself, keeps resumeFlag in step (1 means
            // public, 0 means hidden) and refreshes the description label.
            sv_telephone_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void onSwitchedOff() {
                //关闭
                    sv_telephone_switch.setState(false);
                resumeFlag = 0;
                updatePhoneSwitchDesc();
                }

                @Override
                public void onSwitchedOn() {
                //开启
                    sv_telephone_switch.setState(true);
                resumeFlag = 1;
                updatePhoneSwitchDesc();
                }
            });
            sv_telephone_switch.setEnabled(true);
            // This shows the default flag of 1. setOldResume turns the switch off later when the
            // old resume has flag 0.
            sv_telephone_switch.setState(resumeFlag == 1);
            tv_jobwantedtype.setOnClickListener(this);
            tv_jobwantedresume.setOnClickListener(this);
            tv_date_birth.setOnClickListener(this);
            tv_post.setOnClickListener(this);
            tv_preview.setOnClickListener(this);
            iv_telephone_close.setOnClickListener(this);
            tv_experience.setOnClickListener(this);
            tv_experience.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The hint stays visible while the summary is blank or shorter than 30
                    // characters; 30 or more hides it.
                    if (StringUtils.isBlank(s.toString()) || s.toString().length() < 30) {
                        tv_experience_remind.setVisibility(View.VISIBLE);
                    } else {
                        tv_experience_remind.setVisibility(View.GONE);
                    }
                }
            });
            tv_experience_remind = (TextView) findViewById(R.id.cr_tv_experience_remind);
            iv_experience_arrows = (ImageView) findViewById(R.id.cr_iv_experience_arrows);
            tv_telephone_switch_des = (TextView) findViewById(R.id.cr_sv_telephone_switch_des);
            tv_job_type = (TextView) findViewById(R.id.cr_tv_job_type);
            tv_expected_salary = (TextView) findViewById(R.id.cr_tv_expected_salary);
            tv_expected_salary.setOnClickListener(this);
            tv_work_years = (TextView) findViewById(R.id.cr_tv_work_years);
            tv_phone_auth_code = (EditText) findViewById(R.id.cr_tv_phone_auth_code);
            tv_phone_auth_code_send = (TextView) findViewById(R.id.cr_tv_phone_auth_code_send);

            tv_education = (TextView) findViewById(R.id.cr_tv_education);
            tv_education.setOnClickListener(this);
            tv_education.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The education hint shows only while the label is blank. setOldResume and the
                    // option dialog both clear it by setting text.
                    if (StringUtils.isBlank(s.toString())) {
                        tv_education_remind.setVisibility(View.VISIBLE);
                    } else {
                        tv_education_remind.setVisibility(View.GONE);
                    }
                }
            });
            tv_education_remind = (TextView) findViewById(R.id.cr_tv_education_remind);
            iv_education_arrows = (ImageView) findViewById(R.id.cr_iv_education_arrows);

            tv_school = (EditText) findViewById(R.id.cr_tv_school);
            tv_school_remind = (TextView) findViewById(R.id.cr_tv_school_remind);
            tv_school.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The school hint follows the same rule: it is visible while the field is
                    // blank and hidden once any non-blank text is entered.
                    if (StringUtils.isBlank(s.toString())) {
                        tv_school_remind.setVisibility(View.VISIBLE);
                    } else {
                        tv_school_remind.setVisibility(View.GONE);
                    }
                }
            });
            ll_phone_auth_code = (LinearLayout) this.findViewById(R.id.cr_ll_phone_auth_code);
            cr_v_phone_auth_code_lin = (View) this.findViewById(R.id.cr_v_phone_auth_code_lin);

            tv_job_type.setOnClickListener(this);
            tv_work_years.setOnClickListener(this);
            tv_phone_auth_code_send.setOnClickListener(this);

            rl_popup_date_birth = (LinearLayout) findViewById(R.id.cr_rl_popup_date_birth);
            fl_popup_date_birth_other = (FrameLayout) findViewById(R.id.cr_fl_popup_date_birth_other);
            tv_popup_achieve = (TextView) findViewById(R.id.cr_tv_popup_achieve);
            loopView = (LoopView) findViewById(R.id.cr_loopView);
            loopView2 = (LoopView) findViewById(R.id.cr_loopView2);
            fl_popup_date_birth_other.setOnClickListener(this);
            tv_popup_achieve.setOnClickListener(this);

            ll_popup_salary = (LinearLayout) findViewById(R.id.cr_ll_popup_salary);
            fl_popup_salary_other = (FrameLayout) findViewById(R.id.cr_fl_popup_salary_date_birth_other);
            fl_popup_salary_other.setOnClickListener(this);
            tv_popup_remind = (TextView) findViewById(R.id.cr_tv_popup_remind);
            tv_salary_achieve = (TextView) findViewById(R.id.cr_tv_salary_achieve);
            tv_salary_achieve.setOnClickListener(this);
            salary_loopView = (LoopView) findViewById(R.id.cr_salary_loopView);

            // Defaults for a new resume, which setOldResume overwrites when an old resume exists.
            // The job-type label starts as "全职" while type stays -1, so the user must still pick a
            // type before validation passes.
            tv_jobwantedtype.setText("考虑机会");

            tv_job_type.setText("全职");
            tv_expected_salary.setText("面议");
        }
        catch (Exception e)
        {
            AppLogger.logWarning("CreationResumeActivity", "initView error : ", e);
        }

    }

    public final void initTime() {
        // 出生年份、月份及薪资选项
        int year = DateUtils.currentYear() - 18;
        for (int y = year - 64; y <= year; y++) {
            monthList.add("" + y);
        }
        // Months are zero-padded, "01" to "12", so the saved birth text has the form year-MM.
        for (int d = 1; d <= 12; d++) {
            dayList.add(String.format("%02d", d));
        }

        // Each list starts with "面议", the same value initView puts in the salary label by default.
        salaryMonth.add("面议");
        salaryMonth.add("1000元以下");
        salaryMonth.add("1000-2000元");
        salaryMonth.add("2000-3000元");
        salaryMonth.add("3000-5000元");
        salaryMonth.add("5000-8000元");
        salaryMonth.add("8000-12000元");
        salaryMonth.add("12000-20000元");
        salaryMonth.add("20000元-25000元");
        salaryMonth.add("25000元以上");

        salaryDay.add("面议");
        salaryDay.add("10-50元/日");
        salaryDay.add("50-100元/日");
        salaryDay.add("100-200元/日");
        salaryDay.add("200-300元/日");
        salaryDay.add("300-500元/日");
        salaryDay.add("500元及以上/日");

    }

    // 预期薪资大类切换
    public final void refreshSalaryPicker()
    {
        // Does nothing while the job-type label is blank. It must run after setOldResume, so that
        // the label already shows the right type.
        if (StringUtils.isBlank(tv_job_type.getText().toString()))
        {
            return;
        }
        if ("全职".equals(tv_job_type.getText().toString()))
        {
            salary_loopView.setItems(salaryMonth);
        }
        else {
            salary_loopView.setItems(salaryDay);
        }
        // The listener copies every wheel stop into the salary label as the wheel turns, so the
        // label changes before the confirm button is tapped.
        salary_loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                if ("全职".equals(tv_job_type.getText().toString()))
                {
                    tv_expected_salary.setText(item);
                }
                else {
                    tv_expected_salary.setText(item);
                }
            }
        });
    }

    public final void initDatePicker() {
        //为年份和月份选择器设置数据源
        loopView.setItems(monthList);
        // The starting position is size minus 16. With 65 years that is index 49, the year 33
        // years before the current one.
        loopView.setCurrentPosition(monthList.size() - 16);
        loopView2.setItems(dayList);
    }

    /**
     * Disabling also makes the label unclickable, so no second request can start during the
     * countdown. Enabling restores the clickable style.
     */
    public final void setAuthCodeButtonEnabled(boolean isbool)
    {
        tv_phone_auth_code_send.setClickable(isbool);
        if (isbool)
        {
            tv_phone_auth_code_send.setTextColor(Color.parseColor("#1283FF"));
            tv_phone_auth_code_send.setBackgroundResource(R.drawable.shape_btn_1283ff_w1_r4);
        }
        else {
            tv_phone_auth_code_send.setBackgroundResource(R.drawable.shape_btn_cccccc_w1_r4);
            tv_phone_auth_code_send.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Each call appends, so a second call would list every option twice. The status numbers 0 to 3
     * are what saveResume sends as the status.
     */
    public final void initOptionItems() {
        jobWantedTypes.add(new OptionItem("随时到岗",0));
        jobWantedTypes.add(new OptionItem("月内到岗",1));
        jobWantedTypes.add(new OptionItem("考虑机会",2));
        jobWantedTypes.add(new OptionItem("暂不考虑",3));

        jobFullTimeTypes.add(new OptionItem("全职",0));
        jobFullTimeTypes.add(new OptionItem("兼职",1));

        jobWorkTimeYears.add(new OptionItem("应届毕业",0));
        jobWorkTimeYears.add(new OptionItem("1-3年",1));
        jobWorkTimeYears.add(new OptionItem("3-5年",2));
        jobWorkTimeYears.add(new OptionItem("6-9年",3));
        jobWorkTimeYears.add(new OptionItem("10年及以上",4));

        educationTypes.add(new OptionItem("不限",0));
        educationTypes.add(new OptionItem("初中及以下",1));
        educationTypes.add(new OptionItem("中专/中技",2));
        educationTypes.add(new OptionItem("高中",3));
        educationTypes.add(new OptionItem("大专",4));
        educationTypes.add(new OptionItem("本科",5));
        educationTypes.add(new OptionItem("硕士",6));
        educationTypes.add(new OptionItem("博士",7));
    }

    public final void showEducationOptions()
    {
        // The picked label text is copied as it is, and validateInput later reads education back
        // from this label.
        OptionDialog.show(this,educationTypes, new OptionDialog.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                tv_education.setText(((TextView)view).getText());
            }
        });
    }

    public final void showJobTypeOptions()
    {
        OptionDialog.show(this,jobFullTimeTypes, new OptionDialog.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The tag is the OptionItem number: 0 for full-time, 1 for part-time. It is kept
                // even when the label already shows the pick, as a new resume shows "全职" at -1.
                type = (Integer) view.getTag();
                String original = tv_job_type.getText().toString();
                // Picking the type already shown returns early and keeps the salary. A different
                // type clears the salary and swaps the wheel between monthly and daily ranges.
                if (StringUtils.nullSafeEquals(original,((TextView) view).getText().toString()))
                {
                    return;
                }
                tv_job_type.setText(((TextView) view).getText());
                tv_expected_salary.setText("");
                refreshSalaryPicker();
            }
        });
    }

    public final void showJobStatusOptions()
    {
        // Only the label changes here; saveResume later maps this text back to a status number.
        OptionDialog.show(this,jobWantedTypes,
                new OptionDialog.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                tv_jobwantedtype.setText(((TextView) view).getText());
            }
        });
    }

    //获取验证码
    public final void sendAuthCode()
    {
        // A blank number shows a toast and sends nothing. The number's format is not checked here.
        if (StringUtils.isBlank(tv_telephone.getText().toString())) {
            ToastUtils2.showLong(getActivity(), "请输入手机号");
            return;
        }
        // The button is disabled before the request. Success starts the 60-second countdown, whose
        // onFinish re-enables the button. An exception, a null reply or any code other than 0
        // re-enables it at once with no countdown.
        setAuthCodeButtonEnabled(false);
        final CodeCountDownTimer CodeCountDownTimer = new CodeCountDownTimer(tv_phone_auth_code_send, 60000, 1000); //60s倒计时，间隔1s
        new QueryTask<CommonResponseWrapper<String>>() {
            @Override
            public void query(QueryTask<CommonResponseWrapper<String>>.Result query) throws HttpException, DataParserException {
                // telSendSms runs in QueryTask's query step; handle then receives its result or
                // exception.
                query.result = zhiyueModel.telSendSms(tv_telephone.getText().toString());
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<String>>() {

            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception e, CommonResponseWrapper<String> stringCommonResponseWrapper, int state) {
                if (e == null && stringCommonResponseWrapper != null && stringCommonResponseWrapper.getCode() == 0 )//请求成功
                {
                    CodeCountDownTimer.start();
                }
                else {
                    setAuthCodeButtonEnabled(true);
                }
            }
        }).execute();
    }

    public final void showWorkYearsOptions()
    {
        OptionDialog.show(this,jobWorkTimeYears,
                new OptionDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        tv_work_years.setText(((TextView) view).getText());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id. The tracing enter/exit pair must wrap every way out, which
        // is why the early return in the salary case calls onClickEventExit itself.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.cr_tv_popup_achieve:
                // The birth date is the year wheel's item, a dash, then the two-digit month from
                // loopView2.
                tv_date_birth.setText(loopView.getSelectedItem() + "-" + loopView2.getSelectedItem());
                rl_popup_date_birth.setVisibility(View.GONE);
                break;
            case R.id.cr_tv_post:
                submitResume();
                break;
            case R.id.cr_fl_popup_date_birth_other:
                rl_popup_date_birth.setVisibility(View.GONE);
                break;
            case R.id.cr_tv_date_birth:
                // Hides the keyboard before the birth-date popup is shown.
                hideKeyboard(tv_telephone);
                rl_popup_date_birth.setVisibility(View.VISIBLE);
                break;
            case R.id.cr_tv_experience:
                // Opens the summary editor with request code 10090, the current text and a
                // 255-character limit. onActivityResult reads the edited text back from "des".
                EditJobDescribeActivity.startEditJobDescribeWithMax(getActivity(), 10090, tv_experience.getText().toString(), "个人简介", "例如：拥有五年工作经验，做过销售相关工作，并取得优异的成绩，在工作中踏实能干，擅长沟通……", "填写你的个人优势，帮你更快找到高薪工作~", 255);
                break;
            case R.id.cr_iv_telephone_close:
                tv_telephone.setText("");
                break;
            case R.id.cr_tv_job_wanted_type: /**求职状态**/
                showJobStatusOptions();
                break;
            case R.id.cr_tv_job_wanted_resume: /**求职期望**/
                // Opens the category picker with the current selection and request code 10993. The
                // returned list replaces selectjobWantedcategories.
                JobListSelectActivity.startWithSelected(getActivity(), 2, selectjobWantedcategories, 10993);
                break;
            case R.id.cr_tv_salary_achieve:
                // There is no break: after copying the selected salary, control falls into the
                // next case and hides the popup, just as a tap outside it does.
                tv_expected_salary.setText(salary_loopView.getSelectedItem());
            case R.id.cr_fl_popup_salary_date_birth_other:
                ll_popup_salary.setVisibility(View.GONE);
                break;
            case R.id.cr_tv_preview:
                previewResume();
                break;
            case R.id.cr_tv_job_type: /**求职类型**/
                showJobTypeOptions();
                break;
            case R.id.cr_tv_expected_salary: /**预期薪资**/
                hideKeyboard(tv_telephone);
                // The salary wheel depends on the job type, so the popup is refused while that
                // label is blank.
                if (StringUtils.isBlank(tv_job_type.getText().toString()))
                {
                    ToastUtils2.showLong(getActivity(),"请选择你的求职类型");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                ll_popup_salary.setVisibility(View.VISIBLE);
                break;
            case R.id.cr_tv_work_years: /**工作年限**/
                showWorkYearsOptions();
                break;
            case R.id.cr_tv_education: /**学历**/
                showEducationOptions();
                break;
            case R.id.cr_tv_phone_auth_code_send: /**验证码获取**/
                sendAuthCode();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try
        {
            // Category result: the old list is cleared and then replaced by the returned list. If
            // the extra is absent the field becomes null, and both that case and an empty list
            // leave the label text unchanged.
            if (requestCode == 10993 && resultCode == RESULT_OK) {

                if (selectjobWantedcategories != null)
                {
                    selectjobWantedcategories.clear();
                }
                selectjobWantedcategories = (List<CategoryItemBean>) data.getSerializableExtra("result_code_select_items");
                if (selectjobWantedcategories != null && selectjobWantedcategories.size() >0)
                {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i=0;i< selectjobWantedcategories.size(); i++)
                    {
                        //拼接
                        if (i < selectjobWantedcategories.size() - 1)
                        {
                            stringBuilder.append(selectjobWantedcategories.get(i).getName() + "/");
                        }
                        else {
                            stringBuilder.append(selectjobWantedcategories.get(i).getName());
                        }
                    }
                    tv_jobwantedresume.setText(stringBuilder.toString());
                }
            }
            else if (requestCode == 10091 && resultCode != 1)
            {
                finish();
            }
            else if (requestCode == 10091 && resultCode == 1)
            {
                if (zhiyueModel.getUser().getOccupation() == 0) //判断用户是否是新用户未填缺省信息
                {
                    finish();
                }
            }
            else if (requestCode == 10090 && resultCode == RESULT_OK)
            {
                String des = data.getStringExtra("des");
                if (StringUtils.hasText(des))
                {
                    tv_experience.setText(des);
                }
            }
        }
        catch (Exception e)
        {
            AppLogger.logWarning("CreationResumeActivity", "onActivityResult error ", e);
        }
    }

    /**
     * The label follows resumeFlag: 1 shows "已公开" in blue, and any other value shows "未公开" in
     * grey.
     */
    public final void updatePhoneSwitchDesc()
    {
        if (resumeFlag == 1)
        {//开
            tv_telephone_switch_des.setText("已公开");
            tv_telephone_switch_des.setTextColor(Color.parseColor("#1283FF"));
        }
        else
        {//关
            tv_telephone_switch_des.setText("未公开");
            tv_telephone_switch_des.setTextColor(Color.parseColor("#999999"));
        }
    }


    public final void hideKeyboard(View view) {
        // Any view in the window can supply the token; callers pass tv_telephone.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏软件盘
        }
    }

    /**
     * 提交简历
     */

    public final void submitResume() {
        // Steps in order: validate, start the save, then either return for an already listed
        // resume or ask about recommendation. The dialog appears at once without waiting for the
        // save reply, and either answer calls updateResumeFlag, which finishes the activity on
        // success.
        if (!validateInput()) {
            return;
        }
        saveResume();
        if (oldResume != null && oldResume.getListed() == 1) {
            return;
        }
        DialogHelper.showToggleDialog(getActivity(), LayoutInflater.from(getActivity()),
                "提示",  "是否同意将你的简历推荐给其他用人单位，帮你快速找工作", "是", "否", false, new DialogHelper.ClickListener() {
            @Override
            public void onClick(View btn) {
                NBSActionInstrumentation.onClickEventEnter(btn, this);
            updateResumeFlag(1);
                NBSActionInstrumentation.onClickEventExit();
            }
        }, new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View btn) {
                        NBSActionInstrumentation.onClickEventEnter(btn, this);
                        updateResumeFlag(0);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

    }

    public final void saveResume()
    {
        // Builds the request from the strings captured by validateInput, so it is only meaningful
        // right after validation has passed.
        final ResumeBvo resumeBvo = new ResumeBvo();
        resumeBvo.setName(name);
        resumeBvo.setGender(gender);
        resumeBvo.setBirth(birthday);
        resumeBvo.setPhone(phone);
        resumeBvo.setStatusText(statusText);
        resumeBvo.setCategoryIds(categoryIds);
        resumeBvo.setFlag(resumeFlag);
        resumeBvo.setExperience(experience);
        resumeBvo.setCode(code);
        ResumeBvo.ResumeInfoBvo resumeInfoBvo = new ResumeBvo.ResumeInfoBvo();
        resumeInfoBvo.setType(type);
        resumeInfoBvo.setExpectedSalary(expectedSalary);
        resumeInfoBvo.setWorkYears(workYears);
        resumeInfoBvo.setEducation(education);
        resumeInfoBvo.setSchool(school);
        resumeBvo.setInfo(resumeInfoBvo);
        // The status number comes from the option whose label equals statusText; "考虑机会" matches
        // the option built with 2. When nothing matches, no status is set.
        for (int i=0;i<jobWantedTypes.size();i++)
        {
            OptionItem statusItem = jobWantedTypes.get(i);
            if (statusItem.getText().equals(statusText))
            {
                resumeBvo.setStatus(statusItem.getTag());
                break;
            }
        }

        // Reply handling: null data is dropped without a message. A non-zero code shows the server
        // message, or "保存失败" when there is none, and the activity stays open.
        zhiyueModel.welvivoResumeSave(getActivity(),resumeBvo, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse r) throws IOException {
                super.onResponse(r);
                WelvivoResult d = (WelvivoResult) r.getData();
                if (d == null)
                {
                    return;
                }
                if (d.getCode() != 0)
                {
                    if (StringUtils.hasText(d.getMessage()) )
                    {
                        ToastUtils2.showLong(getActivity(), d.getMessage());
                    }
                    else {
                        ToastUtils2.showLong(getActivity(), "保存失败");
                    }
                    return;
                }
                // On success the user is marked as having a resume, and RESULT_OK is set before
                // either branch below.
                zhiyueModel.getUser().setResume(1);
                setResult(RESULT_OK);
                // A listed resume is also shown on the job-seeking home page. The copy held by
                // that page's controller is patched in place, but only when the current activity
                // is a live WelvivoMainActivity. After that the activity finishes. Any other resume
                // only broadcasts the refresh and stays open so the recommendation dialog can
                // finish the flow.
                if (oldResume != null && oldResume.getListed() == 1)
                {
                    // 同步求职首页中已展示的简历信息
                    Activity activity = ActivityStack.getInstance().getCurrentActivity();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()
                            && activity instanceof WelvivoMainActivity)
                    {
                        WelvivoMainController controller = ((WelvivoMainActivity) activity).getPageController();
                        if (controller != null && controller.getHomeBvo() != null)
                        {
                            ResumeBvo resume = controller.getHomeBvo().getResume();
                            if (resume != null)
                            {
                                resume.setName(name);
                                resume.setGender(gender);
                                resume.setBirth(birthday);
                                resume.setPhone(phone);
                                resume.setStatusText(statusText);
                                resume.setCategoryIds(categoryIds);
                                resume.setFlag(resumeFlag);
                                resume.setExperience(experience);
                                resume.setStatus(resumeBvo.getStatus());
                                resume.setInfo(resumeBvo.getInfo());
                            }
                        }
                    }
                    // The refresh broadcast is sent whether or not a live home page was patched,
                    // and then the form closes.
                    Intent intent = new Intent("Welvivo_Refresh_Status_Url");
                    getActivity().sendBroadcast(intent);
                    finish();
                }
                else
                {
                    // An unlisted resume only broadcasts here. The form stays open until the
                    // recommendation dialog from submitResume leads to a successful
                    // updateResumeFlag.
                    Intent intent = new Intent("Welvivo_Refresh_Status_Url");
                    getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public Class<WelvivoResult> parserResultBean() {
                return WelvivoResult.class;
            }
        });
    }

    /**
     * 简历预览
     */
    public final void previewResume() {

        // Preview runs the same validation as submit, so an incomplete form cannot be previewed.
        if (!validateInput()) {
            return;
        }

        // Copies validateInput's strings into the shared static bean, then opens the preview page
        // by URL with the app's query string appended.
        resumePreviewBean.setCode(0);
        resumePreviewBean.setResult(0);
        ResumePreviewBean.DataDTO dataDTO = new ResumePreviewBean.DataDTO();
        dataDTO.setCode(0);
        dataDTO.setMessage("请求成功！");
        ResumePreviewBean.DataDTO.DataDTO1 dataDTO1 = new ResumePreviewBean.DataDTO.DataDTO1();
        dataDTO1.setUserName(name);
        dataDTO1.setSex(gender);
        dataDTO1.setResumeStatus(statusText);
        // Maps type to a label: 0 gives "全职" and 1 gives "兼职". Validation has already rejected -1.
        dataDTO1.setJobWay(type == 0 ? "全职" : "兼职");
        dataDTO1.setSalaryDesc(expectedSalary);
        dataDTO1.setWorkYears(workYears);
        dataDTO1.setSelfDesc(experience);
        dataDTO1.setSchool(school);
        dataDTO1.setEducation(education);
        dataDTO1.setViewType(1);
        dataDTO1.setClient(true);
        List<ResumePreviewBean.DataDTO.DataDTO1.JobTypesDTO> jobTypesDTOS = new ArrayList<>();
        // Each category id goes through Integer.parseInt, so ids must be numeric text or the
        // preview throws.
        for(CategoryItemBean categoryItemBean:selectjobWantedcategories){
            ResumePreviewBean.DataDTO.DataDTO1.JobTypesDTO jobTypesDTO = new ResumePreviewBean.DataDTO.DataDTO1.JobTypesDTO();
            jobTypesDTO.setCategoryId(Integer.parseInt(categoryItemBean.getCategoryId()));
            jobTypesDTO.setName(categoryItemBean.getName());
            jobTypesDTOS.add(jobTypesDTO);
        }
        dataDTO1.setJobTypes(jobTypesDTOS);
        dataDTO.setData(dataDTO1);
        resumePreviewBean.setData(dataDTO);
        LinkJumper.jump(getActivity(), new LinkBvo("url", ApiUrls.welvivoMemberPreviewUrl() + ZhiyueApplication.getInstance().getAppConfig().getQueryString()));

    }

    /**
     * 读取表单输入并校验
     */
    public final boolean validateInput() {
        // Every view's text is copied into the fields first, so the fields are updated even when a
        // check fails. The checks run in a fixed order and stop at the first failure, which shows
        // a toast.
        name = tv_name.getText().toString();
        phone = tv_telephone.getText().toString();
        // Gender is "女" whenever the man button is unchecked, including when neither button is
        // checked.
        gender = rb_man.isChecked() ? "男" : "女";
        birthday = tv_date_birth.getText().toString();
        statusText = tv_jobwantedtype.getText().toString();
        experience = tv_experience.getText().toString();
        expectedSalary = tv_expected_salary.getText().toString();
        workYears = tv_work_years.getText().toString();
        education = tv_education.getText().toString();

        school = tv_school.getText().toString();
        code = tv_phone_auth_code.getText().toString();
        if(selectjobWantedcategories != null && selectjobWantedcategories.size() > 8) {
            ToastUtils2.showLong(getActivity(), "求职期望最多只可选择8个哦，请删除超出职位");
            return false;
        }
        // Ids are joined with a trailing ";": ids 12 and 7 give "12;7;". When the list is null or
        // empty, categoryIds keeps any value taken from the old resume.
        if(selectjobWantedcategories!=null && selectjobWantedcategories.size() > 0)
        {
            categoryIds = "";
            for(CategoryItemBean categoryItemBean:selectjobWantedcategories)
            {
                categoryIds += categoryItemBean.getCategoryId() + ";";
            }
        }
        if (StringUtils.isBlank(statusText)) {
            ToastUtils2.showLong(getActivity(), "请选择你的求职状态");
            return false;
        }
        if (type == -1) {
            ToastUtils2.showLong(getActivity(), "请选择你的求职类型");
            return false;
        }
        if (StringUtils.isBlank(categoryIds)) {
            ToastUtils2.showLong(getActivity(), "请选择你的求职期望");
            return false;
        }
        if (StringUtils.isBlank(name)) {
            ToastUtils2.showLong(getActivity(), "请填写本人姓名");
            return false;
        }
        if (StringUtils.isBlank(birthday)) {
            ToastUtils2.showLong(getActivity(), "请选择你的出生年月");
            return false;
        }
        if (StringUtils.isBlank(experience) ) {
            ToastUtils2.showLong(getActivity(), "请填写个人简介");
            return false;
        }

        // The phone is optional. When present it must be 11 characters long and start with "1";
        // the other characters are not checked.
        if(StringUtils.hasText(phone) &&!(phone.startsWith("1") && phone.length() == 11)){
            ToastUtils2.showLong(getActivity(), "请填写正确的手机号码");
            return false;
        }
        // The code is required only while the auth-code row is visible, which is when the typed
        // number differs from originalPhone or none is on file.
        if(StringUtils.isBlank(code) && ll_phone_auth_code.getVisibility() == View.VISIBLE){
            ToastUtils2.showLong(getActivity(), "请填写验证码");
            return false;
        }
        return true;
    }

    /**
     * Order matters: views are bound first because every later step writes into them, then the
     * option lists and pickers are built, then setOldResume runs, and refreshSalaryPicker comes
     * after it because it needs the job-type label.
     */
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_creation_resume);
        initSlidingMenu();
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        // Null when the form was started by launchForResult.
        oldResume = (ResumeBvo) getIntent().getSerializableExtra("resume");
        initView();
        initOptionItems();
        initTime();
        initDatePicker();
        setOldResume();
        updatePhoneSwitchDesc();
        refreshSalaryPicker();
        // Anonymous users go to login with request code 10091 while the form waits underneath.
        // Otherwise the auth-code row shows only when no phone is on file.
        if (zhiyueModel.isUserAnonymous() == true)
        {
            VipLoginActivity.startForResult(getActivity(), 10091);
        }
        else {
            if (StringUtils.hasText(originalPhone))
            {
                ll_phone_auth_code.setVisibility(View.GONE);
                cr_v_phone_auth_code_lin.setVisibility(View.GONE);
            }
            else {
                //无原手机号，显示验证码输入
                ll_phone_auth_code.setVisibility(View.VISIBLE);
                cr_v_phone_auth_code_lin.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The parameter shadows the field, so only the server receives this value. Success sets
     * RESULT_OK and closes the form; failure shows a toast and keeps the form open so the user can
     * submit again.
     */
    public final void updateResumeFlag(int resumeFlag)
    {
        zhiyueModel.resumeSetFlag(getActivity(), resumeFlag, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse r) throws IOException {
                super.onResponse(r);
                if (r.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                }
                else {
                    ToastUtils2.showLong(getActivity(), "保存简历推荐状态出错");
                }
            }

            @Override
            public Class<String> parserResultBean() {
                // No result class is given, so the reply is judged only by isSuccess.
                return null;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to tracing and then hands it to the base class unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, CreationResumeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The restart, resume, start and stop overrides only wrap the base calls in tracing hooks
        // and add no behaviour of their own.
        NBSAppInstrumentation.activityRestartBeginIns(CreationResumeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CreationResumeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CreationResumeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CreationResumeActivity.class.getName());
        super.onStop();
    }

}
