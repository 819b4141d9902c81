package com.eltador.sdk.library.utils;

import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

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
}
