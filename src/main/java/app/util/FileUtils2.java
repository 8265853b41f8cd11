package app.util;

import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static file helpers for deleting, measuring, copying, reading and writing. The write helpers
 * return false when the write failed.
 */
@NBSInstrumented
public class FileUtils2 {
    /**
     * Cleans a directory.
     * 
     * @param directory
     *            directory to clean
     * @param fileFilter
     *            specify the files That need to delete, <code>null</code> means all files
     */
    public static void cleanDirectory(File directory, FileFilter fileFilter) throws IOException {
        // A missing path or a plain file counts as nothing to clean and returns without error.
        if (!directory.exists() || !directory.isDirectory()) {
            return;
        }

        // Only the last IOException is kept. Earlier failures are lost, but every entry is still
        // attempted before it is rethrown.
        IOException exception = null;
        File[] files = directory.listFiles(fileFilter);
        // A null result means the directory could not be listed. An empty array just means there
        // is nothing to delete.
        if (files == null) {
            throw new IOException("Failed to list contents of " + directory);
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];

            if (fileFilter != null && !fileFilter.accept(file)) {
                continue;
            }
            try {
                if (file.isDirectory()) {
                    // Recursion passes the same filter. A subdirectory is removed only if the
                    // filter also accepts it; otherwise only its accepted contents go.
                    deleteDirectory(file, fileFilter);
                } else {
                    forceDelete(file);
                }
            } catch (IOException ioe) {
                exception = ioe;
            }
        }

