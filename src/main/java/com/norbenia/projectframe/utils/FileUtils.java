package com.norbenia.projectframe.utils;

import android.content.Context;

import com.norbenia.projectframe.base.ProjectContext;

import java.io.File;

/**
 * Files under the app's own folder on external storage (the internal files folder when there is
 * none).
 */
public class FileUtils {

    private static File appFolder() {
        Context context = ProjectContext.appContext;
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * Path of the folder name under the app folder, created when missing.
     */
    public static String getAppFolderPath(String name) {
        File dir = new File(appFolder(), name == null ? "" : name);
        if (!dir.exists())
            dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * The file fileName in the folder folder under the app folder (the folder is created).
     */
    public static File getSdCardAppFile(String folder, String fileName) {
        return new File(getAppFolderPath(folder), fileName);
    }

    /**
     * Size in bytes of the file at path (of everything in it for a folder); 0 when missing.
     */
    public static long getFileSize(String path) {
        return path == null ? 0 : getFileSize(new File(path));
    }

    private static long getFileSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] files = file.listFiles();
            if (files != null)
                for (File f : files)
                    size += getFileSize(f);
            return size;
        }
        return file.length();
    }

    public static boolean deleteFile(String path) {
        if (path == null)
            return false;
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes file, or a folder with everything in it.
     */
    public static void deleteDirectoryAllOrFile(File file) {
        if (file == null || !file.exists())
            return;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null)
                for (File f : files)
                    deleteDirectoryAllOrFile(f);
        }
        file.delete();
    }
}
