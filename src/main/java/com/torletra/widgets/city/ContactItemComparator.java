package com.torletra.widgets.city;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {

	@Override
	public int compare(ContactItemInterface o1, ContactItemInterface o2) {
		// Items with a null key sort before items that have a key.
		if (o1.getItemForIndex() != null && o2.getItemForIndex() != null)
			return o1.getItemForIndex().compareTo(o2.getItemForIndex());
		else if (o1.getItemForIndex() == null && o2.getItemForIndex() == null)
			return 0;
		else
			return o1.getItemForIndex() == null ? -1 : 1;
	}

}
