/*
 * Checks the FileCache helpers on Robolectric's shadowed external storage, which is marked as
 * mounted before each test. It covers the naming of the camera temp image Uri and the free-space
 * check through ShadowStatFs. It also covers storing a bitmap and reading it back by URL, and
 * deleting the whole video folder tree. Finally it covers rename, and the image temp file being
 * moved to a path or kept in place.
 */
package com.eltador.sdk.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

    @Before
    public void mountCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void imageUriFromCameraIsATimedFileInTheTmpDir() {
        Uri uri = FileCache.getImageUriFromCamera();
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/eltador/adas/image/tmp/";
        assertTrue(uri.toString(), uri.toString().matches("file://" + dir + "temp_\\d{14}\\.jpg"));
        assertTrue(new File(dir).isDirectory());
        assertTrue(uri.toString().equals(FileCache.getImgTmpFile()));
    }

    @Test
    public void sdcardIsFullBelow50MbFree() {
        File card = Environment.getExternalStorageDirectory();
        // Robolectric's ShadowStatFs uses 4096-byte blocks. 100 available blocks is about 400 KB,
        // which counts as full. 20000 blocks is about 82 MB, which is above the 50 MB line.
        ShadowStatFs.registerStats(card, 100000, 100, 100);
        assertTrue(FileCache.isSdcardFull());
        ShadowStatFs.registerStats(card, 100000, 20000, 20000);
        assertFalse(FileCache.isSdcardFull());
    }

    @Test
    public void bitmapStoredIsReadBack() {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        String url = "http://example.invalid/img/abcdefghijklmnop";
        // The same URL string is the key for both the store and the read. The read returns a 4×3
        // bitmap matching the one stored.
        FileCache.storeImageToFile(bitmap, url);
        Bitmap read = FileCache.getBitmapFromSDCard2(url);
        assertEquals(4, read.getWidth());
        assertEquals(3, read.getHeight());
    }

    @Test
    public void deletesFolderTreesAndRenames() throws Exception {
        // A nested folder holding a file shows that delVideoDir removes a non-empty tree. It must
        // remove the APP_VIDEO_PATH folder itself, not just what is inside it.
        File deep = new File(FileCache.getVideoCacheDir(), "a/b");
        assertTrue(deep.mkdirs());
        assertTrue(new File(deep, "clip.mp4").createNewFile());
        assertTrue(FileCache.delVideoDir());
        assertFalse(new File(FileCache.getSDPath() + FileCache.APP_VIDEO_PATH).exists());

        File src = new File(FileCache.getAppDir(), "src.txt");
        File target = new File(FileCache.getAppDir(), "target.txt");
        assertTrue(src.createNewFile());
        assertTrue(FileCache.renamePath(src.getPath(), target.getPath()));
        assertFalse(src.exists());
        assertTrue(target.exists());
        // The source is gone after the first rename, so a second rename of the same path returns
        // false.
        assertFalse(FileCache.renamePath(src.getPath(), target.getPath()));

        File temp = new File(FileCache.getImgDir(), FileCache.APP_IMAGE_TEMP_FILE);
        File kept = new File(FileCache.getImgDir(), "kept.jpg");
        assertTrue(temp.createNewFile());
        // kept.jpg was never created, yet it exists afterwards and the temp file is gone. The temp
        // file is therefore expected to be moved to the given path.
        assertTrue(FileCache.delImgTmpFile(true, kept.getPath()));
        assertFalse(temp.exists());
        assertTrue(kept.exists());

        assertTrue(temp.createNewFile());
        // When the target is the app folder, an existing directory, the call returns false and the
        // temp file stays where it is.
        assertFalse(FileCache.delImgTmpFile(true, FileCache.getAppDir()));
        assertTrue(temp.exists());
    }
}
