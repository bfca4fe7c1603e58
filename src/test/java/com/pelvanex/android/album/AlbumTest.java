/*
 * Exercises the album screens. The first test walks the Me tab into the album list, an album's
 * photos grouped under day headers, the photo pager and its comment screen, all on seeded data.
 * The second test adds an album and photo to the store, likes and unlikes the photo, and comments
 * on it. It then checks that the comment count survives reopening and recreation, that the owner
 * gets a notice, and that a missing photo shows a failure toast. Store state is read from the
 * backend directly, while screens are checked through their visible texts.
 */
package com.pelvanex.android.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pelvanex.android.Backend;
import com.pelvanex.android.R;
import com.pelvanex.android.Screens;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.main.MainActivity;
import com.pelvanex.android.reply.PReplyActivity;

import backend.Store;

/** Albums, an album's photos by day, the photo pager, likes and comments. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	@Test
	public void albumsPhotosByDayDetailAndComments() {
		MainActivity main = Screens.open(Backend.login("13800000001", "123456"));
		main.lyMe.performClick();
		main.meView.lyAlbum.performClick();
		NetAlbumListActiivty albums = Screens.follow(main, 1000);
		assertTrue(Backend.idleUntil(() -> Screens.texts(albums).containsAll(Arrays.asList("家庭聚会", "小区风景")), 10000));

		// The album is chosen by position with no row view passed; the one opened holds the photos
		// whose day headers are checked next.
		albums.ptrListView.getRefreshableView().performItemClick(null, 2, 0);
		NetPhotoListActiivty photos = Screens.follow(albums, 1000);
		// The two timestamps are 77,400,000 ms (21.5 hours) apart. day formats them as yyyy-MM-dd
		// in the JVM's default time zone, which is how the expected header strings are made.
		String day1 = day(1717218000000L), day2 = day(1717295400000L);
		assertTrue(Backend.idleUntil(() -> Screens.texts(photos).containsAll(Arrays.asList(day1, day2)), 10000));

		// photo 1 is the older of the two taken on the first day, the last cell
		List<GridView> grids = new ArrayList<GridView>();
		// Grids are collected in layout order, one per day section; taking the last one relies on
		// that day's section being laid out at the bottom.
		collect(photos.getWindow().getDecorView(), grids);
		GridView first = grids.get(grids.size() - 1);
		first.getChildAt(first.getChildCount() - 1).performClick();
		PhotoDetailListActivity pager = Screens.follow(photos, 1000);
		// 3/3 marks the opened photo as the last of the three in the pager.
		assertTrue(Backend.idleUntil(() -> Screens.texts(pager).containsAll(
				Arrays.asList("3/3", "春天的花园", "1人喜欢，", "1条评论")), 10000));

		PhotoDetailFragement shown = null;
		// The pager can hold several live fragments, so the one for photo 1 is picked by its data
		// rather than by index. Every fragment is cast, so the manager must hold only
		// PhotoDetailFragement instances.
		for (Object f : pager.getSupportFragmentManager().getFragments()) {
			if (((PhotoDetailFragement) f).data.photoId == 1) {
				shown = (PhotoDetailFragement) f;
			}
		}
		// If no fragment shows photo 1, shown stays null and this line throws.
		shown.btnComment.performClick();
		PReplyActivity comments = Screens.follow(pager, 1000);
		assertTrue(Backend.idleUntil(() -> Screens.texts(comments).containsAll(Arrays.asList("李娜", "拍得不错")), 10000));
	}

	@Test
	public void likeUnlikeAndCommentOnAPhoto() {
		Store store = Backend.start().store;
		Store.Album album = new Store.Album();
		Store.Photo photo = new Store.Photo();
		synchronized (store) {
			album.id = store.nextId("albums");
			// Album and photo share one timestamp, owner (user 5) and name by chained assignment.
			album.time = photo.time = System.currentTimeMillis();
			album.userId = photo.userId = 5;
			album.name = photo.title = "阳台";
			album.category = "0";
			photo.id = store.nextId("photos");
			photo.albumId = album.id;
			photo.key = "seed-flowers.png";
			photo.description = "茉莉开了";
			store.albums.add(album);
			store.photos.add(photo);
		}
		Backend.login("13800000003", "654321");
		PhotoDetailActivity detail = Screens.open(new Intent(IApplication.context, PhotoDetailActivity.class)
				.putExtra("id", photo.id));
		assertTrue(Backend.idleUntil(() -> Screens.texts(detail).containsAll(Arrays.asList("茉莉开了", "0人喜欢，")), 10000));
		// The detail hosts its single photo fragment in flPhoto.
		PhotoDetailFragement f = (PhotoDetailFragement) detail.getSupportFragmentManager().findFragmentById(R.id.flPhoto);

		f.btnSup.performClick();
		// The test waits for the like's id to be set before reading the store for a support by
		// user 3.
		assertTrue(Backend.idleUntil(() -> f.data.supUniqId != null, 10000));
		assertTrue(f.btnSup.isSelected());
		assertNotNull(store.supportOf(Store.PHOTO, photo.id, 3));
		f.btnSup.performClick();
		// After the second tap the test waits for the button to be clickable again before checking
		// that the support is gone.
		assertTrue(Backend.idleUntil(() -> f.btnSup.isClickable(), 10000));
		assertNull(store.supportOf(Store.PHOTO, photo.id, 3));
		assertTrue(Screens.texts(detail).contains("0人喜欢,"));

		f.btnComment.performClick();
		PReplyActivity comments = Screens.follow(detail, 1000);
		Screens.waitFor(comments, "没有赞和评论");
		comments.btnSend.performClick();
		// With an empty box, send only toasts; the reply count below starts from zero.
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		comments.etComment.setText("真香");
		comments.btnSend.performClick();
		// The reply is written by the backend asynchronously, so the store is polled.
		assertTrue(Backend.idleUntil(() -> store.replies(Store.PHOTO, photo.id).size() == 1, 10000));
		assertTrue(Screens.texts(comments).containsAll(Arrays.asList("王强", "真香")));
		// the photo's comment count follows when it is opened again, and when the system rebuilds it
		ActivityController<PhotoDetailActivity> again = Robolectric.buildActivity(PhotoDetailActivity.class,
				new Intent(IApplication.context, PhotoDetailActivity.class).putExtra("id", photo.id)).setup();
		Screens.waitFor(again.get(), "1条评论");
		Screens.waitFor(again.recreate().get(), "1条评论");
		// The newest notice goes to owner 5 from commenter 3 and carries the comment text.
		Store.Notice notice = store.notices.get(store.notices.size() - 1);
		assertEquals(Arrays.asList(5, Store.NOTICE_REPLY, 3, "真香"),
				Arrays.asList(notice.userId, notice.kind, notice.fromUserId, notice.content));

		// a photo deleted meanwhile: the detail is asked for a few times, then the failure shows
		Screens.open(new Intent(IApplication.context, PhotoDetailActivity.class).putExtra("id", 9999));
		assertTrue(Screens.toast("照片详情加载失败"));
	}

	/**
	 * Formats in the JVM's default time zone and locale, one string per calendar day.
	 */
	private static String day(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/**
	 * Stops descending at a GridView, so grids nested inside grids are not collected; unlike
	 * Screens, visibility is not checked.
	 */
	private static void collect(View v, List<GridView> out) {
		if (v instanceof GridView) {
			out.add((GridView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
