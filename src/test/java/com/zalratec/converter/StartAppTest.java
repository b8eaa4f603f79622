/*
 * Starts the app from its launcher, collects the texts of the screen it lands on and draws that
 * screen's decor view into a PNG under target. The test passes when "My Creation" is among the
 * texts and the PNG has bytes. The native graphics mode is what makes the drawing hold real
 * pixels.
 */
package com.zalratec.converter;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** The README's start command: the app from its launcher, the texts and a picture of where it lands. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestBase {

    @Test
    public void startsOnTheDashboard() throws IOException {
        View screen = startApp().getWindow().getDecorView();
        List<String> texts = texts(screen);
        System.out.println("Dashboard: " + texts);
        // The bitmap takes the decor view's laid-out size; a view never measured would give 0, and
        // createBitmap throws on that.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(texts.contains("My Creation"));
        assertTrue(png.length() > 0);
    }
}
