/*
 * Runs the app once under Robolectric with native graphics, so a whole screen can be looked at
 * without a device. TestServer.get points the app's configuration at the server before the
 * activity is built. The main looper is then pumped until Ui.texts reads the same list many times
 * in a row, and finally the decor view is drawn into a bitmap.
 */
package cn.welrefen.demo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.welrefen.demo.ui.main.MainActivity;

/**
 * The app's start (README): starts the stand-in shop server, launches MainActivity as the launcher does,
 * runs the main looper until the screen has loaded, prints the texts on the screen and writes target/screen.png.
 * Kept out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        shopserver.ShopServer server = TestServer.get();
        System.out.println("Stand-in shop server: " + server.baseUrl());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("cn.welrefen.demo", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        List<String> last = null;
        int stable = 0;
        // Stops after 50 polls in a row, about one second at 20 ms each, that see the same texts,
        // or after 15 s. Any change resets the count to 0, and the first poll never matches
        // because last starts as null.
        for (long end = System.currentTimeMillis() + 15000; stable < 50 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            List<String> now = Ui.texts(root);
            stable = now.equals(last) ? stable + 1 : 0;
            last = now;
        }
        System.out.println("Texts on the screen:");
        for (String text : Ui.texts(root)) {
            System.out.println("  " + text);
        }
        // The decor view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the JVM's working directory, and FileOutputStream
        // throws if the target directory is missing.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
