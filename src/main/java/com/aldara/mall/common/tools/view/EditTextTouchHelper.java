/*
 * Reports whether a touch lands outside an EditText by comparing the event's coordinates with the
 * view's rectangle in window coordinates. Touches on the edges count as outside, and null or
 * non-EditText views give false.
 */
package com.aldara.mall.common.tools.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class EditTextTouchHelper {
  public static boolean isTouchOutsideEditText(View v, MotionEvent event) {
    if (v != null && (v instanceof EditText)) {
      int[] l = {
          0, 0
      };
      v.getLocationInWindow(l);
      int left = l[0], top = l[1];
      int bottom = top + v.getHeight();
      int right = left + v.getWidth();
      if (event.getX() > left && event.getX() < right && event.getY() > top
          && event.getY() < bottom) {
        return false;
      }
      return true;
    }
    return false;
  }
}
