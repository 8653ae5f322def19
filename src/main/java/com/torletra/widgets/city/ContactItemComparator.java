package com.torletra.widgets.city;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {

	@Override
	public int compare(ContactItemInterface o1, ContactItemInterface o2) {
		// Returns -1 whenever either key is null, whichever item holds the null.
		if (o1.getItemForIndex() != null && o2.getItemForIndex() != null)
			return o1.getItemForIndex().compareTo(o2.getItemForIndex());
		else
			return -1;
	}

}
