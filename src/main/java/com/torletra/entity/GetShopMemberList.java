/*
 * Response that adds a list of Member entries to the inherited code and msg; the list is null
 * until setMembers runs.
 */
package com.torletra.entity;

import com.torletra.entity.bean.Member;

import java.util.List;

public class GetShopMemberList extends ResponseBean {

	private static final long serialVersionUID = 1L;

	List<Member> members;

	public List<Member> getMembers() {
		return members;
	}

	public void setMembers(List<Member> members) {
		this.members = members;
	}

}
