package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

/**
 * Backend stand-in: the notification counts, the seven notice lists (newest
 * first, paged by the uniqueId cursor: the id of the last row the client holds), and the answers
 * to friend applications, circle applications and circle invitations. The lists are shaped from
 * the stored notices and the records they point at; loading a list marks its notices read.
 */
public class NoticeApi extends Api {
	/** The name shown for a system notice that no user made. */
	private static final String SYSTEM_NAME = "系统消息";

	public NoticeApi(Store store) {
		super(store);
		route("/notice.count", this::count);
		route("/pcenter.getRepliesNotices", req -> messages(req, Store.NOTICE_REPLY));
		route("/pcenter.getCommentSupportNotices", req -> messages(req, Store.NOTICE_SUPPORT));
		route("/pcenter.getAltsNotices", req -> messages(req, Store.NOTICE_ALT));
		route("/pcenter.getUserApplyNotices", this::friendApplies);
		route("/pcenter.getSystemNotices", this::systemNotices);
		route("/circle.applyList", this::circleApplies);
		route("/circle.invitationList", this::circleInvites);
		route("/user.agreeaddfriend", this::answerFriend);
		route("/circle.replyByCircle", this::answerCircleApply);
		route("/circle.invitationReply", this::answerInvite);
	}

	/** The caller's unread notices, counted by the labels of the notice tab. */
	private Object count(Req req) throws ApiError {
		Integer me = req.user().id;
		Map<String, Integer> count = new LinkedHashMap<String, Integer>();
		for (String key : new String[] { "countReply", "countSupport", "countAlt", "countFriendApply",
				"countCircleNotice", "countSystemNotice" }) {
			count.put(key, 0);
		}
		for (Store.Notice n : store.notices) {
			if (n.userId.equals(me) && n.status == 0) {
				count.merge(countKey(n.kind), 1, Integer::sum);
			}
		}
		count.remove(null);
		return count;
	}

	private static String countKey(String kind) {
		switch (kind) {
		case Store.NOTICE_REPLY: return "countReply";
		case Store.NOTICE_SUPPORT: return "countSupport";
		case Store.NOTICE_ALT: return "countAlt";
		case Store.NOTICE_FRIEND_APPLY: return "countFriendApply";
		case Store.NOTICE_CIRCLE_APPLY:
		case Store.NOTICE_CIRCLE_INVITE: return "countCircleNotice";
		case Store.NOTICE_SYSTEM: return "countSystemNotice";
		default: return null;
		}
	}

	/**
	 * The newest-first page a list request asks for: the rows after the uniqueId cursor (ids are
	 * handed out in order), else the pager's page.
	 */
	private static <T> List<T> page(Req req, List<T> all, ToIntFunction<T> id) throws ApiError {
		Integer cursor = req.integer("uniqueId");
		all.sort(Comparator.comparingInt(id).reversed());
		if (cursor == null) {
			return req.slice(all);
		}
		all.removeIf(t -> id.applyAsInt(t) >= cursor);
		return req.limit == null ? all : new ArrayList<T>(all.subList(0, Math.min(req.limit, all.size())));
	}

	/** The caller's notices of a kind (whose target still exists), one page, marked read. */
	private List<Store.Notice> notices(Req req, String kind, ToIntFunction<Store.Notice> id) throws ApiError {
		Integer me = req.user().id;
		List<Store.Notice> all = new ArrayList<Store.Notice>();
		for (Store.Notice n : store.notices) {
			if (n.userId.equals(me) && n.kind.equals(kind) && target(n) != null) {
				all.add(n);
			}
		}
		List<Store.Notice> page = page(req, all, id);
		for (Store.Notice n : page) {
			n.status = 1;
		}
		return page;
	}

	/** Marks read the caller's notices of a kind about one record. */
	private void read(Integer me, String kind, Integer recordId) {
		for (Store.Notice n : store.notices) {
			if (n.userId.equals(me) && n.kind.equals(kind) && recordId.equals(n.recordId)) {
				n.status = 1;
			}
		}
	}

	private boolean told(Integer me, String kind, Integer recordId) {
		for (Store.Notice n : store.notices) {
			if (n.userId.equals(me) && n.kind.equals(kind) && recordId.equals(n.recordId)) {
				return true;
			}
		}
		return false;
	}

