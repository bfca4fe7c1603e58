/*
 * Holds a registration response: a token and the new user's base profile, with a nested area that
 * includes coordinates.
 */
package com.pelvanex.android.decide;

public class RegisterModle {
	public User userBase;
	public String token;

	public static class User {
		//基本信息
		public Integer id;
		public String account,name,headpiclarge;
		public Long birthdaysolar;
		public Byte gender;
		//详细地址
		public Area area;
		
		public static class Area{
			public Integer id;
			public String name;
			public Double latitude,longitude;
		}
	}
}
