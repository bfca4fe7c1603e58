/*
 * Holds a friend or neighbour and maps it to the local table "friend". Each field is a column, and
 * unset fields stay null.
 */
package com.pelvanex.android.data;

import com.android.base.annotation.Table;

/**
 * A friend or neighbour row. Also the local table "friend": every field is a column, so the
 * fields stay boxed (DbDao matches on every non-null field) and there is no static field.
 */
@Table(name = "friend")
public class FriendData {

	/**
	 * The fields are package-private, and the table mapping relies on them rather than on the
	 * getters and setters.
	 */
	Integer id;
	String name;
	String icon;
	String other;
	/**
	 * A pinyin form of the name, kept next to the name itself.
	 */
	String pinyin;
	/**
	 * A Boolean column, so true, false and null (unset) are all possible.
	 */
	Boolean selectflag;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public Boolean getSelectflag() {
		return selectflag;
	}

	public void setSelectflag(Boolean selectflag) {
		this.selectflag = selectflag;
	}
}
