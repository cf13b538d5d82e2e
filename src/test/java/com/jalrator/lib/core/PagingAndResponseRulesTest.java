package com.jalrator.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.aldara.mall.common.tools.view.BaseLoadView;
import com.jalrator.lib.core.adapter.MyBaseAdapter;
import com.jalrator.lib.core.adapter.PagingAdapter;
import com.jalrator.lib.core.custom.CustomApplication;
import com.jalrator.lib.core.entity.request.PagingRequest;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.core.entity.response.ListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PagingAndResponseRulesTest {

	private static PagingAdapter<String> adapterWith(int count) {
		CustomApplication.context = RuntimeEnvironment.getApplication();
		PagingAdapter<String> adapter = new PagingAdapter<String>() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return null;
			}
		};
		adapter.changeList(new ArrayList<>(Collections.nCopies(count, "row")));
		return adapter;
	}

	@Test
	public void nextPageFollowsTheRowsAlreadyShown() {
		PagingRequest request = new PagingRequest();
		request.setPageSize(10);
		PagingAdapter<String> full = adapterWith(20);
		full.setState(MyBaseAdapter.CHANGE_STATE_ADD);
		full.updatePaging(request);
		PagingRequest partial = new PagingRequest();
		partial.setPageSize(10);
		PagingAdapter<String> short25 = adapterWith(25);
		short25.setState(MyBaseAdapter.CHANGE_STATE_ADD);
		short25.updatePaging(partial);
		PagingRequest refreshed = new PagingRequest();
		refreshed.setPageNumber(7);
		PagingAdapter<String> refresh = adapterWith(20);
		refresh.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
		refresh.updatePaging(refreshed);

		assertEquals(3, pageOf(request));
		assertEquals(4, pageOf(partial));
		assertEquals(7, pageOf(refreshed));
	}

	private static int pageOf(PagingRequest request) {
		return ((Number) com.jalrator.lib.util.BeanMapUtils.toMap(request, true).get("pageNumber")).intValue();
	}

	@Test
	public void successRules() {
		GeneralResponse ok = response("S0000");
		GeneralResponse larger = response("S1000");
		GeneralResponse error = response("E0001");

		assertTrue(GeneralResponse.isSuccess(ok));
		assertTrue(GeneralResponse.isSuccess(larger));
		assertFalse(GeneralResponse.isSuccess(error));
		assertFalse(GeneralResponse.isSuccess(null));
		assertTrue(GeneralResponse.isSuccessLarger(ok));
		assertFalse(GeneralResponse.isSuccessLarger(larger));
		assertFalse(GeneralResponse.isSuccessLarger(error));
		assertEquals("", new GeneralResponse().getCode());
	}

	@Test
	public void dataStateTellsListPanelsApart() {
		ListResponse<String> rows = new ListResponse<>();
		rows.setCode("S0000");
		rows.setData(Arrays.asList("a"));
		ListResponse<String> none = new ListResponse<>();
		none.setCode("S0000");

		assertEquals(BaseLoadView.STATE_SUCCESS, GeneralResponse.getDataState(rows));
		assertEquals(BaseLoadView.STATE_EMPTY, GeneralResponse.getDataState(none));
		assertEquals(BaseLoadView.STATE_FAIL, GeneralResponse.getDataState(response("-2")));
		assertEquals(BaseLoadView.STATE_WIFI, GeneralResponse.getDataState(new GeneralResponse()));
	}

	private static GeneralResponse response(String code) {
		GeneralResponse response = new GeneralResponse();
		response.setCode(code);
		return response;
	}
}
