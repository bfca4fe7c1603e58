package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Backend stand-in for friends: friend applications (each one makes a notice for
 * the other user; NoticeApi answers them), removing a friend, blocking, the friend list and the
 * neighbours of one's area. A blocked user can no longer apply to the blocker.
 */
public class FriendApi extends Api {

	public FriendApi(Store store) {
		super(store);
		route("/user.applyaddfriend", this::apply);
		route("/user.delfriend", this::remove);
		route("/user.addblock", this::block);
		route("/user.getfriends", this::friends);
		route("/user.getneighbourusers", this::neighbours);
	}

	/** /user.applyaddfriend/{myId} {targetUserId}: a pending application and its notice. */
	private Object apply(Req req) throws ApiError {
		Store.User me = req.user();
		Store.User target = other(req, "targetUserId");
		if (store.areFriends(me.id, target.id)) {
			throw ApiError.refused("你们已经是好友");
		}
		if (store.blocks(target.id, me.id)) {
			throw ApiError.refused("对方拒绝了你的好友申请");
		}
		for (Store.FriendApply a : store.friendApplies) {
			if (a.fromUserId.equals(me.id) && a.toUserId.equals(target.id) && a.status == 0) {
				return null;
			}
		}
		Store.FriendApply a = new Store.FriendApply();
		a.id = store.nextId("friendApplies");
		a.time = System.currentTimeMillis();
		a.fromUserId = me.id;
		a.toUserId = target.id;
		a.status = 0;
		store.friendApplies.add(a);
		store.notice(target.id, Store.NOTICE_FRIEND_APPLY, me.id, null, null, a.id, null);
		return null;
	}

	/** /user.delfriend/{myId} {frienduserid}. */
	private Object remove(Req req) throws ApiError {
		Store.User me = req.user();
		Store.User friend = other(req, "frienduserid");
		if (!store.areFriends(me.id, friend.id)) {
			throw ApiError.refused("对方不是你的好友");
		}
		store.unfriend(me.id, friend.id);
		return null;
	}

	/** /user.addblock/{myId} {targetUserId, blocktype, relationkind, description}. */
	private Object block(Req req) throws ApiError {
		Store.User me = req.user();
		Store.User target = other(req, "targetUserId");
		if (!store.blocks(me.id, target.id)) {
			store.blocks.add(new int[] { me.id, target.id });
		}
		return null;
	}

	/** /user.getfriends/{myId} {userid, friendName: "" or a LIKE pattern, firstLetter}. */
	private Object friends(Req req) throws ApiError {
		Store.User me = req.user();
		Pattern like = like(req.str("friendName"));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Store.User u : store.users) {
			if (store.areFriends(me.id, u.id) && matches(like, u)) {
				Map<String, Object> f = user("userId", "userName", "userHeadUrl", me.id);
				f.put("friendId", u.id);
				// The client takes the pinyin of every name, so a user without a name gets "".
				f.put("friendName", u.name == null ? "" : u.name);
				f.put("friendHeadUrl", u.head);
				f.put("friendAreaName", areaName(u));
				list.add(f);
			}
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("userFriendCount", list.size());
		out.put("userFriendList", list);
		return out;
	}

	/** /user.getneighbourusers/{myId} paged {userid, neighbourName: "" or a LIKE pattern, firstLetter}. */
	private Object neighbours(Req req) throws ApiError {
		Store.User me = req.user();
		Pattern like = like(req.str("neighbourName"));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Store.User u : store.users) {
			if (me.areaId != null && me.areaId.equals(u.areaId) && !u.id.equals(me.id) && matches(like, u)) {
				Map<String, Object> n = user("neighbourId", "neighbourName", "neighbourHeadUrl", u.id);
				n.put("neighbourAreaName", areaName(u));
				list.add(n);
			}
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("userFriendCount", list.size());
		out.put("userNeighbourList", req.slice(list));
		return out;
	}

	/**
	 * The user page's part of /user.viewdetail (UserApi adds it): the text and first photo of the
	 * user's latest note that the viewer may see (mentions as "@name"), and the user's three
	 * newest album photos.
	 */
	static Map<String, Object> userPage(Store store, Store.User user, Store.User viewer) {
		Integer me = viewer == null ? null : viewer.id;
		Store.Note latest = null;
		for (Store.Note n : store.notes) {
			if (n.userId.equals(user.id) && store.canSee(n, me) && (latest == null || n.time >= latest.time)) {
				latest = n;
			}
		}
		List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
		for (int i = store.photos.size() - 1; i >= 0 && photos.size() < 3; i--) {
			Store.Photo p = store.photos.get(i);
			if (p.userId.equals(user.id)) {
				Map<String, Object> photo = new LinkedHashMap<String, Object>();
				photo.put("id", p.id);
				photo.put("albumId", p.albumId);
				photo.put("imageGuid", p.key);
				photos.add(photo);
			}
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		if (latest != null) {
			String text = latest.content;
			for (Integer alt : latest.alts) {
				Store.User u = store.user(alt);
				text = text.replace("@_" + alt + "_", "@" + (u == null || u.name == null ? "" : u.name));
			}
			out.put("noteContent", text);
			out.put("notePhotoKey", latest.picKeys.isEmpty() ? null : latest.picKeys.get(0));
		}
		out.put("albumPhotoVOList", photos);
		return out;
	}

	/** The other user a request names (not the caller). */
	private Store.User other(Req req, String key) throws ApiError {
		Store.User u = store.user(req.integer(key));
		if (u == null) {
			throw ApiError.refused("用户不存在");
		}
		if (u.id.equals(req.user().id)) {
			throw ApiError.refused("不能对自己操作");
		}
		return u;
	}

	private String areaName(Store.User u) {
		Store.Area a = store.area(u.areaId);
		return a == null ? null : a.name;
	}

	/** An SQL LIKE pattern (% any run, _ one character) as a regex; null for no filter. */
	private static Pattern like(String pattern) {
		if (pattern == null || pattern.isEmpty()) {
			return null;
		}
		StringBuilder re = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			re.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
		}
		return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	}

	private static boolean matches(Pattern like, Store.User u) {
		return like == null || u.name != null && like.matcher(u.name).matches();
	}
}
