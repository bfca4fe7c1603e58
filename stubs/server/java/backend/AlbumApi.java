package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, contract part H: a user's albums, an album's photos, a photo's detail; and the
 * photo and activity branches (categories 3 and 10) of the shared like and reply paths of part D.
 * A like or comment on a photo tells its owner (a notice) and marks its album's feed rows (PR, C).
 */
public class AlbumApi extends Api {

	public AlbumApi(Store store) {
		super(store);
		route("/user.getalbums", this::albums);
		route("/album.getphotos", this::photos);
		route("/albumphoto.view", this::photo);
		route("/support.add", req -> photoBranch(req).addSupport(req));
		route("/support.del", req -> photoBranch(req).delSupport(req));
		route("/reply.add", req -> photoBranch(req).addReply(req));
		route("/reply.getmorereplys", this::replies);
	}

	/** This section's part of the shared paths: photos only (notes are the feed's). */
	private AlbumApi photoBranch(Req req) throws ApiError {
		Integer category = req.integer("category");
		if (category == null || category != Store.PHOTO) {
			throw new ApiError(ApiError.NOT_FOUND, "接口不存在: category " + category);
		}
		return this;
	}

	/** {ownerid, category "0"}: the owner's albums, the latest first, each with its newest photo as cover. */
	private Object albums(Req req) throws ApiError {
		Integer owner = req.integer("ownerid");
		String category = req.str("category");
		List<Store.Album> albums = new ArrayList<Store.Album>(store.albums);
		albums.sort(Comparator.comparing((Store.Album a) -> a.time).reversed());
		List<Object> lists = new ArrayList<Object>();
		for (Store.Album a : albums) {
			if (a.userId.equals(owner) && (category == null || category.equals(a.category))) {
				List<Store.Photo> photos = photosOf(a.id);
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("albumID", a.id);
				row.put("name", a.name);
				row.put("key", photos.isEmpty() ? null : photos.get(0).key);
				row.put("total", photos.size());
				row.put("category", a.category);
				lists.add(row);
			}
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("lists", lists);
		return out;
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
		Store.Album album = store.album(ActivityApi.id(req.suffix));
		if (album == null) {
			throw ApiError.refused("相册不存在");
		}
		Store.User me = req.userOrNull();
		List<Object> content = new ArrayList<Object>();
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
			row.put("supportUniqueId", mine == null ? null : "" + mine.id);
			row.put("replyAmount", store.replies(Store.PHOTO, p.id).size());
			content.add(row);
		}
		Map<String, Object> page = new LinkedHashMap<String, Object>();
		page.put("content", content);
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("page", page);
		return out;
	}

	/** Path /albumphoto.view/{photoId}: the photo, its counts and the caller's like. */
	private Object photo(Req req) throws ApiError {
		Store.Photo p = photo(ActivityApi.id(req.suffix));
		Store.User me = req.userOrNull();
		Store.Support mine = me == null ? null : store.supportOf(Store.PHOTO, p.id, me.id);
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

	/** Photo branch of /support.add/{photoId}: the caller likes the photo once. */
	Object addSupport(Req req) throws ApiError {
		Store.User me = req.user();
		Store.Photo p = photo(ActivityApi.id(req.suffix));
		if (store.supportOf(Store.PHOTO, p.id, me.id) != null) {
			throw ApiError.refused("你已赞过");
		}
		Store.Support s = new Store.Support();
		s.id = store.nextId("supports");
		s.time = System.currentTimeMillis();
		s.category = Store.PHOTO;
		s.targetId = p.id;
		s.userId = me.id;
		store.supports.add(s);
		store.notice(p.userId, Store.NOTICE_SUPPORT, me.id, Store.PHOTO, p.id, s.id, null);
		store.touch("AL", p.albumId, "PR");
		Map<String, Object> support = new LinkedHashMap<String, Object>();
		support.put("uniqueId", "" + s.id);
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("support", support);
		return out;
	}

	/** Photo branch of /support.del/{uniqueId}: the caller takes back a like, and its notice goes. */
	Object delSupport(Req req) throws ApiError {
		Store.User me = req.user();
		Store.Support s = store.support(ActivityApi.id(req.suffix));
		if (s == null || s.category != Store.PHOTO || !s.userId.equals(me.id)) {
			throw ApiError.refused("没有这个赞");
		}
		store.supports.remove(s);
		store.notices.removeIf(n -> Store.NOTICE_SUPPORT.equals(n.kind) && s.id.equals(n.recordId));
		return null;
	}

	/** Photo branch of /reply.add/{photoId}: {replyContent, altUserId?}; tells the photo's owner. */
	Object addReply(Req req) throws ApiError {
		Store.User me = req.user();
		Store.Photo p = photo(ActivityApi.id(req.suffix));
		String content = req.str("replyContent");
		if (content == null || content.trim().isEmpty()) {
			throw ApiError.refused("评论不能为空");
		}
		Store.Reply r = new Store.Reply();
		r.id = store.nextId("replies");
		r.time = System.currentTimeMillis();
		r.category = Store.PHOTO;
		r.targetId = p.id;
		r.userId = me.id;
		r.altUserId = req.integer("altUserId");
		r.content = content.trim();
		store.replies.add(r);
		store.notice(p.userId, Store.NOTICE_REPLY, me.id, Store.PHOTO, p.id, r.id, r.content);
		store.touch("AL", p.albumId, "C");
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("reply", reply(r, p.userId));
		return out;
	}

	/**
	 * Photo and activity branch of /reply.getmorereplys/{targetId}: {targetId, category, uniqueId
	 * "0"}: every reply, the newest first.
	 */
	Object replies(Req req) throws ApiError {
		Integer category = req.integer("category");
		Integer targetId = ActivityApi.id(req.suffix);
		Integer owner;
		if (category != null && category == Store.PHOTO) {
			owner = photo(targetId).userId;
		} else if (category != null && category == Store.ACTIVITY && store.activity(targetId) != null) {
			owner = store.activity(targetId).userId;
		} else {
			throw new ApiError(ApiError.NOT_FOUND, "接口不存在: category " + category);
		}
		List<Object> replies = new ArrayList<Object>();
		List<Store.Reply> all = store.replies(category, targetId);
		for (int i = all.size() - 1; i >= 0; i--) {
			replies.add(reply(all.get(i), owner));
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("replies", replies);
		return out;
	}

	/** A reply as the reply lists read one. */
	private Map<String, Object> reply(Store.Reply r, Integer targetUserId) {
		Store.User u = store.user(r.userId), alt = store.user(r.altUserId);
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("uniqueId", "" + r.id);
		row.put("userId", r.userId);
		row.put("userName", u == null ? null : u.name);
		row.put("userHeadUrl", u == null ? null : u.head);
		row.put("content", r.content);
		row.put("createTimeStr", ActivityApi.timeStr(r.time));
		row.put("altUserId", r.altUserId);
		row.put("altUserName", alt == null ? null : alt.name);
		row.put("targetId", r.targetId);
		row.put("targetUserId", targetUserId);
		row.put("category", r.category);
		return row;
	}
}
