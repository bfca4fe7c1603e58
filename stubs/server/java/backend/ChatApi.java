package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: private chat. The dialogue list has one row per person the
 * caller has talked with (the from* fields are that person), the conversation marks what the
 * caller received as read, and a blocked user cannot send to the blocker.
 */
public class ChatApi extends Api {

	public ChatApi(Store store) {
		super(store);
		route("/user.dialogueuserlist", this::dialogues);
		route("/dialogue.messagelist", this::messages);
		route("/dialogue.sendmessage", this::send);
	}

	/** /user.dialogueuserlist/{myId} paged {}: the latest dialogue first. */
	private Object dialogues(Req req) throws ApiError {
		Store.User me = req.user();
		// The other party -> the messages with them, oldest first.
		Map<Integer, List<Store.Message>> byUser = new LinkedHashMap<Integer, List<Store.Message>>();
		for (Store.Message m : store.messages) {
			Integer other = m.fromUserId.equals(me.id) ? m.toUserId : m.toUserId.equals(me.id) ? m.fromUserId : null;
			if (other != null) {
				byUser.computeIfAbsent(other, k -> new ArrayList<Store.Message>()).add(m);
			}
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map.Entry<Integer, List<Store.Message>> e : byUser.entrySet()) {
			List<Store.Message> list = e.getValue();
			Store.Message last = list.get(list.size() - 1);
			int unread = 0;
			Long firstUnread = null;
			for (Store.Message m : list) {
				if (m.toUserId.equals(me.id) && !Boolean.TRUE.equals(m.read)) {
					unread++;
					firstUnread = firstUnread == null ? m.time : firstUnread;
				}
			}
			Map<String, Object> row = user("fromUserId", "fromUserName", "fromUserHeadUrl", e.getKey());
			row.put("toUserId", me.id);
			row.put("contents", last.contents);
			row.put("sendTime", last.time);
			row.put("noReadCount", unread);
			row.put("firstTime", firstUnread);
			rows.add(row);
		}
		rows.sort((a, b) -> Long.compare((Long) b.get("sendTime"), (Long) a.get("sendTime")));
		return one("dialogueList", req.slice(rows));
	}

	/**
	 * /dialogue.messagelist/{myId} paged {fromUserId: the other user, lastMessageId, type}: the
	 * linkman and a page of the conversation counted from the newest, shown oldest first.
	 */
	private Object messages(Req req) throws ApiError {
		Store.User me = req.user();
		Store.User other = store.user(req.integer("fromUserId"));
		if (other == null) {
			throw ApiError.refused("用户不存在");
		}
		List<Store.Message> newest = store.dialogue(me.id, other.id);
		Collections.reverse(newest);
		List<Store.Message> page = req.slice(newest);
		Collections.reverse(page);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Store.Message m : page) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", m.id);
			row.put("fromUserId", m.fromUserId);
			row.put("toUserId", m.toUserId);
			row.put("contents", m.contents);
			row.put("sendTime", m.time);
			row.put("isRead", Boolean.TRUE.equals(m.read) ? 1 : 0);
			list.add(row);
			if (m.toUserId.equals(me.id)) {
				m.read = true;
			}
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("linkman", user("id", "name", "headpiclarge", other.id));
		out.put("messageList", list);
		return out;
	}

	/** /dialogue.sendmessage/{myId} {toUserId, contents}. */
	private Object send(Req req) throws ApiError {
		Store.User me = req.user();
		Store.User to = store.user(req.integer("toUserId"));
		String contents = req.str("contents");
		if (to == null || to.id.equals(me.id)) {
			throw ApiError.refused("收信人不存在");
		}
		if (contents == null || contents.trim().isEmpty()) {
			throw ApiError.refused("不能发送空消息");
		}
		if (store.blocks(to.id, me.id)) {
			throw ApiError.refused("对方已将你拉黑");
		}
		Store.Message m = new Store.Message();
		m.id = store.nextId("messages");
		m.time = System.currentTimeMillis();
		m.fromUserId = me.id;
		m.toUserId = to.id;
		m.contents = contents;
		m.read = false;
		store.messages.add(m);
		return null;
	}
}
