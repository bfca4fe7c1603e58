/*
 * Edits my info through each edit screen and checks both the server's user record and what my info
 * shows after it resumes. The head icon test needs a few things set up first: external storage
 * mounted, a provider under the "media" authority that serves one temp JPEG, and a crop output
 * written by hand. After that, one upload key must appear on the server user, the global user, the
 * stored files, the image loader's pending URL and a neighbour's feed.
 */
package com.pelvanex.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvanex.android.Backend;
import com.pelvanex.android.FeedData;
import com.pelvanex.android.R;
import com.pelvanex.android.Screens;
import com.pelvanex.android.main.MainActivity;
import com.pelvanex.android.user.edit.EditBirthActivity;
import com.pelvanex.android.user.edit.EditHeadIconActivity;
import com.pelvanex.android.user.edit.EditInfoActivity;
import com.pelvanex.android.user.edit.EditSexActivity;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.utils.QiniuUtils;

import backend.Store;

/** My info and its edit screens (sex, birth, sign, head icon) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeInfoActiviryTest {

	/** Logs in as a fresh user and opens my info from the Me tab. */
	private static ActivityController<MeInfoActiviry> meInfo(Store.User u) {
		MainActivity main = Screens.open(Backend.login(u.account, "123456"));
		main.lyMe.performClick();
		main.meView.lyInfo.performClick();
		// The controller is returned so each test can pause and resume my info and see its
		// refreshed values.
		return Robolectric.buildActivity(MeInfoActiviry.class, Screens.next(main, 1000)).setup();
	}

	private static boolean closes(Activity a) {
		// Each edit screen is expected to finish after saving; 20 s allows for server replies.
		return Backend.idleUntil(a::isFinishing, 20000);
	}

	@Test
	public void editSexBirthAndSign() {
		Store.User u = Backend.newUser("13916000002", "13916000002", "123456");
		ActivityController<MeInfoActiviry> c = meInfo(u);
		MeInfoActiviry info = c.get();

		info.lyGender.performClick();
		EditSexActivity sex = Screens.follow(info, 1000);
		sex.lyWoman.performClick();
		assertTrue(closes(sex));
		// Choosing woman has to store gender 2 on the server user, and my info later shows "女".
		assertEquals(Integer.valueOf(2), u.gender);

		info.lyAge.performClick();
		EditBirthActivity birth = Screens.follow(info, 1000);
		// DatePicker months start at 0, so month 4 is May. That matches LocalDate.of(1985, 5, 6),
		// stored as the millis at the start of that day in the default zone.
		birth.dpBirth.updateDate(1985, 4, 6);
		birth.navigateView.btnRight.performClick();
		assertTrue(closes(birth));
		assertEquals(LocalDate.of(1985, 5, 6).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
				(long) u.birthday);

		info.lySign.performClick();
		EditInfoActivity sign = Screens.follow(info, 1000);
		// An empty sign is refused on the device, so its toast is read at once.
		sign.navigateView.btnRight.performClick();
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		sign.etInfo.setText("爱好和平");
		sign.navigateView.btnRight.performClick();
		assertTrue(closes(sign));

		c.pause().resume();
		// The age is this year minus 1985, with no check for whether the birthday has passed yet.
		String age = "" + (Calendar.getInstance().get(Calendar.YEAR) - 1985);
		assertTrue(Screens.texts(info).toString(), Screens.texts(info).containsAll(
				Arrays.asList("女", age, "爱好和平", "阳光花园")));
	}

	/** Robolectric has no media store: this one answers the gallery's queries with one photo. */
	public static class Gallery extends ContentProvider {
		/**
		 * Path of the JPEG every query row reports in the DATA column. It must be set before the
		 * head icon screen queries.
		 */
		static String photo;

		@Override
		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			// Every query returns exactly one row, whatever the URI, selection or order. The DATA
			// column gets photo, any column whose name contains "name" gets "相机", and every other
			// column gets 1. For example, columns [_id, _data, bucket_display_name] give [1,
			// photo, "相机"].
			MatrixCursor c = new MatrixCursor(cols);
			Object[] row = new Object[cols.length];
			for (int i = 0; i < cols.length; i++) {
				row[i] = cols[i].equals(MediaStore.MediaColumns.DATA) ? photo : cols[i].contains("name") ? "相机" : 1;
			}
			c.addRow(row);
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String sel, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String sel, String[] args) {
			return 0;
		}
	}

	private static void writeJpeg(String path) throws Exception {
		// Writes a blank 300x300 bitmap as a JPEG at quality 90, so any code that decodes the file
		// finds a real image.
		try (FileOutputStream out = new FileOutputStream(path)) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Test
	public void pickCropAndUploadHeadIcon() throws Exception {
		// Mounted storage lets any external-storage check in the picking flow pass.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Gallery.photo = File.createTempFile("photo", ".jpg").getPath();
		writeJpeg(Gallery.photo);
		// "media" is the authority MediaStore URIs use, so the gallery screen's queries reach
		// Gallery.
		Robolectric.setupContentProvider(Gallery.class, "media");
		Store.User u = Backend.newUser("13916000003", "13916000003", "123456");
		ActivityController<MeInfoActiviry> c = meInfo(u);
		MeInfoActiviry info = c.get();
		info.lyIcon.performClick();
		EditHeadIconActivity head = Screens.follow(info, 1000);

		// the photo after the camera tile, then the crop's answer (the crop writes EXTRA_OUTPUT)
		assertTrue(Backend.idleUntil(() -> head.gridView.getAdapter().getCount() == 2, 10000));
		// Position 1 is the one photo, after the camera tile at 0; no row view is passed.
		head.gridView.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult crop = shadowOf(head).getNextStartedActivityForResult();
		assertEquals(Uri.parse("file://" + Gallery.photo), crop.intent.getData());
		// The crop activity never runs, so the test writes the JPEG at the crop's EXTRA_OUTPUT
		// path itself. Only then does it deliver RESULT_OK with no data intent.
		writeJpeg(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(head).receiveResult(crop.intent, Activity.RESULT_OK, null);
		assertTrue(closes(head));

		// The upload must have set a key on the server user, copied it to the global user and
		// stored the file under it.
		assertNotNull(u.head);
		assertEquals(u.head, GlobalVals.gUser.getHeadUrl());
		assertTrue(Backend.start().store.files.containsKey(u.head));
		// back on my info, the icon loads the new key's image
		c.pause().resume();
		// (the loader names a load by its URL and the view's size)
		String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) info.findViewById(R.id.ivIcon));
		// The prefix is the small-image URL for the key, followed by "_" and the view's size.
		assertTrue(loading, loading.startsWith(QiniuUtils.getSmallImageByKey(u.head) + "_"));
		// the change is a row in a neighbour's feed
		MainActivity neighbour = Screens.open(Backend.login("13800000002", "123456"));
		assertTrue(FeedData.rows(FeedData.loaded(neighbour.neighborView.msgView)).toString()
				.contains(u.name + " 更换了头像"));
	}
}
