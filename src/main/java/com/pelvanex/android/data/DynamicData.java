/*
 * Holds one dynamic record as public fields: author, time, text and address, two flags that start
 * false, and lists of picture, support and comment maps.
 */
package com.pelvanex.android.data;

import java.util.ArrayList;
import java.util.Map;

public class DynamicData {

	public String recordId;
	public String userId;
	public String userIcon;
	public String userName;
	public String createTime;
	public String recordContent;
	public String recordAddress;
    public boolean commentMoreFlag = false;
    public boolean supBtnFlag = false;

	public ArrayList<Map<String, Object>> picLists;
	public ArrayList<Map<String, Object>> supLists;
	public ArrayList<Map<String, Object>> commentLists;

}
