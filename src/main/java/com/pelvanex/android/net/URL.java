/*
 * Holds the server endpoint paths the app uses, as public string constants grouped by feature:
 * registration, login, password reset, nearby messages, notices, notes, likes and replies,
 * friends, activities, albums, private chat, circles and topics. Most are a slash-prefixed path.
 * Some end in a Java format placeholder, %d for an integer or %s for any value. The class keeps no
 * state and has no methods, so callers build the final address themselves.
 */
package com.pelvanex.android.net;

/**
 * When a constant is filled with String.format, a %d placeholder needs an integral argument such
 * as an int or long, and a String there throws IllegalFormatConversionException; %s accepts any
 * object through its toString. For example, String.format(URL.USER_GET_INFO, 42) gives
 * "/user.viewdetail/42" and String.format(URL.ADD_SUPS, "abc") gives "/support.add/abc". Constants
 * without a placeholder, such as LOGIN, are complete as they stand. The simple name matches
 * java.net.URL, so a file that needs both must write one of them fully qualified.
 */
public class URL {
	
	/**
	 * 版本更新地址
	 */
	public static final String VERSION = "/user.upgrade";
	
	/**
	 * 注册 - 获取验证码
	 */
	public static final String REGISTER_GET_CODE = "/register.getcode";
	/**
	 * 注册 - 密码和电话
	 */
	public static final String REGISTER = "/register.step1";
	/**
	 * 注册 - 用户信息
	 */
	public static final String REGISTER_SUBMIT_USER_INFO = "/register.step2";
	/**
	 * 登录
	 */
	public static final String LOGIN = "/user.login";
	
	/**
	 * 重置密码 - 发送邮件
	 */
	public static final String RESET_PWD_CHECK_EMAIL = "/user.subreemail/%d";
	/**
	 * 重置密码 - 值为手机号码
	 */
	public static final String RESET_PWD_CHECK_PHONE = "/user.getrcode/%s";
	/**
	 * 重置密码 - 校验验证码
	 */
	public static final String RESET_PWD_CHECK_CODE = "/user.validatevcode/%s";
	/**
	 * 重置密码
	 */
	public static final String RESET_PWD = "/user.updatepwd/%s";
	/**
	 * 修改密码
	 */
	public static final String MODIFY_PWD = "/user.savepwd/%d";
	
	/**
	 * 测试
	 */
	public static final String TEST = "/user.echo";
	
	public static final String GET_AGAINST = "";
	
	/**
	 * 获取附近消息
	 */
	public static final String GET_NEIGHBOR = "/message.getMessages";
	/**
	 * 获取附近人列表
	 */
	public static final String GET_NEIGHBOR_LIST = "/user.getneighbourusers/%d";
	
	/**
	 * 获取个人详细信息
	 */
	public static final String USER_GET_INFO = "/user.viewdetail/%d";
	/**
	 * 编辑用户信息
	 */
	public static final String USER_EDIT_INFO = "/user.update/%d";
	/**
	 * 编辑用户头像
	 */
	public static final String USER_EDIT_HEAD_ICON = "/user.updateuserheadpic/%d";
	
	/**
	 * 获取通知数量
	 */
	public static final String NOTIFY_GET_COUNT = "/notice.count";
	/**
	 * 获取通知列表
	 */
	public static final String NOTIFY_GET_LIST = "/pcenter.getnotices/%d";
	/**
	 * 评论消息列表
	 */
	public static final String NOTIFY_GET_COMMENT_LIST = "/pcenter.getRepliesNotices/%d";
	/**
	 * 通告消息列表
	 */
	public static final String NOTIFY_GET_ALT_LIST = "/pcenter.getAltsNotices/%d";
	/**
	 * 系统消息列表
	 */
	public static final String NOTIFY_GET_SYSTEM_LIST  = "/pcenter.getSystemNotices/%d";
	/**
	 * 加好友消息列表
	 */
	public static final String NOTIFY_GET_FRIEND_LIST  = "/pcenter.getUserApplyNotices/%d";
	/**
	 * 获取点赞列表
	 */
	public static final String NOTIFY_GET_SUPPORT_LIST = "/pcenter.getCommentSupportNotices/%d";
	/**
	 * 获取圈子邀请列表
	 */
	public static final String NOTIFY_GET_CIRCLE_INVITATION_LIST = "/circle.invitationList";
	/**
	 * 获取圈子申请列表
	 */
	public static final String NOTIFY_GET_CIRCLE_APPLY_LIST = "/circle.applyList";
	
	
	
	
	/**
	 * 发布状态
	 */
	public static final String PUBLISH_STORE = "/nearby.pushstory";
	/**
	 * 发布纸条
	 */
	public static final String PUBLISH_NOTE = "/nearby.pushnote";
	/**
	 * 纸条详细
	 */
	public static final String NOTE_DETAIL = "/note.info/%d";
	
