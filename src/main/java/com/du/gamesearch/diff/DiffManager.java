/*
 * Rebuilds a full package from a bsdiff patch: the installed APK, found through PackageManager,
 * and the downloaded patch at mode.savePath are read whole into memory and passed to jbsdiff's
 * Patch, which writes savePath plus ".apk". On success or failure, the outcome is saved as a
 * DownloadRecord in data.DataStore, the mode is removed from DownloadManager.pendingPackages, and
 * it is passed to DownloadManager.saveMode.
 */
package com.du.gamesearch.diff;

import android.content.Context;
import android.util.Log;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.data.DataStore;
import com.du.gamesearch.mode.DiffInfo;
import com.du.gamesearch.mode.DownloadRecord;
import com.du.gamesearch.mode.PackageMode;

import io.sigpipe.jbsdiff.Patch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Merges a downloaded patch (bsdiff format) with the installed package's file into the new
 * package, written beside the patch.
 */
public class DiffManager {
    private static DiffManager instance;

    public static synchronized DiffManager getInstance() {
        if (instance == null) {
            instance = new DiffManager();
        }
        return instance;
    }

    /**
     * Runs on the calling thread. The package ends as status 512 with the merged file as its save
     * path, or as status 256 with one more failed merge counted.
     */
    public void calculateDiff(Context context, DiffInfo diffInfo) {
        PackageMode mode = diffInfo.packageMode;
        File merged = new File(mode.savePath + ".apk");
        // Read before the merge so that on failure the stored retry count, not the in-memory one,
        // is the base of the new count.
        DownloadRecord record = DataStore.getInstance().findRecord(mode.packageName);
        try {
            // Throws NameNotFoundException when the package is not installed, which lands in the
            // failure branch.
            String installed = context.getPackageManager().getApplicationInfo(mode.packageName, 0).sourceDir;
            FileOutputStream out = new FileOutputStream(merged);
            try {
                Patch.patch(read(new File(installed)), read(new File(mode.savePath)), out);
            } finally {
                out.close();
            }
            mode.status = 512;
            // From here the mode's savePath names the merged package, not the patch.
            mode.savePath = merged.getAbsolutePath();
        } catch (Exception e) {
            Log.w(DownloadManager.TAG, "merge " + mode.packageName, e);
            // A partly written output is deleted; the patch file itself is left as it is.
            merged.delete();
            mode.status = 256;
            // With a stored retryCount of 2, failCount becomes 3; with no record and
            // mode.failCount 0, it becomes 1.
            mode.failCount = (record != null ? record.retryCount : mode.failCount) + 1;
        }
        // The reason column is saved as -1 in both outcomes.
        DataStore.getInstance().saveRecord(new DownloadRecord(mode.downloadUrl, mode.label,
                mode.fileName, mode.diffUpdate, mode.sourceType, mode.packageName,
                mode.newVersionName, mode.failCount, -1, mode.status));
        DownloadManager.pendingPackages.remove(mode);
        DownloadManager.saveMode(mode);
    }

    /**
     * Reads the whole file into memory in 8 KB chunks, so the merge needs both files and the
     * result in the heap at once.
     */
    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
