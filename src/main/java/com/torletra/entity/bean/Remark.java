/*
 * Serializable holder of one free-text remark String, null until setRemark is called and stored
 * without trimming or length checks.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class Remark implements Serializable {

	private static final long serialVersionUID = 1L;

	String remark;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
