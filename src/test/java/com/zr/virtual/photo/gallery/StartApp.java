package com.zr.virtual.photo.gallery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does (the manifest's Application, then its launcher activity through
 * create, start and resume) and writes a picture of the screen to target/settings-screen.png.
 * Run it with the README's start command; the default test run does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
		GallerySettingsActivity activity = Robolectric.buildActivity(GallerySettingsActivity.class)
		        .setup().get();

		View screen = activity.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
		        View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 960);
		Bitmap picture = Bitmap.createBitmap(480, 960, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));

		File file = new File("target/settings-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen of " + activity.getTitle() + " written to " + file.getAbsolutePath());
	}
}
