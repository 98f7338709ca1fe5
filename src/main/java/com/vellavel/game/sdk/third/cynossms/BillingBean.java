/*
 * Holds one billing SMS as two public mutable fields, the number to send to and the instruction
 * text; toString prints both.
 */
package com.vellavel.game.sdk.third.cynossms;

/**
 * 一条计费短信: 发送号码与短信指令
 */
public class BillingBean {

	/**发送号码*/
	public String phoneNumber;

	/**短信指令*/
	public String instructions;

	public BillingBean(String phoneNumber, String instructions) {
		this.phoneNumber = phoneNumber;
		this.instructions = instructions;
	}

	@Override
	public String toString() {
		return "BillingBean[" + phoneNumber + "," + instructions + "]";
	}
}
