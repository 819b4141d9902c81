/*
 * Builds paths to the app's folders under the external storage root and creates those folders on
 * first use; it also deletes, renames and reads files in them and writes images there. Almost
 * every path goes through getDirsRoot or delDirFile, which prefix the storage root unless told the
 * path is already absolute. The static CURRENT_PIC_URI is shared state: the two getImageUriFrom
 * methods set it, and getImgTmpFile reads it. Bitmap and byte writes submitted through saveBmpFile
 * or writeImageToDisk run later on one background thread, in submission order.
 */
package com.eltador.sdk.library.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("unused")
public class FileCache {

    private static final String TAG = "FileCache";

    /**
     * Each path constant starts and ends with "/". This lets getDirsRoot append it directly to the
     * storage root, and lets callers append a bare file name to the result.
     */
    public static final String APP_PATH = "/eltador/adas/";
    public static final String APP_UPDATE_PATH = "/eltador/adas/update/";

    public static final String APP_AUDIO_PATH = "/eltador/adas/audio/";
    public static final String APP_AUDIO_TEMP_FILE = "temp.amr";

    public static final String APP_IMAGE_PATH = "/eltador/adas/image/";
    public static final String APP_IMAGE_TEMP_FILE = "temp.jpg";
    public static final String APP_SNAPSHOT_PATH = "/eltador/adas/snapshot/";

    public static final String APP_IMAGE_TMP_PATH = "/eltador/adas/image/tmp/";

    public static final String APP_VIDEO_PATH = "/eltador/adas/video/";
    public static final String APP_VIDEO_TEMP_FILE = "temp.mp4";
    public static final String APP_VIDEO_CACHE_PATH = "/eltador/adas/video/cache/";
    public static final String APP_VIDEO_THUMB_PATH = "/eltador/adas/video/thumbnails/";

    public static final String APP_LOG_PATH = "/eltador/adas/log/";
    public static final String APP_CRASH_PATH = "/eltador/adas/log/crash/";

    /**
     * Holds whichever URI getImageUriFromAlbums or getImageUriFromCamera produced last; it stays
     * null until one of them succeeds.
     */
    public static Uri CURRENT_PIC_URI = null;

