/*
 * Response wrapping one AreaAZ object in areas, stored and returned by reference with no checks.
 */
package com.torletra.entity;

import com.torletra.entity.bean.AreaAZ;

public class GetAreaBean extends ResponseBean {
    
	private static final long serialVersionUID = 1L;
	AreaAZ areas;

    public AreaAZ getAreas() {
        return areas;
    }

    public void setAreas(AreaAZ areas) {
        this.areas = areas;
    }
}
