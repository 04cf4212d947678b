// Opens the package installer for a downloaded APK (DownService's "cn.xl.zidian.action.install" broadcast).
package cn.xl.zidian.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import cn.xl.zidian.service.DownService;

import java.io.File;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String path = intent.getStringExtra(DownService.APK_PATH);
        // A broadcast without the path, or for a file that no longer exists, is ignored.
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        // Android 7 and later give other apps a file only through a content URI.
        install.setDataAndType(FileProvider.getUriForFile(context, "cn.xl.zidian.fileprovider", file),
                "application/vnd.android.package-archive");
        // NEW_TASK is needed because a receiver's context is no activity; the read grant lets the
        // installer open the content URI.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }
}
