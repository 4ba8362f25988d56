/*
 * Opens the app from the launch intent the package manager reports for the package, then for each
 * of the three tabs switches to it, idles the main looper, renders the window's decor view into a
 * bitmap and writes it as a PNG named after the tab. Native graphics mode makes the drawing
 * produce real pixels, and the qualifier fixes the screen at 360 by 640 dp.
 */
package com.tallatra.sat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does and saves a picture of each tab to target/screens.
 * Run with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launch {

	@Test
	public void launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.tallatra.sat");
		// The activity class is looked up by name from the intent, so the test starts whichever
		// activity the manifest marks as the launcher.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		SATDragDrop activity = (SATDragDrop) Robolectric.buildActivity(launcher, intent).setup().get();

		File screens = new File("target/screens");
		screens.mkdirs();
		String[] names = {"game", "settings", "about"};
		for(int i = 0; i < names.length; i++) {
			activity.getTabHost().setCurrentTab(i);
			shadowOf(activity.getMainLooper()).idle();
			View root = activity.getWindow().getDecorView();
			Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(picture));
			try(FileOutputStream out = new FileOutputStream(new File(screens, names[i] + ".png"))) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
