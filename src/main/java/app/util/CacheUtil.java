/*
 * Measures and clears the app's internal cache folder and, when external storage is mounted, its
 * external cache folder too. getCacheSize sums both folders through the recursive getFolderSize
 * and formats the byte count with a unit. clearCache walks the same two folders with
 * deleteRecursively. isNetworkAvailable is a separate check on the system's active network.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {
    // 清除缓存
    public static void clearCache(Context context) {
        // 清除内置缓存文件
        File file = context.getCacheDir();
        // Deletes the cache folder's contents and then the folder itself, because
        // deleteRecursively ends by deleting whatever it was given.
        deleteRecursively(file);
        // The external cache is touched only when the storage state reports mounted; otherwise
        // only the internal cache is cleared.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //外置存储卡存在
            // 清除外置缓存文件
            file = context.getExternalCacheDir();
            deleteRecursively(file);
        }
    }

    //递归清除数据
    private static boolean deleteRecursively(File dir) {
        // Depth first: every child is removed before its directory, because File.delete fails on a
        // directory that still has entries. The first child that cannot be deleted stops the walk
        // and false is returned, so later siblings are left in place.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    //递归计算文件夹的大小
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // Sums file lengths in bytes and recurses into subfolders. If listing fails, for
            // example because listFiles returns null for a plain file or an unreadable folder, the
            // exception is caught and printed. The total gathered so far is then returned, so the
            // result can be 0 or a partial sum rather than an error.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 获取app缓存大小
     */
    public static String getCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //外置存储卡存在
            //计算外置缓存文件大小
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        // Divides by 1024 until the next unit would fall below 1, then rounds half up to two
        // decimals. Example: for 1,572,864 bytes, kb is 1536 and mb is 1.5, neither below 1, while
        // gb is below 1, so the text is 1.50MB. Below 1024 bytes the raw double is appended, so
        // 500 bytes reads 500.0B.
        double size = cacheSize;
        String cacheSizeStr;
        double kb = size / 1024;
        if (kb < 1) {
            cacheSizeStr = size + "B";
        } else {
            double mb = kb / 1024;
            if (mb < 1) {
                BigDecimal bigDecimal = new BigDecimal(Double.toString(kb));
                cacheSizeStr = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                double gb = mb / 1024;
                if (gb < 1) {
                    BigDecimal bigDecimal = new BigDecimal(Double.toString(mb));
                    cacheSizeStr = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    double tb = gb / 1024;
                    if (tb < 1) {
                        BigDecimal bigDecimal = new BigDecimal(Double.toString(gb));
                        cacheSizeStr = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    } else {
                        BigDecimal bigDecimal = new BigDecimal(tb);
                        cacheSizeStr = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }
        }
        return cacheSizeStr;
    }

    //判断网络能不能用
    public static boolean isNetworkAvailable(Context context) {
        // Returns false for a null context and when the system reports no active network;
        // otherwise the active network's isAvailable value decides.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
