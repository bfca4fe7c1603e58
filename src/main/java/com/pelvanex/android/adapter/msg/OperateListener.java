/*
 * Row actions forwarded to the adapter: load more replies, toggle support, start a reply.
 */
package com.pelvanex.android.adapter.msg;

/**
 * 操作消息的监听器
 *
 */
public interface OperateListener {

	public void getMoreReply(int position, String uniqueId);
	
	public void postSup(int position, boolean add);
	
	public void postReply(int position, int subPosition);
}
