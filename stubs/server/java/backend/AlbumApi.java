/*
 * Serves three read-only album and photo routes, each answering with LinkedHashMaps so the keys
 * keep the order they were put in. The album list and the photo pages both build on photosOf,
 * which filters the store's photos by album and sorts them newest first; an album's cover and
 * total come from that same list. The photo page and the photo detail show the caller's own like
 * only when someone is logged in (userOrNull), so an anonymous caller gets status 0 and a null
 * unique id.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: a user's albums, an album's photos, a photo's detail. Likes
 * and comments on photos (category 3) go through the shared like and reply paths of
 * FeedApi.
 */
public class AlbumApi extends Api {

	public AlbumApi(Store store) {
		super(store);
		route("/user.getalbums", this::albums);
		route("/album.getphotos", this::photos);
		route("/albumphoto.view", this::photo);
	}

	/** {ownerid, category "0"}: the owner's albums, the latest first, each with its newest photo as cover. */
	private Object albums(Req req) throws ApiError {
		Integer owner = req.integer("ownerid");
		// A null category keeps every album of the owner; otherwise it must equal the album's
		// category string, so "0" keeps only category "0" albums.
		String category = req.str("category");
		List<Store.Album> albums = new ArrayList<Store.Album>(store.albums);
		// Sorts a copy, so the order of store.albums is left as it was.
		albums.sort(Comparator.comparing((Store.Album a) -> a.time).reversed());
		List<Object> lists = new ArrayList<Object>();
		for (Store.Album a : albums) {
			if (a.userId.equals(owner) && (category == null || category.equals(a.category))) {
				List<Store.Photo> photos = photosOf(a.id);
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("albumID", a.id);
				row.put("name", a.name);
				// The list is newest first, so element 0 is the newest photo and becomes the
				// cover; an empty album gets a null key and a total of 0.
				row.put("key", photos.isEmpty() ? null : photos.get(0).key);
				row.put("total", photos.size());
				row.put("category", a.category);
				lists.add(row);
			}
		}
		return one("lists", lists);
	}

	/** An album's photos, the newest first. */
	private List<Store.Photo> photosOf(Integer albumId) {
		List<Store.Photo> out = new ArrayList<Store.Photo>();
		for (Store.Photo p : store.photos) {
			if (p.albumId.equals(albumId)) {
				out.add(p);
			}
		}
		out.sort(Comparator.comparing((Store.Photo p) -> p.time).reversed());
		return out;
	}

	/** Path /album.getphotos/{albumId}, paged: the photos with their counts and the caller's like. */
	private Object photos(Req req) throws ApiError {
		// The album id comes from the path suffix, so /album.getphotos/7 looks up album 7.
		Store.Album album = store.album(id(req.suffix));
		if (album == null) {
			throw ApiError.refused("相册不存在");
		}
		Store.User me = req.userOrNull();
		List<Object> content = new ArrayList<Object>();
		// Paging is applied after sorting, so the first page holds the newest photos.
		for (Store.Photo p : req.slice(photosOf(album.id))) {
			Store.Support mine = me == null ? null : store.supportOf(Store.PHOTO, p.id, me.id);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", p.id);
			row.put("albumId", p.albumId);
			row.put("ownerId", p.userId);
			row.put("imageGuid", p.key);
			row.put("title", p.title);
			row.put("description", p.description);
			row.put("category", Store.PHOTO);
			row.put("createTime", p.time);
			row.put("supportAmount", store.supports(Store.PHOTO, p.id).size());
			row.put("supportStatus", mine == null ? 0 : 1);
			// The like's id is sent as a string, so a like with id 42 gives "42".
			row.put("supportUniqueId", mine == null ? null : "" + mine.id);
			row.put("replyAmount", store.replies(Store.PHOTO, p.id).size());
			content.add(row);
		}
		return one("page", one("content", content));
	}

	/** Path /albumphoto.view/{photoId}: the photo, its counts and the caller's like. */
	private Object photo(Req req) throws ApiError {
		// The helper refuses an unknown id, so p is never null below.
		Store.Photo p = photo(id(req.suffix));
		Store.User me = req.userOrNull();
		Store.Support mine = me == null ? null : store.supportOf(Store.PHOTO, p.id, me.id);
		// Counted once so that supNum and the comment block's supportAmount always agree.
		int supports = store.supports(Store.PHOTO, p.id).size();
		String uniqueId = mine == null ? null : "" + mine.id;
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("id", p.id);
		result.put("ownerId", p.userId);
		result.put("imageGuid", p.key);
		result.put("title", p.title);
		result.put("description", p.description);
		result.put("category", Store.PHOTO);
		result.put("supNum", supports);
		result.put("supFlag", mine != null);
		result.put("supUniqueId", uniqueId);
		// Repeats the counts and the caller's like under other key names, with supportStatus as 0
		// or 1 where supFlag is a boolean.
		Map<String, Object> comment = new LinkedHashMap<String, Object>();
		comment.put("replyAmount", store.replies(Store.PHOTO, p.id).size());
		comment.put("supportAmount", supports);
		comment.put("supportUniqueId", uniqueId);
		comment.put("supportStatus", mine == null ? 0 : 1);
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("result", result);
		out.put("comment", comment);
		return out;
	}

	private Store.Photo photo(Integer id) throws ApiError {
		Store.Photo p = store.photo(id);
		if (p == null) {
			throw ApiError.refused("照片不存在");
		}
		return p;
	}
}
