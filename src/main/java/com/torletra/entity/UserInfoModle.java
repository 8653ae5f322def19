/*
 * Bundles a command string, an int status code, an Info and five lists into one Serializable
 * object, with plain getters and setters and no logic. Unlike the Post holders, it does not extend
 * ResponseBean and declares its own cmd and code.
 */
package com.torletra.entity;

import com.torletra.entity.bean.Shop;

import java.io.Serializable;
import java.util.List;

public class UserInfoModle implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String cmd;
	private int code;
	/**
	 * Java serialization also writes this Info and each non-null list with its elements, so all of
	 * them must be Serializable or writing throws NotSerializableException.
	 */
	private Info info;

	private List<DISTRIBUTION> distributions;
	private List<ORDER_OBJ> myOrders;
	private List<MSG_OBJ> myMsgs;
	
	/**
	 * history and record share the element type Shop but are separate fields; setting one never
	 * changes the other.
	 */
	private List<Shop> history;
	private List<Shop> record;
	
	public String getCmd() {
		return cmd;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public Info getInfo() {
		return info;
	}
	public void setInfo(Info info) {
		this.info = info;
	}
	public List<DISTRIBUTION> getDistributions() {
		return distributions;
	}
	public void setDistributions(List<DISTRIBUTION> distributions) {
		this.distributions = distributions;
	}
	public List<ORDER_OBJ> getMyOrders() {
		return myOrders;
	}
	public void setMyOrders(List<ORDER_OBJ> myOrders) {
		this.myOrders = myOrders;
	}
	public List<MSG_OBJ> getMyMsgs() {
		return myMsgs;
	}
	public void setMyMsgs(List<MSG_OBJ> myMsgs) {
		this.myMsgs = myMsgs;
	}
	public List<Shop> getHistory() {
		return history;
	}
	public void setHistory(List<Shop> history) {
		this.history = history;
	}
	public List<Shop> getRecord() {
		return record;
	}
	public void setRecord(List<Shop> record) {
		this.record = record;
	}
	
}
