/*
 * Turns a document URI from the system picker into a file path and a clockwise rotation.
 * resolvePath chooses a lookup by the URI's authority: media documents by id in the images table,
 * downloads by a raw path or by numeric id, and primary external storage by joining the path to
 * the storage root. query reads the path and orientation from the row, and fromFile reads the
 * rotation from the file's EXIF.
 */
package app.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * Finds the file behind a picked image URI whose own row has no path column: a document URI of
 * the media or external storage providers. The orientation comes from the media row, else from
 * the file's EXIF.
 */
public class UriPathUtils {

    public static class PathInfo {
        private final String path;
        private final int orientation;

        public PathInfo(String path, int orientation) {
            this.path = path;
            this.orientation = orientation;
        }

        public String getPath() {
            return path;
        }

        /** Degrees clockwise: 0, 90, 180 or 270. */
        public int getOrientation() {
            return orientation;
        }
    }

    /** Null when the URI is no document URI or its file cannot be found. */
    public static PathInfo resolvePath(Context context, Uri uri) {
        if (context == null || uri == null || !DocumentsContract.isDocumentUri(context, uri)) {
            return null;
        }
        String docId = DocumentsContract.getDocumentId(uri);
        // A document id has the form type:value; "primary:DCIM/a.jpg" splits into primary and
        // DCIM/a.jpg, and an id without a colon gives one part.
        String[] split = docId.split(":");
        String authority = uri.getAuthority();
        if ("com.android.providers.media.documents".equals(authority) && split.length == 2) {
            // "image:42" is row 42 of the images table
            Uri table = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return query(context, table, MediaStore.Images.ImageColumns._ID + "=?", new String[]{split[1]});
        }
        if ("com.android.providers.downloads.documents".equals(authority)) {
            // A raw: id carries the file path after the prefix, so the first four characters are
            // cut off.
            if (docId.startsWith("raw:")) {
                return fromFile(docId.substring(4));
            }
            try {
                // Other download ids are numbers appended to the public downloads table; a
                // non-numeric id gives null.
                Uri row = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return query(context, row, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        // Only the primary volume is mapped; other volumes return null.
        if ("com.android.externalstorage.documents".equals(authority) && split.length == 2
                && "primary".equalsIgnoreCase(split[0])) {
            return fromFile(Environment.getExternalStorageDirectory() + "/" + split[1]);
        }
        return null;
    }

    private static PathInfo query(Context context, Uri uri, String selection, String[] args) {
        String[] columns = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.ORIENTATION};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, columns, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(columns[0]));
                // A row without a path yields null even when it has an orientation.
                if (path == null) {
                    return null;
                }
                int idx = cursor.getColumnIndex(columns[1]);
                // With an orientation column, the stored degrees are used as they are; without
                // one, the file's EXIF is read instead.
                return idx >= 0 ? new PathInfo(path, cursor.getInt(idx)) : fromFile(path);
            }
        } catch (RuntimeException e) {
            AppLogger.logWarning("UriPathUtils", "query " + uri + " failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static PathInfo fromFile(String path) {
        int degrees = 0;
        try {
            // EXIF codes other than the three plain rotations, including flips and transposes,
            // give 0 degrees.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            // An unreadable file still gives a PathInfo, with 0 degrees.
            AppLogger.logWarning("UriPathUtils", "no exif in " + path, e);
        }
        return new PathInfo(path, degrees);
    }
}