	/**
	 * 赞
	 */
	public static final String ADD_SUPS = "/support.add/%s";
	/**
	 * 取消赞
	 */
	public static final String REMOVE_SUPS = "/support.del/%s";
	/**
	 * 获取 点赞列表
	 */
	public static final String GET_SUPS = "/support.getmoresupports/%s";
	/**
	 * 评论,回复
	 */
	public static final String ADD_REPLYS = "/reply.add/%s";
	/**
	 * 获取 评论,回复列表
	 */
	public static final String GET_REPLYS = "/reply.getmorereplys/%s";
	
	/**
	 * 添加好友申请
	 */
	public static final String GET_ADD_FRIEND = "/user.applyaddfriend/%d";
	/**
	 * 添加到黑名单
	 */
	public static final String GET_ADD_BLACK = "/user.addblock/%d";
	/**
	 * 删除好友
	 */
	public static final String GET_REMOVE_FRIEND = "/user.delfriend/%d";
	/**
	 * 获取好友列表
	 */
	public static final String GET_FRIEND_LIST = "/user.getfriends/%d";
	/**
	 * 同意/拒绝添加好友申请
	 */
	public static final String HANDLE_FRIEND_APPLAY = "/user.agreeaddfriend/%s";
	
	/**
	 * 获取附近公开消息
	 */
	public static final String GET_PUBLIC_NEIGHBOR = "/message.getPublicMessages";
	/**
	 * 获取附近区域
	 */
	public static final String SEARCH_NEAR_AREA = "/area.getnearby";

	/**
	 * 获取活动列表
	 */
	public static final String ACT_GET_ACTIVITY_LIST = "/activity.search";
	/**
	 * 活动详情
	 */
	public static final String ACT_ACTIVITY_DETAIL = "/activity.view/%d";
	/**
	 * 获取我的活动列表
	 */
	public static final String ACT_GET_MY_ACTIVITY_LIST = "/user.activitys/%d";
	/**
	 * 活动查看成员 
	 */
	public static final String ACT_GET_JOIN_USERS = "/activity.members/%d";
	/**
	 * 活动感兴趣
	 */
	public static final String ACT_INTREST_ACTIVITY = "/activity.interest/%d";
	/**
	 * 参加活动
	 */
	public static final String ACT_ADD_ACTIVITY = "/activity.join/%d";
	
	/**
	 * 获取个人相册列表
	 */
	public static final String NET_ALBUM_LIST = "/user.getalbums/%d";
	/**
	 * 获取相册图片列表
	 */
	public static final String NET_PHOTO_LIST = "/album.getphotos/%d";
	/**
	 * 图片详情
	 */
	public static final String NET_PHOTO_DETAIL = "/albumphoto.view/%d";
	
	/**
	 * 获取所有私聊联系人列表
	 */
	public static final String PER_GET_PERSONAL_LIST = "/user.dialogueuserlist/%d";
	/**
	 * 获取聊天内容列表
	 */
	public static final String PER_GET_CHAT_LIST = "/dialogue.messagelist/%d";
	/**
	 * 发送聊天消息
	 */
	public static final String PER_SEND_CHAT = "/dialogue.sendmessage/%d";
	
	/**
	 * 我的圈子
	 */
	public static final String CIRCLE_ME = "/circle.my";
	
	/**
	 * 圈子搜索
	 */
	public static final String CIRCLE_LIST = "/circle.search";
	
	/**
	 * 圈子热门搜索
	 */
	public static final String CIRCLE_HOT = "/circle.hot";
	
	/**
	 * 圈子成员
	 */
	public static final String CIRCLE_MEMBER = "/circle.member";
	
	/**
	 * 圈子详情
	 */
	public static final String CIRCLE_DETAIL = "/circle.detail";
	
	/**
	 * 加入圈子
	 */
	public static final String CIRCLE_JOIN = "/circle.join";
	
	/**
	 * 邀请回复
	 */
	public static final String CIRCLE_INIVATION = "/circle.invitationReply";
	
	/**
	 * 申请回复
	 */
	public static final String CIRCLE_APPLY = "/circle.replyByCircle";
	
	/**
	 * 话题详情
	 */
	public static final String TOPIC_DETAIL = "/circle.forumTopicDetail";
	
	/**
	 * 话题评论
	 */
	public static final String TOPIC_REPLY = "/circle.topicAddReply";
	
}
