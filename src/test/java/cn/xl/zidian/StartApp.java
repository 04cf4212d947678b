package cn.xl.zidian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: does the host's part. Launches the manifest's launcher activity as Android does,
 * lets the start screen's countdown run into the main screen, prints the texts on screen and writes
 * target/start-screen.png. Run it with `mvn test -Dtest=StartApp` (Maven starts the server stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Uses the manifest's launch intent, so the launcher activity declared there is what runs.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity start = AppRunner.launch(launch);
        Intent next = AppRunner.waitForStarted(start, 15000);
        Activity main = AppRunner.launch(next);
        // Lets the main screen finish loading before it is read and drawn.
        AppRunner.settle(3000);
        View screen = main.getWindow().getDecorView();
        printTexts(screen);
        // Sized to the decor view; the NATIVE graphics mode is what makes draw() produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(main.getClass().getSimpleName() + " shown; screen written to target/start-screen.png");
    }

    private static void printTexts(View view) {
        // Views that are invisible or gone are skipped together with all of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
