package com.aldara.mall.ui.stores;

import com.aldara.mall.R;

/** The stores tab's shared store-level icons; the tab itself (the host of ZuFragment) is not in the build. */
public class StoresFragment {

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