	/** Replies (NComment), likes (NReply) or mentions (NAlt): {messages}. */
	private Object messages(Req req, String kind) throws ApiError {
		Integer me = req.user().id;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Store.Notice n : notices(req, kind, t -> t.id)) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", String.valueOf(n.id));
			row.put("category", n.category);
			row.put("targetId", n.targetId);
			row.putAll(user("userId", "userName", "userHeadUrl", n.fromUserId));
			row.put(kind.equals(Store.NOTICE_SUPPORT) ? "supportTime" : "replyTime", n.time);
			if (kind.equals(Store.NOTICE_REPLY)) {
				row.put("content", n.content);
				row.put("altUserName", altUserName(n, me));
			}
			row.put("targetObject", target(n));
			rows.add(row);
		}
		return one("messages", rows);
	}

	/**
	 * Whose object a reply was made in when it is not the caller's: the note's or activity's
	 * owner; for a photo or portrait, the user whose comment was replied to.
	 */
	private String altUserName(Store.Notice n, Integer me) {
		Integer other = null;
		int category = n.category == null ? 0 : n.category;
		if (category == Store.NOTE) {
			other = store.note(n.targetId).userId;
		} else if (category == Store.ACTIVITY) {
			other = store.activity(n.targetId).userId;
		} else {
			Store.Reply r = store.reply(n.recordId);
			other = r == null ? null : r.altUserId;
		}
		return other == null || other.equals(me) ? null : name(other);
	}

	/**
	 * The targetObject of a reply, like or mention row: a note's text, mentions and author (and
	 * a portrait's photo), a photo, or an activity's title; null when the target is gone.
	 */
	private Map<String, Object> target(Store.Notice n) {
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		int category = n.category == null ? 0 : n.category;
		if (category == Store.NOTE || category == Store.PORTRAIT) {
			Store.Note note = store.note(n.targetId);
			if (note == null) {
				return null;
			}
			t.put("id", note.id);
			t.put("content", note.content);
			t.put("description", note.content);
			t.put("userId", note.userId);
			t.put("userid", note.userId);
			t.put("userName", name(note.userId));
			t.put("userHeadUrl", head(note.userId));
			t.put("creattime", note.time);
			if (!note.picKeys.isEmpty()) {
				t.put("albumPhoto", albumPhoto(note.picKeys.get(0), null));
			}
			List<Map<String, Object>> alts = new ArrayList<Map<String, Object>>();
			for (Integer id : note.alts) {
				alts.add(user("userId", "userName", "userHeadUrl", id));
			}
			t.put("alts", alts);
		} else if (category == Store.PHOTO) {
			Store.Photo p = store.photo(n.targetId);
			if (p == null) {
				return null;
			}
			t.put("id", p.id);
			t.put("title", p.title);
			t.put("content", p.title);
			t.put("albumPhoto", albumPhoto(p.key, p.albumId));
		} else if (category == Store.ACTIVITY) {
			Store.Activity a = store.activity(n.targetId);
			if (a == null) {
				return null;
			}
			t.put("id", a.id);
			t.put("status", a.status);
			t.put("title", a.title);
			t.put("content", a.title);
			t.put("userid", a.userId);
		} else {
			t.put("id", n.targetId);
		}
		return t;
	}

	private static Map<String, Object> albumPhoto(String key, Integer albumId) {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("imageGuid", key);
		p.put("albumId", albumId);
		return p;
	}

	/** Friend applications made to the caller (NFriend, id = the application's): {messages}. */
	private Object friendApplies(Req req) throws ApiError {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Store.Notice n : notices(req, Store.NOTICE_FRIEND_APPLY, t -> t.recordId)) {
			Store.FriendApply a = store.friendApply(n.recordId);
			if (a == null) {
				continue;
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", String.valueOf(a.id));
			row.put("status", a.status);
			row.put("applyTime", a.time);
			row.putAll(user("userId", "userName", "userHeadUrl", a.fromUserId));
			rows.add(row);
		}
		return one("messages", rows);
	}

	/**
	 * System notices (NSystem): the user who made one, or the system (the client drops rows
	 * without a name, a head key or a time, so both are always filled), and its targetObj.
	 */
	private Object systemNotices(Req req) throws ApiError {
		Store.User me = req.user();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Store.Notice n : notices(req, Store.NOTICE_SYSTEM, t -> t.id)) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			String name = name(n.fromUserId), head = head(n.fromUserId);
			row.put("id", String.valueOf(n.id));
			row.put("cid", n.cid);
			row.put("aid", n.aid);
			row.put("uid", n.fromUserId);
			row.put("un", name == null ? SYSTEM_NAME : name);
			row.put("uh", head == null ? "" : head);
			row.put("tuid", me.id);
			row.put("tun", me.name);
			row.put("tuh", me.head);
			row.put("ct", n.time);
			row.put("targetObj", target(n));
			rows.add(row);
		}
		return one("messages", rows);
	}

	/** Applications to circles the caller was told of, and the caller's own (NApply): {applyList}. */
	private Object circleApplies(Req req) throws ApiError {
		Integer me = req.user().id;
		List<Store.CircleApply> all = new ArrayList<Store.CircleApply>();
		for (Store.CircleApply a : store.circleApplies) {
			if (a.userId.equals(me) || told(me, Store.NOTICE_CIRCLE_APPLY, a.id)) {
				all.add(a);
			}
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Store.CircleApply a : page(req, all, t -> t.id)) {
			read(me, Store.NOTICE_CIRCLE_APPLY, a.id);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", a.id);
			row.putAll(user("userid", "userName", "userHeadUrl", a.userId));
			row.put("circleName", store.circle(a.circleId).name);
			row.put("applytime", a.time);
			row.put("status", a.status);
			rows.add(row);
		}
		return one("applyList", rows);
	}

	/** Invitations the caller sent or received (NInvitation): {userInvitationList}. */
	private Object circleInvites(Req req) throws ApiError {
		Integer me = req.user().id;
		List<Store.CircleInvite> all = new ArrayList<Store.CircleInvite>();
		for (Store.CircleInvite i : store.circleInvites) {
			if (i.fromUserId.equals(me) || i.toUserId.equals(me)) {
				all.add(i);
			}
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Store.CircleInvite i : page(req, all, t -> t.id)) {
			read(me, Store.NOTICE_CIRCLE_INVITE, i.id);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", i.id);
			row.put("fromuserid", i.fromUserId);
			row.put("touserid", i.toUserId);
			row.put("fromUserName", name(i.fromUserId));
			row.put("toUserName", name(i.toUserId));
			row.put("fromUserHeadUrl", head(i.fromUserId));
			row.put("toUserHeadUrl", head(i.toUserId));
			row.put("circleName", store.circle(i.circleId).name);
			row.put("invitetime", i.time);
			row.put("status", i.status);
			rows.add(row);
		}
		return one("userInvitationList", rows);
	}

	/** The answer "1" (agree) or "2" (refuse) of a request parameter, as a status. */
	private static int answer(Req req, String key) throws ApiError {
		String answer = req.str(key);
		if (!"1".equals(answer) && !"2".equals(answer)) {
			throw new ApiError(ApiError.BAD_REQUEST, "参数错误: " + key);
		}
		return Integer.parseInt(answer);
	}

	/**
	 * /user.agreeaddfriend/{id} {id: the application, type "1" agree | "2" refuse}: the addressee
	 * answers a pending application; agreeing makes them friends and tells the applicant (a
	 * system notice U/AGF).
	 */
	private Object answerFriend(Req req) throws ApiError {
		Store.User me = req.user();
		Store.FriendApply a = store.friendApply(req.integer("id"));
		if (a == null || !a.toUserId.equals(me.id)) {
			throw ApiError.refused("好友申请不存在");
		}
		if (a.status != 0) {
			throw ApiError.refused("好友申请已处理");
		}
		a.status = answer(req, "type");
		if (a.status == 1) {
			store.befriend(a.fromUserId, me.id);
			Store.Notice n = store.notice(a.fromUserId, Store.NOTICE_SYSTEM, me.id, null, me.id, a.id, null);
			if (n != null) {
				n.cid = "U";
				n.aid = "AGF";
			}
		}
		read(me.id, Store.NOTICE_FRIEND_APPLY, a.id);
		return null;
	}

	/** /circle.replyByCircle {id, status "1" | "2"}: the circle's creator or a manager answers. */
	private Object answerCircleApply(Req req) throws ApiError {
		Store.User me = req.user();
		Store.CircleApply a = store.circleApply(req.integer("id"));
		Store.Circle c = a == null ? null : store.circle(a.circleId);
		if (c == null) {
			throw ApiError.refused("申请不存在");
		}
		Store.Member m = c.member(me.id);
		if (!me.id.equals(c.adminId) && (m == null || m.kind != Store.CREATOR && m.kind != Store.MANAGER)) {
			throw ApiError.refused("只有圈组管理员可以处理申请");
		}
		if (a.status != 0) {
			throw ApiError.refused("申请已处理");
		}
		a.status = answer(req, "status");
		if (a.status == 1) {
			c.join(a.userId);
		}
		read(me.id, Store.NOTICE_CIRCLE_APPLY, a.id);
		return null;
	}

	/** /circle.invitationReply {id, status "1" | "2"}: the invitee answers. */
	private Object answerInvite(Req req) throws ApiError {
		Store.User me = req.user();
		Store.CircleInvite i = store.circleInvite(req.integer("id"));
		if (i == null || !i.toUserId.equals(me.id) || store.circle(i.circleId) == null) {
			throw ApiError.refused("邀请不存在");
		}
		if (i.status != 0) {
			throw ApiError.refused("邀请已处理");
		}
		i.status = answer(req, "status");
		if (i.status == 1) {
			store.circle(i.circleId).join(me.id);
		}
		read(me.id, Store.NOTICE_CIRCLE_INVITE, i.id);
		return null;
	}
}
