/*
 * Response that holds a list of Comment entries plus two int values, total and avg_level, beside
 * the inherited code and msg.
 */
package com.torletra.entity;

import com.torletra.entity.bean.Comment;

import java.util.List;

public class PostGoodsComment extends ResponseBean {

	private static final long serialVersionUID = 1L;

	List<Comment> comments;
	/**
	 * Both ints default to 0 when never set, so an unset value cannot be told apart from a real 0.
	 */
	int total;
	int avg_level;

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getAvg_level() {
		return avg_level;
	}

	public void setAvg_level(int avg_level) {
		this.avg_level = avg_level;
	}

}
