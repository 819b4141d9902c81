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
        ShadowStatFs.registerStats(card, 100000, 100, 100);
        assertTrue(FileCache.isSdcardFull());
        ShadowStatFs.registerStats(card, 100000, 20000, 20000);
        assertFalse(FileCache.isSdcardFull());
    }

    @Test
    public void bitmapStoredIsReadBack() {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        String url = "http://example.invalid/img/abcdefghijklmnop";
        FileCache.storeImageToFile(bitmap, url);
        Bitmap read = FileCache.getBitmapFromSDCard2(url);
        assertEquals(4, read.getWidth());
        assertEquals(3, read.getHeight());
    }
}
