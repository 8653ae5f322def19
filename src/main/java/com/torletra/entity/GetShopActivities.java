/*
 * Response holding ShopActivities entries in activities. The list reference is stored and returned
 * without copying or null checks.
 */
package com.torletra.entity;

import com.torletra.entity.bean.ShopActivities;

import java.util.List;

public class GetShopActivities extends ResponseBean {
    
	private static final long serialVersionUID = 1L;
	List<ShopActivities> activities;

    public List<ShopActivities> getActivities() {
        return activities;
    }

    public void setActivities(List<ShopActivities> activities) {
        this.activities = activities;
    }

}
