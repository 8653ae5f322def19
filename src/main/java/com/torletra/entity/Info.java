package com.torletra.entity;

import java.io.Serializable;

/**
 * Unlike the response classes here, this does not extend ResponseBean. It is Serializable, as
 * UserInfoModle, which holds it, is.
 */
public class Info implements Serializable {
    private static final long serialVersionUID = 1L;

    String display_name;

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    String avata_url;
    /**
     * Both int fields read 0 until set.
     */
    int default_dist_id;

    int type;

    public String getAvata_url() {
        return avata_url;
    }

    public void setAvata_url(String avata_url) {
        this.avata_url = avata_url;
    }

    public int getDefault_dist_id() {
        return default_dist_id;
    }

    public void setDefault_dist_id(int default_dist_id) {
        this.default_dist_id = default_dist_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    
    
}
