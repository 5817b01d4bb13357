package o3.pos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the program under Robolectric: main with the starter service, then prints each view of
 * main's screen with its text and saves the screen as target/main.png.
 * Run: mvn -q test -Dtest=StartMain
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain extends AppTest {
	@Test
	public void start() throws Exception {
		main m = startMain();
		View root = m.getWindow().getDecorView();
		print(root, "");
		// Native graphics mode makes draw put real pixels in the bitmap. createBitmap throws on a
		// zero width or height, so the root must already be laid out here.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		// The path is relative to the working directory, and FileOutputStream fails if the target
		// folder is missing. PNG ignores the quality of 100.
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/main.png");
	}

	/**
	 * Prints one line per view, depth first, with two more spaces per level. The positions are
	 * relative to the parent view.
	 */
	private static void print(View v, String indent) {
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + " " + v.getLeft() + "," + v.getTop() + " "
				+ v.getWidth() + "x" + v.getHeight() + text);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
