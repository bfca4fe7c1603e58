package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend stand-in for publishing: a note with photos, mentions and a visibility
 * (/nearby.pushnote), and a community portrait of one photo (/nearby.pushstory). Each becomes a
 * feed row; each mentioned user gets an "alt" notice.
 */
public class PublishApi extends Api {

	public PublishApi(Store store) {
		super(store);
		route("/nearby.pushnote", this::pushNote);
		route("/nearby.pushstory", this::pushStory);
	}

	/** {content, altUsersStr "id,name|…", picKeys "k1|k2|" (absent without photos), viewPower 1/3/5}. */
	private Object pushNote(Req req) throws ApiError {
		Store.User user = req.user();
		String content = req.str("content") == null ? "" : req.str("content");
		List<String> keys = new ArrayList<String>();
		for (String key : (req.str("picKeys") == null ? "" : req.str("picKeys")).split("\\|")) {
			if (!key.isEmpty()) {
				keys.add(key);
			}
		}
		if (content.trim().isEmpty() && keys.isEmpty()) {
			throw ApiError.refused("没有任何发布信息");
		}
		Integer viewPower = req.integer("viewPower");
		Store.Note note = note("N", user, keys, viewPower == null ? 1 : viewPower);
		// "@name " of each mentioned user becomes "@_<id>_ "; a mention no longer in the text is dropped
		for (String alt : (req.str("altUsersStr") == null ? "" : req.str("altUsersStr")).split("\\|")) {
			int comma = alt.indexOf(',');
			Integer id = comma < 0 ? null : Integer.valueOf(alt.substring(0, comma).trim());
			String mention = comma < 0 ? null : "@" + alt.substring(comma + 1) + " ";
			if (id != null && store.user(id) != null && content.contains(mention)) {
				content = content.replace(mention, "@_" + id + "_ ");
				if (!note.alts.contains(id)) {
					note.alts.add(id);
				}
			}
		}
		note.content = content;
		for (Integer id : note.alts) {
			store.notice(id, Store.NOTICE_ALT, user.id, Store.NOTE, note.id, null, null);
		}
		return null;
	}

	/** {picKey, picDesc}: a portrait is one photo and its description. */
	private Object pushStory(Req req) throws ApiError {
		Store.User user = req.user();
		String key = req.str("picKey"), desc = req.str("picDesc");
		if (key == null || key.isEmpty() || desc == null || desc.trim().isEmpty()) {
			throw ApiError.refused("请完善图文信息");
		}
		List<String> keys = new ArrayList<String>();
		keys.add(key);
		note("NB", user, keys, 1).content = desc;
		return null;
	}

	/** Stores a new note or portrait of the user's area and adds its feed row. */
	private Store.Note note(String kind, Store.User user, List<String> keys, int viewPower) {
		Store.Note note = new Store.Note();
		note.id = store.nextId("notes");
		note.time = System.currentTimeMillis();
		note.kind = kind;
		note.userId = user.id;
		note.areaId = user.areaId;
		note.picKeys = keys;
		note.viewPower = viewPower;
		store.notes.add(note);
		store.event(kind, "P", user.id, user.areaId, note.id);
		return note;
	}
}
