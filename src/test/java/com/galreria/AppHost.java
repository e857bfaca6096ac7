/*
 * Starts the shared backend server, launches MainActivity under Robolectric and waits for the
 * locals list to fill. It then prints the visible text of the first screen and of any dialog still
 * showing over it, and writes a PNG of the window to target/screenshot.png.
 */
package com.galreria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galreria.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: the backend stand-in, then MainApplication and the launcher in
 * Robolectric (the app's host here). Prints the first screen's visible text and writes
 * target/screenshot.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        AppTestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView locals = activity.findViewById(R.id.tab_locals_list_view);
        // Polls up to 250 rounds, idling the main looper and sleeping 20 ms each, so it gives up
        // after about five seconds of sleep; it stops as soon as the adapter exists and holds at
        // least two items. Running out of rounds is not an error, and the output shows whatever
        // had loaded by then.
        for (int i = 0; i < 250 && (locals.getAdapter() == null || locals.getAdapter().getItemCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs anything the last loaded data posted before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("=== First screen ===");
        AppTestSupport.visibleText(screen).forEach(System.out::println);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== Dialog on top ===");
            AppTestSupport.visibleText(dialog.getWindow().getDecorView()).forEach(System.out::println);
        }

        // The bitmap takes the decor view's laid-out size, which setup() has already measured.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== Screenshot: target/screenshot.png ===");
    }
}
