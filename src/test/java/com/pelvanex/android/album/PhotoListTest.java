/*
 * Drives the photo picker over the device gallery that Gallery.install sets up. It covers the
 * all-images view, switching albums through the spinner's popup, choosing an image, a camera shot
 * into the picker's own file, and finishing to the publish screen. Selection lives in the static
 * GlobalVals.chooseLists, with its limit in chooseMax, shared across screens and tests. That is
 * why setUp resets both before each run, and the count button's label tracks them as n of max.
 */
package com.pelvanex.android.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvanex.android.Backend;
import com.pelvanex.android.Gallery;
import com.pelvanex.android.Screens;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.publish.PublishActivity;
import com.pelvanex.android.utils.GlobalVals;

/** Picking photos: the device's albums and images, and the camera (the full-screen viewers: PublishTest). */
@RunWith(RobolectricTestRunner.class)
public class PhotoListTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Gallery.install();
		// Statics outlive a single test in the same JVM, so the limit and the chosen list are
		// reset; the label checks expect 9 as the maximum.
		GlobalVals.chooseMax = 9;
		GlobalVals.chooseLists.clear();
	}

	@Test
	public void pickFromAnAlbumAndTheCamera() throws Exception {
		PhotoListActivity picker = Screens.open(new Intent(IApplication.context, PhotoListActivity.class));
		// "全部" first: the camera tile and all three images
		assertTrue(Backend.idleUntil(() -> picker.gridView.getCount() == 4, 5000));
		assertEquals("选择0/9", picker.btnComplete.getText().toString());

		picker.xspinner.getChildAt(0).performClick();
		// The spinner's first child opens the album popup, fetched as the application's latest
		// popup window.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView albums = (ListView) pop.getContentView();
		// Position 0 is the all-images entry, as clicking it below restores the four cells.
		assertEquals(3, albums.getCount());
		// each album row's thumbnail is read from its file
		albums.getAdapter().getView(2, null, albums);
		assertTrue(Backend.idleUntil(() -> ImageLoader.getInstance().getMemoryCache().keys().stream()
				.anyMatch(k -> k.startsWith("file:///") && k.contains("Screenshots/seed-river.png")), 5000));
		albums.performItemClick(null, 2, 0);
		// The Screenshots album has one image, plus the camera tile, giving 2 cells.
		assertTrue(Backend.idleUntil(() -> picker.gridView.getCount() == 2, 5000));
		assertTrue(Screens.texts(picker).contains("Screenshots"));

		// Position 1 is that album's only image, after the camera tile at 0.
		picker.gridView.performItemClick(null, 1, 0);
		assertEquals("选择1/9", picker.btnComplete.getText().toString());
		assertTrue(GlobalVals.chooseLists.get(0).endsWith("Screenshots/seed-river.png"));
		// back in the album after another one, the chosen photo is still checked
		albums.performItemClick(null, 0, 0);
		assertTrue(Backend.idleUntil(() -> picker.gridView.getCount() == 4, 5000));
		albums.performItemClick(null, 2, 0);
		assertTrue(Backend.idleUntil(() -> picker.gridView.getCount() == 2, 5000));
		// photoLists holds only images, so its index 0 is grid position 1.
		assertTrue(picker.photoLists.get(0).getCbFlag());

		// the camera tile asks for a shot into a file; the shot comes back checked
		picker.gridView.performItemClick(null, 0, 0);
		// The camera is started for a result; the intent is read from the shadow and nothing is
		// launched.
		Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertTrue(camera.hasExtra(MediaStore.EXTRA_OUTPUT));
		// a name that FAT-formatted cards take
		assertFalse(picker.camerePath, new File(picker.camerePath).getName().contains(":"));
		// An image is copied to the path the picker gave the camera before the result is
		// delivered, as a real camera would write it.
		String shot = Gallery.copy("seed-party.png", new File(picker.camerePath));
		// The result carries no data intent, so the picker must take the shot from its own
		// camerePath.
		shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("选择2/9", picker.btnComplete.getText().toString());
		// The shot is appended after the earlier choice, at index 1.
		assertEquals(shot, GlobalVals.chooseLists.get(1));

		picker.btnComplete.performClick();
		assertEquals(PublishActivity.class.getName(), Screens.next(picker, 1000).getComponent().getClassName());
		// Completing also finishes the picker.
		assertTrue(picker.isFinishing());
	}
}
