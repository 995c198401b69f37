/*
 * Fixed payment details, except for the card number and password, which are set later through
 * setiCard. All values are kept as the strings given, with no checks.
 */
package com.fl.gamehelper.protocol.charge.base;

/**
 * 支付信息: what one pay request sends; the card number and password only for card payments.
 */
public class PayInfo {

	private final String iPayType;
	private final String iPaySum;
	private final String iAmount;
	private final String iPayDescription;
	/**
	 * Null until setiCard is called; these two are the only fields that can change after
	 * construction.
	 */
	private String iCardNo;
	private String iCardPwd;

	public PayInfo(String aPayType, String aPaySum, String aAmount, String aPayDescription) {
		iPayType = aPayType;
		iPaySum = aPaySum;
		iAmount = aAmount;
		iPayDescription = aPayDescription;
	}

	/**
	 * Sets both card fields together; a second call replaces both.
	 */
	public void setiCard(String aCardNo, String aCardPwd) {
		iCardNo = aCardNo;
		iCardPwd = aCardPwd;
	}

	public String getiPayType() {
		return iPayType;
	}

	public String getiPaySum() {
		return iPaySum;
	}

	public String getiAmount() {
		return iAmount;
	}

	public String getiPayDescription() {
		return iPayDescription;
	}

	public String getiCardNo() {
		return iCardNo;
	}

	public String getiCardPwd() {
		return iCardPwd;
	}
}
