/*
 * Runs a job-posting form and saves the result through the model. The form collects job type
 * (full- or part-time), title, category, salary, age range, education, welfare tags, description,
 * company, location, contact phone and the poster's name and title. onCreateContent sets up the
 * views in initView, then starts two background loads: the form options that supply welfare tags,
 * and the corporate profile that supplies a contact phone. Anonymous users are also sent to a
 * login screen at this point. Salary, age and education share one overlay with two LoopView
 * wheels; showPopupPageIndex, showPopupPage and applyPopupSelection step through it by popupIndex
 * and write the summary TextViews. Sub-screens report back by request code in onActivityResult,
 * and submit chains validateForm, buildJob and the save task.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporate;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.FormJobBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.LocationAddressInfoMeta;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeEditActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditAddrMapActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.widget.SwitchView;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.weigan.loopview.LoopView;

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.json.JsonParser;
import app.danmaku.ActivityStack;
import app.task.CorporateProfileLoader;
import app.task.QueryTask;
import app.comment.LinkJumper;
import welvivo.home.header.JobWelfareAdapter;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * State lives in public fields. The summary TextViews (salaryValue, ageRangeValue, educationValue,
 * welfare, jobDesc and others) are what validateForm and buildJob read at submit time. The popup
 * labels hold in-progress picks until the done button copies them into the summaries.
 */
