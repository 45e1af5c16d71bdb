/*
 * Stand-in for the UnionPay mobile payment plug-in's UPOMP (com.unionpay.upomp.bypay.util), which no
 * package registry serves. A billing stand-in: no payment can be made, so the result of every
 * payment is "unpaid" (respCode 9999). Only a test's own call may set another result, by assigning
 * payResult after the payment has started (init() sets it back to unpaid).
 */
package com.unionpay.upomp.bypay.util;

public class UPOMP {
	/** The answer of a payment that was not made. */
	public static final String UNPAID = "<upomp><respCode>9999</respCode><respDesc>未支付</respDesc></upomp>";

	/** The result of the last payment, as the XML the plug-in answers (respCode, respDesc). */
	public static String payResult = UNPAID;

	/** Starts a new payment, which is unpaid until it is paid. */
	public static void init() {
		payResult = UNPAID;
	}

	public static String getPayResult() {
		return payResult;
	}
}
