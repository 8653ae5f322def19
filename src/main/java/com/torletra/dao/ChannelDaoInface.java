/*
 * Contract for a cache of ChannelItem records that takes Android SQLite-style where clauses with
 * argument arrays and returns rows as string-keyed maps.
 */
package com.torletra.dao;

import android.content.ContentValues;

import com.torletra.bean.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {
    
    /**
     * Takes the new column values plus the where clause and its arguments.
     */
    public boolean updateCache(ContentValues vauleBean,String where,String[] strs);
    
    public boolean addCache(ChannelItem bean);
    
    public boolean deleteCache(String where,String[] selectionArgs);
    
    public List<Map<String,String>> listCache(String where,String[] selectionArgs);
    
    public Map<String, String> viewCache(String where,String[] selectionArgs);
    
    public void clearFeedTable();
}