@NBSInstrumented
public class PostaJobActivity extends ZhiyueSlideActivity implements View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Assigned in onCreateContent before initView runs, because initView reads the current user
     * and its corp from it. It also performs the form-options request and the job save.
     */
    public ZhiyueModel model;
    /**
     * Read from the sourcePage extra, defaulting to 0 when absent. buildJob turns it into the
     * entry tag sent with the job, and any value other than 1, 2 or 3 becomes unknown.
     */
    public int sourcePage; //来源页面：1-发布职位  2-企业主页  3-jsapi

    public RadioButton fullTimeRadio; //全职
    public RadioButton partTimeRadio; //兼职

    public TextView jobNameText; //职位名称
    public TextView jobTypeText; //职位类型

    /**
     * Set only from the category picker result under request 10992. buildJob sends its id only
     * when it is non-null, while validateForm checks the jobTypeText text instead.
     */
    public CategoryItemBean category; //职位类型选中对象

    public LinearLayout salaryAgeEducationLayout;
    public RelativeLayout salaryLayout, ageRangeLayout, educationLayout;
    public TextView salaryValue, ageRangeValue, educationValue;
    public TextView salaryTitle, ageRangeTitle, educationTitle;

    public LinearLayout corporateNameContainer;
    public View corporateNameLine;
    public TextView corporateName;
    public TextView corporateAddress;
    public EditText telephone;
    public ImageView telephoneClear;

    public LinearLayout userInfoLayout;
    public EditText realNameEdit; //真实姓名
    public EditText positionEdit; //职位

    public TextView realNameCount;
    public TextView positionCount;

    public SwitchView telephoneSwitch;

    public TextView jobDesc;
    public TextView welfare;

    /**
     * Sent unchanged by buildJob. The switch listener keeps it in step with telephoneSwitch, and
     * initView sets the switch's initial state from this default.
     */
    public int flag = 1; //是否公开手机号码  0-不公开  1-公开

    public TextView postButton;

    //公司资料
    public VoCorporate corporate; //公司信息

    //工作地点
    public String address;
    /**
     * Both address and lbs stay null until the map picker returns under 10527. lbs is written as
     * longitude then latitude joined by a comma.
     */
    public String lbs;

    //弹窗
    public LinearLayout popupContainer;
    public FrameLayout popupOtherArea;
    public TextView popupSalaryTitle;
    public RelativeLayout popupSalaryLayout, popupAgeLayout, popupEducationLayout;
    public View popupSalaryLine, popupAgeLine, popupEducationLine;
    public TextView popupSalaryText, popupAgeText, popupEducationText, popupRemind;
    public TextView achieveButton;
    public LinearLayout loopViewContainer;
    public RelativeLayout hourlyInputContainer;
    public LoopView loopView1, loopView2;
    public TextView hourlySalaryInput, hourlyButton, monthlySalaryButton;

    //福利待遇
    public FrameLayout welfareMask;
    public TextView welfareAchieveButton;
    public LinearLayout welfarePopup;
    public GridView welfareGrid;
    public JobWelfareAdapter welfareAdapter; //福利待遇适配器

    //标签
    public FormJobBvo formJob;

    //薪资
    public String hourlySalary; //时间/天
    /**
     * Set through selectSalaryUnit. applyPopupSelection uses it to choose the /时 or /日 display
     * suffix, and buildJob uses it to choose the unit sent with part-time salaries.
     */
    public int salaryUnitIndex = 0; //0表示按时，1按天

    /**
     * Filled once by initOptionLists. The salary wheel always shows this list, and its first
     * entry, 面议, is also the fallback when no salary is picked.
     */
    public List<String> fullTimeSalaries = new ArrayList<>();
    public List<String> partTimeSalaries = new ArrayList<>();
    /**
     * Holds the ages 18 to 65 as strings, 48 entries in all. The age page splits it into a
     * lower-bound wheel and an upper-bound wheel.
     */
    public List<String> ageOptions = new ArrayList<>();
    public List<String> educationOptions = new ArrayList<>();

    /**
     * Launches the form for a result. The caller's sourcePage becomes the entry tag in buildJob,
     * and RESULT_OK comes back only after a save whose server result is 0.
     */
    public static void start(Activity activity, int requestCode, int sourcePage) {
        Intent intent = new Intent(activity, PostaJobActivity.class);
        intent.putExtra("sourcePage", sourcePage);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // The layout must be in place before initView looks up views by id.
        setContentView(R.layout.activity_post_job);
        initSlidingMenu();
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        sourcePage = getIntent().getIntExtra("sourcePage", 0);
        // initView runs before the two loads so that their callbacks find telephone, fullTimeRadio
        // and welfareAdapter already assigned.
        initView();
        loadFormJob();
        loadCorporate(model.getUserId());
        // Anonymous users are sent to login at once. onActivityResult closes this screen unless
        // the login returns code 1 and the user's occupation is non-zero.
        if (model.isUserAnonymous()) {
            VipLoginActivity.startForResult(getActivity(), 10091);
        }
    }

    /**
     * Looks up every view and attaches listeners, working down the layout sections in order. The
     * whole body sits in one try block, so an exception part way through is only logged and leaves
     * the later fields unassigned.
     */
    public final void initView() {
        try {
            findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Finishing here sets no result, so the caller receives the default cancelled
                    // result.
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            fullTimeRadio = findViewById(R.id.pj_rb_full_time_job);
            fullTimeRadio.setOnCheckedChangeListener(this);

            partTimeRadio = findViewById(R.id.pj_rb_part_time_job);
            partTimeRadio.setOnCheckedChangeListener(this);

            jobNameText = findViewById(R.id.pj_tv_job_name);

            salaryAgeEducationLayout = findViewById(R.id.pj_ll_select_salary_age_education);
            salaryAgeEducationLayout.setOnClickListener(this);

            jobTypeText = findViewById(R.id.pj_tv_job_type);
            jobTypeText.setOnClickListener(this);

            salaryLayout = findViewById(R.id.pj_rl_salary);
            salaryLayout.setOnClickListener(this);

            ageRangeLayout = findViewById(R.id.pj_rl_age_range);
            ageRangeLayout.setOnClickListener(this);

            educationLayout = findViewById(R.id.pj_rl_education);
            educationLayout.setOnClickListener(this);

            corporateNameContainer = findViewById(R.id.pj_ll_corporate_name_container);
            corporateNameLine = findViewById(R.id.pj_v_corporate_name_lin);
            corporateName = findViewById(R.id.pj_tv_corporate_name); //公司名称
            // The company-name row is shown only when the user has no corp or the corp name is
            // blank. validateForm uses the same test to decide whether corporateName must be
            // filled.
            if (model.getUser() != null && model.getUser().getCorp() != null && StringUtils.hasText(model.getUser().getCorp().getName())) {
                corporateNameContainer.setVisibility(View.GONE);
                corporateNameLine.setVisibility(View.GONE);
            } else {
                corporateNameContainer.setVisibility(View.VISIBLE);
                corporateNameLine.setVisibility(View.VISIBLE);
            }
            corporateName.setOnClickListener(this);

            corporateAddress = findViewById(R.id.pj_tv_corporate_address); //工作地点
            corporateAddress.setOnClickListener(this);

            welfare = findViewById(R.id.pj_tv_corporate_welfare); //福利待遇
            welfare.setOnClickListener(this);

            telephone = findViewById(R.id.pj_tv_corporate_telephone); //联系电话
            // Prefills the contact field with the user's phone, spaces removed. loadCorporate may
            // later replace it with the company telephone or mobile.
            if (model.getUser() != null && StringUtils.hasText(model.getUser().getPhone())) {
                telephone.setText(model.getUser().getPhone().replaceAll(" ", ""));
            }
            // The watcher is attached after the prefill, so the prefill raises no callback.
            // telephoneClear is looked up further down in this method, before any later text
            // change can reach the watcher.
            telephone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear icon is visible only while the field holds at least one character.
                    if (s.length() > 0) {
                        telephoneClear.setVisibility(View.VISIBLE);
                    } else {
                        telephoneClear.setVisibility(View.GONE);
                    }
                }
            });

            telephoneClear = findViewById(R.id.pj_iv_corporate_telephone_close);
            telephoneClear.setOnClickListener(this);

            userInfoLayout = findViewById(R.id.pj_ll_user_info);

            realNameEdit = findViewById(R.id.pj_tv_real_name);
            realNameCount = findViewById(R.id.pj_tv_real_name_num);
            realNameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        // Shows the typed length against 6; for example, three characters display
                        // as 3/6.
                        realNameCount.setText(s.length() + "/6");
                    } else {
                        realNameCount.setText("0/6");
                    }
                }
            });

            positionEdit = findViewById(R.id.pj_tv_real_post);
            positionCount = findViewById(R.id.pj_tv_real_post_num);
            positionEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        // Same counter for the position field against 10; for example, four
                        // characters display as 4/10.
                        positionCount.setText(s.length() + "/10");
                    } else {
                        positionCount.setText("0/10");
                    }
                }
            });

            //公开手机号码
            telephoneSwitch = findViewById(R.id.pj_sv_corporate_telephone_switch);
            telephoneSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void onSwitchedOn() {
                    // Each toggle sets the switch state explicitly, and flag mirrors it: 1 when
                    // on, 0 when off.
                    telephoneSwitch.setState(true);
                    flag = 1;
                }

                @Override
                public void onSwitchedOff() {
                    telephoneSwitch.setState(false);
                    flag = 0;
                }
            });
            telephoneSwitch.setEnabled(true);
            // Because flag starts at 1, the switch opens in the on state.
            telephoneSwitch.setState(flag == 1);

            jobDesc = findViewById(R.id.pj_tv_job_desc);
            jobDesc.setOnClickListener(this);

            //薪资
            salaryTitle = findViewById(R.id.pj_tv_salary_title);
            ageRangeTitle = findViewById(R.id.pj_tv_age_range_tiitle);
            educationTitle = findViewById(R.id.pj_tv_education_title);
            salaryValue = findViewById(R.id.pj_tv_salary);
            // Each value view is paired with its title so that TextHighlightWatcher can move the
            // emphasis between them as the value gains or loses text.
            salaryValue.addTextChangedListener(new TextHighlightWatcher(salaryValue, salaryTitle));
            ageRangeValue = findViewById(R.id.pj_tv_age_range);
            ageRangeValue.addTextChangedListener(new TextHighlightWatcher(ageRangeValue, ageRangeTitle));
            educationValue = findViewById(R.id.pj_tv_education);
            educationValue.addTextChangedListener(new TextHighlightWatcher(educationValue, educationTitle));

            postButton = findViewById(R.id.pj_tv_post);
            postButton.setOnClickListener(this);

            //弹窗相关控件
            popupContainer = findViewById(R.id.pj_rl_popup_salary_age_education);
            // Giving the panel its own listener consumes taps on it. Only popupOtherArea, the area
            // outside the panel, closes the overlay through onClick.
            popupContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    //NO OP
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            popupOtherArea = findViewById(R.id.pj_fl_popup_salary_age_education_other);
            popupOtherArea.setOnClickListener(this);
            popupSalaryTitle = findViewById(R.id.pj_tv_popup_salary_title); //“薪资范围”或“薪资水平”
            popupSalaryLayout = findViewById(R.id.pj_rl_popup_salary);
            popupSalaryLayout.setOnClickListener(this);
            popupSalaryLine = findViewById(R.id.pj_tv_popup_salary_lin);
            popupSalaryText = findViewById(R.id.pj_tv_popup_salary);
            popupAgeLayout = findViewById(R.id.pj_rl_popup_age);
            popupAgeLayout.setOnClickListener(this);
            popupAgeLine = findViewById(R.id.pj_tv_popup_age_lin);
            popupAgeText = findViewById(R.id.pj_tv_popup_age);
            popupEducationLayout = findViewById(R.id.pj_rl_popup_education);
            popupEducationLayout.setOnClickListener(this);
            popupEducationLine = findViewById(R.id.pj_tv_popup_education_lin);
            popupEducationText = findViewById(R.id.pj_tv_popup_education);
            popupRemind = findViewById(R.id.pj_tv_popup_remind);
            achieveButton = findViewById(R.id.pj_tv_achieve);
            achieveButton.setOnClickListener(this);
            loopViewContainer = findViewById(R.id.pj_ll_loopview_container);
            loopView1 = findViewById(R.id.pj_loopView);
            loopView2 = findViewById(R.id.pj_loopView2);

            //填充数据
            initOptionLists();
            // Loads the salary wheel now so the overlay already has content the first time it
            // opens.
            showPopupPage(0);

            hourlyInputContainer = findViewById(R.id.pj_ll_hourly_salary_input_container);
            hourlySalaryInput = findViewById(R.id.pj_tv_hourly_salary_input);
            // When the hourly input loses focus, onFocusChange hides the keyboard.
            hourlySalaryInput.setOnFocusChangeListener(this);
            hourlyButton = findViewById(R.id.pj_tv_input_hourly);
            hourlyButton.setOnClickListener(this);
            monthlySalaryButton = findViewById(R.id.pj_tv_input_salary);
            monthlySalaryButton.setOnClickListener(this);

            //弹窗福利待遇
            welfarePopup = findViewById(R.id.pj_ll_popup_welfare);
            welfareMask = findViewById(R.id.pj_fl_popup_welfare_other);
            welfareMask.setOnClickListener(this);
            welfareAchieveButton = findViewById(R.id.pj_tv_popup_welfare_achieve);
            welfareAchieveButton.setOnClickListener(this);
            welfareGrid = findViewById(R.id.pj_grid_welfare); //福利待遇
            welfareGrid.setNumColumns(3);
            welfareAdapter = new JobWelfareAdapter(getActivity());
            welfareGrid.setAdapter(welfareAdapter);

            // Hides the name and position section when the corp already has both a display name
            // and a work title. Otherwise the edit fields are prefilled with whatever values the
            // corp has, and the user completes the rest. validateForm applies the same condition.
            if (model.getUser().getCorp() != null && StringUtils.hasText(model.getUser().getCorp().getDisplayName()) && StringUtils.hasText(model.getUser().getCorp().getWorkTitle())) {
                userInfoLayout.setVisibility(View.GONE);
            } else {
                if (model.getUser() != null && model.getUser().getCorp() != null) {
                    realNameEdit.setText(model.getUser().getCorp().getDisplayName());
                    positionEdit.setText(model.getUser().getCorp().getWorkTitle());
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("PostaJobActivity", "initView error : ", e);
        }
    }

    /**
     * Appends to the lists without clearing them, so it runs once from initView. A second call
     * would duplicate every option.
     */
    public final void initOptionLists() {
        fullTimeSalaries.add("面议");
        fullTimeSalaries.add("1000元以下");
        fullTimeSalaries.add("1000-2000元");
        fullTimeSalaries.add("2000-3000元");
        fullTimeSalaries.add("3000-5000元");
        fullTimeSalaries.add("5000-8000元");
        fullTimeSalaries.add("8000-12000元");
        fullTimeSalaries.add("12000-20000元");
        fullTimeSalaries.add("20000元-25000元");
        fullTimeSalaries.add("25000元以上");

        partTimeSalaries.add("面议");
        partTimeSalaries.add("1000元以下");
        partTimeSalaries.add("1千-2千");
        partTimeSalaries.add("2千-3千");
        partTimeSalaries.add("3千-5千");
        partTimeSalaries.add("5千-8千");
        partTimeSalaries.add("8千-1.2万");
        partTimeSalaries.add("1.2万-2万");
        partTimeSalaries.add("2万-2.5万");
        partTimeSalaries.add("25000元以上");

        // Ages 18 through 65 inclusive give 48 entries, at indexes 0 to 47.
        for (int i = 18; i <= 65; i++) {
            ageOptions.add("" + i);
        }

        educationOptions.add("不限学历"); //0
        educationOptions.add("初中及以下"); //1
        educationOptions.add("中专/中技"); // 2
        educationOptions.add("高中"); //3
        educationOptions.add("大专"); //4
        educationOptions.add("本科"); //5
        educationOptions.add("硕士"); //6
        educationOptions.add("博士"); //7
    }

    /**
     * Switching between full-time and part-time clears salary and welfare, because the salary
     * input differs and the welfare tags come from different lists in formJob. It reads
     * fullTimeRadio instead of the isChecked argument, so the titles and hints match the current
     * mode whichever radio fires.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (salaryValue != null) {
            salaryValue.setText("");
        }
        if (welfare != null) {
            welfare.setText("");
        }
        if (fullTimeRadio.isChecked()) {
            salaryTitle.setText("薪资范围");
            popupSalaryTitle.setText("薪资范围");
            // Full-time clears the popup salary label so the next wheel pick starts fresh.
            // Part-time clears the free-text input instead.
            popupSalaryText.setText("");
            salaryValue.setHint("请选择");
        } else {
            salaryTitle.setText("薪资水平");
            popupSalaryTitle.setText("薪资水平");
            hourlySalaryInput.setText("");
            salaryValue.setHint("请填写");
        }
    }

    /**
     * Registered only on hourlySalaryInput. When that view loses focus, the soft keyboard is
     * hidden using its window token.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Single dispatcher for every click listener that points at this activity. An exception in any
     * branch is logged, and the instrumentation exit call is still reached.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        try {
            switch (v.getId()) {
                case R.id.pj_iv_corporate_telephone_close: //清空电话号码
                    telephone.setText("");
                    break;
                case R.id.pj_fl_popup_salary_age_education_other: //关闭弹窗
                    popupContainer.setVisibility(View.GONE);
                    break;
                case R.id.pj_ll_select_salary_age_education: //薪资/年龄/学历选择弹窗
                    hideKeyboard();
                    popupContainer.setVisibility(View.VISIBLE);
                    // Opening from the summary row uses -1. That selects the salary page and also
                    // copies existing summary values into the popup labels.
                    showPopupPageIndex(-1);
                    break;
                case R.id.pj_rl_salary: //薪资范围
                    hideKeyboard();
                    popupContainer.setVisibility(View.VISIBLE);
                    // Jumps straight to the tapped page only once some value exists. With all
                    // three empty it starts at -1, so a first-time user goes through salary, age
                    // and education in order.
                    if (StringUtils.hasText(salaryValue.getText().toString()) || StringUtils.hasText(ageRangeValue.getText().toString()) || StringUtils.hasText(educationValue.getText().toString())) {
                        showPopupPageIndex(0);
                    } else {
                        showPopupPageIndex(-1);
                    }
                    break;
                case R.id.pj_rl_age_range: //年龄要求
                    hideKeyboard();
                    popupContainer.setVisibility(View.VISIBLE);
                    if (StringUtils.hasText(salaryValue.getText().toString()) || StringUtils.hasText(ageRangeValue.getText().toString()) || StringUtils.hasText(educationValue.getText().toString())) {
                        showPopupPageIndex(1);
                    } else {
                        showPopupPageIndex(-1);
                    }
                    break;
                case R.id.pj_rl_education: //学历要求
                    hideKeyboard();
                    popupContainer.setVisibility(View.VISIBLE);
                    if (StringUtils.hasText(salaryValue.getText().toString()) || StringUtils.hasText(ageRangeValue.getText().toString()) || StringUtils.hasText(educationValue.getText().toString())) {
                        showPopupPageIndex(2);
                    } else {
                        showPopupPageIndex(-1);
                    }
                    break;
                // Unit 1 marks the salary as per day; the hourly button below sets unit 0, per
                // hour.
                case R.id.pj_tv_input_salary: //薪资选择日
                    selectSalaryUnit(1);
                    break;
                case R.id.pj_tv_input_hourly: //薪资选择时
                    selectSalaryUnit(0);
                    break;
                case R.id.pj_rl_popup_salary: //选择“薪资范围”或“薪资水平”
                    showPopupPageIndex(0);
                    break;
                case R.id.pj_rl_popup_age: //选择“年龄要求”
                    showPopupPageIndex(1);
                    break;
                case R.id.pj_rl_popup_education: //选择“学历要求”
                    showPopupPageIndex(2);
                    break;
                // Commits the current page and advances, as applyPopupSelection describes.
                case R.id.pj_tv_achieve: //弹窗完成按钮
                    applyPopupSelection();
                    break;
                case R.id.pj_tv_job_type: //职位类型
                    // Opens the category picker. Its result under 10992 sets category and
                    // jobTypeText.
                    JobListSelectActivity.start(getActivity(), 1, 10992);
                    break;
                case R.id.pj_tv_corporate_name: //公司名称
                    hideKeyboard();
                    // With a loaded profile, all of its fields are handed to the edit screen;
                    // without one, only the user id is passed. Either way the new name comes back
                    // under 10086.
                    if (corporate != null) {
                        CorporateHomeEditActivity
                                .launch(getActivity(), 10086, corporate.getId(), corporate.getName(), corporate.getShortName(),
                                        corporate.getLogo(), corporate.getOwnerId(), corporate.getDesc(), corporate.getAddress(), corporate.getLbs(),
                                        corporate.getTelephone(), corporate.getCorporateAuth());
                    } else {
                        CorporateHomeEditActivity.startWithUserId(getActivity(), 10086, model.getUserId());
                    }
                    break;
                case R.id.pj_tv_corporate_address: //工作地点
                    // Opens the map picker. onActivityResult under 10527 fills address and lbs.
                    ServiceProductEditAddrMapActivity.startForResult(getActivity(), 10527);
                    break;
                // Tapping outside the welfare panel also commits the current tag selection, the
                // same as the done button.
                case R.id.pj_fl_popup_welfare_other:
                    welfarePopup.setVisibility(View.GONE);
                    applyWelfare();
                    break;
                case R.id.pj_tv_popup_welfare_achieve:
                    applyWelfare();
                    break;
                case R.id.pj_tv_corporate_welfare: //福利待遇
                    // Reloads the tags for the checked job type each time the panel opens. If
                    // formJob has not arrived yet, the adapter keeps whatever tags it already
                    // holds.
                    if (formJob != null) {
                        if (fullTimeRadio.isChecked()) {
                            if (formJob.getFull() != null && formJob.getFull().getBenefits() != null) {
                                welfareAdapter.setTags(formJob.getFull().getBenefits().getValues());
                            }
                        } else {
                            if (formJob.getPart() != null && formJob.getPart().getBenefits() != null) {
                                welfareAdapter.setTags(formJob.getPart().getBenefits().getValues());
                            }
                        }
                    }
                    welfarePopup.setVisibility(View.VISIBLE);
                    break;
                case R.id.pj_tv_job_desc: //职位描述
                    // Passes the current description in for editing. The edited text returns under
                    // 10089 in the des extra.
                    EditJobDescribeActivity.startEditJobDescribe(getActivity(), 10089, jobDesc.getText().toString(), "职位描述", "", "");
                    break;
                case R.id.pj_tv_post: //发布
                    submit();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            AppLogger.logWarning("PostaJobActivity", "onClick error ", e);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Moves emphasis between a value view and its title: whichever holds the content gets 17dip
     * bold in the darker colour, and the other gets 12dip normal in the lighter one. It is
     * attached to firstView, so reading firstView's text matches the Editable.
     */
    public class TextHighlightWatcher implements TextWatcher {

        public TextView firstView;
        public TextView secondView;

        public TextHighlightWatcher(TextView firstView, TextView secondView) {
            this.firstView = firstView;
            this.secondView = secondView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: when salaryValue is set to 面议, salaryValue turns 17dip bold and salaryTitle
            // 12dip normal. Clearing it on a job-type switch reverses this.
            if (StringUtils.hasText(firstView.getText().toString())) {
                firstView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                firstView.setTextColor(Color.parseColor("#333333"));
                firstView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                secondView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                secondView.setTextColor(Color.parseColor("#999999"));
                secondView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                secondView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                secondView.setTextColor(Color.parseColor("#333333"));
                secondView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                firstView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                firstView.setTextColor(Color.parseColor("#999999"));
                firstView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    /**
     * Stores the unit (0 per hour, 1 per day) and gives the chosen button the selected drawable
     * and accent text colour, while the other gets the plain drawable. Only the stored index
     * affects output, through applyPopupSelection and buildJob.
     */
    public final void selectSalaryUnit(int unit) {
        salaryUnitIndex = unit;
        if (unit == 0) {
            hourlyButton.setTextColor(Color.parseColor("#1283FF"));
            hourlyButton.setBackgroundResource(R.drawable.shape_hourly_salary_selected);

            monthlySalaryButton.setTextColor(Color.parseColor("#333333"));
            monthlySalaryButton.setBackgroundResource(R.drawable.shape_f_2_b_1);
        } else {
            monthlySalaryButton.setTextColor(Color.parseColor("#1283FF"));
            monthlySalaryButton.setBackgroundResource(R.drawable.shape_hourly_salary_selected);

            hourlyButton.setTextColor(Color.parseColor("#333333"));
            hourlyButton.setBackgroundResource(R.drawable.shape_f_2_b_1);
        }
    }

    /**
     * Fetches the form options in the background. On success it stores formJob and fills
     * welfareAdapter with the benefit tags for the checked job type. An error is stored in the
     * result, so handle acts only when there is no error and a result exists; otherwise formJob
     * stays null.
     */
    public final void loadFormJob() {
        new QueryTask<FormJobBvo>() {
            @Override
            public void query(QueryTask<FormJobBvo>.Result qResult) throws Exception {
                try {
                    qResult.result = model.welvivoFormJob();
                } catch (Exception e) {
                    qResult.error = e;
                    AppLogger.logWarning("PostaJobActivity", "loadBenefits error ", e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<FormJobBvo>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception error, FormJobBvo result, int ticket) {
                if (error == null && result != null) {
                    try {
                        formJob = result;
                        if (fullTimeRadio.isChecked()) {
                            if (formJob.getFull() != null && formJob.getFull().getBenefits() != null) {
                                welfareAdapter.setTags(formJob.getFull().getBenefits().getValues());
                            }
                        } else {
                            if (formJob.getPart() != null && formJob.getPart().getBenefits() != null) {
                                welfareAdapter.setTags(formJob.getPart().getBenefits().getValues());
                            }
                        }
                    } catch (Exception e) {
                        // An exception while applying tags is logged, and formJob keeps the stored
                        // result.
                        AppLogger.logWarning("PostaJobActivity", "loadBenefits error 1 ", e);
                    }
                }
            }
        }).execute();
    }

    /**
     * Loads the user's corporate profile. On success it keeps corporate for the company-name edit
     * screen and replaces the phone field with the company telephone, falling back to mobile,
     * spaces removed. If neither is present, the prefilled user phone stays.
     */
    public final void loadCorporate(String userId) {
        CorporateProfileLoader loader = new CorporateProfileLoader(model, userId, "");
        loader.setCallback(new CorporateProfileLoader.CorporateProfileCallback() {
            @Override
            public void onBeginLoad() {

            }

            @Override
            public void onLoaded(Exception ex, VoCorporateProfile profile) {
                if (ex == null && profile != null) {
                    corporate = profile.getCorporate();
                    if (corporate != null) {
                        if (StringUtils.hasText(corporate.getTelephone())) {
                            telephone.setText(corporate.getTelephone().replaceAll(" ", ""));
                        } else if (StringUtils.hasText(corporate.getMobile())) {
                            telephone.setText(corporate.getMobile().replaceAll(" ", ""));
                        }
                    }
                }
            }
        });
        loader.execute();
    }

    /**
     * Copies the label for the current popup page into its summary TextView, using a default when
     * nothing was picked, and moves on to the next page.
     */
    public final void applyPopupSelection() {
        // Both -1 and 0 count as the salary page.
        if (popupIndex <= 0) {
            if (fullTimeRadio.isChecked()) {
                if (StringUtils.hasText(popupSalaryText.getText().toString())) {
                    salaryValue.setText(popupSalaryText.getText());
                } else {
                    salaryValue.setText("面议");
                }
            } else {
                // For part-time, the raw input is kept in hourlySalary for buildJob and shown with
                // a unit suffix. For example, input 20 with unit 0 shows 20/时, and with unit 1
                // shows 20/日.
                hourlySalary = hourlySalaryInput.getText().toString();
                if (StringUtils.hasText(hourlySalary)) {
                    String inputSalary;
                    if (salaryUnitIndex == 0) {
                        inputSalary = hourlySalary + "/时";
                    } else {
                        inputSalary = hourlySalary + "/日";
                    }
                    salaryValue.setText(inputSalary);
                    popupSalaryText.setText(inputSalary);
                } else {
                    salaryValue.setText("面议");
                    popupSalaryText.setText("面议");
                }
            }
            // Salary leads to age. If all three summaries are now filled, the check at the end
            // closes the overlay anyway.
            showPopupPageIndex(1);
        } else if (popupIndex == 1) {
            if (StringUtils.hasText(popupAgeText.getText().toString())) {
                ageRangeValue.setText(popupAgeText.getText());
            } else {
                // With no age pick, the age defaults to 18-50.
                ageRangeValue.setText("18-50");
            }
            showPopupPageIndex(2);
        } else if (popupIndex == 2) {
            if (StringUtils.hasText(popupEducationText.getText().toString())) {
                educationValue.setText(popupEducationText.getText());
            } else {
                // With no education pick, the education defaults to 不限; the education step is the
                // last, so the overlay closes.
                educationValue.setText("不限");
            }
            popupContainer.setVisibility(View.GONE);
        }
        // Once all three summaries hold text, the overlay closes after any step. Re-editing one
        // value on a filled form therefore takes a single done tap.
        if (StringUtils.hasText(salaryValue.getText().toString()) && StringUtils.hasText(ageRangeValue.getText().toString()) && StringUtils.hasText(educationValue.getText().toString())) {
            popupContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the panel and writes the selected tags into welfare, joined by slashes. For example,
     * tags A, B and C give A/B/C, and buildJob later turns the slashes into semicolons. With no
     * selection welfare is left empty, which validateForm rejects.
     */
    public final void applyWelfare() {
        welfarePopup.setVisibility(View.GONE);
        List<String> selectedTags = welfareAdapter.getSelectedTags();
        StringBuilder builder = new StringBuilder();
        if (selectedTags != null && selectedTags.size() > 0) {
            for (int i = 0; i < selectedTags.size(); i++) {
                if (i < selectedTags.size() - 1) {
                    builder.append(selectedTags.get(i) + "/");
                } else {
                    builder.append(selectedTags.get(i));
                }
            }
        }
        welfare.setText(builder.toString());
    }

    /**
     * Current overlay page: -1 or 0 for salary, 1 for age, 2 for education. -1 differs from 0 only
     * in that showPopupPageIndex copies the summary values into the popup labels.
     */
    public int popupIndex = 0;

    /**
     * Records the page and reloads the wheels through showPopupPage. It then restyles the three
     * tabs so only the active one has the selected background, the underline and the accent
     * colour, and sets the prompt text.
     */
    public final void showPopupPageIndex(int index) {
        popupIndex = index;
        showPopupPage(popupIndex);

        if (index == -1) {
            // Only non-empty summaries are copied, so an empty summary leaves any earlier popup
            // label in place.
            if (StringUtils.hasText(salaryValue.getText().toString())) {
                popupSalaryText.setText(salaryValue.getText());
            }
            if (StringUtils.hasText(ageRangeValue.getText().toString())) {
                popupAgeText.setText(ageRangeValue.getText());
            }
            if (StringUtils.hasText(educationValue.getText().toString())) {
                popupEducationText.setText(educationValue.getText());
            }
        }

        if (index <= 0) {
            popupSalaryLayout.setBackgroundResource(R.drawable.shape_gradient_popup_selected_blue);
            popupAgeLayout.setBackground(null);
            popupEducationLayout.setBackground(null);

            popupSalaryLine.setVisibility(View.VISIBLE);
            popupAgeLine.setVisibility(View.GONE);
            popupEducationLine.setVisibility(View.GONE);

            popupSalaryText.setTextColor(Color.parseColor("#1283FF"));
            popupAgeText.setTextColor(Color.parseColor("#333333"));
            popupEducationText.setTextColor(Color.parseColor("#333333"));

            // The salary page shows the wheel for full-time and the free-text input with unit
            // buttons for part-time.
            if (fullTimeRadio.isChecked()) {
                popupRemind.setText("请选择月薪范围");
                loopViewContainer.setVisibility(View.VISIBLE);
                hourlyInputContainer.setVisibility(View.GONE);
            } else {
                popupRemind.setText("请填写薪资水平");
                loopViewContainer.setVisibility(View.GONE);
                hourlyInputContainer.setVisibility(View.VISIBLE);
            }
        } else if (index == 1) {
            popupSalaryLayout.setBackground(null);
            popupAgeLayout.setBackgroundResource(R.drawable.shape_gradient_popup_selected_blue);
            popupEducationLayout.setBackground(null);

            popupSalaryLine.setVisibility(View.GONE);
            popupAgeLine.setVisibility(View.VISIBLE);
            popupEducationLine.setVisibility(View.GONE);

            popupSalaryText.setTextColor(Color.parseColor("#333333"));
            popupAgeText.setTextColor(Color.parseColor("#1283FF"));
            popupEducationText.setTextColor(Color.parseColor("#333333"));

            popupRemind.setText("请选择年龄要求");
            loopViewContainer.setVisibility(View.VISIBLE);
            hourlyInputContainer.setVisibility(View.GONE);
        } else if (index == 2) {
            popupSalaryLayout.setBackground(null);
            popupAgeLayout.setBackground(null);
            popupEducationLayout.setBackgroundResource(R.drawable.shape_gradient_popup_selected_blue);

            popupSalaryLine.setVisibility(View.GONE);
            popupAgeLine.setVisibility(View.GONE);
            popupEducationLine.setVisibility(View.VISIBLE);

            popupSalaryText.setTextColor(Color.parseColor("#333333"));
            popupAgeText.setTextColor(Color.parseColor("#333333"));
            popupEducationText.setTextColor(Color.parseColor("#1283FF"));

            popupRemind.setText("请选择最低学历");
            loopViewContainer.setVisibility(View.VISIBLE);
            hourlyInputContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the wheel items and selection listeners for a page. Each call replaces the wheels'
     * items and listeners and resets loopView1 to its first entry. An index above 2 changes
     * nothing.
     */
    public final void showPopupPage(int index) {
        if (index <= 0) {
            loopView1.setCurrentPosition(0);
            // The salary page always uses fullTimeSalaries, and a pick writes that entry into
            // popupSalaryText.
            loopView1.setItems(fullTimeSalaries);
            loopView2.setVisibility(View.GONE);
            loopView1.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String item) {
                    popupSalaryText.setText(fullTimeSalaries.get(position));
                }
            });
        } else if (index == 1) {
            loopView1.setCurrentPosition(0);
            // The lower wheel gets ages 18 to 64 and the upper wheel ages 19 to 65, so the initial
            // upper bound is always above the lower one.
            loopView1.setItems(ageOptions.subList(0, ageOptions.size() - 1));

            loopView2.setItems(ageOptions.subList(1, ageOptions.size()));
            loopView2.setVisibility(View.VISIBLE);
            loopView1.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String item) {
                    loopView2.setCurrentPosition(0);
                    // Choosing a lower age rebuilds the upper wheel from the next age on. For
                    // example, position 7 is age 25, so the upper wheel starts at 26 (index 8) and
                    // is reset to its first entry. The label joins the lower age with the upper
                    // wheel's selected item.
                    loopView2.setItems(ageOptions.subList(position + 1, ageOptions.size()));
                    popupAgeText.setText(item + "-" + loopView2.getSelectedItem());
                }
            });
            loopView2.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String item) {
                    // Changing the upper age pairs it with the lower wheel's selected item, for
                    // example 25-30.
                    popupAgeText.setText(loopView1.getSelectedItem() + "-" + item);
                }
            });
        } else if (index == 2) {
            loopView1.setCurrentPosition(0);
            loopView1.setItems(educationOptions);
            loopView2.setVisibility(View.GONE);
            loopView1.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String item) {
                    // Education picks are written into the label as shown.
                    popupEducationText.setText(item);
                }
            });
        }
    }

    /**
     * Validates the form, builds the job and saves it in the background. The post button is
     * disabled while the request runs, which blocks repeat posts, and handle re-enables it
     * whatever the outcome.
     */
    public final void submit() {
        if (!validateForm()) {
            return;
        }
        final JobBvo job = buildJob();
        if (job == null) {
            return;
        }

        postButton.setEnabled(false);
        new QueryTask<CommonResponseWrapper<String>>() {
            @Override
            public void query(QueryTask<CommonResponseWrapper<String>>.Result qResult) throws Exception {
                try {
                    qResult.result = model.welvivoJobSave(job);
                } catch (Exception e) {
                    qResult.error = e;
                    AppLogger.logWarning("PostaJobActivity", "doPost error ", e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<String>>() {
                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void handle(Exception error, CommonResponseWrapper<String> result, int ticket) {
                        try {
                            postButton.setEnabled(true);
                            if (error == null && result != null) {
                                CommonResponseWrapper<String> wrapper = result;
                                if (wrapper != null) {
                                    AppLogger.logWarn("PostaJobActivity", "doPost result jsapi : " + wrapper.getJsapi());
                                    // When the server returns a jsapi link, it is opened instead
                                    // of a toast. On success (result 0) it opens from the previous
                                    // activity, because this one finishes right after. On failure
                                    // it opens from this activity, which stays open.
                                    if (StringUtils.hasText(wrapper.getJsapi())) {
                                        AppLogger.logWarn("PostaJobActivity", "doPost result jsapi : " + wrapper.getJsapi());
                                        if (wrapper.getResult() == 0) {
                                            LinkJumper.jump(ActivityStack.getInstance().getPreviousActivity(), new LinkBvo("url", wrapper.getJsapi()));
                                        } else {
                                            LinkJumper.jump(getActivity(), new LinkBvo("url", wrapper.getJsapi()));
                                        }
                                    } else {
                                        // Without a link, result 0 shows a success toast. Any
                                        // other result shows a failure toast with the server
                                        // message when there is one.
                                        if (wrapper.getResult() == 0) {
                                            ToastUtils2.showCenteredText(getActivity(), "发布成功");
                                        } else {
                                            ToastUtils2.showCenteredText(getActivity(), "发布失败" + " " + (StringUtils.hasText(wrapper.getMessage()) ? wrapper.getMessage() : ""));
                                        }
                                    }
                                    // Only result 0 closes the form with RESULT_OK. Other results
                                    // keep the entered data on screen for another attempt.
                                    if (wrapper.getResult() == 0) {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            } else {
                                // When there is an error or no result, the toast adds the
                                // exception message if one exists.
                                ToastUtils2.showCenteredText(getActivity(), "发布失败" + " " + (error != null ? error.getMessage() : ""));
                            }
                        } catch (Exception e) {
                            // An exception while handling the response is logged and shown as a
                            // plain failure toast. The button has already been re-enabled.
                            AppLogger.logWarning("PostaJobActivity", "doPost  handle  error ", e);
                            ToastUtils2.showCenteredText(getActivity(), "发布失败");
                        }
                    }
                }).execute();
    }

    /**
     * Copies the summary views and fields into a new JobBvo. Type 0 is full-time, with the salary
     * taken from the summary text. Type 1 is part-time, with the raw hourlySalary plus a separate
     * unit, or 面议 when nothing was entered. Status is always set to 0 here.
     */
    public final JobBvo buildJob() {
        JobBvo job = new JobBvo();

        if (fullTimeRadio.isChecked()) {
            job.setType(0);
            job.setSalary(salaryValue.getText().toString());
        } else {
            job.setType(1);

            //时薪 or 天薪
            if (StringUtils.hasText(hourlySalary)) {
                job.setSalary(hourlySalary);
                // Example: hourlySalary 20 with salaryUnitIndex 1 sends salary 20 and unit 日, not
                // the 20/日 shown on screen.
                job.setUnit(salaryUnitIndex == 0 ? "时" : "日");
            } else {
                job.setSalary("面议");
            }
        }

        job.setTitle(jobNameText.getText().toString());

        if (category != null) {
            job.setCategoryId(category.getCategoryId());
        }

        String desc = jobDesc.getText().toString();
        job.setDesc(desc);

        job.setStatus(0);

        String welfareText = welfare.getText().toString();
        // Example: A/B/C is sent as A;B;C.
        welfareText = welfareText.replace("/", ";"); //多个福利使用";"进行拼接
        job.setBenefits(welfareText);

        job.setAge(ageRangeValue.getText().toString());

        job.setEducation(educationValue.getText().toString());

        String phone = telephone.getText().toString();

        job.setContact(phone);

        job.setFlag(flag);

        //工作地点
        job.setAddress(address);
        // address and lbs are sent as null when no location was picked, since validateForm does
        // not require one.
        job.setLbs(lbs);

        JobBvo.JobUser user = new JobBvo.JobUser();
        // The creator's name and title always come from the edit fields, which initView prefills
        // from the corp when it has them.
        user.setDisplayName(realNameEdit.getText().toString());
        user.setWorkTitle(positionEdit.getText().toString());
        job.setCreatorInfo(user);

        // Entry tag: source 1 gives publishJob and source 3 gives jsapi when the user's corp
        // already has a name; otherwise they give fillCorp and fillCorp_jsapi. Source 2 gives
        // corporateHome, and any other value, including the default 0, gives unknown.
        if (sourcePage == 1) {
            if (model.getUser() != null && model.getUser().getCorp() != null && StringUtils.hasText(model.getUser().getCorp().getName())) {
                job.setEntry("publishJob"); //发布入口：发布职位
            } else {
                job.setEntry("fillCorp"); //发布入口：填写公司信息
            }
        } else if (sourcePage == 2) {
            job.setEntry("corporateHome"); //发布入口：企业主页发布职位
        } else if (sourcePage == 3) {
            if (model.getUser() != null && model.getUser().getCorp() != null && StringUtils.hasText(model.getUser().getCorp().getName())) {
                job.setEntry("jsapi"); //发布入口：发布职位
            } else {
                job.setEntry("fillCorp_jsapi"); //发布入口：填写公司信息
            }
        } else {
            job.setEntry("unknown"); //发布入口：未知
        }

        return job;
    }

    /**
     * Checks the fields in screen order and stops at the first failure with a toast naming it, so
     * each tap shows at most one message.
     */
    public final boolean validateForm() {
        String jobName = jobNameText.getText().toString();
        if (StringUtils.isBlank(jobName)) {
            ToastUtils2.showCenteredText(getActivity(), "请选择职位名称");
            return false;
        }

        String jobType = jobTypeText.getText().toString();
        if (StringUtils.isBlank(jobType)) {
            ToastUtils2.showCenteredText(getActivity(), "请选择职位类型");
            return false;
        }

        // Both branches test the same summary text; only the prompt differs, matching the select
        // or fill wording of each mode.
        if (fullTimeRadio.isChecked()) { //全职
            String salary = salaryValue.getText().toString();
            if (StringUtils.isBlank(salary)) {
                ToastUtils2.showCenteredText(getActivity(), "请选择薪资范围");
                return false;
            }
        } else { //兼职
            String salary = salaryValue.getText().toString();
            if (StringUtils.isBlank(salary)) {
                ToastUtils2.showCenteredText(getActivity(), "请填写薪资水平");
                return false;
            }
        }

        String age = ageRangeValue.getText().toString();
        if (StringUtils.isBlank(age)) {
            ToastUtils2.showCenteredText(getActivity(), "请选择年龄要求");
            return false;
        }

        // A company name is required only when the user's corp has no name, the same condition
        // that shows the name row in initView.
        if ((model.getUser() == null || model.getUser().getCorp() == null || (StringUtils.isBlank(model.getUser().getCorp().getName())))
                && StringUtils.isBlank(corporateName.getText().toString())) {
            ToastUtils2.showCenteredText(getActivity(), "请填写公司名称");
            return false;
        }

        String welfareText = welfare.getText().toString();
        if (StringUtils.isBlank(welfareText)) {
            ToastUtils2.showCenteredText(getActivity(), "请选择福利待遇");
            return false;
        }

        String desc = jobDesc.getText().toString();
        if (StringUtils.isBlank(desc)) {
            ToastUtils2.showCenteredText(getActivity(), "请填写职位描述");
            return false;
        }

        String phone = telephone.getText().toString();
        if (StringUtils.isBlank(phone)) {
            ToastUtils2.showCenteredText(getActivity(), "请填写联系电话");
            return false;
        }

        // The phone must start with 1 and be exactly 11 characters. For example, a 10-character
        // number starting with 1 fails, and so does an 11-character number starting with 0.
        if (StringUtils.hasText(phone) && (!phone.startsWith("1") || phone.length() != 11)) {
            ToastUtils2.showCenteredText(getActivity(), "请填写正确的手机号码");
            return false;
        }

        // Name and title are required only when the corp lacks either one, the same condition
        // under which initView keeps the section visible.
        if (model.getUser().getCorp() == null || StringUtils.isBlank(model.getUser().getCorp().getDisplayName())
                || StringUtils.isBlank(model.getUser().getCorp().getWorkTitle())) {
            if (StringUtils.isBlank(realNameEdit.getText().toString())) {
                ToastUtils2.showCenteredText(getActivity(), "请填写姓名");
                return false;
            }

            if (StringUtils.isBlank(positionEdit.getText().toString())) {
                ToastUtils2.showCenteredText(getActivity(), "请填写职位");
                return false;
            }
        }

        return true;
    }

    /**
     * Routes each sub-screen result by request code. The whole body is in a try block, so an
     * exception from a bad payload is logged and the result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // The address result applies whenever the LOCATION_ADDRESS_INFO extra holds JSON that
            // parses into a LocationAddressInfoMeta. lbs joins longitude and latitude; for
            // example, 116.4 and 39.9 give 116.4,39.9.
            if (requestCode == 10527) {
                String addressInfo = intent.getStringExtra("LOCATION_ADDRESS_INFO");
                if (StringUtils.hasText(addressInfo)) {
                    LocationAddressInfoMeta meta = JsonParser.parseObjectDefault(addressInfo, LocationAddressInfoMeta.class);
                    if (meta != null) {
                        address = meta.getName();
                        lbs = meta.getLng() + "," + meta.getLat();
                        corporateAddress.setText(address);
                    }
                }
            } else if (requestCode == 10992 && resultCode == RESULT_OK) { //选择职位类型
                // The picked category object comes back as a Serializable under
                // result_code_select_item. Its name fills jobTypeText, which validateForm
                // requires.
                CategoryItemBean categoryItemBean = (CategoryItemBean) intent.getSerializableExtra("result_code_select_item");
                if (categoryItemBean != null) {
                    category = categoryItemBean;
                    jobTypeText.setText(categoryItemBean.getName());
                }
            } else if (requestCode == 10086 && resultCode == RESULT_OK) { //更新公司名称
                String name = intent.getStringExtra("corporateName");
                if (StringUtils.hasText(name)) {
                    corporateName.setText(name);
                }
            } else if (requestCode == 10091 && resultCode != 1) {
                finish();
            } else if (requestCode == 10091 && resultCode == 1 && model.getUser().getOccupation() == 0) {
                finish();
            } else if (requestCode == 10995 && resultCode == RESULT_OK) {
                String name = intent.getStringExtra("result_code_select_item");
                if (StringUtils.hasText(name)) {
                    corporateName.setText(name);
                }
            } else if (requestCode == 10089 && resultCode == RESULT_OK) { //更新职位描述
                // An empty returned description is ignored, so the previous text stays.
                String desc = intent.getStringExtra("des");
                if (StringUtils.hasText(desc)) {
                    jobDesc.setText(desc);
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("PostaJobActivity", "onActivityResult error ", e);
        }
    }

    //隐藏键盘
    public final void hideKeyboard() {
        // Uses jobNameText's window token to hide the keyboard for the whole window before an
        // overlay or sub-screen opens. A failure is only logged.
        try {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(jobNameText.getWindowToken(), 0);
            }
        } catch (Exception e) {
            AppLogger.logWarning("PostaJobActivity", "closeInputMethod error ", e);
        }
    }

    @Override
    public void onStart() {
        // The monitoring hooks are placed around the super call, one before and one after. The
        // same pattern repeats in the lifecycle methods below, and the order around super should
        // be kept.
        NBSApplicationStateMonitor.getInstance().activityStarted(PostaJobActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Stop is reported to the state monitor before the super call, with no matching call after
        // it.
        NBSApplicationStateMonitor.getInstance().activityStopped(
                PostaJobActivity.class.getName());
        super.onStop();
    }

    @Override
    public void onResume() {
        // Resume tracing is placed around super.onResume, begin before and end after.
        NBSAppInstrumentation.activityResumeBeginIns(PostaJobActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart() {
        // Restart tracing is placed around super.onRestart in the same way.
        NBSAppInstrumentation.activityRestartBeginIns(PostaJobActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, which in turn leads into onCreateContent and
        // initView.
        NBSTraceEngine.startTracing(PostaJobActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are recorded before normal key handling. The return value of super is passed
        // back unchanged, so back-key behaviour stays as defined by the parent activity.
        NBSActionInstrumentation.onKeyDownAction(keyCode, PostaJobActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
}
