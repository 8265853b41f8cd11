/*
 * Writes files from three sources: a bundled asset, a String, and the content behind a Uri. Each
 * writer deletes any file already at the destination, creates missing parent directories, creates
 * the empty file and then fills it. Copies stream in 8 KiB chunks through Kotlin's copyTo helper.
 */
package com.wellatro.shenghuoquan.bmanagercenter.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class FileUtil {

  public static final FileUtil INSTANCE = new FileUtil();

  // Kotlin's default stream copy buffer size
  private static final int COPY_BUFFER_SIZE = 8 * 1024;

  /**
   * If context or its AssetManager is null, the destination is left as an empty file. A missing
   * asset fails in AssetManager.open with an IOException.
   */
  public static void copyFileFromAssets(Context context, String assetFileName, String destPath) throws IOException {
    InputStream inputStream;
    File file = new File(destPath);
    if (file.exists()) {
      // The old file is removed and missing parent directories are made so createNewFile can
      // succeed in a directory that did not exist.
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
    FileOutputStream outputStream = new FileOutputStream(file);
    inputStream = null;
    if (context != null) {
      AssetManager assetManager = context.getAssets();
      if (assetManager != null) {
        inputStream = assetManager.open(assetFileName);
      }
    }

    if (inputStream != null) {
      ByteStreamsKt.copyTo(inputStream, outputStream, COPY_BUFFER_SIZE);
      inputStream.close();
    }

    outputStream.close();
  }

  /**
   * Null or empty content returns at once, before deletion, so any existing file at destPath stays
   * as it was.
   */
  public static void generateFileFromString(String content, String destPath) throws IOException {
    if (content == null || content.length() == 0) {
      return;
    }

    File file = new File(destPath);
    if (file.exists()) {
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
    // writeText replaces the whole file content, encoded as UTF-8.
    FilesKt.writeText(new File(destPath), content, Charsets.UTF_8);
  }

  /**
   * A null uri does nothing. A null context or ContentResolver leaves an empty file. Failures are
   * rethrown unchanged and unchecked.
   */
  public static void generateFileFromUri(Context context, Uri uri, String path) {
    try {
      if (uri != null) {
        File file = new File(path);
        if (file.exists()) {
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
        InputStream inputStream = null;
        if (context != null) {
          ContentResolver contentResolver = context.getContentResolver();
          if (contentResolver != null) {
            inputStream = contentResolver.openInputStream(uri);
          }
        }

        FileOutputStream outputStream = new FileOutputStream(path);
        try {
          if (inputStream != null) {
            ByteStreamsKt.copyTo(inputStream, outputStream, COPY_BUFFER_SIZE);
          }
        } finally {
          // The nested finally closes the output stream even when closing the input stream throws.
          try {
            if (inputStream != null) {
              inputStream.close();
            }
          } finally {
            outputStream.close();
          }
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
