/*
 * Holds string constants for relative request paths grouped by area (user, common, comment), two
 * key names and a few integer codes; every interface field is implicitly public static final.
 */
package com.teldetec.api.lib;

public interface ApiConstants {
	// -------------------------------------user apis---------------------------------------------
	public static final String userLoginPath = "user/login";
	/**
	 * Each path has the form "area/action", with no leading or trailing slash.
	 */
	public static final String userSmsPath = "user/sms";
	public static final String checkPhonePath = "user/check_phone";
	public static final String registerPath = "user/register";
	public static final String changePasswordPath = "user/change_password";

	public static final String profilePath = "user/profile";

	// ------------------------------------------------------------------------------------------

	// ------------------------------------common apis----------------------------------------------
	public static final String commonSearchPath = "common/search";
	public static final String commonCachePath = "common/cache";

	// special variable_name datas
	public static final String pageLimitKey = "page_limit";
	/**
	 * These two are key names, not request paths.
	 */
	public static final String maxIdKey = "max_id";

	// comment
	public static final String commentCreatePath = "comment/create";
	public static final String commentDeletePath = "comment/delete";

	// ------------------------------------------------------------------------------------------

	public static final int codeOne = 1;
	/**
	 * Same value as codeOne, so the two cannot be told apart by value.
	 */
	public static final int codeOneAlt = 1;
	public static final int codeTwo = 2;
	/**
	 * A compile-time constant: 2 + 314 = 316.
	 */
	public static final int codeMax = codeTwo + 314;
}
