package backend;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Backend stand-in: the in-memory data. Gson fills the non-transient fields from the seed file
 * (stubs/server/seed.json, same field names); a section that needs more data adds a field here
 * and its entries to the seed. The transient fields are runtime state. Handlers run one at a time
 * (the server synchronises on the store).
 * <p>Conventions for the sections:
 * <ul>
 * <li>Ids: the seed uses small numbers; a new record takes {@code nextId("<list name>")} (1000 up).
 * Records with an id and a time extend {@link Rec}; look one up with the typed finders below.</li>
 * <li>Times are epoch milliseconds. Each list is kept oldest first (append new records); an
 * endpoint sorts or reverses as its screen needs.</li>
 * <li>Categories of a reply, like or notice target: {@link #NOTE} 1 (a note), {@link #PORTRAIT} 2
 * (a community portrait note), {@link #PHOTO} 3 (an album photo), {@link #ACTIVITY} 10.
 * The client's uniqueId of a reply or like is the record's id as a string.</li>
 * <li>A note's {@code content} holds mentions as {@code @_<userId>_} (the publish endpoint rewrites
 * "@name "), and {@code alts} the mentioned ids; {@code viewPower} 1 everyone, 3 friends, 5 only me.</li>
 * <li>The feed is the {@link #events} list: every producer of a feed row calls {@link #event}
 * (note N/NB, activity A and album upload AL with aid "P"; user U with UH/CA/R); a reply, like,
 * enrolment or interest calls {@link #touch} with C/CH, PR/PRH, J or I.</li>
 * <li>Notices: call {@link #notice} (it skips notices to oneself). Kinds: the NOTICE_* constants.
 * {@code targetId} is the note/photo/activity (with {@code category}) or a circle notice's circle,
 * {@code recordId} the reply, like, friend application, circle application or invitation that
 * made it; status 0 unread, 1 read; the id is the lists' cursor.</li>
 * <li>Seeded file keys (photos) are files in stubs/server/files/, served by {@link #file}.</li>
 * </ul>
 */
public class Store {
	/** Ids handed out at run time start above the seed's ids. */
	private static final int FIRST_NEW_ID = 1000;

	public List<User> users = new ArrayList<User>();
	public List<Area> areas = new ArrayList<Area>();
	/** Friendships, each a pair of user ids, both ways. */
	public List<int[]> friends = new ArrayList<int[]>();
	/** Blocks, each a pair [blocker, blocked]. */
	public List<int[]> blocks = new ArrayList<int[]>();
	/** Notes and community portraits (kind N or NB). */
	public List<Note> notes = new ArrayList<Note>();
	/** Replies and likes on notes, portraits, photos and activities. */
	public List<Reply> replies = new ArrayList<Reply>();
	public List<Support> supports = new ArrayList<Support>();
	public List<Activity> activities = new ArrayList<Activity>();
	public List<Album> albums = new ArrayList<Album>();
	public List<Photo> photos = new ArrayList<Photo>();
	public List<Circle> circles = new ArrayList<Circle>();
	public List<Topic> topics = new ArrayList<Topic>();
	public List<TopicReply> topicReplies = new ArrayList<TopicReply>();
	public List<CircleApply> circleApplies = new ArrayList<CircleApply>();
	public List<CircleInvite> circleInvites = new ArrayList<CircleInvite>();
	/** Private chat messages. */
	public List<Message> messages = new ArrayList<Message>();
	public List<FriendApply> friendApplies = new ArrayList<FriendApply>();
	public List<Notice> notices = new ArrayList<Notice>();
	/** The feed's rows (EventVo), one per thing done. */
	public List<Event> events = new ArrayList<Event>();
	/** The current app version (/user.upgrade). */
	public JsonObject version;

	/** Session token -> user id. */
	public transient Map<String, Integer> sessions = new HashMap<String, Integer>();
	/** Codes sent by SMS or mail: "purpose:address" -> code. */
	public transient Map<String, String> codes = new HashMap<String, String>();
	/** Addresses whose password-reset code was checked. */
	public transient Set<String> verified = new HashSet<String>();
	/** Upload tokens issued by /file/token.json. */
	public transient Set<String> upTokens = new HashSet<String>();
	/** Uploaded files: key -> bytes. */
	public transient Map<String, byte[]> files = new HashMap<String, byte[]>();
	private transient Map<String, Integer> counters = new HashMap<String, Integer>();
	/** The folder of the seeded files (stubs/server/files beside the seed). */
	private transient Path seedFiles;

	public static final int NOTE = 1, PORTRAIT = 2, PHOTO = 3, ACTIVITY = 10;
	/** Category of a like or reply on a head-change feed row (U/UH); its target id is the event's. */
	public static final int HEAD = 4;
	public static final String NOTICE_REPLY = "reply", NOTICE_SUPPORT = "support", NOTICE_ALT = "alt",
			NOTICE_FRIEND_APPLY = "friendApply", NOTICE_CIRCLE_APPLY = "circleApply",
			NOTICE_CIRCLE_INVITE = "circleInvite", NOTICE_SYSTEM = "system";
	/** Circle member kinds (any kind above 0 is a member). */
	public static final int CREATOR = 1, MANAGER = 2, MEMBER = 3;

	public static class User {
		public Integer id;
		public String account, password, mobile, email, name;
		/** 1 male, 2 female. */
		public Integer gender;
		/** Epoch milliseconds. */
		public Long birthday;
		/** Head icon file key. */
		public String head;
		public Integer areaId;
		/** The auto-login secret (_AL). */
		public String al;
		/** 2 a verified user (the badge). */
		public Integer rank;
	}

	public static class Area {
		public Integer id;
		public String name, traffic;
		public Double latitude, longitude;
		/** Area photo file key, and the introduction text. */
		public String photo, introduction;
	}

	/** A record with an id and a time (epoch ms). */
	public static class Rec {
		public Integer id;
		public Long time;
	}

	public static class Note extends Rec {
		/** "N" a note, "NB" a community portrait (one photo, content is its description). */
		public String kind;
		public Integer userId, areaId;
		public String content;
		public List<String> picKeys = new ArrayList<String>();
		/** Mentioned user ids. */
		public List<Integer> alts = new ArrayList<Integer>();
		/** 1 everyone, 3 friends, 5 only me. */
		public Integer viewPower;
	}

	public static class Reply extends Rec {
		/** NOTE, PORTRAIT, PHOTO or ACTIVITY, and the id of that target. */
		public Integer category, targetId;
		public Integer userId;
		/** The user replied to (a reply to a reply), or null. */
		public Integer altUserId;
		public String content;
	}

	/** A like; its id is the client's supportUniqueId. */
	public static class Support extends Rec {
		public Integer category, targetId;
		public Integer userId;
	}

	/** An activity; time is when it was added. */
	public static class Activity extends Rec {
		/** The creator. */
		public Integer userId, areaId;
		public String title, summary, picorigin, address;
		/** HTML. */
		public String introduction;
		public Double latitude, longitude;
		public Long begintime, endtime;
		public Integer type;
		/** 0 free, 1 paid. */
		public Integer isfree;
		/** 0 draft, 2 in review, 3 enrolling (the only status that takes enrolments), 4 refused,
		 * 5 cancelled, 6 running, 7 enrolment closed, 8 ended, 9 failed. */
		public Integer status;
		public List<Integer> joinUsers = new ArrayList<Integer>();
		public List<Integer> interestUsers = new ArrayList<Integer>();
	}

	public static class Album extends Rec {
		public Integer userId;
		public String name;
		/** "0" an ordinary album. */
		public String category;
	}

	/** An album photo; time is the upload time (the client groups by day). */
	public static class Photo extends Rec {
		public Integer albumId, userId;
		public String key, title, description;
	}

	public static class Circle extends Rec {
		public String name, imageKey, introduce;
		/** 1 free, 2 approval, other invitation only. */
		public Integer joinmethod;
		/** 2 non-members may read topics. */
		public Integer accesspermmit;
		/** An area circle's area (above 0 hides the admin block), else null. */
		public Integer areaid;
		public Integer adminId;
		public List<Member> members = new ArrayList<Member>();
		/** Bulletin texts, the newest first. */
		public List<String> bulletins = new ArrayList<String>();

		public Member member(Integer userId) {
			for (Member m : members) {
				if (m.userId.equals(userId)) {
					return m;
				}
			}
			return null;
		}

		/** Makes the user a member (MEMBER, joining now) unless already one. */
		public void join(Integer userId) {
			if (member(userId) == null) {
				Member m = new Member();
				m.userId = userId;
				m.kind = MEMBER;
				m.time = System.currentTimeMillis();
				members.add(m);
			}
		}
	}

	public static class Member {
		public Integer userId;
		/** CREATOR, MANAGER or MEMBER. */
		public Integer kind;
		/** When the user joined. */
		public Long time;
	}

	public static class Topic extends Rec {
		public Integer circleId, userId;
		public String title;
		/** HTML. */
		public String content;
	}

	public static class TopicReply extends Rec {
		public Integer topicId, userId;
		/** HTML, and the same as plain text. */
		public String content, contentTxt;
		/** The quoted reply's id, 0 none. */
		public Integer quoteId;
	}

	/** An application to join an approval circle: status 0 pending, 1 agreed, 2 refused. */
	public static class CircleApply extends Rec {
		public Integer circleId, userId, status;
	}

	/** An invitation into a circle: status 0 pending, 1 agreed, 2 refused. */
	public static class CircleInvite extends Rec {
		public Integer circleId, fromUserId, toUserId, status;
	}

	public static class Message extends Rec {
		public Integer fromUserId, toUserId;
		public String contents;
		public Boolean read;
	}

	/** Status 0 pending, 1 agreed, 2 refused. */
	public static class FriendApply extends Rec {
		public Integer fromUserId, toUserId, status;
	}

	public static class Notice extends Rec {
		/** The user it is for, its kind (NOTICE_*) and the user who did it. */
		public Integer userId;
		public String kind;
		public Integer fromUserId;
		/** The note, photo or activity concerned (category and id); a circle notice's circle (no category). */
		public Integer category, targetId;
		/** The reply, like, friend application, circle application or invitation. */
		public Integer recordId;
		/** Reply text, or a system notice's text. */
		public String content;
		/** A system notice's cid and aid (as SystemAdapter reads them). */
		public String cid, aid;
		/** 0 unread, 1 read. */
		public Integer status;
	}

	/** A feed row. */
	public static class Event extends Rec {
		/** N, NB, A, AL or U; aid "P" published, or UH/CA/R for U. */
		public String cid, aid;
		/** The actor and the area the row belongs to. */
		public Integer userId, areaId;
		/** The note, activity, album or (U) user. */
		public Integer targetId;
		/** AL: the photos of this upload. */
		public List<Integer> photoIds = new ArrayList<Integer>();
		/** UH: the new head key. */
		public String key;
		/** The latest interaction: C/CH, PR/PRH, I, J or null. */
		public String updateAid;
	}

	/** Reads the seed file into a new store. */
	public static Store load(String seedPath) throws IOException {
		try (Reader in = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
			// Gson calls the no-argument constructor, so the transient fields start empty.
			Store store = new Gson().fromJson(in, Store.class);
			store.seedFiles = Paths.get(seedPath).toAbsolutePath().resolveSibling("files").normalize();
			return store;
		}
	}

	/** A new id for a kind of record, named by its list ("users", "notes" ...), unique within the kind. */
	public int nextId(String kind) {
		Integer id = counters.get(kind);
		id = id == null ? FIRST_NEW_ID : id + 1;
		counters.put(kind, id);
		return id;
	}

	public User user(Integer id) {
		for (User u : users) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		return null;
	}

	/** The user whose account, phone or email is the given one. */
	public User userByAccount(String account) {
		for (User u : users) {
			if (account != null && (account.equals(u.account) || account.equals(u.mobile)
					|| account.equals(u.email))) {
				return u;
			}
		}
		return null;
	}

	public Area area(Integer id) {
		for (Area a : areas) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		return null;
	}

	/** An uploaded file, else a seeded one from stubs/server/files, else null. */
	public byte[] file(String key) {
		byte[] file = files.get(key);
		Path seeded = seedFiles == null ? null : seedFiles.resolve(key).normalize();
		if (file == null && seeded != null && seeded.startsWith(seedFiles) && Files.isRegularFile(seeded)) {
			try {
				file = Files.readAllBytes(seeded);
			} catch (IOException e) {
				return null;
			}
		}
		return file;
	}

	public static <T extends Rec> T find(List<T> list, Integer id) {
		for (T r : list) {
			if (r.id.equals(id)) {
				return r;
			}
		}
		return null;
	}

	public Note note(Integer id) { return find(notes, id); }
	public Reply reply(Integer id) { return find(replies, id); }
	public Support support(Integer id) { return find(supports, id); }
	public Activity activity(Integer id) { return find(activities, id); }
	public Album album(Integer id) { return find(albums, id); }
	public Photo photo(Integer id) { return find(photos, id); }
	public Circle circle(Integer id) { return find(circles, id); }
	public Topic topic(Integer id) { return find(topics, id); }
	public CircleApply circleApply(Integer id) { return find(circleApplies, id); }
	public CircleInvite circleInvite(Integer id) { return find(circleInvites, id); }
	public FriendApply friendApply(Integer id) { return find(friendApplies, id); }
	public Notice noticeById(Integer id) { return find(notices, id); }
	public Event event(Integer id) { return find(events, id); }

	public boolean areFriends(Integer a, Integer b) {
		for (int[] f : friends) {
			if (a != null && b != null && (f[0] == a && f[1] == b || f[0] == b && f[1] == a)) {
				return true;
			}
		}
		return false;
	}

	public void befriend(int a, int b) {
		if (!areFriends(a, b)) {
			friends.add(new int[] { a, b });
		}
	}

	public void unfriend(int a, int b) {
		friends.removeIf(f -> f[0] == a && f[1] == b || f[0] == b && f[1] == a);
	}

	/** Whether the viewer (null: a guest) may see the note: viewPower 1 everyone, 3 the author and the author's friends, 5 the author only. */
	public boolean canSee(Note note, Integer viewer) {
		if (note.userId.equals(viewer) || note.viewPower == null || note.viewPower == 1) {
			return true;
		}
		return note.viewPower == 3 && areFriends(note.userId, viewer);
	}

	/** Whether blocker has blocked the other user. */
	public boolean blocks(Integer blocker, Integer other) {
		for (int[] b : blocks) {
			if (blocker != null && other != null && b[0] == blocker && b[1] == other) {
				return true;
			}
		}
		return false;
	}

	/** The replies on a target, oldest first. */
	public List<Reply> replies(int category, Integer targetId) {
		List<Reply> out = new ArrayList<Reply>();
		for (Reply r : replies) {
			if (r.category == category && r.targetId.equals(targetId)) {
				out.add(r);
			}
		}
		return out;
	}

	/** The likes on a target, oldest first. */
	public List<Support> supports(int category, Integer targetId) {
		List<Support> out = new ArrayList<Support>();
		for (Support s : supports) {
			if (s.category == category && s.targetId.equals(targetId)) {
				out.add(s);
			}
		}
		return out;
	}

	/** The user's like on a target, or null. */
	public Support supportOf(int category, Integer targetId, Integer userId) {
		for (Support s : supports(category, targetId)) {
			if (s.userId.equals(userId)) {
				return s;
			}
		}
		return null;
	}

	/** The chat messages between two users, oldest first. */
	public List<Message> dialogue(Integer a, Integer b) {
		List<Message> out = new ArrayList<Message>();
		for (Message m : messages) {
			if (m.fromUserId.equals(a) && m.toUserId.equals(b) || m.fromUserId.equals(b) && m.toUserId.equals(a)) {
				out.add(m);
			}
		}
		return out;
	}

	/**
	 * Adds an unread notice for a user (none when the user did it, or there is nobody to tell).
	 * Set cid/aid on the result for a system notice.
	 */
	public Notice notice(Integer to, String kind, Integer from, Integer category, Integer targetId,
			Integer recordId, String content) {
		if (to == null || to.equals(from)) {
			return null;
		}
		Notice n = new Notice();
		n.id = nextId("notices");
		n.time = System.currentTimeMillis();
		n.userId = to;
		n.kind = kind;
		n.fromUserId = from;
		n.category = category;
		n.targetId = targetId;
		n.recordId = recordId;
		n.content = content;
		n.status = 0;
		notices.add(n);
		return n;
	}

	/** Adds a feed row: cid N/NB/A/AL with aid "P", or U with UH/CA/R (targetId the user). */
	public Event event(String cid, String aid, Integer userId, Integer areaId, Integer targetId) {
		Event e = new Event();
		e.id = nextId("events");
		e.time = System.currentTimeMillis();
		e.cid = cid;
		e.aid = aid;
		e.userId = userId;
		e.areaId = areaId;
		e.targetId = targetId;
		events.add(e);
		return e;
	}

	/** Records the latest interaction (C/CH, PR/PRH, I, J) on the feed rows of an object. */
	public void touch(String cid, Integer targetId, String updateAid) {
		for (Event e : events) {
			if (e.cid.equals(cid) && e.targetId.equals(targetId)) {
				e.updateAid = updateAid;
			}
		}
	}
}
