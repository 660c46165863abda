/*
 * Smoke test that runs the real launch chain and dumps what the screens show. start builds each
 * activity from the intent the previous one started. show prints a window's visible texts, then
 * draws its decor view into a bitmap and writes it as a PNG. printTexts walks the view tree depth
 * first.
 */
package com.belrotor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric the way Android does: the launcher LogoActivity, its animation
 * to the end, the MainActivity it opens, and the current tab's activity built from the tab's
 * intent. Prints the texts on screen and saves screenshots under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Advancing 3 s of looper time outlasts the 1.5 s logo fade, so the splash has started its
		// successor by the time the next started activity is read.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(logo).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// The current tab's content is taken as an intent and built as a separate activity, so the
		// tab's own screen runs its full lifecycle.
		Intent tabIntent = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		// The class named by the intent's component is loaded by name; asSubclass throws if it is
		// not an Activity.
		Activity tab = Robolectric.buildActivity(Class.forName(tabIntent.getComponent().getClassName())
				.asSubclass(Activity.class), tabIntent).setup().get();
		// Lets work posted during the tab's startup run before the screens are read.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		show("main", main);
		show("tab", tab);
	}

	private static void show(String name, Activity activity) throws Exception {
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// Clamped to 1 because Bitmap.createBitmap rejects a zero width or height, which a view
		// that was never laid out would report.
		int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist
		// or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void printTexts(View view) {
		// Invisible and gone views are skipped along with their whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
