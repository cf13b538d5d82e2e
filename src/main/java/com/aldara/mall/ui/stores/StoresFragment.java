package com.aldara.mall.ui.stores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.core.Custom_Fragment;

/** The stores tab: the area label over the store list (ZuFragment), and the store-level icons the store screens share. */
public class StoresFragment extends Custom_Fragment {

	/** The store-list query the tab's filters set, read by each ZuFragment: position (empty for none), area, store type and sort flags. */
	public static String searchLat = "", searchLon = "", area_id = "", store_type = "", byscore = "", bysale = "", bydistance = "yes";

	/** Set by a store list's locate button so the located district also goes to the tab's area filter label. */
	public static boolean isloc;
	public static TextView tv_product_model;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_stores, container, false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		tv_product_model = (TextView) parentView.findViewById(R.id.tv_product_model);
		getChildFragmentManager().beginTransaction().add(R.id.stores_list, ZuFragment.getInstance(0)).commit();
	}

	/** The tab shows its store list: it marks the list shown and visible, as a pager does for its page, so the list loads, from the phone's position when it is known. */
	@Override
	public void onStart() {
		super.onStart();
		CoreApplication.isFragZu = true;
		if (CoreApplication.userLat != 0 && CoreApplication.userLon != 0) {
			searchLat = CoreApplication.userLat + "";
			searchLon = CoreApplication.userLon + "";
		}
		getChildFragmentManager().findFragmentById(R.id.stores_list).setUserVisibleHint(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		tv_product_model = null;
	}

	/** Level icons, from no level (0) to five stars. */
	public static int[] lvimgs = {R.mipmap.store_level_0, R.mipmap.store_level_1, R.mipmap.store_level_2,
			R.mipmap.store_level_3, R.mipmap.store_level_4, R.mipmap.store_level_5};

	/** The index into lvimgs for a store's partner_level: its number from 0 to 5, 0 when missing or out of range. */
	public static int getLevel(String partnerLevel) {
		try {
			int level = Integer.parseInt(partnerLevel.trim());
			return level >= 0 && level < lvimgs.length ? level : 0;
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
