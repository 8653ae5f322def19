package com.torletra.entity.bean;

import java.io.Serializable;

/**
 * Serializable type with no fields, so its instances carry no data.
 */
public class Order implements Serializable {

	private static final long serialVersionUID = 1L;

}
