/*
 * Models one message feed entry as public sections, each created eagerly so none is ever null.
 * Unite, Replys, Supports and Alts each keep a list of items. Replys, Supports and Unite also keep
 * a count that is changed separately from their lists. The owner operations read the current user
 * from GlobalVals.gUser and insert a placeholder at index 0, marked "刚刚", before the server
 * answers. Subclasses add the fields for one kind of target.
 */
package com.pelvanex.android.data.msg;

import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.utils.GlobalVals;

import java.util.ArrayList;
import java.util.List;

public class MsgData {

	public String eventId, targetObjId;

	public Unite unite = new Unite();
	public Header header = new Header();
	public Replys replys = new Replys();
	public Supports supports = new Supports();

	public Alts alts = new Alts();
	public Target target = new Target();

	public static class Unite {

		public String id, cid, aid, uaid;
		public int count = 0;

		public List<Item> userItems = new ArrayList<MsgData.Unite.Item>();

		public static class Item {
			public Integer id;
			public String name, headUrl;
		}

		public void setAction(String id, String cid, String aid, String uaid) {
			this.id = id;
			this.cid = cid;
			this.aid = aid;
			this.uaid = uaid;
		}

		/**
		 * Ignores blank names and ids already present. Example: addUnitUser(5, "A", url) called
		 * twice leaves one item and count 1.
		 */
		public void addUnitUser(int id, String name, String headUrl) {
			if (name == null || name.trim().length() == 0)
				return;

			for (int i = 0; i < userItems.size(); i++) {
				if (userItems.get(i).id == id)
					return;
			}

			Item item = new Item();
			item.id = id;
			item.name = name;
			item.headUrl = headUrl;

			userItems.add(item);
			count++;
		}

	}

	public static class Header {

		public boolean identity;
		public Integer userId;
		public String userHeadUrl, userName, description, targetName, addrStr;
		public Long time;

		public Header() {
			this.identity = false;
		}

		public void set(Integer userId, String userHeadUrl, String userName,
				String description, String targetName, Long time, String addrStr) {
			this.userId = userId;
			this.userHeadUrl = userHeadUrl;
			this.userName = userName;
			this.description = description;
			this.targetName = targetName;
			this.time = time;
			this.addrStr = addrStr;
		}
	}

	public static class Replys {

		/**
		 * Starts at 3. Nothing in this class reads it, so any limit on shown replies is applied
		 * elsewhere.
		 */
		public int displayLength = 3;
		public int dataStatus = 0;
		public int count = 0;

		public List<Item> replyItems = new ArrayList<MsgData.Replys.Item>();

		public static class Item {
			public String id;
			public Integer userId, altUserId;
			public String content, userHeadUrl, userName, timeStr, altUserName;
		}

		/**
		 * Replaces count with an outside total. The total can then differ from replyItems.size().
		 */
		public void set(int count) {
			this.count = count;
		}

		/**
		 * A non-negative index inserts at that position and must be at most the list size,
		 * otherwise add throws. A negative index appends to the end.
		 */
		public void addReply(int indext, String id, Integer userId,
				String userName, Integer altUserId, String altUserName,
				String userHeadUrl, String content, String timeStr) {

			Item item = new Item();
			item.id = id;
			item.userId = userId;
			item.userName = userName;
			item.userHeadUrl = userHeadUrl;
			item.content = content;
			item.timeStr = timeStr;

			item.altUserId = altUserId;
			item.altUserName = altUserName;

			if (indext >= 0)
				replyItems.add(indext, item);
			else
				replyItems.add(item);
		}

		/**
		 * An index of -1 uses a blank Item, so the new reply's alt user id and name are null. Any
		 * other index names the existing reply being answered. The new reply always goes to index
		 * 0 and count goes up by one.
		 */
		public void addOwnerReply(int index, String name, String content) {
			Item reply;
			if (index == -1) {
				reply = new Item();
			} else {
				reply = replyItems.get(index);
			}

			UserInfoData myInfo = GlobalVals.gUser;
			int ownerId = myInfo.getId();

			count++;

			addReply(0, null, myInfo.getId(), myInfo.getName(), reply.userId,
					reply.userName, myInfo.getHeadUrl(), content, "刚刚");
		}

		/** Takes back the reply addOwnerReply put first, when the server did not take it. */
		public void removeOwnerReply() {
			count--;
			// Removes index 0 without checking, so it throws on an empty list. It must follow
			// addOwnerReply before anything else is inserted at 0.
			replyItems.remove(0);
		}

	}

	public static class Supports {

		public Boolean flag = false, postIng = false;
		public String uniqueId;
		public int count = 0;

		public List<Item> supItems = new ArrayList<MsgData.Supports.Item>();

		public void setSupState(Boolean flag, String uniqueId, Integer count) {
			this.flag = flag;
			this.uniqueId = uniqueId;
			this.count = count;
		}

		public static class Item {
			public String id, userHeadUrl, userName, timeStr;
			public Integer userId;
		}

		/**
		 * Uses the same index rule as Replys.addReply: a non-negative index inserts there, a
		 * negative one appends.
		 */
		public void addSup(int indext, String id, Integer userId,
				String userName, String userHeadUrl, String timeStr) {

			Item item = new Item();
			item.id = id;
			item.userId = userId;
			item.userName = userName;
			item.userHeadUrl = userHeadUrl;
			item.timeStr = timeStr;

			if (indext >= 0)
				supItems.add(indext, item);
			else
				supItems.add(item);
		}

		/**
		 * A null uniqueId adds the current user's placeholder at index 0 and increments count. A
		 * non-null uniqueId only stamps that id on the user's existing item and on this.uniqueId,
		 * and changes nothing if no such item exists. The expected order is null first, then the
		 * server id.
		 */
		public void addOwnerSup(String uniqueId) {
			UserInfoData myInfo = GlobalVals.gUser;
			int ownerId = myInfo.getId();

			if (uniqueId != null) {
				for (int i = 0; i < supItems.size(); i++) {
					if (ownerId == supItems.get(i).userId) {
						this.uniqueId = uniqueId;
						supItems.get(i).id = uniqueId;
						return;
					}
				}
				return;
			}

			count++;
			addSup(0, null, myInfo.getId(), myInfo.getName(),
					myInfo.getHeadUrl(), "刚刚");
		}

		/**
		 * Removes only the first item whose userId matches the current user and decrements count.
		 * It does nothing if there is no match.
		 */
		public void removeOwnerSup() {
			int ownerId = GlobalVals.gUser.getId();

			for (int i = 0; i < supItems.size(); i++) {
				if (ownerId == supItems.get(i).userId) {
					count--;
					supItems.remove(i);
					break;
				}
			}
		}
	}

	public static class Alts {

		public List<Item> altItems = new ArrayList<MsgData.Alts.Item>();

		public static class Item {
			public Integer userId;
			public String userName, userHeadUrl;
		}

		/**
		 * Uses the same index rule as addReply.
		 */
		public void addAlt(int indext, Integer userId, String userName,
				String userHeadUrl) {
			Item item = new Item();
			item.userId = userId;
			item.userName = userName;
			item.userHeadUrl = userHeadUrl;

			if (indext >= 0)
				altItems.add(indext, item);

			else
				altItems.add(item);
		}

	}

	public static class Target {
		public Integer targetUserId;
		public Integer targetCategory;
		public String targetId;

		public void set(String targetId, Integer targetUserId,
				Integer targetCategory) {
			this.targetId = targetId;
			this.targetUserId = targetUserId;
			this.targetCategory = targetCategory;
		}
	}

}
