/*
 * Runs in the background for two jobs: publishing posts with pictures, and caching the friend list
 * in a local database. A client binds, then sends CLIENT_MESSENGER with its replyTo messenger,
 * which notifyClient stores. PUBLISH starts a PublishThread that uploads the pictures one after
 * another and then posts a note or a story. Along the way it reports 0 when it starts, 1 on
 * success and -1 on failure to the stored messenger. Starting the service with action "friend"
 * fetches the friend list. Net then replaces the FriendData table on a worker thread, and each
 * failed fetch is sent again while IApplication.netFlag holds, up to three times.
 */
package com.pelvanex.android.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.android.base.db.DbDao;
import com.android.base.utils.BitMapUtils;
import com.android.base.utils.LogHelpter;
import com.android.base.utils.PinYinUtil;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.data.FriendData;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.decide.FriendListsModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.NetListener;
import com.pelvanex.android.publish.PublishActivity;
import com.pelvanex.android.utils.GlobalVals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 注意：读写数据库
 * 
 */
public class AppService extends Service {
	/**
	 * The message.what values clients send to this service.
	 */
	public static final int CLIENT_MESSENGER = 1, PUBLISH = 2;
	private static String Tag = "app service";
	// 发送给客户端消息（通知）
	Messenger mClientMessenger;
	// 接受客户端消息
	Messenger mServerMessenger = new Messenger(new IncomingHandler());

	/**
	 * Written from worker threads started by Net.onSuccess, not from the main thread.
	 */
	DbDao<FriendData> dbDao = new DbDao<FriendData>(IApplication.context,
			FriendData.class);

	@Override
	public IBinder onBind(Intent intent) {
		LogHelpter.i(Tag, "onBind method");
		return mServerMessenger.getBinder(); // 返回Binder

	}

	/**
	 * 绑定断开
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		// Passing a null messenger clears the stored client, so later notifications are dropped.
		notifyClient(null, null);
		return super.onUnbind(intent);
	}

	/**
	 * 创建服务
	 */
	@Override
	public void onCreate() {
		LogHelpter.i(Tag, "onCreate method");
		super.onCreate();
	}

	/***
	 * 开始服务
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogHelpter.i(Tag, "onStartCommand method");
		// Only the "friend" action starts work; any other intent just goes to the superclass.
		if (intent != null && intent.getStringExtra("action") != null
				&& intent.getStringExtra("action").equals("friend")) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("userid", GlobalVals.gUser.getId());
			data.put("friendName", "");
			data.put("firstLetter", "");
			HttpClient.postData(IApplication.context, String.format(
					"/user.getfriends/%d", GlobalVals.gUser.getId()), data,
					Net.FRIEND_SUCCESS_CODE, new Net());
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 销毁服务
	 */
	@Override
	public void onDestroy() {
		LogHelpter.i(Tag, "onDestroy method");
		super.onDestroy();
	}

