package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: the feeds (the store's events as EventVo rows, newest first),
 * note detail, likes, replies and the supporters list. A like or reply makes a notice for the owner
 * of what it is on (a reply to a reply also for the replied-to user) and marks the feed rows of
 * that object with the interaction.
 */
public class FeedApi extends Api {
	/** The replies a feed row carries; the older ones come from /reply.getmorereplys. */
	private static final int ROW_REPLIES = 3;

	public FeedApi(Store store) {
		super(store);
		route("/message.getMessages", this::messages);
		route("/message.getPublicMessages", this::publicMessages);
		route("/note.info", this::noteInfo);
		route("/support.add", this::addSupport);
		route("/support.del", this::delSupport);
		route("/support.getmoresupports", this::supporters);
		route("/reply.add", this::addReply);
		route("/reply.getmorereplys", this::moreReplies);
	}

	/** {userid, rangeId}: rangeId 3 that user's own rows, otherwise the rows of the user's area. */
	private Object messages(Req req) throws ApiError {
		Store.User viewer = req.userOrNull();
		Store.User user = store.user(req.integer("userid"));
		if (user == null) {
			throw ApiError.refused("用户不存在");
		}
		boolean own = Integer.valueOf(3).equals(req.integer("rangeId"));
		List<Store.Event> rows = new ArrayList<Store.Event>();
		for (Store.Event e : store.events) {
			if ((own ? user.id.equals(e.userId) : user.areaId != null && user.areaId.equals(e.areaId))
					&& visible(e, viewer == null ? null : viewer.id)) {
				rows.add(e);
			}
		}
		return feed(req, rows, viewer == null ? null : viewer.id);
	}

	/** {areaId}: the rows everyone may see, of that area, or of every area when it is not one of ours. */
	private Object publicMessages(Req req) throws ApiError {
		Integer areaId = req.integer("areaId");
		boolean known = store.area(areaId) != null;
		List<Store.Event> rows = new ArrayList<Store.Event>();
		for (Store.Event e : store.events) {
			if ((!known || areaId.equals(e.areaId)) && visible(e, null)) {
				rows.add(e);
			}
		}
		return feed(req, rows, null);
	}

	/** {noteid}: the note's feed row. */
	private Object noteInfo(Req req) throws ApiError {
		Store.User viewer = req.userOrNull();
		Integer viewerId = viewer == null ? null : viewer.id;
		Store.Note note = store.note(req.integer("noteid"));
		if (note == null || !store.canSee(note, viewerId)) {
			throw ApiError.refused("记录不存在");
		}
		Store.Event row = null;
		for (Store.Event e : store.events) {
			if (e.cid.equals(note.kind) && e.targetId.equals(note.id)) {
				row = e;
			}
		}
		if (row == null) {
			row = new Store.Event();
			row.id = 0;
			row.cid = note.kind;
			row.aid = "P";
			row.userId = note.userId;
			row.areaId = note.areaId;
			row.targetId = note.id;
			row.time = note.time;
		}
		return one("eventVo", eventVo(row, viewerId));
	}

	/** {targetId, category, aid}: the caller likes the target (once; a second like returns the first). */
	private Object addSupport(Req req) throws ApiError {
		Store.User me = req.user();
		Integer category = req.integer("category"), targetId = req.integer("targetId");
		Integer owner = owner(category, targetId);
		Store.Support s = store.supportOf(category, targetId, me.id);
		if (s == null) {
			s = new Store.Support();
			s.id = store.nextId("supports");
			s.time = System.currentTimeMillis();
			s.category = category;
			s.targetId = targetId;
			s.userId = me.id;
			store.supports.add(s);
			store.notice(owner, Store.NOTICE_SUPPORT, me.id, category, targetId, s.id, null);
			touch(category, targetId, "PRH".equals(req.str("aid")) ? "PRH" : "PR");
		}
		return one("support", one("uniqueId", String.valueOf(s.id)));
	}

	/** {uniqueId}: the caller takes back a like, and its notice goes with it. */
	private Object delSupport(Req req) throws ApiError {
		Store.User me = req.user();
		Store.Support s = store.support(req.integer("uniqueId"));
		if (s == null || !s.userId.equals(me.id)) {
			throw ApiError.refused("没有这个赞");
		}
		store.supports.remove(s);
		store.notices.removeIf(n -> Store.NOTICE_SUPPORT.equals(n.kind) && s.id.equals(n.recordId));
		return null;
	}

	/** {targetId, category}: everyone who liked the target, the latest first. */
	private Object supporters(Req req) throws ApiError {
		Integer category = req.integer("category");
		List<Store.Support> all = store.supports(category == null ? 0 : category, req.integer("targetId"));
		Collections.reverse(all);
		List<Object> out = new ArrayList<Object>();
		for (Store.Support s : all) {
			out.add(supportVo(s));
		}
		return one("supports", out);
	}

	/** {targetId, category, replyContent, aid, altUserId}: the caller replies to the target or to a reply on it. */
	private Object addReply(Req req) throws ApiError {
		Store.User me = req.user();
		String content = req.str("replyContent");
		if (content == null || content.trim().isEmpty()) {
			throw ApiError.refused("请输入评论内容");
		}
		Integer category = req.integer("category"), targetId = req.integer("targetId");
		Integer owner = owner(category, targetId);
		Store.Reply r = new Store.Reply();
		r.id = store.nextId("replies");
		r.time = System.currentTimeMillis();
		r.category = category;
		r.targetId = targetId;
		r.userId = me.id;
		r.altUserId = req.integer("altUserId");
		r.content = content.trim();
		store.replies.add(r);
		store.notice(owner, Store.NOTICE_REPLY, me.id, category, targetId, r.id, r.content);
		if (r.altUserId != null && !r.altUserId.equals(owner)) {
			store.notice(r.altUserId, Store.NOTICE_REPLY, me.id, category, targetId, r.id, r.content);
		}
		touch(category, targetId, "CH".equals(req.str("aid")) ? "CH" : "C");
		return one("reply", replyVo(r));
	}

	/** {targetId, category, uniqueId}: the replies (newest first) after the one named, or all of them. */
	private Object moreReplies(Req req) throws ApiError {
		Integer category = req.integer("category");
		List<Store.Reply> all = store.replies(category == null ? 0 : category, req.integer("targetId"));
		Collections.reverse(all);
		int from = 0;
		for (int i = 0; i < all.size(); i++) {
			if (String.valueOf(all.get(i).id).equals(req.str("uniqueId"))) {
				from = i + 1;
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (Store.Reply r : all.subList(from, all.size())) {
			out.add(replyVo(r));
		}
		return one("replies", out);
	}

	/** One page of rows, newest first, as DynamicModle. */
	private Object feed(Req req, List<Store.Event> rows, Integer viewer) {
		rows.sort((a, b) -> a.time.equals(b.time) ? b.id - a.id : Long.compare(b.time, a.time));
		List<Object> out = new ArrayList<Object>();
		for (Store.Event e : req.slice(rows)) {
			out.add(eventVo(e, viewer));
		}
		return one("messages", out);
	}

	/** Whether the viewer (null: a guest) may see the row: its object is there and may be shown. */
	private boolean visible(Store.Event e, Integer viewer) {
		if (viewer != null && store.blocks(viewer, e.userId)) {
			return false;
		}
		switch (e.cid) {
		case "N":
		case "NB":
			Store.Note note = store.note(e.targetId);
			return note != null && store.canSee(note, viewer);
		case "A":
			return store.activity(e.targetId) != null;
		case "AL":
			return store.album(e.targetId) != null && !photos(e).isEmpty();
		default:
			return store.user(e.targetId) != null;
		}
	}

	private List<Store.Photo> photos(Store.Event e) {
		List<Store.Photo> out = new ArrayList<Store.Photo>();
		for (Integer id : e.photoIds) {
			if (store.photo(id) != null) {
				out.add(store.photo(id));
			}
		}
		return out;
	}

	/** A feed row (EventVo): the actor, the object by cid, and the likes and replies on its target. */
	private Map<String, Object> eventVo(Store.Event e, Integer viewer) {
		Map<String, Object> vo = new LinkedHashMap<String, Object>();
		vo.put("id", String.valueOf(e.id));
		vo.put("cid", e.cid);
		vo.put("aid", e.aid);
		vo.put("updateAid", e.updateAid);
		vo.put("tuid", e.userId);
		vo.put("tuh", head(e.userId));
		vo.put("tun", name(e.userId));
		vo.put("turank", store.user(e.userId) == null ? null : store.user(e.userId).rank);
		vo.put("ct", e.time);
		Map<String, Object> obj = new LinkedHashMap<String, Object>();
		List<Object> alts = new ArrayList<Object>();
		Integer category = null, targetId = null, owner = null;
		switch (e.cid) {
		case "N":
		case "NB":
			Store.Note note = store.note(e.targetId);
			obj.put("id", String.valueOf(note.id));
			for (Integer id : note.alts) {
				alts.add(user("userId", "userName", "userHeadUrl", id));
			}
			if (e.cid.equals("N")) {
				List<Object> pics = new ArrayList<Object>();
				for (String key : note.picKeys) {
					Map<String, Object> p = new LinkedHashMap<String, Object>();
					p.put("ownerId", note.userId);
					p.put("imageGuid", key);
					pics.add(p);
				}
				obj.put("content", note.content);
				obj.put("alts", alts);
				obj.put("albumPhotoPOList", pics);
			} else {
				obj.put("ownerId", note.userId);
				obj.put("imageGuid", note.picKeys.isEmpty() ? null : note.picKeys.get(0));
				obj.put("description", note.content);
			}
			category = e.cid.equals("N") ? Store.NOTE : Store.PORTRAIT;
			targetId = note.id;
			owner = note.userId;
			break;
		case "A":
			Store.Activity a = store.activity(e.targetId);
			obj.put("id", String.valueOf(a.id));
			obj.put("userid", a.userId);
			obj.put("title", a.title);
			obj.put("address", a.address);
			obj.put("beginTimeView1", time(a.begintime));
			obj.put("isfree", a.isfree);
			obj.put("picorigin", a.picorigin);
			obj.put("statistics", ActivityApi.statistics(a));
			obj.put("joinUsers", users(a.joinUsers));
			obj.put("interestUsers", users(a.interestUsers));
			category = Store.ACTIVITY;
			targetId = a.id;
			owner = a.userId;
			break;
		case "AL":
			Store.Album album = store.album(e.targetId);
			List<Object> list = new ArrayList<Object>();
			for (Store.Photo p : photos(e)) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", p.id);
				m.put("albumId", p.albumId);
				m.put("title", album.name);
				m.put("ownerId", p.userId);
				m.put("imageGuid", p.key);
				m.put("category", album.category);
				list.add(m);
			}
			obj.put("id", String.valueOf(album.id));
			obj.put("albumPhotoPOList", list);
			// likes and replies go to the first photo of the upload
			category = Store.PHOTO;
			targetId = photos(e).get(0).id;
			owner = photos(e).get(0).userId;
			break;
		default:
			Store.User u = store.user(e.targetId);
			Store.Area area = store.area(e.areaId);
			obj.put("id", String.valueOf(u.id));
			obj.put("imageGuid", e.key);
			obj.put("name", area == null ? null : area.name);
			obj.put("areaKey", area == null ? null : area.photo);
			obj.put("areaId", e.areaId);
			if ("UH".equals(e.aid)) {
				category = Store.HEAD;
				targetId = e.id;
				owner = e.userId;
			}
		}
		vo.put("targetObj", obj);
		if (targetId != null) {
			vo.put("targetCommentId", String.valueOf(targetId));
			vo.put("targetUserId", owner);
			vo.put("targetCommentCategory", category);
			vo.put("comment", comment(category, targetId, viewer, alts));
		}
		return vo;
	}

	/** CommentModle: the counts, the viewer's like, the newest replies and all likes (newest first). */
	private Map<String, Object> comment(int category, Integer targetId, Integer viewer, List<Object> alts) {
		List<Store.Reply> replies = store.replies(category, targetId);
		List<Store.Support> supports = store.supports(category, targetId);
		Collections.reverse(replies);
		Collections.reverse(supports);
		Store.Support mine = viewer == null ? null : store.supportOf(category, targetId, viewer);
		List<Object> replyList = new ArrayList<Object>(), supportList = new ArrayList<Object>();
		for (Store.Reply r : replies.subList(0, Math.min(ROW_REPLIES, replies.size()))) {
			replyList.add(replyVo(r));
		}
		for (Store.Support s : supports) {
			supportList.add(supportVo(s));
		}
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("replyAmount", replies.size());
		c.put("supportAmount", supports.size());
		c.put("supportStatus", mine == null ? 0 : 1);
		c.put("supportUniqueId", mine == null ? null : String.valueOf(mine.id));
		c.put("commentReplies", replyList);
		c.put("commentSupports", supportList);
		c.put("alts", alts);
		return c;
	}

	private Map<String, Object> replyVo(Store.Reply r) {
		Map<String, Object> m = user("userId", "userName", "userHeadUrl", r.userId);
		m.put("uniqueId", String.valueOf(r.id));
		m.put("altUserId", r.altUserId);
		m.put("altUserName", name(r.altUserId));
		m.put("content", r.content);
		m.put("createTimeStr", time(r.time));
		m.put("targetId", r.targetId);
		m.put("targetUserId", ownerOrNull(r.category, r.targetId));
		m.put("category", r.category);
		return m;
	}

	private Map<String, Object> supportVo(Store.Support s) {
		Map<String, Object> m = user("userId", "userName", "userHeadUrl", s.userId);
		m.put("uniqueId", String.valueOf(s.id));
		m.put("targetId", s.targetId);
		m.put("category", s.category);
		m.put("createTimeStr", time(s.time));
		return m;
	}

	private List<Object> users(List<Integer> ids) {
		List<Object> out = new ArrayList<Object>();
		for (Integer id : ids) {
			out.add(user("id", "name", "headpiclarge", id));
		}
		return out;
	}

	/** The owner of a like or reply target; refused when there is no such target. */
	private Integer owner(Integer category, Integer targetId) throws ApiError {
		Integer owner = ownerOrNull(category, targetId);
		if (owner == null) {
			throw ApiError.refused("内容不存在");
		}
		return owner;
	}

	private Integer ownerOrNull(Integer category, Integer targetId) {
		if (category == null) {
			return null;
		}
		switch (category) {
		case Store.NOTE:
		case Store.PORTRAIT:
			Store.Note note = store.note(targetId);
			return note == null ? null : note.userId;
		case Store.PHOTO:
			Store.Photo photo = store.photo(targetId);
			return photo == null ? null : photo.userId;
		case Store.ACTIVITY:
			Store.Activity activity = store.activity(targetId);
			return activity == null ? null : activity.userId;
		case Store.HEAD:
			Store.Event event = store.event(targetId);
			return event == null ? null : event.userId;
		default:
			return null;
		}
	}

	/** Marks the feed rows of a like's or reply's target (an album photo's rows are its album's). */
	private void touch(int category, Integer targetId, String updateAid) {
		switch (category) {
		case Store.NOTE:
			store.touch("N", targetId, updateAid);
			break;
		case Store.PORTRAIT:
			store.touch("NB", targetId, updateAid);
			break;
		case Store.PHOTO:
			store.touch("AL", store.photo(targetId).albumId, updateAid);
			break;
		case Store.ACTIVITY:
			store.touch("A", targetId, updateAid);
			break;
		default:
			store.event(targetId).updateAid = updateAid;
		}
	}
}
