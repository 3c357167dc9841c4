/*
 * Holds shared static settings: a fixed comp name, a package name, and pay_key, which
 * msgPkeyToNative stores trimmed.
 */
package org.cocos2dx.javascript.pay;

public class Constants {
	public static final String comp_name = "miz";
	public static String pay_key = "";
	public static String PKG_OH = "com.mizhongtech.gspy.moh";
	
	public static void msgPkeyToNative(String str0,String str1)
	{
		try{
			pay_key = str1.trim();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