	/***
	 * 通知Client状态消息
	 * 
	 * @param msg
	 */
	synchronized private void notifyClient(Messenger messenger, Message msg) {
		// Every call replaces the stored messenger, even when no message is sent. A send failure
		// is printed and not passed on.
		mClientMessenger = messenger;
		if (mClientMessenger != null && msg != null) {
			try {
				Message copyMsg = Message.obtain();
				copyMsg.copyFrom(msg);
				messenger.send(copyMsg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private class IncomingHandler extends Handler {
		AtomicInteger taskCount = new AtomicInteger(0);

		@Override
		public void handleMessage(Message msg) {
			LogHelpter.i(Tag, "server receiver msg what " + msg.what);
			switch (msg.what) {
			// 绑定消息
			case CLIENT_MESSENGER:
				// Registers the client's replyTo as the target of every later notification.
				notifyClient(msg.replyTo, null);
				break;
			case PUBLISH:
				// 通知客户端发表进行中
				Message msg1 = new Message();
				// what 0 means publishing has started.
				msg1.what = 0;
				notifyClient(mClientMessenger, msg1);
				// Each PUBLISH runs on its own thread; msg.obj must be a PublishData.
				new PublishThread(0,
						(PublishActivity.PublishData) msg.obj).start();
				break;
			default:
				super.handleMessage(msg);
			}
		}

		/***
		 * 发表现场和故事服务
		 * 
		 */
		private class PublishThread extends Thread implements NetListener {
			/**
			 * Request code of the final publish; it cannot clash with picture indices of 0 or more
			 * or with the starting -1.
			 */
			final int PUBLISH_TO_PELVANEX = -10;
			int current;
			// 是否互邻/是否故事
			boolean noteFlag;
			/**
			 * Keys returned by the uploads, in picture order.
			 */
			List<String> pKeys = new ArrayList<String>();
			PublishActivity.PublishData data;
			Looper looper;

			private PublishThread(int current, PublishActivity.PublishData data) {
				this.current = current;
				this.data = data;
				// state 1 chooses the note publish; any other value chooses the story publish.
				noteFlag = data.state == 1;
			}

			@Override
			public void run() {
				// retCode -1 starts the chain at picture 0, on this thread rather than the
				// service's; the answers come back to this thread's looper, which the end of the
				// chain stops. With 3 pictures, uploads use codes 0, 1 and 2, and the success of 2
				// gives i = 3, which publishes.
				Looper.prepare();
				looper = Looper.myLooper();
				onSuccess(-1, null);
				Looper.loop();
			}

			@Override
			public void onStartReuqest(int retCode) {
				// nothing
			}

			@Override
			public void onProgress(int retCode, double percent) {
				// nothing
			}

			@Override
			public void onSuccess(int retCode, String result) {
				// 发表完成，通知客户端成功
				if (retCode == PUBLISH_TO_PELVANEX) {
					Message msg = new Message();
					msg.what = 1;
					notifyClient(mClientMessenger, msg);
					// Quitting the looper ends Looper.loop in run, and the thread finishes.
					looper.quit();
				} else {
					// 处理上次上传成功后的图片
					if (retCode >= 0) {
						// Each upload's result is stored as that picture's key; the starting call
						// with -1 adds nothing.
						pKeys.add(result);
					}
					// 如果上传图片未完成，则一直上传
					int i = retCode + 1;
					if (i < data.picPath.size()) {
						// The picture is scaled to 480 by 800 and compressed at quality 100. It is
						// then written to a file and uploaded with code i, so its answer carries
						// on the chain.
						Bitmap cmp = BitMapUtils.scaleImage(data.picPath.get(i), 480, 800);
						cmp = BitMapUtils.compressImage(cmp, 100);
						HttpClient.upFile(BitMapUtils.bitMaptoFile(cmp), i, this);
					} else {
						if (noteFlag) {
							sendPostPublishRecord();
						} else {
							sendPostPublishStore();
						}
					}
				}
			}

			@Override
			public void onFail(int retCode, String errMsg) {
				// Any failure, of an upload or of the final post, reports -1 and ends the thread;
				// the remaining pictures are not uploaded.
				Message msg = new Message();
				msg.what = -1;
				notifyClient(mClientMessenger, msg);
				looper.quit();
			}

			private void sendPostPublishRecord() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("content", data.content);
				params.put("altUsersStr", data.altUsersStr);
				// Each key is followed by "|": keys a and b give "a|b|". picKeys is put only when
				// at least one key exists, and the map holds the StringBuffer itself.
				StringBuffer keys = new StringBuffer();
				for (int i = 0; i < pKeys.size(); i++) {
					keys.append(pKeys.get(i) + "|");
					params.put("picKeys", keys);
				}
				params.put("viewPower", data.limit);
				HttpClient.postData(IApplication.context,
						"/nearby.pushnote", params, PUBLISH_TO_PELVANEX,
						this);
			}

			private void sendPostPublishStore() {
				Map<String, Object> params = new HashMap<String, Object>();
				// Only the first uploaded key is sent as the story's picture.
				params.put("picKey", pKeys.get(0));
				params.put("picDesc", data.content);
				HttpClient.postData(IApplication.context,
						"/nearby.pushstory", params, PUBLISH_TO_PELVANEX,
						this);
			}
		}
	}

	/***
	 * 获取好友列表，并存储到本地数据库
	 */
	private class Net implements NetListener {
		final static int FRIEND_SUCCESS_CODE = 0;
		/**
		 * Counts re-sends for this listener only; each start of the service makes a new Net, so
		 * the count starts again at 0.
		 */
		int retries;

		@Override
		public void onStartReuqest(int retCode) {
			// nothing
		}

		@Override
		public void onProgress(int retCode, double percent) {
			// nothing
		}

		@Override
		public void onSuccess(int retCode, final String result) {

			// Parsing and database writes run on a new thread, not on the callback's thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						FriendListsModle modle = DecideUtils.getModle(
								FriendListsModle.class, result);
						List<FriendListsModle.Friend> lists = modle.userFriendList;
						// 删除所有数据
						dbDao.delete(null);
						if (lists == null)
							return;
						for (int i = 0; i < lists.size(); i++) {
							FriendListsModle.Friend friend = lists.get(i);
							FriendData data = new FriendData();
							data.setId(friend.friendId);
							data.setIcon(friend.friendHeadUrl);
							data.setName(friend.friendName);
							data.setOther(friend.friendAreaName);
							// The lowercase pinyin of the name is stored next to it.
							data.setPinyin(PinYinUtil.getLowerPinYin(data.getName()));
							dbDao.insert(data);
						}
					} catch (Exception e) {
						// A parse or database error is only logged; rows inserted before it stay.
						LogHelpter.e(Tag, "friend list not saved>" + e.getMessage());
					}
				}
			}).start();
		}

		@Override
		public void onFail(int retCode, String errMsg) {
			// 网络可用时，再次获取好友列表（最多三次）
			if (IApplication.netFlag && retries++ < 3) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("userid", GlobalVals.gUser.getId());
				data.put("friendName", "");
				data.put("firstLetter", "");
				HttpClient
						.postData(IApplication.context, String.format(
								"/user.getfriends/%d", GlobalVals.gUser.getId()),
								data, Net.FRIEND_SUCCESS_CODE, this);
			}
		}
	}
}
