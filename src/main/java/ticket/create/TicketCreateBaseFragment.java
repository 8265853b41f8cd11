/*
 * Builds the basic ticket form: title, slogan, price, original price, explanation text, an image
 * grid and a maximum purchase count. Values come in through the argument bundle from
 * createWithArguments. onViewCreated calls initView and then initData, so the views and the image
 * helper exist before the arguments are copied into them. A host reads the edited values back with
 * fillTicketBase and must pass activity results for the image request codes to
 * handleActivityResult. The lifecycle overrides add tracing hooks around the superclass calls.
 */
package ticket.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.api.model.meta.ticket.PostTicket;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.dormevio.zhiyue.android.view.widget.IncreaseDecreaseCountView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.slidingmenu.lib.SlidingMenu;

import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.image.upload.GridImageUploadController2;
import app.article.creator.SlidingMenuHelper;
import app.ui.money.MoneyTextWatcher;

import java.util.ArrayList;
import java.util.Arrays;

@NBSInstrumented
public class TicketCreateBaseFragment extends Fragment {

	public EditText etTitle;
	public EditText etSlogan;
	public EditText etPrice;
	public EditText etRawPrice;
	public EditText etExplain;

	public GridViewForEmbed gridView;
	public GridImageUploadController2 imageGridHelper;
	public IncreaseDecreaseCountView buyCountView;

	public SlidingMenu slidingMenu;

	// arguments 传进来的数据
	public String title;
	public String slogan;
	public String explain;
	public String images;
	public float price;
	public float rawPrice;
	public int textType;
	public int canBuy;

	public static TicketCreateBaseFragment newInstance() {
		TicketCreateBaseFragment fragment = new TicketCreateBaseFragment();
		return fragment;
	}

