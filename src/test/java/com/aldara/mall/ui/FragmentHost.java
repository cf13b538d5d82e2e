package com.aldara.mall.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.jalrator.lib.core.custom.CustomActivity;

import org.robolectric.Robolectric;

/** A bare screen that shows one fragment, for tabs no reachable screen hosts. */
public class FragmentHost extends CustomActivity {
	@Override
	public void setRootView() {
		FrameLayout root = new FrameLayout(this);
		root.setId(android.R.id.content + 1);
		setContentView(root);
	}

	public static FragmentHost show(Fragment fragment) {
		FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, fragment).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		return host;
	}
}