    /**
     * Returns true only for the fully mounted state; storage mounted read-only counts as absent.
     */
    public static boolean isSDCardExist(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns null when isSDCardExist is false. Callers use that null to mean "no storage".
     */
    public static String getSDPath() {
        File sdDir = null;
        if (isSDCardExist()) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        if(sdDir != null) {
            return sdDir.getAbsolutePath();
        }
        return null;
    }

    public static File getSDFile() {
        File sdDir = null;
        if (isSDCardExist()) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        if(sdDir != null) {
            return sdDir;
        }
        return null;
    }

    /**
     * 获取一个文件的大小
     * @param filePath 文件路径全名，如：/data/system/hibernation.xml
     * @return 文件大小
     */
    public static long getFileSize(String filePath) {
        // File.length gives 0 for a file that does not exist, so 0 cannot tell a missing file from
        // an empty one.
        File file = new File(filePath);
        return file.length();
    }

    /**
     * Returns false when there is no storage, so a missing card is never reported as full.
     */
    public static boolean isSdcardFull(){
        boolean result = false;
        File file = getSDFile();
        if(file == null) {
            return false;
        }
        StatFs statFs = new StatFs(file.getPath());
        long blockSize = statFs.getBlockSize();
        long totalBlocks = statFs.getBlockCount();
        long availableBlocks = statFs.getAvailableBlocks();
        long availableSpare = availableBlocks * blockSize;
        // The threshold is 50 MiB, which is 52,428,800 bytes. For example, 4096-byte blocks with
        // 12,000 available give 49,152,000 bytes, which is below it, so the method returns true.
        long limitedSpare = 50 * 1024 * 1024;
        if(availableSpare < limitedSpare){
            result = true;
            Log.d(TAG, result + "存储空间信息:" + "blockSize--->" + blockSize + "||"
                    + "totalBlocks--->" + totalBlocks + "||" + "availableBlocks--->" + availableBlocks
                    + "||" + "availableSpare--->" + availableSpare + "||" + "limitedSpare--->" + limitedSpare);
        }
        return result;
    }

    /**
     * Each folder getter creates its folder if missing and returns a path ending in "/". It
     * returns null when there is no storage and "" when the folder could not be created.
     */
    public static String getAppDir(){
        return getDirsRoot(APP_PATH, false);
    }

    public static String getUpdateDir(){
        return getDirsRoot(APP_UPDATE_PATH, false);
    }

    public static String getImgDir() {
        return getDirsRoot(APP_IMAGE_PATH, false);
    }

    public static String getSnapshotDir(){
        return getDirsRoot(APP_SNAPSHOT_PATH, false);
    }

    public static String getImgTmpDir() {
        return getDirsRoot(APP_IMAGE_TMP_PATH, false);
    }

    public static String getAudioDir() {
        return getDirsRoot(APP_AUDIO_PATH, false);
    }

    public static String getVideoDir() {
        return getDirsRoot(APP_VIDEO_PATH, false);
    }

    public static String getVideoCacheDir() {
        return getDirsRoot(APP_VIDEO_CACHE_PATH, false);
    }

    public static String getVideoThumbnailDir() {
        return getDirsRoot(APP_VIDEO_THUMB_PATH, false);
    }

    public static String getLogDir(){
        return getDirsRoot(APP_LOG_PATH, false);
    }

    public static String getLogCrashDir(){
        return getDirsRoot(APP_CRASH_PATH, false);
    }

    public static String getImgTmpFile() {
        if (CURRENT_PIC_URI == null)
            return null;

        return CURRENT_PIC_URI.toString();
    }

    /**
     * Only builds the path; the file itself is not created here.
     */
    public static String getAudioTmpFile() {
        String dir = getAudioDir();
        if (dir == null) {
            return null;
        }
        return dir + APP_AUDIO_TEMP_FILE;
    }

    /**
     * Each call creates a new, empty file in the video cache folder and returns its canonical
     * path. The call returns null when creation throws, and whoever receives the path owns
     * deleting the file.
     */
    public static String getVideoCacheFile() {
        String dir = getVideoCacheDir();
        if(dir == null){
            return null;
        }

        String videoCacheFile = null;
        File tmpMp4File;
        try {
            // With a null suffix, createTempFile names the file with ".tmp"; the timestamp prefix
            // plus its random part keeps the names distinct.
            tmpMp4File = File.createTempFile("/" + System.currentTimeMillis(), null, new File(dir));
            videoCacheFile = tmpMp4File.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return videoCacheFile;
    }

    public static String getVideoTmpFile() {
        String dir = getVideoDir();
        if(dir == null){
            return null;
        }

        return dir + APP_VIDEO_TEMP_FILE;
    }

    /**
     * The name is always temp.jpg, so repeated calls return the same URI and a new picture
     * overwrites the old one. When the folder is null or "", the method returns null and leaves
     * CURRENT_PIC_URI unchanged.
     */
    public static Uri getImageUriFromAlbums() {
        String root = getImgDir();
        Uri imageUri = null;
        StringBuilder nPicFile = new StringBuilder("file://");

        if(root != null && !root.equals("")){
            nPicFile.append(root).append(APP_IMAGE_TEMP_FILE);
            imageUri = Uri.parse(nPicFile.toString());
            CURRENT_PIC_URI = imageUri;
        }
        return imageUri;
    }

    /**
     * The name embeds a 14-digit yyyyMMddHHmmss timestamp, so two calls within the same second
     * produce the same URI.
     */
    public static Uri getImageUriFromCamera() {
        String root = getImgTmpDir();
        Uri imageUri = null;
        StringBuilder nPicFile = new StringBuilder("file://");
        if(root != null && !root.equals("")){
            nPicFile.append(root).append("temp_")
                    .append(TimeUtil.getCurrentTime("yyyyMMddHHmmss"))
                    .append(".jpg");
            imageUri = Uri.parse(nPicFile.toString());
            CURRENT_PIC_URI = imageUri;
        }
        return imageUri;
    }

    /**
     * Returns "" rather than null when the log folder is unavailable. The file name is the current
     * time in "MM-dd HH:mm:ss" form plus ".log".
     */
    public static String getLogThatDayFile(){
        String appLogFile = "";
        StringBuilder nLogFile;
        String root = getLogDir();
        if(root != null && !root.equals("")){
            nLogFile = new StringBuilder(root);
            nLogFile.append(TimeUtil.getCurrentTime("MM-dd HH:mm:ss"))
                    .append(".log");
            appLogFile = nLogFile.toString();
        }
        return appLogFile;
    }


    /**
     * These three methods pass the temp file's path relative to the storage root, and delTempFile
     * adds the root. With bRename true, newFilePath must be a full path because it is used as is.
     */
    public static boolean delImgTmpFile(boolean bRename, String newFilePath) {
        return delTempFile(APP_IMAGE_PATH + APP_IMAGE_TEMP_FILE, bRename, newFilePath);
    }

    public static boolean delAudioTmpFile(boolean bRename, String newFilePath) {
        return delTempFile(APP_AUDIO_PATH + APP_AUDIO_TEMP_FILE, bRename, newFilePath);
    }

    public static boolean delVideoTmpFile(boolean bRename, String newFilePath) {
        return delTempFile(APP_VIDEO_PATH + APP_VIDEO_TEMP_FILE, bRename, newFilePath);
    }

    /**
     * An empty target is created first when missing, and the method then renames over it. It
     * returns false when the source is missing, the target cannot be created, or the rename fails.
     * targetFilePath must be non-null, since new File(null) throws NullPointerException.
     */
    public static boolean renamePath(String srcFilePath, String targetFilePath) {
        if (srcFilePath != null) {
            final File srcFile = new File(srcFilePath);
            final File targetFile = new File(targetFilePath);
            if (!srcFile.exists()) {
                return false;
            }

            if (!targetFile.exists()) {
                try {
                    boolean newFile = targetFile.createNewFile();
                    if (!newFile)
                        return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return srcFile.renameTo(targetFile);
        }

        return false;
    }

    /**
     * These folder-deletion methods pass paths relative to the storage root. They return true when
     * there is nothing to delete.
     */
    public static boolean delImgDir(){
        return delDirFile(APP_IMAGE_PATH, false);
    }

    public static boolean delImgTmpDir() {
        return delDirFile(APP_IMAGE_TMP_PATH, false);
    }

    public static boolean delAudioDir() {
        return delDirFile(APP_AUDIO_PATH, false);
    }

    public static boolean delVideoDir() {
        return delDirFile(APP_VIDEO_PATH, false);
    }

    public static boolean delVideoCacheDir() {
        return delDirFile(APP_VIDEO_CACHE_PATH, false);
    }

    public static boolean delLogDir(){
        return delDirFile(APP_LOG_PATH, false);
    }

    /**
     * When bIsAllPath is false, dirPath is appended to the storage root R, giving R +
     * "/eltador/adas/image/". When it is true, dirPath is taken as a full path.
     */
    private static String getDirsRoot (String dirPath, boolean bIsAllPath){
        StringBuilder imgFilePath = new StringBuilder();
        if(!bIsAllPath){
            String sdPath = getSDPath();
            if(sdPath == null){
                Log.d(TAG, "sdcard is not existed, return null dir!");
                return null;
            }
            imgFilePath.append(sdPath);
        }

        imgFilePath.append(dirPath);
        String imgFilePathStr = imgFilePath.toString();

        File filePath = new File(imgFilePathStr);

        // mkdirs also creates any missing parents. If it fails, the method returns "" rather than
        // null, so null still means only "no storage".
        if (!filePath.exists()) {
            if (!filePath.mkdirs()) {
                imgFilePathStr = "";
            }
        }

        return imgFilePathStr;
    }

    /**
     * Returns true when the temp file does not exist, because there is nothing to do. With bRename
     * false the file is deleted. With bRename true and a non-null target, the file is moved to
     * that target. With bRename true and a null target, the method logs and returns false.
     */
    private static boolean delTempFile(String srcTempFilePath, boolean bRename, String newFileNamePath) {
        StringBuilder imgTmpFile = new StringBuilder();
        String sdPath = getSDPath();
        if (sdPath == null) {
            Log.e(TAG, "sdcard is not existed, delete file failed!"
                    + srcTempFilePath + "||" + newFileNamePath);
            return false;
        }
        imgTmpFile.append(sdPath).append(srcTempFilePath);

        Log.d(TAG, "srcTempFilePath" + imgTmpFile.toString()
                + "||newFileNamePath" + newFileNamePath);

        final File srcPathFile = new File(imgTmpFile.toString());
        if (!srcPathFile.exists()) {
            Log.e(TAG, "image temp file is not existed, do not delete!");
            return true;
        }

        if (!bRename) {
            return delDirFile(imgTmpFile.toString(), true);
        } else {
            if (newFileNamePath != null) {
                File newPathFile = new File(newFileNamePath);
                // An empty target file is created first, so the isDirectory and isFile checks
                // below see a real file rather than a missing path.
                if (!newPathFile.exists()) {
                    try {
                        newPathFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                if (newPathFile.isDirectory()) {
                    Log.d(TAG, "new path file is dir, unable to rename!");
                    return false;
                } else if (newPathFile.isFile()) {
                    // After a successful rename the source path is gone, so the delDirFile call
                    // below finds nothing and returns true.
                    if (srcPathFile.renameTo(newPathFile)) {
                        Log.d(TAG, "rename new path file succeed! new file path is" + newFileNamePath);
                    } else {
                        Log.w(TAG, "rename new path file failed! please check new path whether is correct!");
                        return false;
                    }
                }
                // bIntegral true is passed because imgTmpFile already includes the storage root.
                return delDirFile(imgTmpFile.toString(), true);
            } else {
                Log.w(TAG, "rename new path file failed! new file path is null!");
            }
        }

        return false;
    }

    /**
     * When bIntegral is false, relativePath is prefixed with the storage root; when true, it is
     * used as a full path. A missing path is logged but still returns true. A folder is removed
     * together with everything in it.
     */
    public static boolean delDirFile(String relativePath, boolean bIntegral) {
        StringBuilder tmpRelativePath = new StringBuilder();
        if(!bIntegral){
            String sdPath = getSDPath();
            if(sdPath == null){
                Log.e(TAG, "sdcard is not existed, return null dir!");
                return false;
            }
            tmpRelativePath.append(sdPath);
        }
        tmpRelativePath.append(relativePath);

        String path = tmpRelativePath.toString();
        final File file = new File(path);

        if (file.exists()) {
            if (file.isFile()) {
                return file.delete();
            } else if (file.isDirectory()) {
                return RecursionDeleteFile(file);
            }
        } else {
            Log.e(TAG, "file is not existed, do not delete!");
        }
        return true;
    }

    /**
     * The results from deleting children are ignored, so the return value reflects only deleting
     * this folder, which fails if any child is left. A path that is neither a file nor a folder
     * returns true without any action.
     */
    public static boolean RecursionDeleteFile(File file) {
        if (file.isFile()) {
            return file.delete();
        }

        if (file.isDirectory()) {
            File[] childFile = file.listFiles();

            // listFiles returns null on an I/O error or for a non-folder, and an empty folder can
            // be deleted directly, so both cases skip the loop.
            if (childFile == null || childFile.length == 0) {
                return file.delete();
            }

            for (File f : childFile) {
                RecursionDeleteFile(f);
            }

            return file.delete();
        }
        return true;
    }

    /**
     * 递归删除 文件夹
     * @param filePath 本文件夹路径
     * @param deleteThisPath 是否删除本文件夹
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        File file = new File(filePath);
        // Children are always removed with deleteThisPath true. Passing false therefore empties
        // the folder but keeps the folder itself.
        if (file.isDirectory()) {// 如果文件已经删除了，File对象还在啊
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deleteFolderFile(files[i].getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            if (!file.isDirectory()) {
                // 如果是文件，删除
                file.delete();
            } else {
                // 目录
                File[] rest = file.listFiles();
                // The folder is deleted only if it is empty after the child pass; any child that
                // could not be deleted keeps it in place.
                if (rest != null && rest.length == 0) {
                    // 目录下没有文件或者目录，删除
                    file.delete();
                }
            }
        }
    }

    public static String getVoiceHashFromUrl (String url){
        String hashName = null;
        int len = url.length();

        if(url.startsWith("http://")){
            int pos = url.lastIndexOf("/");
            if(pos > 0 && pos < len - 1){
                hashName = url.substring(pos + 1, len);
            }
        }
        return hashName;
    }

    /**
     * The cache name is the URL's last segment. If that segment is longer than 10 characters and
     * not a jpg/jpeg, it is cut to its first 10 characters, and ".jpg" is added when missing. For
     * example, "abcdefghijklmn" becomes "abcdefghij.jpg", while "photo.jpeg" is kept as is.
     * storeImageToFile uses the same naming rule.
     */
    public static Bitmap getBitmapFromSDCard2(String url) {
        Bitmap bm = null;
        String pathName = url.substring(url.lastIndexOf("/") + 1);

        if (pathName != null) {
            if (pathName.length() > 10 && !pathName.endsWith("jpg") && !pathName.endsWith("jpeg")) {
                pathName = pathName.substring(0, 10);
            }
            if (!pathName.endsWith("jpg") && !pathName.endsWith("jpeg")) {
                pathName += ".jpg";
            }
        }
        String urlPath = getImgDir() + pathName;
        File newFile = new File(urlPath);
        if (newFile.exists()) {
            long modTime = newFile.lastModified();

            // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which fits in an int. Files last modified
            // more than seven days ago are ignored and null is returned.
            if (modTime >= System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000) {
                // 这里读取SD卡内容，生成Bitmap
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(newFile);
                    // decodeStream returns null for data it cannot decode, and that null is
                    // returned as is.
                    bm = BitmapFactory.decodeStream(fis);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return bm;
    }

    @SuppressWarnings("ConstantConditions")
    public static void storeImageToFile(Bitmap bm, String pathName) {
        if (null == bm) {
            return;
        }
        String saveFilePath = null;
        File file = null;

        String SDCardDir = FileCache.getImgDir();
        pathName = pathName.substring(pathName.lastIndexOf("/") + 1);
        if (pathName != null) {
            if (pathName.length() > 10 && !pathName.endsWith("jpg") && !pathName.endsWith("jpeg")) {
                pathName = pathName.substring(0, 10);
            }
            if (!pathName.endsWith("jpg") && !pathName.endsWith("jpeg")) {
                pathName += ".jpg";
            }
        }

        if (SDCardDir != null) {
            if (SDCardDir.endsWith("/")) {
                saveFilePath = SDCardDir + pathName + "/";
            } else {
                saveFilePath = SDCardDir + "/" + pathName + "/";
            }
            file = new File(saveFilePath);
            // Any existing file is deleted and recreated empty. The write below then starts from
            // an empty file, so no bytes from an older, longer image remain.
            if (file.exists()) {
                file.delete();
            }
            try {
                if (file.createNewFile()) {
                    file.setWritable(true);
                    file.setReadable(true);
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                return;
            }

            // The whole JPEG is compressed into memory first and then written in a single call.
            ByteArrayOutputStream steam = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, steam);
            byte[] buffer = steam.toByteArray();
            RandomAccessFile accessFile = null;
            try {
                accessFile = new RandomAccessFile(file, "rw");
                accessFile.write(buffer);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    steam.close();
                    if (accessFile != null) {
                        accessFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Because there is one thread, background writes run one at a time in submission order, and
     * two writes to the same name cannot interleave.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Returns immediately and writes on the executor later, so the bitmap must stay usable until
     * then. The image is saved as PNG, where Bitmap.compress ignores the quality value. fileName
     * is appended directly to the image folder path, which already ends in "/".
     */
    public static void saveBmpFile(final Bitmap bmp, final String fileName) {
        executorService.submit(new Runnable() {
            FileOutputStream fos = null;

            @Override
            public void run() {
                try {
                    String sDirPath = getImgDir();
                    String sFilePath = sDirPath + fileName;
                    File file = new File(sFilePath);
                    fos = new FileOutputStream(file);
                    if (bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        Log.e(TAG, "saveBmpFile is OK!");
                    } else {
                        Log.e(TAG, "saveBmpFile is failed!");
                    }
                } catch (FileNotFoundException e) {
                    Log.e(TAG, e.getMessage());
                } finally {
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Writes the bytes unchanged to fileName in the image folder, on the executor. Any exception
     * is printed and not reported to the caller.
     */
    public static void writeImageToDisk(final byte[] img, final String fileName) {
        executorService.submit(new Runnable() {

            FileOutputStream fos = null;

            @Override
            public void run() {
                try {
                    String sDirPath = getImgDir();
                    File file = new File(sDirPath + fileName);
                    FileOutputStream fops = new FileOutputStream(file);
                    fops.write(img);
                    fops.flush();
                    fops.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    protected static int sizeOf(Bitmap data) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            return data.getRowBytes() * data.getHeight();
        } else {
            return data.getByteCount();
        }
    }

    public static long megabytesAvailable() {
        // getUsableSpace returns a byte count, and this method does not check isSDCardExist first.
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }

    /**
     * Builds the username (skipped when null or empty), then a zero-padded "MM-dd HH:mm:ss" time,
     * then modleName appended directly. For example, "u" at 9:05:07 on 3 March with ".txt" gives
     * "u03-03 09:05:07.txt".
     */
    public static String getFileName(String username, String modleName) {
        StringBuilder dateStrB = new StringBuilder();

        if (!TextUtils.isEmpty(username)) {
            dateStrB.append(username);
        }

        Calendar calender = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to get a month in the range 1–12.
        int month = calender.get(Calendar.MONTH) + 1;
        int date = calender.get(Calendar.DATE);
        int hour = calender.get(Calendar.HOUR_OF_DAY);
        int minite = calender.get(Calendar.MINUTE);
        int second = calender.get(Calendar.SECOND);

        if (month < 10) {
            dateStrB.append("0").append(month).append("-");
        } else {
            dateStrB.append(month).append("-");
        }

        if (date < 10) {
            dateStrB.append("0").append(date).append(" ");
        } else {
            dateStrB.append(date).append(" ");
        }

        if (hour < 10) {
            dateStrB.append("0").append(hour).append(":");
        } else {
            dateStrB.append(hour).append(":");
        }

        if (minite < 10) {
            dateStrB.append("0").append(minite).append(":");
        } else {
            dateStrB.append(minite).append(":");
        }

        if (second < 10) {
            dateStrB.append("0").append(second);
        } else {
            dateStrB.append(second);
        }

        dateStrB.append(modleName);

        return dateStrB.toString();
    }

    /**
     * Creates or overwrites outputFile with the bytes. The File object is returned even when the
     * write fails. Closing the buffered stream in finally flushes it, and that flush is what
     * actually writes any bytes still held in the buffer.
     */
    public static File getFileFromBytes(byte[] b, String outputFile) {
        BufferedOutputStream stream = null;
        File file = null;
        try {
            file = new File(outputFile);
            FileOutputStream fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }
}
