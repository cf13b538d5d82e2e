package com.aldara.mall.common.tools.utils.money;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Money arithmetic and display on amount strings, exact to the cent. */
public class MoneyUtils {

	private static BigDecimal toDecimal(String amount) {
		if (amount == null || amount.trim().length() == 0 || amount.trim().equals(".")) {
			return BigDecimal.ZERO;
		}
		return new BigDecimal(amount.trim());
	}

	private static String toMoney(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static String format2(String amount) {
		return toMoney(toDecimal(amount));
	}

	public static String format(String amount) {
		return format2(amount);
	}

	public static String formatTotal(String first, String second) {
		return add(first, second);
	}

	public static String add(String first, String second) {
		return toMoney(toDecimal(first).add(toDecimal(second)));
	}

	public static String subtract(String first, String second) {
		return toMoney(toDecimal(first).subtract(toDecimal(second)));
	}

	public static String multiply(String first, String second) {
		return toMoney(toDecimal(first).multiply(toDecimal(second)));
	}

	/** -1, 0 or 1 as the first amount is less than, equal to or greater than the second. */
	public static int compare(String first, String second) {
		return toDecimal(first).compareTo(toDecimal(second));
	}

	/** Keeps the typed amount to two decimals and no more than maxAmount, telling the user when it is cut back. */
	public static void bindAmountLimit(final EditText editText, final String maxAmount, final Activity activity) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				if (text.contains(".") && text.length() - 1 - text.indexOf(".") > 2) {
					text = text.substring(0, text.indexOf(".") + 3);
					editText.setText(text);
					editText.setSelection(text.length());
					return;
				}
				if (text.trim().equals(".")) {
					editText.setText("0.");
					editText.setSelection(2);
					return;
				}
				if (text.startsWith("0") && text.trim().length() > 1 && !text.substring(1, 2).equals(".")) {
					editText.setText(text.subSequence(0, 1));
					editText.setSelection(1);
					return;
				}
				if (text.length() > 0 && compare(text, maxAmount) > 0) {
					Toast.makeText(activity, "输入金额不能大于账户余额", Toast.LENGTH_SHORT).show();
					editText.setText(maxAmount);
					editText.setSelection(editText.getText().length());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
}
