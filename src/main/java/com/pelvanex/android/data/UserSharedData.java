/*
 * Backs the UserInfoData accessors with the private SharedPreferences file "config_info" instead
 * of instance fields. Every instance therefore reads and writes the same stored values. Each
 * setter writes one key and commits straight away. Number fields use 0 to mean absent: a null is
 * written as 0, and a stored 0 reads back as null. String getters return null for keys never
 * written.
 */
package com.pelvanex.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvanex.android.application.IApplication;

import java.io.Serializable;

public class UserSharedData extends UserInfoData implements Serializable {

	private static final long serialVersionUID = 1012842603505955045L;
	/**
	 * Static, so shared by all instances. They are opened once in the static block below.
	 */
	private static SharedPreferences sp;
	private static SharedPreferences.Editor edit;

	static {
		// Runs once, when the class is loaded. IApplication.context must already be non-null,
		// otherwise class initialization fails and every later use of the class fails too.
		sp = IApplication.context.getSharedPreferences("config_info",
				Context.MODE_PRIVATE);
		edit = sp.edit();
	}

	@Override
	public void setId(Integer id) {
		// Example: setId(null) stores 0, and getId() then returns null. A real id of 0 would also
		// read back as null.
		edit.putInt("id", id == null ? 0 : id);
		// commit writes to disk synchronously before returning. Setting five fields in a row means
		// five separate writes.
		edit.commit();
	}

	@Override
	public Integer getId() {
		int id = sp.getInt("id", 0);
		return id == 0 ? null : id;
	}

	@Override
	public void setMobile(String mobile) {
		edit.putString("mobile", mobile);
		edit.commit();
	}

	@Override
	public String getMobile() {
		return sp.getString("mobile", null);
	}

	@Override
	public String getName() {
		return sp.getString("name", null);
	}

	@Override
	public void setName(String name) {
		edit.putString("name", name);
		edit.commit();
	}

	@Override
	public String getAccount() {
		return sp.getString("account", null);
	}

	@Override
	public void setAccount(String account) {
		edit.putString("account", account);
		edit.commit();
	}

	@Override
	public String getPwd() {
		return sp.getString("pwd", null);
	}

	@Override
	public void setPwd(String pwd) {
		edit.putString("pwd", pwd);
		edit.commit();
	}

	@Override
	public String getHeadUrl() {
		return sp.getString("headUrl", null);
	}

	@Override
	public void setHeadUrl(String headUrl) {
		edit.putString("headUrl", headUrl);
		edit.commit();
	}

	@Override
	public Byte getGender() {
		int gender = sp.getInt("gender", 0);
		// The gender is kept as an int and narrowed back to a byte, so a stored 2 returns (byte) 2
		// and a stored 0 returns null.
		return gender == 0 ? null : (byte) gender;
	}

	@Override
	public void setGender(Byte gender) {
		edit.putInt("gender", gender == null ? 0 : gender);
		edit.commit();
	}

	@Override
	public Long getBirth() {
		long birth = sp.getLong("birth", 0);
		// Same convention with a long: a birth value of 0 cannot be told apart from unset.
		return birth == 0 ? null : birth;
	}

	@Override
	public void setBirth(Long birth) {
		edit.putLong("birth", birth == null ? 0 : birth);
		edit.commit();
	}

	@Override
	public Integer getAreaId() {
		int id = sp.getInt("areaId", 0);
		return id == 0 ? null : id;
	}

	@Override
	public void setAreaId(Integer areaId) {
		edit.putInt("areaId", areaId == null ? 0 : areaId);
		edit.commit();
	}

	@Override
	public String getAreaName() {
		return sp.getString("areaName", null);
	}

	@Override
	public void setAreaName(String areaName) {
		edit.putString("areaName", areaName);
		edit.commit();
	}

	@Override
	public String getAreaPhoto() {
		return sp.getString("areaPhoto", null);
	}

	@Override
	public void setAreaPhoto(String areaPhoto) {
		edit.putString("areaPhoto", areaPhoto);
		edit.commit();
	}

	@Override
	public String getAreaIntroduce() {
		return sp.getString("areaIntroduce", null);
	}

	@Override
	public void setAreaIntroduce(String areaIntroduce) {
		edit.putString("areaIntroduce", areaIntroduce);
		edit.commit();
	}

	@Override
	public String getDynamicUrl() {
		return sp.getString("dynamicUrl", null);
	}

	@Override
	public void setDynamicUrl(String dynamicUrl) {
		edit.putString("dynamicUrl", dynamicUrl);
		edit.commit();
	}

	@Override
	public String getDynamicContent() {
		return sp.getString("dynamicContent", null);
	}

	@Override
	public void setDynamicContent(String dynamicContent) {
		edit.putString("dynamicContent", dynamicContent);
		edit.commit();
	}

}
