package com.aldara.mall.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.aldara.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The invoice screen checks title and content, then hands "title+content" back. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceJobsTest {

	private static String errorShown() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void invoiceNeedsTitleAndContentAndReturnsBoth() {
		InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
		invoice.findViewById(R.id.bt_invoice_commit).performClick();
		assertEquals("请您填写发票抬头", errorShown());

		((EditText) invoice.findViewById(R.id.et_invoice_info)).setText("深圳某某科技有限公司");
		invoice.findViewById(R.id.bt_invoice_commit).performClick();
		assertEquals("请您选择发票内容", errorShown());

		invoice.findViewById(R.id.rb_invoice_office).performClick();
		invoice.findViewById(R.id.bt_invoice_commit).performClick();
		assertTrue(invoice.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(invoice).getResultCode());
		assertEquals("深圳某某科技有限公司+办公用品", shadowOf(invoice).getResultIntent().getStringExtra("invoice"));
	}
}
