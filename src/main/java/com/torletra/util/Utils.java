package com.torletra.util;

public class Utils {

	/** A mainland China mobile number: 11 digits, 1 then 3-9. */
	public static boolean isMobileNO(String number) {
		return number != null && number.matches("1[3-9]\\d{9}");
	}
}
