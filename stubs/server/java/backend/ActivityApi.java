package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in for activities: all of them, a user's own (published, joined or
 * interested), the detail, the enrolled members, enrolment (only while enrolment is open, status 3)
 * and interest. Enrolment and interest mark the activity's feed rows (J, I); the counts are those
 * of the lists.
 */
public class ActivityApi extends Api {

	public ActivityApi(Store store) {
		super(store);
		route("/activity.search", req -> list(req, all()));
		route("/user.activitys", this::mine);
		route("/activity.view", this::view);
		route("/activity.members", this::members);
		route("/activity.join", this::join);
		route("/activity.interest", this::interest);
	}

	/** A user as the activity screens read one: {id, name, headPic}. */
	private Map<String, Object> user(Integer id) {
		return user("id", "name", "headPic", id);
	}

	/** An activity's counts: {enrollsum, interestsum}. */
	static Map<String, Object> statistics(Store.Activity a) {
		Map<String, Object> statistics = new LinkedHashMap<String, Object>();
		statistics.put("enrollsum", a.joinUsers.size());
		statistics.put("interestsum", a.interestUsers.size());
		return statistics;
	}

	/** Every activity, the latest added first. */
	private List<Store.Activity> all() {
		List<Store.Activity> out = new ArrayList<Store.Activity>(store.activities);
		out.sort(Comparator.comparing((Store.Activity a) -> a.time).reversed());
		return out;
	}

	/** {type, targetUserId}, path /user.activitys/{type}: 1 published, 2 joined, 3 interested, 0 any of them. */
	private Object mine(Req req) throws ApiError {
		Integer userId = req.integer("targetUserId");
		if (userId == null) {
			userId = req.user().id;
		}
		int type = id(req.suffix);
		List<Store.Activity> out = new ArrayList<Store.Activity>();
		for (Store.Activity a : all()) {
			boolean published = a.userId.equals(userId), joined = a.joinUsers.contains(userId),
					interested = a.interestUsers.contains(userId);
			if (type == 1 ? published : type == 2 ? joined : type == 3 ? interested
					: published || joined || interested) {
				out.add(a);
			}
		}
		return list(req, out);
	}

	private Object list(Req req, List<Store.Activity> activities) {
		List<Object> rows = new ArrayList<Object>();
		for (Store.Activity a : req.slice(activities)) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", a.id);
			row.put("userId", a.userId);
			row.put("title", a.title);
			row.put("summary", a.summary);
			row.put("introduction", a.introduction);
			row.put("picorigin", a.picorigin);
			row.put("address", a.address);
			row.put("begintime", a.begintime);
			row.put("beginTimeView1", time(a.begintime));
			row.put("endtime", time(a.endtime));
			row.put("status", a.status);
			row.put("isfree", a.isfree);
			row.put("statistics", statistics(a));
			rows.add(row);
		}
		return one("ActivityList", rows);
	}

	private Store.Activity activity(Req req) throws ApiError {
		Store.Activity a = store.activity(id(req.suffix));
		if (a == null) {
			throw ApiError.refused("活动不存在");
		}
		return a;
	}

	/** The detail; joinUserId/interestUserId are the caller's id when the caller enrolled or is interested. */
	private Object view(Req req) throws ApiError {
		Store.Activity a = activity(req);
		Store.User me = req.userOrNull();
		Map<String, Object> act = new LinkedHashMap<String, Object>();
		act.put("id", a.id);
		act.put("userId", a.userId);
		act.put("title", a.title);
		act.put("summary", a.summary);
		act.put("begintime", a.begintime);
		act.put("beginTimeView1", time(a.begintime));
		act.put("endtime", time(a.endtime));
		act.put("picorigin", a.picorigin);
		act.put("latitude", a.latitude);
		act.put("longitude", a.longitude);
		act.put("address", a.address);
		act.put("type", a.type);
		act.put("isfree", a.isfree);
		act.put("status", a.status);
		act.put("joinUserId", me != null && a.joinUsers.contains(me.id) ? me.id : null);
		act.put("interestUserId", me != null && a.interestUsers.contains(me.id) ? me.id : null);
		act.put("introductionView", a.introduction);
		// the latest enrolled first, as many as the avatar strip shows
		List<Object> enrollers = new ArrayList<Object>();
		for (int i = a.joinUsers.size() - 1; i >= 0 && enrollers.size() < 6; i--) {
			enrollers.add(user(a.joinUsers.get(i)));
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("activity", act);
		out.put("newenrollers", enrollers);
		out.put("activityPushUser", user(a.userId));
		return out;
	}

	/** {aid, type}: everyone enrolled, in the order they enrolled. */
	private Object members(Req req) throws ApiError {
		List<Object> all = new ArrayList<Object>();
		for (Integer id : activity(req).joinUsers) {
			all.add(user(id));
		}
		return one("members", one("all", all));
	}

	private Object join(Req req) throws ApiError {
		Store.User me = req.user();
		Store.Activity a = activity(req);
		if (a.status == null || a.status != 3) {
			throw ApiError.refused("活动不在报名中");
		}
		if (a.joinUsers.contains(me.id)) {
			throw ApiError.refused("你已报名");
		}
		a.joinUsers.add(me.id);
		store.touch("A", a.id, "J");
		return null;
	}

	private Object interest(Req req) throws ApiError {
		Store.User me = req.user();
		Store.Activity a = activity(req);
		if (a.interestUsers.contains(me.id)) {
			throw ApiError.refused("你已感兴趣");
		}
		a.interestUsers.add(me.id);
		store.touch("A", a.id, "I");
		return null;
	}
}
