/*
 * Serializable holder of one int msg_id, which reads 0 until setMsg_id is called.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class MsgId implements Serializable {

	private static final long serialVersionUID = 1L;

	int msg_id;

	public int getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(int msg_id) {
		this.msg_id = msg_id;
	}

}
