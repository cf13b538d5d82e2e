/*
 * An input filter for money-style decimal entry. It lets through digits, one decimal point, at
 * most PONTINT_LENGTH digits after the point, and a value no larger than MAX_VALUE. A rejected
 * edit returns the replaced range of dest, so the field keeps its old text.
 */
package com.aldara.mall.common.tools.view;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInputFilter implements InputFilter {

  public static final int MAX_VALUE = Integer.MAX_VALUE;

  public static final int PONTINT_LENGTH = 2;

  Pattern numberPattern =Pattern.compile("[0-9]*");

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
      int dend) {
    CharSequence out = null;
    String destText = dest.toString();

    System.out.println(destText);
    if (!"".equals(source.toString())) {
      Matcher m =numberPattern.matcher(source);
      if (destText.contains(".")) {//已经输入.
        if (!m.matches()) {// 非数字值抛弃
          return out;
        }
      } else {
        if (!m.matches() && !source.toString().equals(".")) {// 第一个不是数字和非小数点抛弃
          return out;
        }
      }
      if (!source.toString().equals("")) {
        double sumText;
        try {
          // Source is appended to the whole current text wherever the cursor is. For example,
          // "214748364" plus "8" gives 2147483648, which is above MAX_VALUE, so the digit is
          // refused.
          sumText = Double.parseDouble(destText + source.toString());
        } catch (NumberFormatException e) {
          // a lone "." is not a number yet
          sumText = 0;
        }
        if (sumText > MAX_VALUE) {
          return dest.subSequence(dstart, dend);
        } else if (sumText == MAX_VALUE) {
          if (source.toString().equals(".")) {
            return dest.subSequence(dstart, dend);
          }
        }
      }
      // length counts the characters from the point to the edit end. For "12.34" with typing at
      // the end, 5-2=3 exceeds 2 and the edit is refused; an edit before the point gives a
      // negative length and passes.
      if (destText.contains(".")) {
        int index = destText.indexOf(".");
        int length = dend - index;

        if (length > PONTINT_LENGTH) {// 已经输入小数点的情况下，只能输入PONTINT_LENGTH位小数
          return dest.subSequence(dstart, dend);
        }
      }
      return source.toString();

    }
    return out;

  }

}
