package telsavio.apps.eschoolshelves.AppUtils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import telsavio.apps.eschoolshelves.EnumsPackage.DownloadStates;
import telsavio.apps.eschoolshelves.Main;

/**
 * Hands each finished DownloadManager download to Main.onDownloadComplete.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        // A download removed by pause or stop has no row left, and is neither a success nor a failure.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            DownloadStates downloadStates = status == DownloadManager.STATUS_SUCCESSFUL ? DownloadStates.succeed : DownloadStates.failed;
            ((Main) context.getApplicationContext()).onDownloadComplete(downloadStates, downloadId);
        }
        cursor.close();
    }
}
