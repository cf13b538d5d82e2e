/*
 * Fragment base that records the latest visibility hint in `userVisible` and, in `onCreate`, keeps
 * the host activity cast to `CustomActivity`, which fails with a cast exception for any other
 * host.
 */
package com.aldara.mall.common.core;

import android.os.Bundle;

import com.jalrator.lib.core.custom.CustomActivity;
import com.jalrator.lib.core.custom.CustomFragment;

public abstract class Custom_Fragment extends CustomFragment {

    protected boolean userVisible;

    protected CustomActivity activity;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (CustomActivity) getActivity();

    }

}
