/*
 * Holds a login response: the user's base profile, an introduction, a picture, a token and a field
 * named _AL.
 */
package com.pelvanex.android.decide;

public class LoginModle {
	public User userBase;
	public String introduction,piclarge;
	public String _AL;
	public String token;

	public static class User {
		//基本信息
		public Integer id;
		public String account,name,headpiclarge,mobile;
		public String areaName;
		public Long birthdaysolar;
		public Byte gender;
		public Integer areaId;
		
	}
}
