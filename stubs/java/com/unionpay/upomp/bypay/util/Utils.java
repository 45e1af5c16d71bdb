/*
 * Stand-in for the UnionPay mobile payment plug-in's Utils (com.unionpay.upomp.bypay.util), which no
 * package registry serves. The real plug-in returns to the app named here; the stand-in pay screen
 * simply finishes back to the screen that started it, so the name has no use.
 */
package com.unionpay.upomp.bypay.util;

public class Utils {

	public static void setPackageName(String packageName) {
	}
}
