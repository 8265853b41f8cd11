/*
 * Reads images into Bitmaps and writes Bitmaps back out as JPEG files. compressImage re-encodes an
 * existing file in place. generateBitmapFromUri decodes the content behind a Uri, shrunk by a
 * power-of-two factor while it still covers a container view. generateFileFromBitmap writes a
 * bitmap to a fresh file and creates any missing parent directories. The two Uri and file helpers
 * rethrow checked exceptions unchanged through sneakyThrow, so callers get them without a throws
 * clause.
 */
package com.wellatro.shenghuoquan.bmanagercenter.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@NBSInstrumented
public final class BitmapUtil {

  /**
   * Shared instance; every method is static and no fields hold state.
   */
  public static final BitmapUtil INSTANCE = new BitmapUtil();

  /**
   * The output is always JPEG, whatever the source format was. quality goes straight to
   * Bitmap.compress, which takes 0 to 100.
   */
  public static void compressImage(String path, int quality) throws FileNotFoundException {
    if (!new File(path).exists()) {
      throw new FileNotFoundException("compress file not exist!");
    } else {
      Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
      // The file is decoded before the output stream is opened, because opening a FileOutputStream
      // on the same path truncates it; by then the pixels are already in memory.
      Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path);
      if (bitmap == null) {
        // A file that does not decode fails here, before anything is written, so it is left as it
        // was.
        throw new NullPointerException("compress file is not a decodable image");
      }
      FileOutputStream outputStream = new FileOutputStream(path);
      try {
        bitmap.compress(format, quality, outputStream);
      } finally {
        try {
          outputStream.close();
        } catch (IOException e) {
          // compressImage declares only FileNotFoundException, so an IOException from close passes
          // through undeclared.
          throw sneakyThrow(e);
        }
      }
    }
  }

  /**
   * Returns null for a null uri. container is read for its width and height, so it must be
   * non-null and should already be measured.
   */
  public static Bitmap generateBitmapFromUri(Context context, Uri uri, View container) {
    try {
      if (uri == null) {
        return null;
      }
      ContentResolver contentResolver;
      ParcelFileDescriptor descriptor;
      if (context != null && (contentResolver = context.getContentResolver()) != null) {
        descriptor = contentResolver.openFileDescriptor(uri, "r");
      } else {
        descriptor = null;
      }

      BitmapFactory.Options options = new BitmapFactory.Options();
      // This first pass fills only outWidth and outHeight and allocates no pixels.
      options.inJustDecodeBounds = true;
      NBSBitmapFactoryInstrumentation.decodeFileDescriptor(descriptor != null ? descriptor.getFileDescriptor() : null, null, options);
      int sampleSize = 1;

      int imgWidth = options.outWidth;
      int imgHeight = options.outHeight;
      // Double the sample size while the halved image still covers the container
      if (imgWidth > container.getWidth() || imgHeight > container.getHeight()) {
        int halfWidth = imgWidth / 2;
        int halfHeight = imgHeight / 2;
        // Example: a 4000x3000 image in a 1000x750 container gives halves of 2000x1500. Both fit
        // at sample size 1 and at 2 (1000x750), so it doubles to 4. At 4 the width check 500 >=
        // 1000 fails, so it stops at 4 and the decode is about 1000x750.
        while (halfWidth / sampleSize >= container.getWidth() && halfHeight / sampleSize >= container.getHeight()) {
          sampleSize *= 2;
        }
      }

      options.inSampleSize = sampleSize;
      // This second pass decodes the pixels, with each dimension divided by inSampleSize.
      options.inJustDecodeBounds = false;
      Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFileDescriptor(descriptor != null ? descriptor.getFileDescriptor() : null, null, options);
      if (descriptor != null) {
        descriptor.close();
      }
      return bitmap;
    } catch (Throwable thrown) {
      // Any failure, including a null container or a missing Uri target, reaches the caller as the
      // original exception.
      throw sneakyThrow(thrown);
    }
  }

  public static void generateFileFromBitmap(Bitmap bitmap, int quality, String destPath) {
    try {
      File file = new File(destPath);
      if (file.exists()) {
        // The old file is removed and missing parent directories are made so createNewFile starts
        // from an empty file. A null bitmap leaves that file empty.
        file.delete();
      }

      File parentDir = file.getParentFile();
      if (parentDir != null) {
        if (!parentDir.exists()) {
          File dirToCreate = file.getParentFile();
          if (dirToCreate != null) {
            dirToCreate.mkdirs();
          }
        }
      }

      file.createNewFile();
      FileOutputStream outputStream = new FileOutputStream(destPath);
      if (bitmap != null) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
      }

      outputStream.close();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the original exception object is thrown. The
    // RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler sees
    // the branch end.
    throw (T) thrown;
  }
}
