/*
 * Static file helpers for the SDK's private app directories, external storage and bundled
 * resources. The raw resource named "ghmini" is copied into the "gh" directory by copyAsset and
 * into the "temp" directory by copyTempApk. copyAsset compares the package info of the temp copy
 * with the installed copy to decide whether to overwrite it. Drawables from the host or plugin
 * package can be cached as files in the "gh" directory, where getFile and getFileBitmap find them.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.sp.GHDebugSharedPreferences;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Map;

public class GHFile {
    /**
     * SD卡是否可用
     */
    public static boolean isSdcardAvailable() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Under the internal files directory when external storage is not mounted, and that directory
     * is not created here. Otherwise it is GAME_FILE_PATH plus path, created with mkdirs if
     * absent; "img" gives the absolute form of GAME_FILE_PATH + "img".
     */
    public static String getFileDir(Context context, String path) {
        String filePath;
        if (!GHFile.isSdcardAvailable()) {
            filePath = context.getFilesDir() + File.separator + path;
        } else {
            File file = new File(GHLibConfig.GAME_FILE_PATH + path);
            if (!file.exists()) {
                file.mkdirs();
            }
            filePath = file.getAbsolutePath();
        }

        return filePath;
    }

    /**
     * 过滤文件名
     */
    public static String getFileName(String key) {
        // Keeps the text after the last slash: "a/b/c.apk" gives "c.apk", a key with no slash
        // comes back unchanged, and "a/" gives an empty string.
        String ret = key;
        int idx = ret.lastIndexOf("/");
        if (idx >= 0) {
            ret = ret.substring(idx + 1, key.length());
        }
        return ret;
    }


    /**
     * 判断文件夹是否存在,不存在创建一个
     */
    public static File getDir(Context context) {
        return context.getDir("gh", Context.MODE_PRIVATE);
    }

    public static File getDirTemp(Context context) {
        return context.getDir("temp", Context.MODE_PRIVATE);
    }

    /**
     *是否替换Asset下APK
     */
    public static boolean copyAsset(Context context, Resources res, String fileName) {
        // Returns false only when the private directory is null; every other path returns true,
        // whether or not a copy happened.
        File mAppDirectory = GHFile.getDir(context);
        if (mAppDirectory == null) {
            return false;
        }
        File existFile = new File(mAppDirectory, fileName);
        // With no installed copy the raw resource is copied unconditionally. With one, a copy
        // happens only if the temp directory already holds ghmini.apk, as copyTempApk can write
        // it, and that file is newer.
        if (!existFile.exists()) {
            copy(context, fileName, mAppDirectory,res);
        }else {
            File rawFile = new File(getDirTemp(context),"ghmini.apk");
            if (rawFile.exists()) {
                Map<String,Object> rawMap = GHUtil.loadPackageInfo(context,rawFile.getAbsolutePath());
                int rawVersionCode = (int) rawMap.get("versionCode");
                String rawTime = (String) rawMap.get("lastUpdateTime");
                long rawLastUpdateTime = 0;
                // A time of "0" stays 0 without parsing; any other text goes through
                // Long.parseLong, whose NumberFormatException is not caught in this method.
                if (!rawTime.equalsIgnoreCase("0")) {
                    rawLastUpdateTime = Long.parseLong(rawTime);
                }

                Map<String,Object> oldMap = GHUtil.loadPackageInfo(context,existFile.getAbsolutePath());
                int oldVersionCode = (int) oldMap.get("versionCode");
                String oldTime = (String) oldMap.get("lastUpdateTime");
                long oldLastUpdateTime = 0;
                if (!oldTime.equalsIgnoreCase("0")) {
                    oldLastUpdateTime = Long.parseLong(oldTime);
                }
                if (new GHDebugSharedPreferences(context).isSDKDebug()) {
                    GHToast.showToast(context,"rawVersion:"+rawMap+"\n oldVersion:"+oldMap);
                }
                // Version code decides first and update time breaks a tie. Raw 5 over installed 4
                // copies, and both 5 with times 200 and 100 copies. Both 5 with equal times, or a
                // lower raw version, keeps the installed file.
                if (rawVersionCode>oldVersionCode) {
                    copy(context, fileName, mAppDirectory,res);
                }else if (rawVersionCode==oldVersionCode) {
                    if (rawLastUpdateTime>oldLastUpdateTime) {
                        copy(context, fileName, mAppDirectory,res);
                    }
                }
            }
        }
        return true;
    }
    
    public static void copyTempApk(Context context, Resources res, String fileName) {
    	File mAppDirectory = GHFile.getDirTemp(context);
    	if (mAppDirectory != null) {
    		copy(context, fileName, mAppDirectory,res);
    	}
    }

    /**
     * 拷贝raw中的apk文件到指定目录
     */
    private static File copy(Context context, String fileName, File mAppDirectory,Resources res) {
        // The source is always the raw resource resolved from the name "ghmini"; fileName only
        // names the destination inside mAppDirectory.
        InputStream source = res.openRawResource(ResLoader.getRaw(context, "ghmini"));

        File destinationFile = new File(mAppDirectory, fileName);
        // Creates mAppDirectory and any missing parents so FileOutputStream can open the file; a
        // fileName containing slashes gets its subdirectories too.
        destinationFile.getParentFile().mkdirs();
        try (InputStream in = source; OutputStream destination = new FileOutputStream(destinationFile)) {
            byte[] buffer = new byte[1024];
            int nread;

            while ((nread = source.read(buffer)) != -1) {
                // A zero-length read falls back to a single-byte read so the loop still advances;
                // -1 from that read ends the copy.
                if (nread == 0) {
                    nread = source.read();
                    if (nread < 0)
                        break;
                    destination.write(nread);
                    continue;
                }
                destination.write(buffer, 0, nread);
            }
        } catch (Exception e) {
            e.printStackTrace();
            destinationFile.delete();
        }
        // A failed copy is deleted, so the returned file is whole or missing.
        return destinationFile;
    }

    /**
     * Returns the absolute path of fileName inside the "gh" directory, or null when no such file
     * exists.
     */
    public static String getFile(Context context, String fileName) {
        File mAppDirectory = GHFile.getDir(context);
        File f = new File(mAppDirectory, fileName);
        if (f.exists()) {
            return f.getAbsolutePath();
        }
        return null;
    }

    public static Bitmap getFileBitmap(Context context, String fileName) {
        Bitmap bitmap = null;
        File mAppDirectory = GHFile.getDir(context);
        File f = new File(mAppDirectory, fileName);
        if (f.exists()) {
            BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
            bfoOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bfoOptions.inPurgeable = true;
            bfoOptions.inInputShareable = true;
            bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), bfoOptions);
        }
        return bitmap;
    }

    public static Bitmap getResBitmap(Context context, Resources res, String fileName, boolean isPlugin) {
        BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
        bfoOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bfoOptions.inPurgeable = true;
        bfoOptions.inInputShareable = true;
        String packageName = "";
        // The drawable is looked up by name in the plugin package, taken from the plugin
        // parameters, or else in the host package. res must hold that package's resources for
        // getIdentifier to find it.
        if (isPlugin) {
            packageName = GHPluginLoader.getInstance().getGHPluginParams(context).getPluginPackageName();
        } else {
            packageName = context.getPackageName();
        }
        int drawableId = res.getIdentifier(fileName, "drawable", packageName);
        return BitmapFactory.decodeResource(res, drawableId, bfoOptions);
    }

    public static void copyImage(Context context, Resources res, String fileName, boolean isPlugin) {
        Bitmap bit = getResBitmap(context, res, fileName, isPlugin);
        File mAppDirectory = GHFile.getDir(context);
        File f = new File(mAppDirectory, fileName + ".png");
        // An existing cached image is kept for host drawables, but plugin drawables are always
        // rewritten; the bitmap is decoded before this check even when no write follows.
        if (!f.exists() || isPlugin) {
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f))) {
                // Writes the bitmap JPEG-encoded at quality 100; on any failure the partly written
                // file is deleted.
                bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } catch (Exception e) {

                e.printStackTrace();
                f.delete();
            }
        }
    }

    public static void saveFile(Context context, String path, Object obj, String fileName) {
        File file;
        // A null path saves into the "gh" directory; otherwise fileName is resolved against path.
        // obj must be Serializable for writeObject to succeed, and any failure is only printed.
        if (path == null) {
            File mAppDirectory = GHFile.getDir(context);

            file = new File(mAppDirectory, fileName);
        } else {
            file = new File(path, fileName);
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);

            ObjectOutputStream oos = new ObjectOutputStream(fos);

            oos.writeObject(obj);

            fos.close();

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 判断文件在raw中是否存在
     */
    public static boolean isExistAssetFile(Context context, Resources res, String fileName) {
        try {
            // Resolves fileName through ResLoader.getRaw, then opens and closes the resource; any
            // exception, including an unknown resource, yields false.
            res.openRawResource(ResLoader.getRaw(context, fileName)).close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    // ************************拷贝文件—************************************************************
    public static boolean copyAPKFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            // A missing source copies nothing, yet the method still returns true; only an
            // exception while copying returns false. newPath is created or overwritten.
            if (oldfile.exists()) { // 文件存在时
                try (InputStream inStream = new FileInputStream(oldPath); // 读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1024];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; // 字节数 文件大小
                        fs.write(buffer, 0, byteread);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
