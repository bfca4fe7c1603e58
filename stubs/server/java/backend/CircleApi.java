package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: circles (hot list, search, the user's circles, detail,
 * members, join) and their forum topics (detail with replies, adding a reply). The keys are the
 * ones the app's decide/version2 circle models read.
 */
public class CircleApi extends Api {

	public CircleApi(Store store) {
		super(store);
		route("/circle.hot", this::hot);
		route("/circle.search", this::search);
		route("/circle.my", this::my);
		route("/circle.detail", this::detail);
		route("/circle.member", this::members);
		route("/circle.join", this::join);
		route("/circle.forumTopicDetail", this::topicDetail);
		route("/circle.topicAddReply", this::addReply);
	}

	/** The busiest circles first (members, topics and replies); hotTotal counts those taking new members. */
	private Object hot(Req req) {
		List<Store.Circle> all = new ArrayList<Store.Circle>(store.circles);
		all.sort(Comparator.comparingInt((Store.Circle c) -> -(c.members.size() + topics(c.id).size()
				+ replyCount(c.id))).thenComparing(c -> -c.time));
		int recruiting = 0;
		for (Store.Circle c : all) {
			if (c.joinmethod == 1 || c.joinmethod == 2) {
				recruiting++;
			}
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("hotTotal", recruiting);
		out.put("circleList", hotCircles(req.slice(all)));
		return out;
	}

	/** {key, orderRule}: circles whose name or introduction holds the key, the newest first. */
	private Object search(Req req) {
		String key = req.str("key") == null ? "" : req.str("key").trim();
		List<Store.Circle> found = new ArrayList<Store.Circle>();
		for (Store.Circle c : store.circles) {
			if (c.name.contains(key) || c.introduce != null && c.introduce.contains(key)) {
				found.add(c);
			}
		}
		found.sort(Comparator.comparingLong((Store.Circle c) -> -c.time));
		return one("circleList", hotCircles(req.slice(found)));
	}

	/** The caller's circles by place: created, managed, joined. */
	private Object my(Req req) throws ApiError {
		Store.User user = req.user();
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("createCircle", req.slice(mine(user.id, Store.CREATOR)));
		out.put("manageCircle", req.slice(mine(user.id, Store.MANAGER)));
		out.put("joinCircle", req.slice(mine(user.id, Store.MEMBER)));
		return out;
	}

	/** {circleId}: page 1 has the circle, its last joined members and bulletins; every page its topics. */
	private Object detail(Req req) throws ApiError {
		Store.Circle c = circle(req);
		List<Store.Topic> topics = topics(c.id);
		topics.sort(Comparator.comparingLong((Store.Topic t) -> -t.time));
		List<Map<String, Object>> topicList = new ArrayList<Map<String, Object>>();
		for (Store.Topic t : req.slice(topics)) {
			Map<String, Object> m = owner(t.userId);
			m.put("id", t.id);
			m.put("posttitle", t.title);
			m.put("replies", topicReplies(t.id).size());
			m.put("timeofcreating", t.time);
			topicList.add(m);
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		if (req.page == null || req.page <= 1) {
			Store.User caller = req.userOrNull();
			Store.Member me = caller == null ? null : c.member(caller.id);
			Map<String, Object> circle = new LinkedHashMap<String, Object>();
			circle.put("id", c.id);
			circle.put("name", c.name);
			circle.put("imageKey", c.imageKey);
			circle.put("introduce", c.introduce);
			circle.put("topicCount", topics.size());
			circle.put("replyCount", replyCount(c.id));
			circle.put("memberCount", c.members.size());
			circle.put("adminId", c.adminId);
			circle.put("adminName", name(c.adminId));
			circle.put("adminIconKey", head(c.adminId));
			circle.put("areaid", c.areaid);
			circle.put("accesspermmit", c.accesspermmit);
			circle.put("joinmethod", c.joinmethod);
			circle.put("currentUserKind", me == null ? 0 : me.kind);
			List<Store.Member> last = new ArrayList<Store.Member>(c.members);
			last.sort(Comparator.comparingLong((Store.Member m) -> -m.time));
			List<Map<String, Object>> bulletins = new ArrayList<Map<String, Object>>();
			for (String b : c.bulletins) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("content", b);
				bulletins.add(m);
			}
			out.put("circle", circle);
			out.put("circleMemberListByLastJoin", memberList(last.subList(0, Math.min(10, last.size()))));
			out.put("bulletinList", bulletins);
		}
		out.put("forumTopicList", topicList);
		return out;
	}

	/** {circleId}: the members, the creator and managers first, then by joining time. */
	private Object members(Req req) throws ApiError {
		List<Store.Member> all = new ArrayList<Store.Member>(circle(req).members);
		all.sort(Comparator.comparingInt((Store.Member m) -> m.kind).thenComparingLong(m -> m.time));
		return one("circleMemberList", memberList(req.slice(all)));
	}

	/**
	 * {circleId}: joins a free circle at once; for an approval circle files an application and
	 * tells the admin; an invitation-only circle refuses.
	 */
	private Object join(Req req) throws ApiError {
		Store.User user = req.user();
		Store.Circle c = circle(req);
		if (c.member(user.id) != null) {
			throw ApiError.refused("你已是该圈组成员");
		}
		if (c.joinmethod == 1) {
			c.join(user.id);
		} else if (c.joinmethod == 2) {
			for (Store.CircleApply a : store.circleApplies) {
				if (a.circleId.equals(c.id) && a.userId.equals(user.id) && a.status == 0) {
					throw ApiError.refused("已申请，请等待审核");
				}
			}
			Store.CircleApply a = new Store.CircleApply();
			a.id = store.nextId("circleApplies");
			a.time = System.currentTimeMillis();
			a.circleId = c.id;
			a.userId = user.id;
			a.status = 0;
			store.circleApplies.add(a);
			store.notice(c.adminId, Store.NOTICE_CIRCLE_APPLY, user.id, null, c.id, a.id, null);
		} else {
			throw ApiError.refused("该圈组需邀请方能加入");
		}
		return null;
	}

	/** {topicId}: page 1 has the topic's opening post; every page its replies, the oldest first. */
	private Object topicDetail(Req req) throws ApiError {
		Store.Topic t = store.topic(req.integer("topicId"));
		if (t == null) {
			throw ApiError.refused("话题不存在");
		}
		Store.Circle c = store.circle(t.circleId);
		Store.User caller = req.userOrNull();
		if (c.accesspermmit != 2 && (caller == null || c.member(caller.id) == null)) {
			throw ApiError.refused("没有权限，请申请加入");
		}
		List<Store.TopicReply> replies = topicReplies(t.id);
		List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
		for (Store.TopicReply r : req.slice(replies)) {
			Map<String, Object> m = owner(r.userId);
			Store.TopicReply quoted = r.quoteId == null ? null : Store.find(store.topicReplies, r.quoteId);
			m.put("quotePostOwnerName", quoted == null ? null : name(quoted.userId));
			m.put("contenttxt", r.contentTxt);
			m.put("content", r.content);
			m.put("updatetime", r.time);
			posts.add(m);
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		if (req.page == null || req.page <= 1) {
			Map<String, Object> topic = owner(t.userId);
			topic.put("timeofcreating", t.time);
			topic.put("replies", replies.size());
			topic.put("content", t.content);
			out.put("forumTopic", topic);
		}
		out.put("forumPostList", posts);
		return out;
	}

	/** {circleId, topicId, content, contentTxt, quoteId}: a member's reply to a topic. */
	private Object addReply(Req req) throws ApiError {
		Store.User user = req.user();
		Store.Topic t = store.topic(req.integer("topicId"));
		if (t == null) {
			throw ApiError.refused("话题不存在");
		}
		if (store.circle(t.circleId).member(user.id) == null) {
			throw ApiError.refused("没有权限，请申请加入");
		}
		String content = req.str("content");
		if (content == null || content.trim().isEmpty()) {
			throw ApiError.refused("回复内容不能为空");
		}
		Store.TopicReply r = new Store.TopicReply();
		r.id = store.nextId("topicReplies");
		r.time = System.currentTimeMillis();
		r.topicId = t.id;
		r.userId = user.id;
		r.content = content;
		r.contentTxt = req.str("contentTxt") == null ? content : req.str("contentTxt");
		Integer quoteId = req.integer("quoteId");
		r.quoteId = quoteId == null ? 0 : quoteId;
		store.topicReplies.add(r);
		return null;
	}

	private Store.Circle circle(Req req) throws ApiError {
		Store.Circle c = store.circle(req.integer("circleId"));
		if (c == null) {
			throw ApiError.refused("圈组不存在");
		}
		return c;
	}

	private List<Store.Topic> topics(Integer circleId) {
		List<Store.Topic> out = new ArrayList<Store.Topic>();
		for (Store.Topic t : store.topics) {
			if (t.circleId.equals(circleId)) {
				out.add(t);
			}
		}
		return out;
	}

	/** A topic's replies, the oldest first. */
	private List<Store.TopicReply> topicReplies(Integer topicId) {
		List<Store.TopicReply> out = new ArrayList<Store.TopicReply>();
		for (Store.TopicReply r : store.topicReplies) {
			if (r.topicId.equals(topicId)) {
				out.add(r);
			}
		}
		return out;
	}

	/** The replies on all of a circle's topics. */
	private int replyCount(Integer circleId) {
		int n = 0;
		for (Store.Topic t : topics(circleId)) {
			n += topicReplies(t.id).size();
		}
		return n;
	}

	/** Circles as the hot and search lists show them. */
	private List<Map<String, Object>> hotCircles(List<Store.Circle> circles) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Store.Circle c : circles) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", c.id);
			m.put("title", c.name);
			m.put("imageKey", c.imageKey);
			m.put("introduce", c.introduce);
			m.put("joinSum", c.members.size());
			m.put("topicSum", topics(c.id).size());
			m.put("discussSum", replyCount(c.id));
			out.add(m);
		}
		return out;
	}

	/** The circles where the user has the given place, the latest joined first. */
	private List<Map<String, Object>> mine(Integer userId, int kind) {
		List<Store.Circle> circles = new ArrayList<Store.Circle>();
		for (Store.Circle c : store.circles) {
			Store.Member m = c.member(userId);
			if (m != null && m.kind == kind) {
				circles.add(c);
			}
		}
		circles.sort(Comparator.comparingLong((Store.Circle c) -> -c.member(userId).time));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Store.Circle c : circles) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", c.id);
			m.put("circleName", c.name);
			m.put("imageKey", c.imageKey);
			out.add(m);
		}
		return out;
	}

	/** Members as {userid, userName, userHeadPic}; the client needs every key, so none is null. */
	private List<Map<String, Object>> memberList(List<Store.Member> members) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Store.Member m : members) {
			Store.User u = store.user(m.userId);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("userid", m.userId);
			row.put("userName", u == null || u.name == null ? "" : u.name);
			row.put("userHeadPic", u == null || u.head == null ? "" : u.head);
			out.add(row);
		}
		return out;
	}

	/** The author keys of a topic or a reply: postOwnerHeadPic and postOwnerName. */
	private Map<String, Object> owner(Integer userId) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("postOwnerHeadPic", head(userId));
		m.put("postOwnerName", name(userId));
		return m;
	}
}
