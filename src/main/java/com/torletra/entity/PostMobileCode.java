/*
 * Extends ResponseBean with one check_code string, null until its setter runs.
 */
package com.torletra.entity;

public class PostMobileCode extends ResponseBean {
    
	private static final long serialVersionUID = 1L;
	String check_code;
	public String getCheck_code() {
        return check_code;
    }
    public void setCheck_code(String check_code) {
        this.check_code = check_code;
    }
}
