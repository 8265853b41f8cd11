package com.guanquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.PixelCopy;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start the app and look at its screen": launches the manifest's launcher activity
 * (ACTION_MAIN + CATEGORY_LAUNCHER, resolved through the PackageManager), follows it to the main
 * screen, lays that out at a phone size and writes the window's pixels as PNG.
 *
 * System properties (pass them to mvn with -D, surefire forwards them to the test JVM):
 *   screenshot             output file (default target/screenshots/start.png)
 *   screenshot.qualifiers  Robolectric device qualifiers (default w360dp-h640dp-xhdpi = 720x1280 px)
 *   screenshot.method      pixelcopy (default: PixelCopy.request on the window, rendered by
 *                          the native HardwareRenderer) or draw (decorView.draw into a Bitmap)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenshotTest {

    @Test
    public void launcherActivityScreenshot() throws Exception {
        String out = System.getProperty("screenshot", "target/screenshots/start.png");
        String qualifiers = System.getProperty("screenshot.qualifiers", "w360dp-h640dp-xhdpi");
        String method = System.getProperty("screenshot.method", "pixelcopy");
        // PixelCopy renders through HardwareRenderer (RenderNode display lists) instead of View.draw
        String oldMode = System.setProperty("robolectric.pixelCopyRenderMode", "hardware");
        try {
            long t0 = System.nanoTime();
            RuntimeEnvironment.setQualifiers(qualifiers);

            // 1. start the manifest's launcher; it runs the start-up and opens the main screen
            Intent main = StartTest.launchToMain();
            ComponentName component = main.getComponent();

            // 2. start the main screen: create, start, postCreate, resume, visible; then run
            // pending main-looper work
            Activity activity = Robolectric.buildActivity(FixNavActivity.class, main).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            long t1 = System.nanoTime();

            View decor = activity.getWindow().getDecorView();
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            assertTrue("window not laid out", decor.getWidth() > 0 && decor.getHeight() > 0);
            assertEquals(dm.widthPixels, decor.getWidth());

            // 3. capture the window
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            if (method.equals("draw")) {
                decor.draw(new android.graphics.Canvas(bitmap));
            } else {
                AtomicInteger result = new AtomicInteger(-1);
                PixelCopy.request(activity.getWindow(), bitmap, result::set,
                        new Handler(Looper.getMainLooper()));
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("PixelCopy result", PixelCopy.SUCCESS, result.get());
            }

            // the picture is not blank: it has more than a handful of colours
            Set<Integer> colours = new HashSet<>();
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                for (int x = 0; x < bitmap.getWidth(); x += 2) {
                    colours.add(bitmap.getPixel(x, y));
                }
            }
            assertTrue("blank screenshot (" + colours.size() + " colours)", colours.size() > 10);

            // 4. write the PNG
            File file = new File(out).getAbsoluteFile();
            file.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(file)) {
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
            }
            long t2 = System.nanoTime();
            System.out.printf("screenshot: %s <- %s (%s, %dx%d px, density %.2f, %s, %d colours);"
                            + " launch %d ms, capture+png %d ms%n",
                    file, component.flattenToShortString(), qualifiers, bitmap.getWidth(),
                    bitmap.getHeight(), dm.density, method, colours.size(),
                    (t1 - t0) / 1_000_000, (t2 - t1) / 1_000_000);
        } finally {
            if (oldMode == null) {
                System.clearProperty("robolectric.pixelCopyRenderMode");
            } else {
                System.setProperty("robolectric.pixelCopyRenderMode", oldMode);
            }
        }
    }
}
