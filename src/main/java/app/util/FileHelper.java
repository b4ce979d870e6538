/*
 * File helpers: delete a single file, build unique picture and apk paths under the app folder that
 * FileUtils returns, and search a folder tree for files ending in given suffixes. findVideos turns
 * each match into a VideoBean holding the name, absolute path, modified time and a date label in
 * the app's current language. It collects subfolders, recurses into them and returns everything
 * sorted newest first by VideoComparator.
 */
package app.util;

import android.os.Environment;
import android.text.TextUtils;

import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.FileUtils;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.bravavik.common.bean.VideoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

/**
 * ================================================
 * 文件相关的帮助类
 * <p>
 * ================================================
 */
public class FileHelper {
    public static boolean deleteFile(String filePath) {
        File img = new File(filePath);
        // Directories and missing paths return false and nothing changes.
        if (img.exists() && img.isFile()) {
            return img.delete();
        }
        return false;
    }


    public static String createPictureFilePath() {
        // A random UUID name keeps successive paths from colliding; only the path string is built
        // here.
        return FileUtils.getAppFolderPath(Environment.DIRECTORY_PICTURES) + File.separator + UUID.randomUUID() + ".jpg";
    }

    public static String getScreenShotFolder() {
        return FileUtils.getAppFolderPath("ScreenShots");
    }

    /**
     * 创建apk保存路径
     *
     */
    public static String createApkFilePath() {
        // An empty folder name is passed to FileUtils.getAppFolderPath, and the apk gets a random
        // UUID name.
        return FileUtils.getAppFolderPath("") + File.separator + UUID.randomUUID() + ".apk";
    }

    /**
     * 查找指定目录下的全部特定类型视频
     *
     * @param targetPath 目标查找路径
     * @param regexs     文件后缀名
     * @return 查找的文件
     */
    public static ArrayList<VideoBean> findVideos(String targetPath, String... regexs) {
        // Returns null for an empty path, a missing folder, or a folder that is empty or cannot be
        // listed. An existing folder that has files but no matches returns an empty list instead.
        if (TextUtils.isEmpty(targetPath)) {
            return null;
        }
        File targetFolder = new File(targetPath);
        if (!targetFolder.exists()) {
            return null;
        }
        File[] targetFiles = targetFolder.listFiles();
        if (targetFiles == null || targetFiles.length == 0) {
            return null;
        }
        //查找出来全部的文件夹和匹配的文件
        ArrayList<File> waitFolders = new ArrayList<>();
        ArrayList<VideoBean> waitFiles = new ArrayList<>();
        // Each regexs entry is a plain suffix checked with endsWith. Subfolders are gathered
        // inside this loop and deduplicated with contains, so an empty regexs yields no folders
        // and an empty list. A file ending in two of the given suffixes is added once per suffix.
        for (String regex : regexs) {
            //匹配文件名
            for (File file : targetFiles) {
                if (file != null) {
                    if (file.isDirectory()) {
                        if (!waitFolders.contains(file)) {
                            waitFolders.add(file);
                        }
                    } else if (file.isFile() && file.getName().endsWith(regex)) {
                        VideoBean mVideoBean = new VideoBean();
                        mVideoBean.setName(file.getName());
                        mVideoBean.setUrl(file.getAbsolutePath());
                        mVideoBean.setCreateTime(file.lastModified());
                        // English shows year-month-day with dashes, and any other language uses
                        // the Chinese date pattern. The label is stored in coverPath.
                        boolean isEnglish = LanguageUtil.getInstance().getCurrentAppLanguage()  == LanguageUtil.LANGUAGE_APP.ENGLISH;
                        String date = DateUtils.formatTime(file.lastModified(),
                                isEnglish ? "yyyy-MM-dd" : "yyyy年MM月dd日");
                        mVideoBean.setCoverPath(date);
                        waitFiles.add(mVideoBean);
                    }
                }
            }
        }
        LogAppUtils.debug("DEV" +
                " \ntargetFolder: " + targetFolder.getName() +
                "\ntargetFiles: " + Arrays.toString(targetFiles) +
                "\nwaitFolders: " + waitFolders);
        //递归遍历所有子目录,拼凑出文件
        for (File waitFolder : waitFolders) {
            // Each subfolder is searched with the same suffixes, and a null result from an empty
            // subfolder is skipped. Example with .mp4: a.mp4 at the top and sub/c.mp4 both appear,
            // while b.txt does not.
            ArrayList<VideoBean> files = findVideos(waitFolder.getAbsolutePath(), regexs);
            if (files != null) {
                waitFiles.addAll(files);
            }
        }
        // Every level sorts its own list, and the caller sorts again after merging, so the final
        // list is newest first across the whole tree.
        Collections.sort(waitFiles, VideoComparator.INSTANCE);
        return waitFiles;
    }
}
