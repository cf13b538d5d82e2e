/*
 * Fixes the generic load view to ListView and adds nothing else; both constructors pass straight
 * through, so the panels are inflated as in BaseLoadView.
 */
package com.aldara.mall.common.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewLoadView extends BaseLoadView<ListView> {

  public ListViewLoadView(Context context) {
    super(context);
  }

  public ListViewLoadView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
