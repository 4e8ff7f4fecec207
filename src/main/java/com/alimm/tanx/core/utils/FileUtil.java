/*
 * File helpers for downloads: create a target file under a directory, and stream a response body
 * into it with percent progress.
 */
package com.alimm.tanx.core.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class FileUtil {
    public interface WriteProgress {
        void writeProgress(int progress);

        void error(Exception exception);
    }

    /**
     * Creates missing directories. An existing file is kept with its content, since
     * createNewFile's false result is ignored.
     */
    public static File getAndCreateFile(String directory, String fileName) throws IOException {
        File dir = new File(directory);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName);
        file.createNewFile();
        return file;
    }

    /**
     * Writes the body to the file, after the downloadedBytes already there when resuming, and
     * reports each new whole percent of the whole file. Returns false when writing failed, after
     * reporting the error.
     */
    public static boolean writeFile(ResponseBody body, File file, long downloadedBytes, boolean resume, WriteProgress writeProgress) {
        // total is the whole file's size; e.g. 400 bytes already on disk plus 600 in the body
        // gives 1000.
        long total = downloadedBytes + body.contentLength();
        long written = downloadedBytes;
        int lastProgress = -1;
        byte[] buffer = new byte[8192];
        // resume true appends after the bytes already on disk; false truncates the file first.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, resume)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                // Long arithmetic keeps large files from overflowing. E.g. 500 written of 1000
                // reports 50, and a total of 0 or less reports 0.
                int progress = total > 0 ? (int) (written * 100 / total) : 0;
                // lastProgress starts at -1, so the first chunk always reports.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    writeProgress.writeProgress(progress);
                }
            }
            return true;
        } catch (IOException e) {
            writeProgress.error(e);
            return false;
        }
    }
}
