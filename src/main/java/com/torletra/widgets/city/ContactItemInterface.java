/*
 * List entry contract; ContactItemComparator sorts by getItemForIndex, null keys first.
 */
package com.torletra.widgets.city;

public interface ContactItemInterface {

	public String getDisplayInfo();
    public String getLatitude();
    public String getLongitude();

	public String getItemForIndex();

}
