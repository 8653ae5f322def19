/*
 * Serializable type with no fields, so its instances carry no data.
 */
package com.torletra.entity;

import java.io.Serializable;

public class ORDER_OBJ implements Serializable {

	private static final long serialVersionUID = 1L;

}
