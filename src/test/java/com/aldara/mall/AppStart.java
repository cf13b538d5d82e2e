package com.aldara.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.aldara.mall.ui.main.LoadingActivity;
import com.aldara.mall.ui.user.UserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The README's start command: runs the app from its launcher against the backend stand-in, a
 * first run and a later run, and prints what each screen on the way and the main screen hold.
 * Not part of the test suite (its name matches none of Surefire's patterns).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends BackendTestSupport {

	@Test
	public void run() {
		for (String run : new String[] {"first run", "later run"}) {
			System.out.println("== " + run);
			Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get(), screen = splash;
			waitFor(() -> ReflectionHelpers.getField(splash, "appIcons") != null); // the icons' reply is handled
			while (!screen.getClass().getSimpleName().equals("MainActivity")) {
				print(screen);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
				Intent next = shadowOf(screen).getNextStartedActivity();
				if (next == null) {
					ViewPager guide = pager(screen.getWindow().getDecorView());
					guide.setCurrentItem(guide.getAdapter().getCount() - 1);
					shadowOf(Looper.getMainLooper()).idle();
					print(screen);
					lastButton(guide).performClick();
					next = shadowOf(screen).getNextStartedActivity();
				}
				screen = Robolectric.buildActivity(classOf(next), next).setup().get();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			print(screen);
			for (Fragment tab : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
				if (tab instanceof UserFragment) System.out.println("  user centre: " + texts(tab.getView()));
			}
		}
	}

	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(Activity screen) {
		System.out.println(screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
	}

	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString().trim();
	}

	private static void collect(View view, StringBuilder out) {
		if (view == null || view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append('[').append(((TextView) view).getText()).append("] ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
		}
	}

	private static ViewPager pager(View view) {
		if (view instanceof ViewPager) return (ViewPager) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ViewPager inner = pager(((ViewGroup) view).getChildAt(i));
				if (inner != null) return inner;
			}
		}
		return null;
	}

	private static Button lastButton(View view) {
		Button found = view instanceof Button ? (Button) view : null;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button inner = lastButton(((ViewGroup) view).getChildAt(i));
				if (inner != null) found = inner;
			}
		}
		return found;
	}
}
