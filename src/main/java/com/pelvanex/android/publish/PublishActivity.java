/*
 * Composes a post in one of two modes: a record (text, up to nine pictures, mentioned friends) or
 * a story (exactly one picture plus a description). Chosen pictures and mentioned friends arrive
 * through shared GlobalVals lists filled by other screens, and visibility through the static
 * limit; onResume reads all of these again. Send checks the input, packs a PublishData and passes
 * it through a Messenger to the bound AppService. The HTTP callbacks upload pictures one after
 * another, collect their keys in pKeys, then post the record or story.
 */
package com.pelvanex.android.publish;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.BitMapUtils;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.DataBaseAdapter;
import com.pelvanex.android.album.DPhotoDisplayActivity;
import com.pelvanex.android.album.PhotoListActivity;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.area.AreaSearchActivity;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.FriendData;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.dialog.PublishDialog;
import com.pelvanex.android.friend.SelectFriendListActivity;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.service.AppService;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.navigate.NavigateView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener, ServiceConnection{

	/** 顶部导航栏视图 */
	@Initialize public NavigateView navigateView;
	
	/** 输入框 */
	@Initialize public EditText etContent;
	
	/** 显示输入的字符长度 */
	@Initialize public TextView tvNum;
	
	/** "@好友"按钮 */
	@Click	public TextView tvPush;
	
	/** 一句话的 详情 */
	@Initialize public LinearLayout lyIntroduce;
	
	/** 设置可见范围 按钮*/
	@Click public LinearLayout lySecret;
	
	/** 显示可见范围 */
	@Initialize public TextView tvLimit;
	
	/** 选择地区的布局 */
	@Initialize public LinearLayout lyArea;
	
	/** 选择省市县按钮 */
	@Click public TextView tvArea;
	
	/** 关闭按钮 */
	@Click public TextView tvClose;
	
	
	/** 显示图片的控件 */
	@Initialize public GridView gridView;
	
	/** 显示图片的 转换器 */
	BaseAdapter adapter;
	
	/** 图片的 大小 */
	int size = (IApplication.mWidth - ComUtils.dip2px(44)) / COLUM_NUM;
	
	/** 动态GridView列数 */
	static final int COLUM_NUM = 4;
	
	/** 左边 */
	final static int VIEW_LEFT = 1;
	
	/** 右边 */
	final static int VIEW_RIGHT = 2;
	
	/** 枚举出谁都可以看，或只有朋友可以看或只能自己看 */
	final String[] infos = {"所有人可见", "仅好友可见", "仅自己可见"};
	
	/** 控制是否显示 添加按钮 */
	boolean addFlag = true;
	
	/** 接受选择的图片 */
	List<String> chooseLists = GlobalVals.chooseLists;
	
	/** 可见范围 */
	public static int limit = 1;
	
	/** 当前显示的发布类型 */
	int state = 0;
	
	/** 判断是否功能取消 */
	boolean cancleFlag = false;
	
	/** 显示 进度条 */
	PublishDialog dialog;
	
	/** 传输的内容 */
	String content = "";
	
	/** 上传图片后服务器返回的 key */
	List<String> pKeys = new ArrayList<String>();
	
	/** 存放好友信息，上传给服务器用 */
	List<FriendData> altsLists = new ArrayList<FriendData>();
	
	/** 用户信息 */
	UserInfoData gUser = GlobalVals.gUser;
	
	/** 发布记录的请求码 */
	static final  int CODE_PUBLISH_RECORD = -2;
	
	/** 发布一句话的请求码 */
	static final int CODE_PUBLISH_STORE = -3;
	
	/** 定义数据传输通道 */
	Messenger mMessenger;
	
	/** 与服务是否绑定 */
	boolean mBound = false;
	
	/**
	 * 当Activity 创建时 被系统调用
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_publish);
		ComUtils.initialize(this);
		
		// limit and GlobalVals.friendLists are static and outlive this screen, so values left from
		// an earlier visit are reset here.
		limit = 1;
		this.altsLists.clear();
		GlobalVals.friendLists.clear();
		
		// The dialog is created here because the upload and post callbacks below report their
		// progress and failures through it.
		dialog = new PublishDialog(this);
		
		navigateView.setReturnImageIcon(R.drawable.ic_launcher, this);
		navigateView.setTitle("发布");
		navigateView.setCenterLeftClickListener("记录", this);//左边按钮
		navigateView.setCenterRightClickListener("画像", this);//右边按钮
		navigateView.setOperateButton("发送", this);//发送按钮
		
		gridView.setNumColumns(COLUM_NUM);
		// chooseLists is the same list object as GlobalVals.chooseLists, so edits made by the
		// photo screens appear after notifyDataSetChanged.
		adapter = new GridViewBaseAdapter(this, chooseLists);
		gridView.setAdapter(adapter);
		
		// state starts at 0, so this first call gets past the early return in setViewState and
		// applies the record layout with a nine-picture maximum.
		setViewState(VIEW_LEFT);
		setControlInputLengthListener();
		
		// The connection arrives later in onServiceConnected, and mMessenger stays null until
		// then.
		Intent mIntent = new Intent(this, AppService.class);
		//绑定服务获得传输对象
		bindService(mIntent, this, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * 服务连接后创建传输通道
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder mBinder) {
		// The Messenger wraps the service binder and is the only channel used to hand posts to
		// AppService.
		mMessenger = new Messenger(mBinder);
		mBound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Clearing the Messenger makes the send button show the retry message instead of calling a
		// gone service.
		mMessenger = null;
		mBound = false;
	}
	
	/**
	 * 当 退出界面时 被系统调用,解除服务绑定
	 */
	@Override
	protected void onDestroy() {
		// This flag is set before unbinding so that upload or post callbacks arriving after
		// destroy are ignored by every handler.
		cancleFlag = true;
		// bound since onCreate, whether or not the service has connected
		this.unbindService(this);
		super.onDestroy();
	}

	/**
	 * 当界面重新 激活 时 系统调用
	 */
	@Override
	public void onResume() {
		super.onResume();
		// This runs on return from the photo, friend and visibility screens, each of which changes
		// shared state.
		refreshGridView();
		addFriendLists();
		
		// The codes match ChooseLimitActivity, and any other value keeps the previous text.
		switch(limit){
			case 1:
				tvLimit.setText("所有人可见");
				break;
			case 3:
				tvLimit.setText("仅邻里好友可见");
				break;
			case 5:
				tvLimit.setText("仅自己可见");
				break;
		}
	}
	
	/**
	 * 当用户点击标有@Click的控件时 系统调用执行
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			this.finish();
			break;
		case R.id.tvPush://@好友
			// The list is emptied first so that on return addFriendLists inserts only the friends
			// picked this time.
			GlobalVals.friendLists.clear();
			startActivity(new Intent(this, SelectFriendListActivity.class));
			break;
		case R.id.tvClose://关闭
			lyIntroduce.setVisibility(View.INVISIBLE);
			break;
		case R.id.tvArea://选择地址信息
			Intent	intent = new Intent(this, AreaSearchActivity.class);
			// The flag tells the area screen that the request came from publishing.
			intent.putExtra(AreaSearchActivity.FLAG, AreaSearchActivity.PUBLISH_CODE);
			startActivity(intent);
			break;
		case R.id.lySecret://选择隐私
			startActivity(new Intent(this, ChooseLimitActivity.class));
			break;
		case R.id.btnRight://发送 按钮
			// The post is handed to the service as a what=2 message, and this screen closes once it
			// is sent. Before the service connects, or when sending fails, the post stays here.
			if(isChecked()){
				// mMessenger is null before the service connects or after it disconnects.
				if(mMessenger == null){
					ComUtils.showMsg(this, "发布失败，请重试");
					break;
				}
				//推送传输对象
				try {
					// copyPics copies the paths into the data's own list, and readAltUsers
					// flattens mentions into a string, so later edits to the shared lists do not
					// alter the queued post.
					PublishData data = new PublishData();
					data.state = state;
					data.limit = limit;
					data.content = content;
					data.copyPics(chooseLists);
					data.readAltUsers(altsLists);
					
					Message msg = Message.obtain();
					msg.what = AppService.PUBLISH;
					msg.obj = data;
					
					// finish is reached only when send does not throw; a RemoteException keeps the
					// screen and its input.
					mMessenger.send(msg);
					this.finish();
				} catch (RemoteException e) {
					ComUtils.showMsg(this, "发布失败，请重试");
				}
			}
			break;
		case R.id.btnCenterLeft://点击左边按钮
			setViewState(VIEW_LEFT);
			break;
		case R.id.btnCenterRight://点击右边按钮
			setViewState(VIEW_RIGHT);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 判断用户点击发送按钮时，各项信息是否完整
	 */
	private boolean isChecked() {
		boolean flag = false;
		// In record mode, text or at least one picture is enough. In any other state exactly one
		// picture and non-empty text are required, so a story with one picture but no text is
		// rejected.
		if(state == VIEW_LEFT){
			if(chooseLists.size() == 0 && content.length() == 0){
				ComUtils.showMsg(this, "没有任何发布信息");
				return flag;
			}
		}else if(chooseLists.size() != 1 || content.length() == 0){
			ComUtils.showMsg(this, "请完善图文信息");
			return flag;
		}
		return true;
	}

	/**
	 * 多图上传 开始上传时，进度
	 */
	@Override
	public void onStartReuqest(int retCode) {
		// Upload codes are picture indexes starting at 0, and the dialog gets a one-based number.
		// For example, retCode 2 with five pictures passes 5, 3 and 0.0.
		if(!cancleFlag){
			if(retCode != CODE_PUBLISH_RECORD && retCode != CODE_PUBLISH_STORE){
				dialog.setProgress(chooseLists.size(), (retCode + 1), 0d);
			}
		}
	}

	/**
	 * 多图上传 开始上传时，显示进度
	 */
	@Override
	public void onProgress(int retCode, double percent) {
		if(!cancleFlag){
			// The two post request codes are excluded, so only picture uploads move the progress
			// bar.
			if(retCode != CODE_PUBLISH_RECORD && retCode != CODE_PUBLISH_STORE){
				dialog.setProgress(chooseLists.size(), (retCode + 1), percent);
			}
		}
	}

	/**
	 * 多图上传 上传成功
	 */
	@Override
	public void onSuccess(int retCode, String result) {
		if(!cancleFlag){
			if(retCode != CODE_PUBLISH_RECORD && retCode != CODE_PUBLISH_STORE){
				// A non-negative code is a finished upload, and its result is the picture key. Any
				// other negative code adds nothing and, after the increment below, starts the
				// chain at picture 0.
				if(retCode >= 0) pKeys.add(result);
				retCode++;
				if(retCode < chooseLists.size()){
					// Each next picture is scaled to 480 by 800 and compressed before upload. Its
					// index goes in as the request code, so this callback runs again when it
					// finishes.
					Bitmap bm = BitMapUtils.scaleImage(chooseLists.get(retCode), 480, 800);
					bm = BitMapUtils.compressImage(bm, 100);
					HttpClient.upFile(BitMapUtils.bitMaptoFile(bm), retCode, this);
				}else{
					// After the last picture, state decides which post request is made with the
					// collected keys.
					dialog.setMsg("正在发布，请稍后....");
					if(state == VIEW_LEFT) sendPostPublishRecord();
					else sendPostPublishStore();
				}
			}else{
				// Only the two post codes reach this branch, so a successful post closes the
				// dialog, notifies the service when bound and closes the screen.
				dialog.cancel();
				ComUtils.showMsg(this, "发布成功");
				if(mBound){
					try 
					{
						Message msg = Message.obtain();
						msg.what = AppService.PUBLISH;
						msg.obj = "123456";
						mMessenger.send(msg);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				this.finish();
			}
		}
	}

	/**
	 * 多图上传 上传不成功
	 */
	@Override
	public void onFail(int retCode, String errMsg) {
		if(!cancleFlag){
			if(retCode != CODE_PUBLISH_RECORD && retCode != CODE_PUBLISH_STORE){
				// Upload failures show the returned message in the dialog, and post failures show
				// a fixed text. Nothing is retried here.
				dialog.setFailInfo(errMsg);
			}else{
				dialog.setMsg("发布失败");
			}
		}
	}
	
	/**
	 * 发送发布记录到服务器
	 */
	private void sendPostPublishRecord(){
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("content", content);//内容
		
		// Mentions with a null id or name are skipped, and each kept one is written as id, comma,
		// name and a bar; id 7 with name a gives "7,a|".
		StringBuffer userStrs = new StringBuffer();
		for (int i = 0; i < altsLists.size(); i++) {
			Integer id = altsLists.get(i).getId();
			String name = altsLists.get(i).getName();
			if(id == null || name == null) continue;
			userStrs.append(id + "," + name + "|");
		}
		
		data.put("altUsersStr", userStrs);//好友列表
		
		// Keys are joined with a trailing bar, and picKeys is only put into the map when at least
		// one key exists.
		StringBuffer keys = new StringBuffer();
		for (int i = 0; i < pKeys.size(); i++) {
			keys.append(pKeys.get(i) + "|");
			data.put("picKeys", keys);//图片信息
		}
		
		// viewPower carries the limit code 1, 3 or 5.
		data.put("viewPower", limit);//可见范围
		HttpClient.postData(this, "/nearby.pushnote", data, CODE_PUBLISH_RECORD, this);
	}
	
	/**
	 * 传输一句话数据到服务器
	 */
	private void sendPostPublishStore()
	{
		Map<String, Object> data = new HashMap<String, Object>();
		// A story sends only the first key and leaves picKey out when no picture was uploaded.
		if(pKeys.size() > 0) data.put("picKey", pKeys.get(0));//图片信息
		data.put("picDesc", content);//描述信息
		HttpClient.postData(this, "/nearby.pushstory", data, CODE_PUBLISH_STORE, this);
	}
	
	/**
	 * 设置当前显示的View
	 */
	private void setViewState(int state) {
		// The guard makes a tap on the tab already showing do nothing.
		if(this.state == state) return;
		
		this.state = state;
		
		switch (state) {
		case VIEW_LEFT:
			GlobalVals.chooseMax = 9;
			refreshGridView();
			tvPush.setVisibility(View.VISIBLE);
			lyArea.setVisibility(View.GONE);
			lyIntroduce.setVisibility(View.INVISIBLE);
			navigateView.btnCenterLeft.setSelected(true);
			navigateView.btnCenterRight.setSelected(false);
			break;
		case VIEW_RIGHT:
			// A story keeps only the first chosen picture, so [a, b, c] becomes [a] in the shared
			// list before the grid is refreshed.
			if(GlobalVals.chooseLists.size() > 1){
				String first = GlobalVals.chooseLists.get(0);
				GlobalVals.chooseLists.clear();
				GlobalVals.chooseLists.add(first);
			}
			GlobalVals.chooseMax = 1;
			refreshGridView();
			tvPush.setVisibility(View.INVISIBLE);
			lyArea.setVisibility(View.GONE);
			lyIntroduce.setVisibility(View.VISIBLE);
			navigateView.btnCenterLeft.setSelected(false);
			navigateView.btnCenterRight.setSelected(true);
			break;
		}
	}
	
	/**
	 * 添加 新的 好友列表
	 */
	private void addFriendLists() {
		// Each picked friend is appended to altsLists and becomes an "@name " token inserted at
		// the cursor. With the cursor between "hi" and "there" and friend x, "hithere" becomes
		// "hi@x there".
		StringBuffer friendStr = new StringBuffer();
		for (int i = 0; i < GlobalVals.friendLists.size(); i++) {
			altsLists.add(GlobalVals.friendLists.get(i));
			friendStr.append("@" + GlobalVals.friendLists.get(i).getName() + " ");
		}
		
		String temp = etContent.getText().toString();
		int index = etContent.getSelectionStart();
		etContent.setText(temp.substring(0, index) + friendStr + temp.substring(index, temp.length()));
		// Clearing the list stops the next onResume from inserting the same friends again.
		GlobalVals.friendLists.clear();
		// The cursor moves to the end of the whole text, after the inserted tokens.
		etContent.setSelection(etContent.getText().toString().length());
	}
	
	/**
	 * 刷新显示ImageView
	 */
	private void refreshGridView() {
		// The add tile shows only while fewer pictures than chooseMax are chosen. Three pictures
		// with a maximum of nine give four tiles, while nine pictures give nine tiles and no add
		// tile.
		addFlag = chooseLists.size() < GlobalVals.chooseMax;
		adapter.notifyDataSetChanged();
		int lenght = addFlag ? chooseLists.size() + 1 : chooseLists.size();
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Rows are the tile count divided by four, rounded up, so five tiles need two rows and the
		// height becomes 2 * size + 15dp.
		int hs = lenght / COLUM_NUM + (lenght % COLUM_NUM != 0 ? 1 : 0);
		params.height = hs * size + ComUtils.dip2px(15);
		gridView.setLayoutParams(params);
	}
	
	/**
	 * 监听 带用户输入的字符长度
	 */
	private void setControlInputLengthListener() {
		etContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// content always mirrors the box. Text past 200 characters is cut, and the setText
				// call runs this watcher again with the shorter text, which then passes the check.
				content = etContent.getText().toString();
				if(content.length() > 200){
					content = content.substring(0, 200);
					etContent.setText(content);
					etContent.setSelection(content.length());
					ComUtils.showMsg(PublishActivity.this, "输入长度超限");
				}
				tvNum.setText(content.length() + "/200");
			}
		});
	}
	
	/**
	 * 显示图片的 转换器
	 */
	public class GridViewBaseAdapter extends DataBaseAdapter<String>{

		public GridViewBaseAdapter(Context context, List<String> lists) {
			super(context, lists);
			// The loader gets the tile edge: screen width minus 44dp, divided by the four columns.
			IApplication.imageResizer.setImageSize(size);
		}

		@Override
		public int getCount() {
			// The extra position is the add tile, kept in step with refreshGridView.
			return addFlag ? chooseLists.size() + 1 : chooseLists.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// The add tile sits at the last position and opens the photo list.
			if(addFlag && chooseLists.size() == position){
				ImageView imageView = new ImageView(context);
				AbsListView.LayoutParams params = new  AbsListView.LayoutParams(size, size);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageResource(R.drawable.add);
				view = imageView;
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, PhotoListActivity.class);
						context.startActivity(intent);
					}
				});
			}else{
				// Tapping a picture opens the display screen with that picture's index.
				view = creatGridViewItem(chooseLists.get(position));
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, DPhotoDisplayActivity.class);
						intent.putExtra("position", position);
						context.startActivity(intent);
					}
				});
			}
			return view;
		}
		
		/**
		 * 给GridView设置图片
		 * @param path
		 * @return view
		 */
		private View creatGridViewItem(String path){
			ImageView imageView = new ImageView(context);
			// Width fills the column while height is the fixed tile edge, so rows match the height
			// worked out in refreshGridView.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			IApplication.imageResizer.loadImage(path, imageView);
			return imageView;
		}
	}
	
	/**
     * 封装发布信息实体类
     * 定义用户需要传输的数据类型
     * 因为要在通道间传输，所以要 Serializable
     */
    public static class PublishData implements Serializable{

		/**可见范围*/
       	public int limit;
    	
    	/**内容*/
        public String content;
        
        /**图片路径*/
        public List<String> picPath = new ArrayList<String>(9);

        /**所提到的用户*/
        public String altUsersStr;
        
        /** 控制上传的 哪一个 发布功能  */
        public int state;
        /*
         * 拷贝图片路径到picPath中
         */
        public void copyPics(List<String> lists){
        	// The paths are appended into this object's own list, so clearing the source list
        	// afterwards does not empty the post.
        	for (String path : lists) {
				picPath.add(path);
			}
        }
        
        /**<p>读取AltUsers</p>
         * 转换成 需要上传的格式
         * 字符串形式 
         */
        public void readAltUsers(List<FriendData> altsLists){
    		StringBuffer userStrs = new StringBuffer();
    		for (int i = 0; i < altsLists.size(); i++) {
    			Integer id = altsLists.get(i).getId();
    			String name = altsLists.get(i).getName();
    			if(id == null || name == null) continue;
    			userStrs.append(id + "," + name + "|");
    		}
    		// The format is the same as in sendPostPublishRecord, and the result is an empty
    		// string when no valid mention exists.
    		this.altUsersStr = userStrs.toString();
        }       

        @Override
        public String toString() {
            return "PublishData{" +
                    "limit=" + limit +
                    ", content='" + content + '\'' +
                    ", picPath=" + picPath +
                    ", altUsersStr='" + altUsersStr + '\'' +
                    '}';
        }
    }
}
