// Stand-in for the Umeng share library: an image to share, from a resource or a file.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    private File file;

    /**
     * resId is ignored here, unlike the library.
     */
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public void setThumb(UMImage thumb) {
    }

    public File getFile() {
        return file;
    }
}
