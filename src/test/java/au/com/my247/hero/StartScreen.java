/*
 * Prints what LandActivity's first screen shows and writes PNGs of it, and of any open dialog, to
 * target/. After the GPS fix it reads the offer text, the time-slot text and the list's row count,
 * then draws the window's decor view into a bitmap. Native graphics mode is set so that drawing
 * produces real pixels.
 */
package au.com.my247.hero;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: launches LandActivity under Robolectric, gives it a GPS fix near
 * Sydney as the device would, prints what the first screen shows and saves a screenshot under target/.
 * Not a test of its own (surefire's default includes leave it out); run with -Dtest=StartScreen.
 */
@RunWith(HeroTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

	@Test
	public void start() throws Exception {
		LandActivity land = Robolectric.buildActivity(LandActivity.class).setup().get();
		Driver.fix(-33.86, 151.21);
		System.out.println("== LandActivity ==");
		System.out.println("offers: " + ((TextView) land.findViewById(R.id.tvMiddle)).getText());
		System.out.println("time slot: " + ((TextView) land.findViewById(R.id.tvTimeArrow)).getText());
		System.out.println("list rows: " + ((ListView) land.findViewById(R.id.listView1)).getCount());
		save(land.getWindow().getDecorView(), "start-screen.png");
		// Only the latest dialog is captured, and only while it is still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()).trim());
			save(dialog.getWindow().getDecorView(), "start-dialog.png");
		}
	}

	/**
	 * A depth-first walk that collects each TextView's text on its own line in child order; views
	 * that are neither TextView nor ViewGroup add nothing.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				sb.append(texts(group.getChildAt(i)));
			}
		}
		return sb.toString();
	}

	private static void save(View view, String name) throws Exception {
		// Math.max(1, ...) keeps a view with zero width or height from making createBitmap throw;
		// such a view gives a 1x1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The path is relative to the working directory; if target/ does not exist,
		// FileOutputStream throws FileNotFoundException.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getPath());
	}
}
