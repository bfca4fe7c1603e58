package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Backend stand-in for the profile: a user's detail as the Me tab and the user page
 * read it, and the profile updates: sex, birthday and head icon.
 */
public class UserApi extends Api {

	public UserApi(Store store) {
		super(store);
		route("/user.viewdetail", this::viewDetail);
		route("/user.update", this::update);
		route("/user.updateuserheadpic", this::updateHead);
	}

	/** /user.viewdetail/{id} {userid}: the user's base record, area, and whether the caller is a friend. */
	private Object viewDetail(Req req) throws ApiError {
		Integer id = req.integer("userid");
		Store.User user = store.user(id != null ? id : Integer.valueOf(req.suffix));
		if (user == null) {
			throw ApiError.refused("用户不存在");
		}
		Map<String, Object> base = new LinkedHashMap<String, Object>();
		base.put("id", user.id);
		base.put("account", user.account);
		base.put("name", user.name);
		base.put("headpiclarge", user.head);
		base.put("gender", user.gender);
		base.put("birthdaysolar", user.birthday);
		base.put("rank", user.rank);
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("userBase", base);
		Store.Area area = store.area(user.areaId);
		if (area != null) {
			Map<String, Object> a = new LinkedHashMap<String, Object>();
			a.put("id", area.id);
			a.put("name", area.name);
			out.put("residentialAreaVO", a);
		}
		Store.User me = req.userOrNull();
		out.put("isFriend", me != null && store.areFriends(me.id, user.id));
		out.putAll(FriendApi.userPage(store, user, me));
		return out;
	}

	/** /user.update/{myId} {sex: "1"|"2"} or {birthday: "yyyy-MM-dd"}: the caller's sex or birthday. */
	private Object update(Req req) throws ApiError {
		Store.User user = req.user();
		String sex = req.str("sex");
		String birthday = req.str("birthday");
		if (sex != null) {
			if (!sex.equals("1") && !sex.equals("2")) {
				throw ApiError.refused("性别错误");
			}
			user.gender = Integer.valueOf(sex);
		}
		if (birthday != null) {
			user.birthday = day(birthday);
		}
		return null;
	}

	/** /user.updateuserheadpic/{myId} {headKey, imgKey}: an uploaded file becomes the caller's head icon. */
	private Object updateHead(Req req) throws ApiError {
		Store.User user = req.user();
		String key = req.str("headKey");
		if (key == null || !store.files.containsKey(key)) {
			throw ApiError.refused("头像文件不存在");
		}
		user.head = key;
		store.event("U", "UH", user.id, user.areaId, user.id).key = key;
		return null;
	}
}
