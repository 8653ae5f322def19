/*
 * Serializable base type with no fields, pinning a fixed serialVersionUID for serialized-form
 * compatibility.
 */
package com.torletra.bean;

import java.io.Serializable;

public class BaseModle implements Serializable {

    private static final long serialVersionUID = -7060210544600464481L;

}
