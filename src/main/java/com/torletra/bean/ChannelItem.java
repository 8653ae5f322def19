package com.torletra.bean;

/**
 * A cached channel row, stored through ChannelDaoInface.addCache.
 */
public class ChannelItem extends BaseModle {

    private static final long serialVersionUID = 1L;

}
