/*
 * Response carrying one boolean exist, which is false until it is set.
 */
package com.torletra.entity;

public class PostMobileExist extends ResponseBean {
    
	private static final long serialVersionUID = 1L;

	boolean exist;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

}
