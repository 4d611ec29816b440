/*
 * Stand-in for the HTTP helper library's file callback (obfuscated, no registry serves it): writes the
 * answer to destDir/destName as the bytes come, reporting progress (last 1.0), then hands the file.
 */
package c.u.a.a.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class b_2 extends a_2<File> {

    private final String destDir;
    private final String destName;

    public b_2(String destDir, String destName) {
        this.destDir = destDir;
        this.destName = destName;
    }

    @Override
    public File c(Response response, int id) throws IOException {
        File dir = new File(destDir);
        dir.mkdirs();
        File file = new File(dir, destName);
        long total = response.body().contentLength();
        long sum = 0;
        int last = -1;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                sum += n;
                int percent = total > 0 ? (int) (sum * 100 / total) : 100;
                // This stub reports progress only when the whole percent changes and stays under
                // 100, then once more at 1.0; the library's file callback reports after every
                // read.
                if (percent != last && percent < 100) {
                    last = percent;
                    progress(sum / (float) total, total, id);
                }
            }
        }
        progress(1f, sum, id);
        return file;
    }

    private void progress(float progress, long total, int id) {
        c.u.a.a.a_2.MAIN.post(() -> a(progress, total, id));
    }
}
