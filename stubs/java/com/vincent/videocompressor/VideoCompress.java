// Stand-in for the video compressor library (no registry serves it): hands the video on uncompressed, copying it to
// the destination path on a background thread and reporting start, progress and the result on the main thread.
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoLow(final String srcPath, final String destPath, final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(() -> {
            try (FileInputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(destPath)) {
                long total = in.getChannel().size();
                long done = 0;
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    final float percent = total == 0 ? 100f : done * 100f / total;
                    main.post(() -> listener.onProgress(percent));
                }
                main.post(listener::onSuccess);
            } catch (IOException e) {
                main.post(listener::onFail);
            }
        }).start();
    }
}
