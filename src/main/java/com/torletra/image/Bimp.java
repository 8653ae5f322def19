package com.torletra.image;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked for the goods being edited, shared across screens. max counts the photos
 * already shown; it is kept in step with the list by its users.
 */
public class Bimp {

	public static int max = 0;

	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
