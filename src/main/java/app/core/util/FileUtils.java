/*
 * File helpers: a cache subfolder, a recursive size and delete, saving a page's base64 image after
 * checking its type from its leading bytes, and turning a picked Uri into a path. The recursive
 * helpers treat a null or missing file as nothing to do.
 */
package app.core.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    // a folder under the app's cache dir, created when missing
    public static File getDir(Context context, String name) {
        // mkdirs returns false when the folder already exists; the result is not needed, because
        // the File is returned either way.
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }

    public static long getSize(File file) {
        // A null or missing file counts as 0, so an entry that disappears during the walk adds
        // nothing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a plain file or on an I/O error, and such an entry adds
        // nothing; for example, files of 10 and 20 bytes plus a subfolder holding 5 bytes give 35.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    // deletes what the folder holds, and the folder itself when deleteSelf
    public static void delete(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete fails on a non-empty folder. Nested entries are
        // always removed themselves; only the top call can keep its folder. For a plain file,
        // listFiles is null.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }

    // the page's base64 image (data-URL prefix allowed) into the pictures folder
    public static boolean saveBase64Image(Context context, String data) {
        if (data == null) {
            return false;
        }
        // With "data:image/png;base64,AAAA", only "AAAA" is kept; input without the "data:" prefix
        // is decoded as it is.
        int comma = data.indexOf(";base64,");
        if (data.startsWith("data:") && comma >= 0) {
            data = data.substring(comma + ";base64,".length());
        }
        byte[] bytes;
        try {
            // Base64.decode throws IllegalArgumentException on bad input, and that becomes false
            // with no file written.
            bytes = Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return false;
        }
        // Only bytes that look like one of the four image types are written; anything else returns
        // false.
        String ext = imageExtension(bytes);
        if (ext == null) {
            return false;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Files go to the app's own pictures folder, named IMG_ plus the current milliseconds and
        // the detected extension.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ext);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // the file type by its first bytes; null when it is no PNG/JPG/GIF/WEBP
    private static String imageExtension(byte[] b) {
        // Checks leading signature bytes: PNG 0x89 "PNG", JPEG FF D8 FF, GIF "GIF8", WEBP "RIFF"
        // with "WEBP" at offsets 8 to 11. & 0xff turns a signed byte into 0..255 so it can match,
        // and the length checks keep the indexes in range.
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return ".png";
        }
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && (b[2] & 0xff) == 0xff) {
            return ".jpg";
        }
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8') {
            return ".gif";
        }
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return ".webp";
        }
        return null;
    }

    // the file path of a picked Uri
    public static String getPath(Context context, Uri uri) {
        // A file Uri carries the path itself; any other Uri is looked up through the content
        // resolver's DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor and skips a null one; no row gives null.
        // getColumnIndexOrThrow throws when the provider has no DATA column.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
            }
        }
        return null;
    }
}
