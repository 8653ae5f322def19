/*
 * Response holding Banner entries in mobile_banners. The field is package-private, so code in this
 * package can reach it without the accessors.
 */
package com.torletra.entity;

import com.torletra.entity.bean.Banner;

import java.util.List;

public class GetMobileBanner extends ResponseBean {

	private static final long serialVersionUID = 1L;
	List<Banner> mobile_banners;

    public List<Banner> getMobile_banners() {
        return mobile_banners;
    }

    public void setMobile_banners(List<Banner> mobile_banners) {
        this.mobile_banners = mobile_banners;
    }

}