        if (null != exception) {
            throw exception;
        }
    }

    /**
     * Overwrites or creates dest but does not create parent directories. Copies in 5120-byte
     * chunks. The result is always true; failures surface only as IOException.
     */
    public static boolean copyFile(File src, File dest) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(src));
            out = new BufferedOutputStream(new FileOutputStream(dest));
            byte[] data = new byte[5120];
            int len = 0;
            while ((len = in.read(data)) != -1)
                out.write(data, 0, len);
            out.flush();
        } finally {
            if (in != null)
                in.close();
            if (out != null)
                out.close();
        }
        return true;
    }

    /**
     * Deletes a directory recursively.
     * 
     * @param directory
     *            directory to delete
     * @throws IOException
     *             in case deletion is unsuccessful
     */
    public static void deleteDirectory(File directory) throws IOException {
        if (!directory.exists() || !directory.isDirectory()) {
            return;
        }
        // A null filter empties the directory, so the delete below only has to remove an empty
        // directory.
        cleanDirectory(directory, null);
        if (!directory.delete()) {
            String message = "Unable to delete directory " + directory + ".";
            throw new IOException(message);
        }
    }

    /**
     * Delete all Files in the directory.
     * 
     * @param directory
     *        the directory to clean
     * @param fileFilter
     *        specify the Files in the directory that need to delete, <code>null</code> means all files
     * @throws IOException
     *        in case deletion is unsuccessful
     */
    public static void deleteDirectory(File directory, FileFilter fileFilter) throws IOException {
        if (!directory.exists() || !directory.isDirectory()) {
            return;
        }
        cleanDirectory(directory, fileFilter);
        // With a filter, the directory itself is removed only when accepted. If rejected entries
        // remain inside it, delete fails and this throws.
        if (fileFilter == null || fileFilter.accept(directory)) {
            if (!directory.delete()) {
                String message = "Unable to delete directory " + directory + ".";
                throw new IOException(message);
            }
        }
    }

    /**
     * Deletes a file. If file is a directory, delete it and all sub-directories.
     * <p>
     * The difference between File.delete() and this method are:
     * <ul>
     * <li>A directory to be deleted does not have to be empty.</li>
     * <li>You get exceptions when a file or directory cannot be deleted.
     * (java.io.File methods returns a boolean)</li>
     * </ul>
     * 
     * @param file
     *            file or directory to delete, can not be <code>null</code>
     * @throws NullPointerException
     *             if the directory is <code>null</code>
     * @throws IOException
     *             in case deletion is unsuccessful
     */
    public static void forceDelete(File file) throws IOException {
        // A path that does not exist is a silent no-op rather than an error.
        if (file.isDirectory()) {
            deleteDirectory(file);
        } else {
            if (file.exists()) {
                if (!file.delete()) {
                    throw new IOException("Unable to delete file: " + file);
                }
            }
        }
    }


    /**
     * Recursive sum of file lengths. Directories themselves add 0, and unlistable ones also count
     * 0. Example: files of 100 and 250 bytes plus an empty subdirectory give 350.
     */
    public static long sizeOf(File file) {
        long size = 0;
        if (null == file) {
            return size;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (null != files && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    size += sizeOf(files[i]);
                }
            }
        } else {
            size = file.length();
        }

        return size;
    }

    /**
     * Checked up front so each case fails with its own message instead of a generic open error.
     */
    public static InputStream openInputStream(File file) throws IOException {
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            }
            if (file.canRead() == false) {
                throw new IOException("File '" + file + "' cannot be read");
            }
        } else {
            throw new FileNotFoundException("File '" + file + "' does not exist");
        }
        return new FileInputStream(file);
    }

    public static FileOutputStream openOutputStream(File file) throws IOException {
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            }
            if (file.canWrite() == false) {
                throw new IOException("File '" + file + "' cannot be written to");
            }
        } else {
            // Parent directories are not created. If the parent is missing, createNewFile throws
            // IOException.
            file.createNewFile();
        }
        // Opening without append truncates any existing content.
        return new FileOutputStream(file);
    }

    public static byte[] readBytes(File file) throws IOException {
        InputStream in = null;
        try {
            in = openInputStream(file);
            return IoUtils.toByteArray(in);
        } finally {
            // Also reached with in still null when openInputStream threw.
            IoUtils.closeInput(in);
        }
    }

    /**
     * Reads the contents of a file into a String. The file is always closed.
     * 
     * @param file
     *            the file to read, must not be <code>null</code>
     * @return the file contents
     * @throws IOException
     *             in case of an I/O error
     */
    public static String readFileToString(File file) throws IOException {
        // UTF-8 is the default encoding for the string helpers.
        return readFileToString(file, "UTF-8");
    }

    /**
     * Reads the contents of a file into a String. The file is always closed.
     * 
     * @param file
     *            the file to read, must not be <code>null</code>
     * @param encoding
     *            the encoding to use
     * @return the file contents
     * @throws IOException
     *             in case of an I/O error
     */
    public static String readFileToString(File file, String encoding) throws IOException {
        InputStream in = null;
        try {
            in = openInputStream(file);
            return IoUtils.readString(in, encoding);
        } finally {
            IoUtils.closeInput(in);
        }
    }

    /**
     * Save the Bitmap to the specified file as JPEG with full quality.
     * 
     * @param bitmap
     *            the bitmap to save
     * @param file
     *            the file to save to
     * @return true on success, false if the save failed
     * @throws IOException
     *             declared only
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) throws IOException {
        return saveBitmap(bitmap, file, 100);
    }

    /**
     * Save the Bitmap to the specified file and quality.
     * 
     * @param bitmap
     *            the bitmap to save
     * @param file
     *            the file to save to
     * @param quality
     *            the JPEG quality
     * @return true on success, false if the save failed
     */
    public static boolean saveBitmap(Bitmap bitmap, File file, int quality) throws IOException {
        OutputStream os = null;
        try {
            os = openOutputStream(file);
            // Quality is 0 to 100. The boolean result of compress is not checked.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            os.flush();
        } catch (Throwable e) {
            return false;
        } finally {
            IoUtils.closeOutput(os);
        }
        return true;
    }

    /**
     * Saves a byte array to a file.
     * 
     * @param data
     *            the byte array to save
     * @param file
     *            the file to save to
     * @return true on success, false if the write failed
     */
    public static boolean writeBytes(byte[] data, File file) {
        OutputStream os = null;
        try {
            os = openOutputStream(file);
            os.write(data);
            os.flush();
        } catch (Throwable e) {
            return false;
        } finally {
            IoUtils.closeOutput(os);
        }
        return true;
    }

    /**
     * Writes a String to a file creating the file if it does not exist.
     * 
     * @param data
     *            the content to write to the file
     * @param file
     *            the file to write
     * @return true on success, false if the write failed
     * @throws IOException
     *             declared only
     */
    public static boolean writeStringToFile(String data, File file) throws IOException {
        return writeStringToFile(data, file, "UTF-8");
    }

    /**
     * Writes a String to a file creating the file if it does not exist.
     * 
     * @param data
     *            the content to write to the file
     * @param file
     *            the file to write
     * @param encoding
     *            the encoding to use
     * @return true on success, false if the write failed
     * @throws IOException
     *             declared only
     */
    public static boolean writeStringToFile(String data, File file, String encoding) throws IOException {
        OutputStream os = null;
        try {
            os = openOutputStream(file);
            IoUtils.writeString(data, os, encoding);
            os.flush();
        } catch (Throwable e) {
            return false;
        } finally {
            IoUtils.closeOutput(os);
        }
        return true;
    }
}
