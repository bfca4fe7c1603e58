/*
 * Renders system notifications and hides any row that has no recognised message. bindData first
 * sets tvContent to the placeholder "nothing". It then walks nested checks on cid and aid, and
 * often on targetObj fields, to pick one message. If no branch replaces the placeholder,
 * lyContainer is hidden. translateAlts supplies note text with mentions expanded. onClick opens
 * the activity screen for cid "A", or the user profile for a "U"/"AGF" item.
 */
package com.pelvanex.android.adapter.notification;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.dynamic.view.AbsDycView;
import com.android.base.utils.TimeUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.activity.ActivityDetailActivity;
import com.pelvanex.android.adapter.DataBaseAdapter;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.decide.notification.NSystemModle;
import com.pelvanex.android.user.UserInfoActiviry;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.Date;
import java.util.List;

public class SystemAdapter extends DataBaseAdapter<NSystemModle> {

	public SystemAdapter(Context context, List<NSystemModle> lists) {
		super(context, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Handler handler = null;
		if (convertView == null) {
			// This is the same row layout InvitationAdapter uses; this adapter never touches its
			// button.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_notification_system, null);
			handler = new Handler(convertView, null);
			convertView.setTag(handler);
		} else {
			handler = (Handler) convertView.getTag();
		}
		handler.bindData(lists.get(position));
		return convertView;
	}

	public class Handler extends AbsDycView implements View.OnClickListener {

		@Click
		public LinearLayout lyContainer;
		@Initialize
		public ImageView ivIcon;
		@Initialize
		public TextView tvName;
		@Initialize
		public TextView tvContent;
		@Initialize
		public TextView tvTime;

		NSystemModle data;

		public Handler(Object act, View.OnClickListener listener) {
			super(act, listener);
		}

		@Override
		public void bindData(Object obj) {
			data = (NSystemModle) obj;

			IApplication.iLoader.displayImage(QiniuUtils.getIconImageByKey(data.uh), ivIcon);

			tvName.setText(String.valueOf(data.un));
			tvTime.setText(TimeUtils.dateFormat(new Date(data.ct)));
			// placeholder text; the item is hidden if nothing replaces it
			tvContent.setText("nothing");

			// With no targetObj no branch runs, the placeholder remains and the row is hidden.
			if (data.targetObj != null) {
				// 活动中心事件
				if (data.cid.equals("A")) {
					// 活动中心审核事件
					if (data.aid.equals("AP")) {
						// 活动通过审核
						if (data.targetObj.status == 3) {
							tvContent.setText("恭喜，你发起的活动\"" + data.targetObj.title + "\"通过审核了！邀请小伙伴一起参加吧！");
						}
						// 活动被拒绝
						else if (data.targetObj.status == 4) {
							tvContent.setText("很抱歉，你发起的活动\"" + data.targetObj.title + "\"未能通过审核，原因：" + data.targetObj.refusedreason);
						}
					}
					// 活动中心取消活动
					else if (data.aid.equals("SC")) {
						// The wording depends on whether the activity's userid differs from tuid.
						// A null userid takes the second message.
						if (data.targetObj.userid != null && !data.targetObj.userid.equals(data.tuid)) {
							tvContent.setText("对不起，你报名参加的\"" + data.targetObj.title + "\"活动已被取消");
						} else {
							tvContent.setText("对不起，你报名发起的\"" + data.targetObj.title + "\"活动已被取消");
						}
					}
					// 活动中心达到活动人数下限
					else if (data.aid.equals("LMM")) {
						tvContent.setText("恭喜，你发起的活动\"" + data.targetObj.title + "\"达到人数下限！");
					}
					// 活动中心圆满结束
					else if (data.aid.equals("SE")) {

						// 如果是活动创建者
						if (data.tuid != null && data.tuid.equals(data.targetObj.userid))
							tvContent.setText("恭喜，你发起的活动\"" + data.targetObj.title + "\"已圆满结束！");
						// 如果是参加者
						else
							tvContent.setText("活动\"" + data.targetObj.title + "\"已圆满结束，快去给个好评吧！");
					}
					// 活动中心达到活动人数上限
					else if (data.aid.equals("LMA")) {
						tvContent.setText("恭喜，你发起的活动\"" + data.targetObj.title + "\"达到人数上限！");
					}
					// 活动中心感兴趣事件
					else if (data.aid.equals("I")) {
						tvContent.setText("感兴趣你的活动\"" + data.targetObj.title + "\"！");
					}
					// 活动中心活动报名事件
					else if (data.aid.equals("J")) {
						tvContent.setText("报名了你的活动\"" + data.targetObj.title + "\"！");
					}
					// 活动中心邀请你参加事件
					else if (data.aid.equals("RC")) {
						tvContent.setText("邀请你参加活动\"" + data.targetObj.title + "\"！");
					}
					// 活动中心报名状态事件
					else if (data.aid.equals("JA")) {
						// Enrollment statuses other than 2, 3 and 4 leave the placeholder and hide
						// the row.
						switch (data.targetObj.enrollmentStatus) {
						case 2:
							tvContent.setText("通过了你的报名申请，活动\"" + data.targetObj.title + "\"！");
							break;
						case 3:
							tvContent.setText("拒绝了你的报名申请，活动\"" + data.targetObj.title + "\"！");
							break;
						case 4:
							tvContent.setText("忽略了你的报名申请，活动\"" + data.targetObj.title + "\"！");
							break;
						}
					}
				}
				// 记录事件
				else if (data.cid.equals("N")) {
					// The text is computed for every "N" item, so targetObj.content feeds both the
					// NSD and NUR messages. APUR uses the title instead.
					String content = translateAlts(data);

					if (data.aid.equals("NSD")) {
						tvContent.setText("你发布的记录\"" + content + "\"含有违规内容，根据相关法律法规和政策，已做删除处理！");
					} else if (data.aid.equals("NUR")) {
						tvContent.setText("你发布的记录\"" + content + "\"因违规内容被举报，已做删除处理！");
					}
					// 相片
					else if (data.aid.equals("APUR")) {
						// A null photo title is shown as the fixed no-title text.
						tvContent.setText("你发布的相片\"" + String.valueOf(data.targetObj.title == null ? "无标题" : data.targetObj.title) + "\"含有违规内容，根据相关法律法规和政策，已做删除处理！");
					}
				}
				// 我的社区事件
				else if (data.cid.equals("NB")) {
					// 社区画像被删除
					if (data.aid.equals("APSD")) {
						tvContent.setText("你发布的社区画像\"" + data.targetObj.description + "\"含有违规内容，根据相关法律法规和政策，已做删除处理！");
					}
				}
				// 用户事件
				else if (data.cid.equals("U")) {
					// 好友同意申请
					if (data.aid.equals("AGF") && data.uid.intValue() != GlobalVals.gUser.getId().intValue()) {
						tvContent.setText("同意了你的好友申请");
					}
					// 实名认证审核结果
					else if (data.aid.equals("NUIF")) {
						// The status indexes this table. For example, status 4 picks the last
						// entry and status 1 the second. A status of 5 or more leaves the row
						// hidden.
						String[] status = new String[] { "未审核", "身份证未通过", "账单未通过", "头像未通过", "审核通过" };
						if (data.targetObj.status < status.length)
							tvContent.setText("您的实名认证经过核查后" + "\"" + status[data.targetObj.status] + "\"");
					}
				}
				else if (data.cid.equals("AP")) {
					// 实名认证推送
					if (data.aid.equals("ACT_PUS")) {
						// This uses the same table and bound check as the U/NUIF branch.
						String[] status = new String[] { "未审核", "身份证未通过", "账单未通过", "头像未通过", "审核通过" };
						if (data.targetObj.status < status.length)
							tvContent.setText("您的实名认证经过核查后" + "\"" + status[data.targetObj.status] + "\"");
					}
				}

				// 资料事件
				else if (data.cid.equals("R")) {

					// 更改名字
					if (data.aid.equals("NOCC")) {
						// Status 2 gets the approval text and status 3 the refusal text; any other
						// status hides the row.
						if (data.targetObj.status == 2) {
							tvContent.setText("您提交的改名申请已经通过审核！");
						} else if (data.targetObj.status == 3) {
							tvContent.setText("您提交的改名申请未通过系统审核,如有疑问,请联系客服！");
						}
					}
				} else if (data.cid.equals("CA")) {
					if (data.aid.equals("NOCC")) {
						// 未通过
						if (data.targetObj.status == 2) {
							tvContent.setText("您提交的小区变更申请未通过审核！");
						} else if (data.targetObj.status == 3) {
							tvContent.setText("申请小区变更成功！");
						}
					}
				}
			}

			// A row whose text is still the placeholder is hidden. Every matched branch replaces
			// the text, so those rows are shown.
			if (tvContent.getText().equals("nothing"))
				lyContainer.setVisibility(View.GONE);
			else
				lyContainer.setVisibility(View.VISIBLE);
		}

		// Replaces "@_<userId>_" mentions with "@name"
		private String translateAlts(NSystemModle data) {

			// Returns plain text with no link markup. For example, "hi @_7_" with alt {7, Ann}
			// gives "hi @Ann". Null or blank content gives the image-share caption.
			String content = data.targetObj.content;

			if (content != null && content.trim().length() > 0) {

				List<NSystemModle.TargetObj.Alt> alts = data.targetObj.alts;
				for (int i = 0; alts != null && i < alts.size(); i++) {
					String id = alts.get(i).userId.toString();
					String name = alts.get(i).userName;

					if (content.contains("@_" + id + "_")) {
						content = content.replace("@_" + id + "_", "@" + name);
					}
				}
			} else {
				content = "分享图片";
			}

			return content;
		}

		@Override
		public void onClick(View v) {
			// 活动中心事件
			if (data.targetObj != null && data.cid.equals("A")) {
				Intent intent = new Intent(SystemAdapter.this.context, ActivityDetailActivity.class);
				// The activity id goes under "actId", the same key ReplyAdapter uses when starting
				// ActivityDetailActivity.
				intent.putExtra("actId", data.targetObj.id);
				SystemAdapter.this.context.startActivity(intent);
			}

			// 好友同意申请
			if (data.cid.equals("U") && data.aid.equals("AGF")) {
				Intent intent = new Intent(SystemAdapter.this.context, UserInfoActiviry.class);
				intent.putExtra("userId", data.uid);
				intent.putExtra("userName", data.un);
				SystemAdapter.this.context.startActivity(intent);
			}

		}
	}
}
