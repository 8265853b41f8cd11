/*
 * Fragment form for posting a second-hand "want" item: a title, a description and an optional
 * price, all held in one SecondHandTougaoDraft. onCreateView inflates the form and restores the
 * draft from saved state or from the host activity's intent. It then fills the fields and forces
 * the trade type to 1 and a fixed type id. Tapping save validates the input and goes through a
 * login guard; the guard's success, or an activity result with request code 3, leads to
 * submitPost. submitPost copies the fields into the draft and runs a DraftUploadTask. A successful
 * upload shows a score dialog, returns share data to the host activity and finishes it.
 */
package app.secondhand.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;
import com.dormevio.zhiyue.android.model.meta.second_hands.SecondHandPostActionMessage;
import com.dormevio.zhiyue.android.view.activity.admin.PublishActivityFactory;
import com.dormevio.zhiyue.android.view.activity.vip.FirstOperationScoreDialog;
import com.dormevio.zhiyue.android.view.widget.VerticalScrollView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.danmaku.ActivityStack;
import app.json.JsonParser;
import app.json.JsonWriter;
import app.meta.parser.MetaParser;
import app.task.DraftUploadTask;
import app.task.VendorLoader;
import app.ui.widget.PriceInputDialog;
import app.util.StringUtils;
import app.util.ToastUtils2;

import org.apache.http.HttpException;

