/*
 * Adapts one Area to ContactItemInterface by forwarding each method to an Area getter, with
 * latitude from getYzb and longitude from getXzb.
 */
package com.torletra.entity.bean;

import com.torletra.widgets.city.ContactItemInterface;

public class AreaItem implements ContactItemInterface {

    private Area area;

    /**
     * A null area is accepted here but makes each getter throw NullPointerException.
     */
    public AreaItem(Area area) {
        this.area = area;
    }

    @Override
    public String getItemForIndex() {
        return area.getSort();
    }

    @Override
    public String getDisplayInfo() {
        return area.getArea_name();
    }

	@Override
	public String getLatitude() {
		return area.getYzb();
	}

	@Override
	public String getLongitude() {
		return area.getXzb();
	}

}
