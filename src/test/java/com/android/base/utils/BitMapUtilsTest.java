/*
 * Writes a blank 1200×2000 PNG to a temporary folder and decodes it through BitMapUtils.scaleImage
 * with a 480×800 bound. The test then checks that the result is a non-empty bitmap that fits
 * inside the bound.
 */
package com.android.base.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Pictures are decoded scaled down so that they fit the upload bounds. */
@RunWith(RobolectricTestRunner.class)
public class BitMapUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void largePictureDecodesWithinBounds() throws Exception {
		File file = tmp.newFile("big.png");
		FileOutputStream out = new FileOutputStream(file);
		// Both sides exceed the bound (1200 > 480 and 2000 > 800), so the test fails if scaleImage
		// returns the picture at full size.
		Bitmap.createBitmap(1200, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		Bitmap bm = BitMapUtils.scaleImage(file.getPath(), 480, 800);

		assertNotNull(bm);
		assertTrue(bm.getWidth() + "x" + bm.getHeight(), bm.getWidth() <= 480 && bm.getHeight() <= 800);
		// Separately rejects a zero-sized result, which would still pass the bound check above.
		assertTrue(bm.getWidth() > 0 && bm.getHeight() > 0);
	}
}