@NBSInstrumented
public class SecondHandWantTougaoFragment extends BaseFragment implements
		View.OnClickListener {
	public ZhiyueApplication app;
	public Activity activity;
	public MetaParser draftParser;
	public ViewGroup contentView;
	/**
	 * This is the one draft the form reads from and writes to. It is replaced when a saved or
	 * intent draft parses, and onCreateView creates an empty one when none exists.
	 */
	public SecondHandTougaoDraft draft;
	/**
	 * Built lazily by getLoginHandler, so always read it through that method.
	 */
	public LoginBindGuard loginHandler;

	public VerticalScrollView scrollView;
	public EditText titleInput;
	public EditText descInput;
	public LinearLayout priceRow;
	public TextView priceText;
	public Button saveButton;

	/**
	 * No arguments are set, so the fragment's starting state comes only from the host intent or
	 * saved state.
	 */
	public static SecondHandWantTougaoFragment newInstance() {
		SecondHandWantTougaoFragment fragment = new SecondHandWantTougaoFragment();
		return fragment;
	}

	/**
	 * 初始化所有控件
	 * */
	public final void initView() {
		// contentView must already be inflated, because every lookup here goes through it.
		scrollView = (VerticalScrollView) contentView
				.findViewById(R.id.vsv_fshtw_body);

		titleInput = (EditText) contentView.findViewById(R.id.et_fshtw_title);
		descInput = (EditText) contentView.findViewById(R.id.et_fshtw_desc);
		priceRow = (LinearLayout) contentView.findViewById(R.id.ll_fshtw_price);
		priceText = (TextView) contentView.findViewById(R.id.tv_fshtw_price);
		saveButton = (Button) contentView.findViewById(R.id.btn_fshtw_save);
		saveButton.setOnClickListener(this);
		priceRow.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 with RESULT_OK submits directly. Codes of 100 and above, the base code
		// the login guard is built with, are forwarded to the guard. Any other result is ignored.
		if (requestCode == 3
				&& resultCode == Activity.RESULT_OK) {
			submitPost();
		} else if (requestCode >= 100) {
			getLoginHandler().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		int id = v.getId();
		if (id == R.id.btn_fshtw_save) {
			if (checkInput()) {
				// Input is checked before the guard runs, so an incomplete form never starts the
				// login flow. The guard's onSuccess then calls submitPost, which checks the input
				// again.
				getLoginHandler().checkAndProceed();
			}
		} else if (id == R.id.ll_fshtw_price) {
			new PriceInputDialog(getActivity(), getActivity().getLayoutInflater(), new PriceInputDialog.PriceCallback() {
						@Override
						public void onPriceConfirmed(double price) {
							// The range is 0 to 99999999.99 inclusive. An accepted price shows as
							// the formatted two-decimal string plus the unit and limit strings,
							// and the same formatted string is stored as the draft's sale price.
							// An out-of-range value leaves the draft unchanged and shows a toast.
							if (price >= 0 && price <= 99999999.99) {
								priceText.setText(StringUtils.formatTwoDecimals(price) + getString(R.string.pay_account_unit) + getString(R.string.price_limit));
								draft.setSalePrice(StringUtils.formatTwoDecimals(price));
							} else {
								ToastUtils2.showCenteredText(activity, "输入价格应在0~99999999.99之间");
							}
						}
					}).showPriceDialog(0, true);
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(SecondHandWantTougaoFragment.class.getName());
		super.onCreate(savedInstanceState);
		// The activity is captured once here and later used for toasts, setResult and finish.
		this.app = ZhiyueApplication.getInstance();
		this.activity = getActivity();
		NBSFragmentSession.fragmentOnCreateEnd(SecondHandWantTougaoFragment.class.getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(SecondHandWantTougaoFragment.class.getName(),
				"com.dormevio.zhiyue.android.view.activity.admin.SecondHandWantTougaoFragment", container);
		super.onCreate(savedInstanceState);

		contentView = ((ViewGroup) inflater.inflate(
				R.layout.fragment_second_hand_tougao_want, container, false));
		// The parser must exist before either load method below runs.
		draftParser = new MetaParser(new JsonParser());
		initView();
		// An empty draft is the fallback when no stored draft was loaded, so the price callback
		// and collectDraft have a draft to write into.
		if (draft == null)
			draft = new SecondHandTougaoDraft();
		// Saved state takes precedence over the intent, so a recreated fragment keeps the user's
		// edits instead of the original intent draft.
		if (savedInstanceState != null) {
			loadDraftFromBundle(savedInstanceState);
			bindDraft();
		} else {
			loadDraftFromIntent();
			bindDraft();
		}
		// These values are set after bindDraft, so bindDraft's trade-type check sees the loaded
		// value, not 1. A restored trade type or type id is overwritten here.
		draft.setTradeType(1);
		draft.setTypeId("999999");
		ViewGroup view = contentView;
		NBSFragmentSession.fragmentOnCreateViewEnd(SecondHandWantTougaoFragment.class.getName(),
				"com.dormevio.zhiyue.android.view.activity.admin.SecondHandWantTougaoFragment");

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// collectDraft copies the current text into the draft first, so the JSON stored under
		// article_draft includes unsaved edits. loadDraftFromBundle reads it back under the same
		// key.
		collectDraft();
		try {
			outState.putString("article_draft", JsonWriter.toJson(this.draft));
		} catch (JsonFormaterException e) {
		}
	}

	/**
	 * 检查输入的内容
	 */
	public boolean checkInput() {
		// Text is trimmed before the blank check, so whitespace-only input counts as missing. The
		// title is checked first, so only the first missing field is reported.
		if (StringUtils.isBlank(titleInput.getText().toString().trim())) {
			ToastUtils2.showCenteredText(activity, "请填写商品标题");
			return false;
		} else if (StringUtils.isBlank(descInput.getText().toString().trim())) {
			ToastUtils2.showCenteredText(activity, "请填写商品描述");
			return false;
		}

		return true;
	}

	/**
	 * 提交发表
	 */
	public void submitPost() {
		// Checked again because this method is also reached from the login guard's callback and
		// from onActivityResult.
		if (!checkInput()) {
			return;
		}
		// Blocks repeated taps while the upload runs. The button is re-enabled on the blacklist
		// and network checks below and in onFinished.
		saveButton.setClickable(false);
		// Trimmed text is stored for upload, whereas collectDraft stores untrimmed text for saved
		// state.
		draft.setTitle(titleInput.getText().toString().trim());
		draft.setPostText(descInput.getText().toString().trim());
		if (VendorLoader.checkBlacklist(app.getZhiyueModel().getUser(), activity)) {
			saveButton.setClickable(true);
			return;
		}

		if (!app.getDeviceInfo().isNetworkAvailable()) {
			ToastUtils2.showResource(activity, R.string.error_network_disable);
			saveButton.setClickable(true);
			return;
		}



		// The listener supplies both the network call, send, and the completion handling,
		// onFinished. The task also gets the app's model, draft manager, notification service and
		// device info.
		DraftUploadTask task = new DraftUploadTask(app.getZhiyueModel(), draft, getActivity(), app.getDraftManager(), (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE), false, app.getDeviceInfo(),
				new DraftUploadTask.DraftUploadListener() {
					@Override
					public void onFinished(boolean successful, ActionMessage msg)
					{
						saveButton.setClickable(true);
						Activity topActivity = ActivityStack.getInstance().getTopActivity();
						// On failure, or when no activity is on top, nothing more happens: the
						// form stays open and the button is usable again.
						if ((topActivity != null) && successful) {
							new FirstOperationScoreDialog(topActivity, FirstOperationScoreDialog.OperationType.POST,
									null).show(null, null);

							// Only a SecondHandPostActionMessage carries share data for the host's
							// result. Any other message still finishes the activity, but without
							// setting a result.
							if (msg instanceof SecondHandPostActionMessage) {
								SecondHandPostActionMessage.Share shareInfo = ((SecondHandPostActionMessage) msg).getData();
								Intent intent = new Intent();
								intent.putExtra("share", shareInfo);
								intent.putExtra("typeId", draft.getParentTypeId());
								intent.putExtra("typeName", draft.getTypeName());
								intent.putExtra("tradeType", draft.getTradeType());
								activity.setResult(Activity.RESULT_OK, intent);
							}
							activity.finish();
						}
					}

					@Override
					public ActionMessage send() throws HttpException, DataParserException {
						// Draft values are passed by position alongside fixed literals such as
						// "0", 0 and -1. A reordered parameter list would silently send the wrong
						// fields.
						return app.getZhiyueModel().postSecondHand(draft.getPostText(),null, "0", draft.getTitle(), "",
								String.valueOf(draft.getLoc()), draft.getTarget(), 0, draft.getTagId(),
								draft.getEntry(), draft.getIssueId(), draft.getTypeId(), String.valueOf(draft.getTradeType()),
								draft.getSalePrice(), draft.getOldPrice(), draft.getQualityLevel(), -1, "", "", draft.getAtUserIds());

					}


		});
		task.execute();


	}

	/**
	 * The guard is created once with request code 100, which lines up with onActivityResult
	 * forwarding codes of 100 and above to it.
	 */
	public final LoginBindGuard getLoginHandler() {
		if (loginHandler == null) {
			loginHandler = new LoginBindGuard(getActivity(), 100,
					new LoginBindGuard.Callback() {

						@Override
						public void onSuccess() {
							submitPost();
						}

						@Override
						public void onFailed() {
							
						}
					});
		}
		return loginHandler;
	}

	public final void loadDraftFromIntent() {
		String draftstr = PublishActivityFactory.getDraft(getActivity()
				.getIntent());

		// When the intent has no draft, or its draft fails to parse, the current draft is kept.
		if (draftstr != null)
			try {
				draft = draftParser.parseSecondHandTougaoDraft(draftstr);
			} catch (DataParserException ex) {
			}
	}

	public final void loadDraftFromBundle(Bundle savedInstanceState) {
		String draftstr = savedInstanceState
				.getString("article_draft");
		// hasText skips both a missing key and an empty string before parsing.
		if (StringUtils.hasText(draftstr))
			try {
				draft = draftParser.parseSecondHandTougaoDraft(draftstr);
			} catch (DataParserException ex) {
			}
	}

	public final SecondHandTougaoDraft collectDraft() {
		// Text is stored untrimmed here, unlike in submitPost. A null draft is returned as null
		// without being touched.
		String title = titleInput.getText().toString();
	    String desc = descInput.getText().toString();

		if (draft != null) {
			draft.setPostText(desc);
			draft.setTitle(title);
		}
		return draft;
	}



	public final void bindDraft() {
		String rawText = null;
		String title = null;
		String salePrice = null;
		
		// Fields are filled only when the draft's trade type is nonzero. A draft with trade type 0
		// leaves the form blank.
		if (this.draft != null && this.draft.getTradeType() !=0) {
			rawText = this.draft.getPostText();
 			title = this.draft.getTitle();
			salePrice = this.draft.getSalePrice();
		}

		if (StringUtils.hasText(rawText))
			descInput.setText(rawText);

		if(StringUtils.hasText(title))
			titleInput.setText(title);

		// The price is shown from the stored string with the same unit and limit suffixes the
		// price dialog uses.
		if (StringUtils.hasText(salePrice))
			priceText.setText(salePrice + getString(R.string.pay_account_unit) + getString(R.string.price_limit));

	}


	@Override
	public void onPause() {
		// Each lifecycle override below brackets the superclass call with instrumentation session
		// hooks and changes no fragment state.
		NBSFragmentSession.getInstance().fragmentSessionPause(SecondHandWantTougaoFragment.class.getName(),this.isVisible());
		super.onPause();
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(SecondHandWantTougaoFragment.class.getName(),
				"com.dormevio.zhiyue.android.view.activity.admin.SecondHandWantTougaoFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(SecondHandWantTougaoFragment.class.getName(),
				"com.dormevio.zhiyue.android.view.activity.admin.SecondHandWantTougaoFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(SecondHandWantTougaoFragment.class.getName(),
				"com.dormevio.zhiyue.android.view.activity.admin.SecondHandWantTougaoFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(SecondHandWantTougaoFragment.class.getName(),"com.dormevio.zhiyue.android.view.activity.admin.SecondHandWantTougaoFragment");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser,SecondHandWantTougaoFragment.class.getName());
		super.setUserVisibleHint(isVisibleToUser);
	}
}
