/*
 * Opens the home screen once under Robolectric with native graphics against the test server. After
 * a fixed wait it prints every shown, non-empty text in tree order and draws the whole window into
 * target/start.png. The print walk follows ShopServerTestCase's texts walk, except that it skips
 * empty text.
 */
package com.torletra;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): HomeActivity under Robolectric against the shop server stand-in; prints the
 * visible texts of the first screen and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ShopServerTestCase {

	@Test
	public void start() throws Exception {
		HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
		// The sleep gives the background loads time to finish; waitUntil with a condition that is
		// always true then idles the main looper exactly once, running what they posted.
		Thread.sleep(1500);
		waitUntil(() -> true);
		View root = home.getWindow().getDecorView();
		print(root);
		// The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
		// zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath());
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		// Empty texts are skipped, so blank labels print no empty lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
