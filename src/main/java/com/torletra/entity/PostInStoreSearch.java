/*
 * Subclass of PostIndexSearch that adds no members beyond its own serialVersionUID.
 */
package com.torletra.entity;

public class PostInStoreSearch extends PostIndexSearch {

	private static final long serialVersionUID = 1L;

}
