/*
 * Generic list adapter that picks a row layout from the runtime class of each data item.
 * registerView pairs a data class with a ViewHandler subclass, and the index of that pair is the
 * view type. For a fresh row, getView creates a handler by reflection, and the handler's
 * constructor inflates its layout and stores itself as the view's tag. A recycled row reads that
 * tag back, and in both cases the item is then bound.
 */
package com.pelvanex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.base.utils.Control;
import com.android.base.utils.LogHelpter;
import com.pelvanex.android.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 *多种类型的界面数据显示
 * 
 * @param <T> 数据的类型
 */
public class TypeBaseAdapter<T> extends BaseAdapter {


	static final String TAG = "type base adapter";
	//数据
	protected List<T> lists;
	//上下文
	protected Context context;
	//数据类型
	private List<Class<?>> mDatas = new ArrayList<Class<?>>();
	//数据类型对应的类型界面的数据封装类
	private List<Class<? extends ViewHandler>> mViewHandlers = new ArrayList<Class<? extends ViewHandler>>();	  
	
	public TypeBaseAdapter(Context context,List<T> lists){
		this.lists = lists;
		this.context = context;
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return lists==null?0:lists.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		// The type is the registration index of the item's exact class, so a subclass of a
		// registered class does not match, and a class registered twice resolves to its first
		// index. An unregistered class yields -1, which getView then turns into an
		// IllegalStateException.
		int type = mDatas.indexOf(lists.get(position).getClass());
		if(type == -1){
			LogHelpter.e(TAG, "mDatas not contain "+lists.get(position).getClass());
			LogHelpter.e(TAG, "resolve: please user registerView() method to register view");
		}
		LogHelpter.d(TAG, "getItemViewType:"+type);
		return type;
	}

	@Override
	public int getViewTypeCount() {
		LogHelpter.d(TAG, "getViewTypeCount:"+mDatas.size());
		// Android requires at least one view type, so 1 is reported before anything is registered.
		return mDatas.size() == 0?1:mDatas.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		int type = getItemViewType(position);
		ViewHandler handler = null;
		if(convertView == null){
			try {
				// The handler class needs a public constructor taking exactly (Context,
				// TypeBaseAdapter), since getConstructor finds only public constructors.
				Constructor cstr = mViewHandlers.get(type).getConstructor(Context.class,TypeBaseAdapter.class);
				handler = (ViewHandler) cstr.newInstance(context,this);
				view = handler.getView();
			} catch (Exception e) {
				throw new IllegalStateException("no view handler for type " + type, e);
			} 
			LogHelpter.d(TAG, "getView positon:"+position+" --- create view and add tag:"+handler.getClass());
		}else{
			handler = (ViewHandler) convertView.getTag();
			view = convertView;
			LogHelpter.d(TAG, "getView positon:"+position+" --- getTag:"+handler.getClass());
		}
		handler.bindData(position,lists.get(position));
		return view;
	}

	/**
	 * 注册数据的显示界面
	 * @param dataCls 			数据的类型
	 * @param viewHandlerCls 	界面对应数据封装类
	 */
	public void registerView(Class<?> dataCls, Class<? extends ViewHandler> viewHandlerCls) {
		// Registration order fixes the type numbers, and ListView reads the type count when the
		// adapter is set, so all registration belongs before that.
		mDatas.add(dataCls);
		mViewHandlers.add(viewHandlerCls);
	}
	
	/**
	 *  界面对应的数据封装类
	 * @param <T> 数据的类型
	 */
	public static abstract class ViewHandler<T> implements View.OnClickListener{
		//界面
		protected View view;
		//数据
		protected T data;
		//数据在数据集合中的位置
		protected int position = -1;
		//上下文
		protected Context context;
		protected TypeBaseAdapter<?> tAdapter;
	
		
		/**
		 * getResLayoutId is called from this superclass constructor, before the subclass's field
		 * initializers run, so it must not depend on those fields; the tag set here is what
		 * getView reads back for recycled rows.
		 */
		public ViewHandler(Context context,TypeBaseAdapter<?> adapter){
			this.context = context;
			this.tAdapter = adapter;
			//根据子类指定的布局资源id得到布局
			view = LayoutInflater.from(context).inflate(getResLayoutId(), null);
			//初始化界面上控件
			Control.initialize(getClass().getName(), R.id.class, view, this, this);
			//设置tag
			view.setTag(this);
		}

		/**
		 * 设置界面的参数
		 * @param position	控件在集合中的位置
		 * @param data		显示的数据
		 */
		public abstract void bindData(int position,T data);
		/**
		 * 显示数据的布局资源id
		 * @return 布局资源id
		 */
		public abstract int getResLayoutId();
		/**
		 * 得到用于显示的控件
		 * @return  显示的控件
		 */
		public View getView(){
			return view;
		}

		/**
		 * 点击事件
		 * @param v 被点击的控件
		 */
		@Override
		public void onClick(View v) {
		}
	}
}