	/**
	 * Every value is stored under a "ticket_*" key, and initData reads those same keys back.
	 */
	public static TicketCreateBaseFragment createWithArguments(String title, String slogan, float price, float rawPrice, String explain, int textType, String images, int canBuy) {
		TicketCreateBaseFragment fragment = new TicketCreateBaseFragment();
		Bundle bundle = new Bundle();
		bundle.putString("ticket_title", title);
		bundle.putString("ticket_slogan", slogan);
		bundle.putFloat("ticket_price", price);
		bundle.putFloat("ticket_rawPrice", rawPrice);
		bundle.putString("ticket_explain", explain);
		bundle.putInt("ticket_textType", textType);
		bundle.putString("ticket_images", images);
		bundle.putInt("ticket_canBuy", canBuy);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Must run after initView. The canBuy branch calls buyCountView with no null check, and the
	 * image branch needs the grid helper.
	 */
	public final void initData() {
		if (getArguments() != null) {
			title = getArguments().getString("ticket_title");
			slogan = getArguments().getString("ticket_slogan");
			explain = getArguments().getString("ticket_explain");
			images = getArguments().getString("ticket_images");
			price = getArguments().getFloat("ticket_price");
			rawPrice = getArguments().getFloat("ticket_rawPrice");
			textType = getArguments().getInt("ticket_textType");
			canBuy = getArguments().getInt("ticket_canBuy");
		}

		if (StringUtils.hasText(title) && etTitle != null) {
			etTitle.setText(title);
		}
		if (StringUtils.hasText(slogan) && etSlogan != null) {
			etSlogan.setText(slogan);
		}
		// A price of 0 is treated as unset, so the field stays empty instead of showing "0.0".
		if (price > 0 && etPrice != null) {
			etPrice.setText(String.valueOf(price));
		}
		if (rawPrice > 0 && etRawPrice != null) {
			etRawPrice.setText(String.valueOf(rawPrice));
		}
		if (canBuy > 0) {
			buyCountView.setCount(canBuy);
		}
		if (StringUtils.hasText(explain) && etExplain != null) {
			// When textType is 1, the stored explanation is not shown. The field gets a fixed
			// notice, cannot take focus, and a tap shows the same notice as a toast.
			// fillTicketBase then submits an empty introduction.
			if (textType == 1) {
				etExplain.setText("请联系管理员修改");
				etExplain.setFocusable(false);
				etExplain.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						ToastUtils2.showCenteredText(getActivity(), "请联系管理员修改");
						NBSActionInstrumentation.onClickEventExit();
					}
				});
			} else {
				etExplain.setText(explain);
			}
		}
		if (StringUtils.hasText(images) && imageGridHelper != null) {

			// The image string is comma-separated; for example "a.jpg,b.jpg" becomes two paths
			// added to the grid before the adapter is refreshed.
			ArrayList<String> imgPaths = new ArrayList<String>(Arrays.asList(images.split(",")));
			imageGridHelper.addImagePaths(imgPaths);
			imageGridHelper.refreshAdapter();
		}
	}

	/**
	 * The lookups must come before initImageGrid, because the grid helper is built around
	 * gridView.
	 */
	public final void initView(View root) {
		etTitle = root.findViewById(R.id.ftcb_et_title);
		etSlogan = root.findViewById(R.id.ftcb_et_slogan);
		etPrice = root.findViewById(R.id.ftcb_et_price);
		etRawPrice = root.findViewById(R.id.ftcb_et_rawPrice);
		etExplain = root.findViewById(R.id.ftcb_et_explain);
		gridView = root.findViewById(R.id.ftcb_grid_post_img);
		buyCountView = root.findViewById(R.id.ftcb_ticket_max_buycount);
		etPrice.addTextChangedListener(new MoneyTextWatcher(etPrice));
		etRawPrice.addTextChangedListener(new MoneyTextWatcher(etRawPrice));

		initImageGrid();
		slidingMenu = new SlidingMenuHelper(this.getActivity()).createDefaultMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(TicketCreateBaseFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.tickets.TicketCreateBaseFragment", container);
		// Inflated with no parent, so the host attaches the returned view itself.
		View rootView = inflater.inflate(R.layout.fragment_ticket_create_base, null);
		NBSFragmentSession.fragmentOnCreateViewEnd(TicketCreateBaseFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.tickets.TicketCreateBaseFragment");
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The helper is null only if the view was never initialised.
		if (imageGridHelper != null) {
			imageGridHelper.filterImages(false);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initData();
	}

	/**
	 * Reads the current view text into the given ticket, or into a new one when null. Any
	 * exception is logged and the partly filled ticket is still returned. For example, a price
	 * like "12.x" makes Float.valueOf throw, which skips the raw price and the buy count.
	 */
	public PostTicket fillTicketBase(PostTicket ticket) {
		if (ticket == null) {
			ticket = new PostTicket();
		}
		try {
			ticket.setTitle(etTitle.getText().toString());
			ticket.setSlogan(etSlogan.getText().toString());
			if (textType == 1) {
				ticket.setIntroduce("");
			} else {
				ticket.setIntroduce(etExplain.getText().toString());
			}
			// Images are taken from the argument string, while the grid's current selection goes
			// into a separate field.
			ticket.setImages(images);
			if (imageGridHelper != null) {
				ticket.setSelectedImageInfos(imageGridHelper.getImages());
			}

			// An empty price leaves whatever price the passed ticket already had. Text such as
			// "12.5" becomes 12.5f.
			if (StringUtils.hasText(etPrice.getText().toString())) {
				ticket.setPrice(Float.valueOf(etPrice.getText().toString()));
			}
			if (StringUtils.hasText(etRawPrice.getText().toString())) {
				ticket.setRawPrice(Float.valueOf(etRawPrice.getText().toString()));
			}

			ticket.setCanBuy(buyCountView.getCount());
		} catch (Exception e) {
			AppLogger.logWarning("TicketCreateBaseFragment", "getCreateTicketBase error : ", e);
		}
		return ticket;
	}

	public final void initImageGrid() {
		// 10、11 为图片选择相关的请求码
		imageGridHelper = new GridImageUploadController2(this.getActivity(), gridView, 9, //
				DensityUtils.dp2px(getActivity(), 60), DensityUtils.dp2px(getActivity(), 60), Boolean.FALSE, //
				10, //
				11);
	}

	/**
	 * The host must forward its results here, because only codes 10 and 11 are handled. For 11
	 * with RESULT_OK, filterImages runs before onPickResult, and the adapter is refreshed last.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 11 || requestCode == 10) {
			try {
				if (imageGridHelper == null) {
					return;
				}
				if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
					imageGridHelper.filterImages(false);
				}
				imageGridHelper.onPickResult(requestCode, resultCode, data);
				imageGridHelper.refreshAdapter();
			} catch (Exception e) {
				// A failing image callback is only logged, so the form stays usable.
				AppLogger.logWarning("TicketCreateBaseFragment", "onResult error : ", e);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Each lifecycle override opens its trace before the superclass call and closes it after,
		// so the measured span covers the framework work.
		NBSTraceEngine.startTracingInFragment(TicketCreateBaseFragment.class.getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(TicketCreateBaseFragment.class.getName());
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(TicketCreateBaseFragment.class.getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(TicketCreateBaseFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.tickets.TicketCreateBaseFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(TicketCreateBaseFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.tickets.TicketCreateBaseFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(TicketCreateBaseFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.tickets.TicketCreateBaseFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(TicketCreateBaseFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.tickets.TicketCreateBaseFragment");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser,
				TicketCreateBaseFragment.class.getName());
		super.setUserVisibleHint(isVisibleToUser);
	}
}
