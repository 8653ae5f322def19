/*
 * Response holding Deliver entries in delivery_members. The getter returns the stored list
 * reference and the setter keeps the caller's list, so both sides share one list.
 */
package com.torletra.entity;

import com.torletra.entity.bean.Deliver;

import java.util.List;

public class DeliveryList  extends ResponseBean{
    
	private static final long serialVersionUID = 1L;
	List<Deliver> delivery_members;

    public List<Deliver> getDelivery_members() {
        return delivery_members;
    }

    public void setDelivery_members(List<Deliver> delivery_members) {
        this.delivery_members = delivery_members;
    }

}
