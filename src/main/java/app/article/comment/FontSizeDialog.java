/*
 * Shows a top-anchored dialog with small, normal and large font-size buttons, and keeps the
 * font-size values in static state that every instance shares. Builder.create inflates the layout,
 * wires each button whose listener is set, and highlights the preselected size. A click calls the
 * caller's listener, then moves the highlight, then dismisses the dialog. The three button
 * references and the value array are static, so updateButtonBackgrounds on any instance touches
 * the buttons most recently stored by create. loadFontSizeValues, which the constructor runs, must
 * happen before the value lookups.
 */
package app.article.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class FontSizeDialog extends Dialog{

	/**
	 * Static, so each create call that wires the matching button overwrites these. A button whose
	 * listener was null keeps whatever an earlier dialog stored.
	 */
	public static Button smallButton;
	public static Button normalButton;
	public static Button largeButton;
	/**
	 * Null until the first dialog is constructed; getFontSizeValue and indexOfFontSizeValue
	 * dereference it without a check.
	 */
	public static String[] fontSizeValues;

	public static Button getSmallButton() {
		return smallButton;
	}

	public static Button setSmallButton(Button smallButton) {
		FontSizeDialog.smallButton = smallButton;
		return smallButton;
	}

	public static Button getLargeButton() {
		return largeButton;
	}

	public static Button setLargeButton(Button largeButton) {
		FontSizeDialog.largeButton = largeButton;
		return largeButton;
	}

	public static Button getNormalButton() {
		return normalButton;
	}

	public static Button setNormalButton(Button normalButton) {
		FontSizeDialog.normalButton = normalButton;
		return normalButton;
	}

	public static String getFontSizeValue(int index) {
		return fontSizeValues[index];
	}

	/**
	 * Loads the array only once; later calls, even with a different context, keep the first array.
	 */
	public static void loadFontSizeValues(Context context) {
		if (fontSizeValues == null)
			fontSizeValues = context.getResources().getStringArray(
					R.array.pref_font_size_values);
	}

	/**
	 * Linear scan with equals, so a null value matches nothing and returns -1. With duplicate
	 * entries, the first index wins.
	 */
	public static int indexOfFontSizeValue(String value) {
		for (int i = 0; i < fontSizeValues.length; ++i)
			if (fontSizeValues[i].equals(value))
				return i;
		return -1;
	}
	
	/**
	 * For 0, 1 or 2, all three static buttons must be non-null. Any other value, such as the
	 * builder's default -1, leaves every background unchanged.
	 */
	public final void updateButtonBackgrounds(int selectedSize) {
		switch (selectedSize) {
		case 0:// 小
			smallButton.setBackgroundResource(R.drawable.shape_style0_pressed);
			normalButton.setBackgroundResource(R.drawable.btn_style0);
			largeButton.setBackgroundResource(R.drawable.btn_style0);
			break;
		case 1:// 中（正常）
			smallButton.setBackgroundResource(R.drawable.btn_style0);
			normalButton.setBackgroundResource(R.drawable.shape_style0_pressed);
			largeButton.setBackgroundResource(R.drawable.btn_style0);
			break;
		case 2:// 大
			smallButton.setBackgroundResource(R.drawable.btn_style0);
			normalButton.setBackgroundResource(R.drawable.btn_style0);
			largeButton.setBackgroundResource(R.drawable.shape_style0_pressed);
			break;
		default:
			break;
		}
	}

	public FontSizeDialog(Context context, int theme) {
		super(context, theme);
		loadFontSizeValues(context);

	}

	public static class Builder {
		public Context context;
		public OnClickListener smallClickListener;
		public OnClickListener normalClickListener;
		public OnClickListener largeClickListener;
		/**
		 * Vertical offset from the top of the window, copied into the layout params' y in create.
		 */
		public int offsetY = 40;
		public int selectedSize = -1; // 不选中任何一个

		public Builder setOffsetY(int offset) {
			offsetY = offset;
			return this;
		}

		public Builder setSmallClickListener(OnClickListener listener) {
			smallClickListener = listener;
			return this;
		}

		public Builder setNormalClickListener(OnClickListener listener) {
			normalClickListener = listener;
			return this;
		}

		public Builder setLargeClickListener(OnClickListener listener) {
			largeClickListener = listener;
			return this;
		}

		public Builder setSelectedSize(int size) {
			selectedSize = size;
			return this;
		}

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Each call builds a new dialog, replaces the static button reference for every non-null
		 * listener, and returns the dialog without showing it.
		 */
		@SuppressWarnings({ "deprecation", "unused" })
		/**
		 * dialog_fontsize.xml 
		 */
		public FontSizeDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Style
			final FontSizeDialog dialog = new FontSizeDialog(context,
					R.style.common_dialog);
			View layout = inflater.inflate(R.layout.dialog_fontsize, null);
			WindowManager.LayoutParams lp = dialog.getWindow()
					.getAttributes();
			// Full width, content height, pinned to the top centre and pushed down by offsetY.
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			lp.y = offsetY;
			dialog.addContentView(layout, new ViewGroup.LayoutParams(lp));

			// Each handler runs listener, then highlight, then dismiss. The small button reports
			// BUTTON_NEGATIVE, the large button BUTTON_POSITIVE, and the normal button -3 as the
			// which value.
			if (smallClickListener != null) {
				setSmallButton((Button) layout.findViewById(R.id.btn_fontsize_small));
				getSmallButton().setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								NBSActionInstrumentation.onClickEventEnter(v, this);
								smallClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);								
								dialog.updateButtonBackgrounds(0);								
								dialog.dismiss();
								NBSActionInstrumentation.onClickEventExit();
							}
						});
			}
			if (largeClickListener != null) {
				setLargeButton((Button) layout.findViewById(R.id.btn_fontsize_large));
				getLargeButton().setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								NBSActionInstrumentation.onClickEventEnter(v, this);
								largeClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
								dialog.updateButtonBackgrounds(2);
								dialog.dismiss();
								NBSActionInstrumentation.onClickEventExit();
							}
						});
			}
			if (normalClickListener != null){
				setNormalButton((Button) layout.findViewById(R.id.btn_fontsize_normal));
				getNormalButton().setOnClickListener(
							new android.view.View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									NBSActionInstrumentation.onClickEventEnter(v, this);
									normalClickListener.onClick(dialog, -3);
									dialog.updateButtonBackgrounds(1);
									dialog.dismiss();
									NBSActionInstrumentation.onClickEventExit();
								}
							});
			}
			
			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(true);
			// Applies the preselection last, after the static buttons have been replaced for this
			// layout.
			dialog.updateButtonBackgrounds(selectedSize);
			return dialog;
		}
	}

}
