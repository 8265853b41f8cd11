/*
 * Static helpers for Android text views and input: placeholder and margin indents, live
 * character-count hints with length and character filters, a phone-number formatter, text
 * measuring and truncating, soft-keyboard control, a per-view child lookup cache, list height
 * sizing, and a few intent and click helpers. Most helpers attach a TextWatcher, InputFilter or
 * listener to a view passed in, and need no call order. Text widths are measured with a TextPaint,
 * either the view's own paint or a new one.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.guanquan.R;

import app.device.DeviceInfo;

/**
 * Helpers for views, text input and the soft keyboard.
 */
public class ViewUtils {

	/**
	 * 用透明占位字符缩进文本，占位字符默认大小11sp
	 * 
	 * @param view
	 * @param text
	 * @param indentLen
	 */
	public static void setIndent(TextView view, String text, int indentLen) {
		setIndentWithSize(view, text, indentLen, 11);
	}

	/**
	 * 用 indentLen + 1 个透明占位字符缩进文本
	 * 
	 * @param view
	 * @param text
	 * @param indentLen
	 * @param textSize
	 *            : sp
	 */
	public static void setIndentWithSize(TextView view, String text, int indentLen, int textSize) {
		StringBuilder sb = new StringBuilder();
		// indentLen 2 gives three placeholder characters, and both spans below cover exactly 0..3.
		for (int i = 0; i < (indentLen + 1); i++) {
			sb.append("缩");
		}
		sb.append(text);
		SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());
		// Color 0 has alpha 0, so the placeholders take up space but are not drawn.
		ssb.setSpan(new ForegroundColorSpan(0), 0, indentLen + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 设置前景色为透明
		ssb.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(view.getContext(), textSize)), 0, indentLen + 1,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		view.setText(ssb);
	}

	/**
	 * 首行缩进，文本为空时不处理
	 * 
	 * @param edt
	 *            输入框
	 * @param indent
	 *            缩进的像素
	 */
	public static void setTextIndent(TextView edt, String text, int indent) {
		try {
			if (StringUtils.isBlank(text)) {
				return;
			}

			SpannableString ss = new SpannableString(text);
			LeadingMarginSpan.Standard what = new LeadingMarginSpan.Standard(indent, 0);
			// The first-line margin is indent pixels and the rest of the lines get 0; the span
			// covers the whole text.
			ss.setSpan(what, 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			edt.setText(ss);
		} catch (Exception e) {
			AppLogger.logWarning("ViewUtils", "textIndentPx error ", e);
		}
	}

	/**
	 * 字数提示
	 * 
	 * @param inputView
	 * @param hintView
	 * @param maxNum
	 */
	public static void bindCharCountHint(final TextView inputView, final TextView hintView, final int maxNum,
			final Context context) {
		inputView.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// Counts the untrimmed length, so spaces count toward the hint.
				hintView.setText(String.format(context.getString(R.string.text_char_count_hint), String
						.valueOf(inputView.getText().toString().length()), String.valueOf(maxNum)));
			}
		});
		// Sets the hint once now so it is right before the first edit.
		hintView.setText(String.format(context.getString(R.string.text_char_count_hint), String.valueOf(inputView
				.getText().toString().length()), String.valueOf(maxNum)));
		// This replaces any filters already on the view and caps typed length at maxNum, so the
		// count never goes past it through typing.
		inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxNum) });
	}

	/**
	 * 字数统计（去除首尾空格），只允许输入字母和数字
	 * 
	 * @param edtText
	 * @param textView
	 * @param maxLen
	 * @param context
	 */
	public static void bindTrimmedCharCountHint(final EditText edtText, final TextView textView, final int maxLen,
			final Context context) {
		edtText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				textView.setText(String.format(context.getString(R.string.text_char_count_hint), String.valueOf(edtText
						.getText().toString().trim().length()), String.valueOf(maxLen)));
			}
		});
		InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLen) {
			public final boolean isAllowed(char c) {
				if (Character.isLetterOrDigit(c)) {
					return true;
				}

				return false;
			}

			@Override
			public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
				boolean isAllAllowed = true;

				StringBuilder resultText = new StringBuilder(end - start);
				for (int i = start; i < end; ++i) {
					char c = src.charAt(i);
					if (isAllowed(c)) {
						resultText.append(c);
					} else {
						isAllAllowed = false;
					}
				}

				if (isAllAllowed) {
					return null;
				}

				if (!(src instanceof Spanned)) {
					return resultText;
				} else {
					SpannableString sp = new SpannableString(resultText);
					TextUtils.copySpansFrom((Spanned) src, start, resultText.length(), null, sp, 0);
					return sp;
				}
			}
		};
		// The first filter's overridden filter method does only the character check, so the
		// second, plain LengthFilter is the one that caps the length at maxLen.
		edtText.setFilters(new InputFilter[] { lengthFilter, new InputFilter.LengthFilter(maxLen) });
		textView.setText(String.format(context.getString(R.string.text_char_count_hint), String.valueOf(edtText
				.getText().toString().trim().length()), String.valueOf(maxLen)));
	}

	/**
	 * 输入控件最大长度限制提示
	 * 
	 * @param view
	 * @param maxNum
	 */
	public static void bindMaxLengthWarning(final TextView view, final int maxNum, final String content,
			final Context context) {
		view.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// Shows the toast after every change that leaves the text at maxNum or longer, so
				// each edit at the cap shows it again.
				if (view.getText().toString().length() >= maxNum) {
					ToastUtils2.showCenteredText(context, content);
				}
			}
		});
		view.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxNum) });
	}

	/**
	 * 统计字符出现的次数
	 * 
	 * @param text
	 * @param c
	 *            要查找的字符，传' '即空格符
	 * @return
	 */
	public static int countChar(String text, char c) {
		// text must not be null.
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == c) {
				count++;
			}
		}
		return count;
	}

	/**
	 * EditText 格式化手机号码
	 * 
	 * @param editText
	 *            输入框
	 */
	public static void formatPhoneInput(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				AppLogger.logVerbose("viewutil", "s = " + s + "; length = " + s.length() + "; start = " + start
						+ "; before = " + before + "; count = " + count);
				// Each setText below runs this listener again; the equality checks stop that loop
				// once the text is already formatted.
				if (s == null || s.length() == 0) {
					return;
				}
				// A trailing space, e.g. after deleting to "138 ", is trimmed off and the cursor
				// goes to the end.
				if (s.charAt(s.length() - 1) == ' ') {
					editText.setText(s.toString().trim());
					editText.setSelection(s.toString().trim().length());
					return;
				}
				StringBuilder sb = new StringBuilder();
				StringBuilder builder = new StringBuilder();
				// Builds the 3-4-4 grouping, with spaces only at positions 3 and 8. Typing "1381"
				// gives sb "138 1": on the fourth kept character, a space goes in before it.
				for (int i = 0; i < s.length(); i++) {
					if (i != 3 && i != 8 && s.charAt(i) == ' ') {
						continue;
					} else {
						sb.append(s.charAt(i));
						if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
							sb.insert(sb.length() - 1, ' ');
						}
					}
				}
				for (int i = 0; i < removeSpaces(s.toString()).length(); i++) {
					builder.append(removeSpaces(s.toString()).charAt(i));
				}
				// Up to 11 non-space characters are grouped; longer input is shown with all spaces
				// removed (builder).
				if (s.toString().length() - countChar(s.toString(), ' ') <= 11) {
					if (!sb.toString().equals(s.toString())) {
						// The cursor is moved to make up for spaces added or removed. Typing the
						// 4th digit: start 3, index 4; sb.charAt(3) is a space and before is 0, so
						// index becomes 5, right after the "1" in "138 1".
						int index = start + 1;
						if (s.length() == 11 && countChar(s.toString(), ' ') == 0) {
							if (index < 4 && index > 0) {
								index--;
							} else if (index >= 9) {
								index++;
							}
						} else if (sb.charAt(start) != ' ') {
							if (before == 1) {
								index--;
							}
						} else {
							if (before != 0) {
								index--;
							} else {
								index++;
							}
						}
						editText.setText(sb.toString());
						editText.setSelection(index);
					}
				} else {
					if (!builder.toString().equals(s.toString())) {
						// Cursor position after the edit, pulled back by one or two for the spaces
						// that were dropped.
						int index = start + (count - before);
						if (index > 4 || index <= 0) {
							if (index <= 9) {
								index--;
							} else {
								index = index - 2;
							}
						}
						editText.setText(builder.toString());
						editText.setSelection(index);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public static float measureTextWidthWithSize(float textSize, String text) {
		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(textSize);
		float width = 0;
		// Null or empty text gives width 0 without measuring.
		if (StringUtils.hasText(text)) {
			width = textPaint.measureText(text);
		}
		return width;
	}

	public static float measureViewTextWidth(TextView view, String text) {
		TextPaint textPaint = view.getPaint();
		float width = 0;
		if (StringUtils.hasText(text)) {
			width = textPaint.measureText(text);
		}
		return width;
	}

	public static View findLoadingView(Activity activity) {
		return activity.findViewById(R.id.loading_field);
	}

	public static String ellipsizeText(TextView view, String text, float length) {
		if (!StringUtils.hasText(text)) {
			return "";
		}

		int len = text.length();
		float textlen = measureViewTextWidth(view, text);
		String result = text;
		int indent = 1;
		// Drops characters from the end of the original until the width fits. The first pass
		// already removes two: "abcdef" becomes "abcd" before it is measured. No ellipsis
		// character is added, and "" comes back if nothing fits.
		while (textlen > length && result.length() > 0) {
			indent++;
			result = text.substring(0, Math.max(0, len - indent));
			textlen = measureViewTextWidth(view, result);
		}

		return result;
	}

	public static float measureTextWidthSp(Activity activity, TextPaint textPaint, String text, int fontSizeSp) {
		try {
			// scaledDensity turns sp into pixels with the user's font scale; any failure is logged
			// and the width is 0.
			textPaint.setTextSize(fontSizeSp * activity.getResources().getDisplayMetrics().scaledDensity);
			return textPaint.measureText(text);
		} catch (Exception e) {
			AppLogger.logWarning("ViewUtils", "getTextWidth error ", e);
			return 0;
		}
	}

	public static void hideLoading(Activity activity) {
		findLoadingView(activity).setVisibility(View.GONE);
	}

	/**
	 * 隐藏或显示键盘
	 * 
	 * @param context
	 * @param isHidden
	 *            true：隐藏
	 */
	public static void setSoftInputHidden(View view, Context context, boolean isHidden) {
		if (view == null || context == null) {
			return;
		}

		// The show branch toggles the keyboard rather than forcing it, so it flips whatever state
		// the keyboard is in.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isHidden) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} else {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void hideKeyboard(Activity activity) {
		// With no focused view there is no window token, so nothing is hidden.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findCachedView(View view, int id) {
		SparseArray<View> holder;
		// Uses the view's tag as a SparseArray cache of children by id, so the tag must be null or
		// already such a cache, otherwise the cast fails. A missing child is stored as null and is
		// looked up again on the next call.
		Object tag = view.getTag();
		if (tag == null) {
			tag = new SparseArray<View>();
			view.setTag(tag);
		}
		holder = (SparseArray<View>) tag;
		View childView = holder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			holder.put(id, childView);
		}
		return (T) childView;
	}

	public static void clearDrawingCacheSafely(TextView target) {
		if (target != null && target.getDrawingCache() != null) {
			target.destroyDrawingCache();
		}
	}

	public static String removeSpaces(String astring) {
		// Null or blank input gives ""; only the ' ' character is removed, not other whitespace.
		return StringUtils.hasText(astring) ? astring.replaceAll(" ", "") : "";
	}

	public static void setMaxLength(TextView target, int maxLength) {
		target.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	/**
	 * 根据所有子项的高度设置ListView的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightToContent(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			if (listItem != null) {
				// Spec 0 is UNSPECIFIED, so each row reports its natural height.
				listItem.measure(0, 0); // 计算子项View
										// 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: 3 rows of 40px with 2px dividers give 124. An empty
		// adapter gives 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1);
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	public static void setLoadingText(Activity activity, int resId) {
		TextView textView = (TextView) activity.findViewById(R.id.loading_text);
		textView.setText(resId);
	}

	/**
	 * 根据是否有输入内容，切换字体大小
	 * 
	 * @param view
	 * @param small
	 *            无内容时的字体大小
	 * @param large
	 *            有内容时的字体大小
	 */
	public static void bindTextSizeSwitch(final TextView view, final int small, final int large) {
		view.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				if (StringUtils.isBlank(view.getText().toString())) {
					view.setTextSize(small);
				} else {
					view.setTextSize(large);
				}
			}
		});
	}

	/**
	 * 设置最大行数并自动加省略号
	 * 
	 * @param view
	 * @param maxLine
	 */
	public static void setMaxLinesEllipsize(TextView view, int maxLine) {
		// A maxLine of 0 or less leaves the view as it is.
		if (maxLine > 0) {
			view.setMaxLines(maxLine);
			// On SDK 8 and below the line limit is set but no end ellipsis.
			if (DeviceInfo.getSdkVersion() > 8) {
				view.setEllipsize(TextUtils.TruncateAt.END);
			}
		}
	}

	/**
	 * 触摸事件被取消时隐藏软键盘
	 * 
	 * @param target
	 *            : 键盘隐藏的父view
	 * @param context
	 *            : 应用上下文
	 */
	public static void setOnTouchHideKeyboard(final View target, final Context context) {
		target.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					setSoftInputHidden(target, context, true);
				}
				// Passes the event on to the view's own handling, so touches still work as usual.
				return v.onTouchEvent(event);
			}
		});
	}

	/**
	 * 禁用某个view，3s后恢复
	 * 
	 * @param view
	 */
	public static void disableForDelay(final View view) {
		view.setEnabled(false);
		// Handler() binds to the calling thread's Looper, so this must be called on a thread that
		// has one, such as the main thread; the view is re-enabled after 3000 ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				view.setEnabled(true);
			}
		}, 3000);
	}

	public static void showLoading(Activity activity) {
		findLoadingView(activity).setVisibility(View.VISIBLE);
	}

	/**
	 * 发短信
	 * 
	 * @param context
	 * @param phone
	 * @param text
	 */
	public static boolean sendSms(Context context, String phone, String text) {
		try {
			// The "smsto:" scheme with the "sms_body" extra opens a messaging app with the number
			// and text filled in; if no app handles it, a toast is shown and false is returned.
			Uri uri = Uri.parse("smsto:" + phone);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.putExtra("sms_body", text);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			ToastUtils2.showToast(context, "无法调用短信程序");
			return false;
		}
	}

	/**
	 * 拨打电话
	 * 
	 * @param context
	 * @param phone
	 */
	public static void dialPhone(Context context, String phone) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			AppLogger.logVerbose("ViewUtils", "call " + phone);
			// phone is parsed as given, with no scheme added, so the caller passes a full URI such
			// as a tel: one.
			intent.setData(Uri.parse(phone));
			context.startActivity(intent);
		} catch (Exception e) {
			ToastUtils2.showToast(context, "无法调用拨号程序");
		}
	}

	public static void show(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public static void hide(View view) {
		view.setVisibility(View.GONE);
	}

	public static void setBackgroundColor(View view, int colorRes) {
		view.setBackgroundColor(androidx.core.content.ContextCompat.getColor(view.getContext(), colorRes));
	}

	/**
	 * 防重复点击：500ms 内的再次点击不响应
	 */
	public static void setSafeClickListener(View view, final kotlin.jvm.functions.Function0<kotlin.Unit> action) {
		view.setOnClickListener(new View.OnClickListener() {
			// Per-listener state starting at 0, so the first click always runs; later clicks run
			// only 500 ms or more after the last one that ran.
			private long lastClick;

			@Override
			public void onClick(View v) {
				long now = System.currentTimeMillis();
				if (now - lastClick >= 500) {
					lastClick = now;
					action.invoke();
				}
			}
		});
	}

}
