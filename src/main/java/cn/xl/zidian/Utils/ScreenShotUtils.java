// Screenshots of an activity's window (without the status bar), saved as JPEG for sharing.
package cn.xl.zidian.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotUtils {

    /**
     * Size of the last screenshot, shared with getRadio; both are 0 until takeScreenShot has run.
     */
    private static int width;
    private static int height;

    public static Bitmap takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Bitmap full = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(full));
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is taken as the status bar height, and that strip is cut
        // off.
        int statusBarHeight = frame.top;
        width = view.getWidth();
        height = view.getHeight() - statusBarHeight;
        Bitmap bitmap = Bitmap.createBitmap(full, 0, statusBarHeight, width, height);
        // createBitmap may return full itself, for example when that height is 0, so full is
        // recycled only when the crop is a separate bitmap.
        if (bitmap != full) {
            full.recycle();
        }
        return bitmap;
    }

    public static void savePic(Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 90; IO errors are only printed, so the caller gets no sign that the
            // save failed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static float getRadio() {
        // Before any screenshot this is 0f / 0, which is NaN.
        return (float) width / height;
    }
}
