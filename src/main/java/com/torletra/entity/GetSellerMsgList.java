/*
 * Carries only the code and msg inherited from ResponseBean.
 */
package com.torletra.entity;

public class GetSellerMsgList extends ResponseBean {

	private static final long serialVersionUID = 1L;

}
