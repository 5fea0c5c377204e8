/*
 * Each instance builds its own in-memory table that maps a channel id to an ordered map of column
 * name to value. Every value is a string, booleans included, and the reader must parse it.
 */
package com.valnetec.entertainment.fatalrace;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Channel settings keyed by channel id; the column names are the values of the
 * channelConfigTable_column_* string resources.
 */
public class ChannelConfigTable
{
    private Map<String, Map<String, String>> mTable = createChannelConfigTable();

    public Map<String, Map<String, String>> getTable()
    {
        return mTable;
    }

    /**
     * LinkedHashMap keeps rows and columns in insertion order; the table built here holds a single
     * channel row.
     */
    public static Map<String, Map<String, String>> createChannelConfigTable()
    {
        Map<String, Map<String, String>> table = new LinkedHashMap<String, Map<String, String>>();

        Map<String, String> column = new LinkedHashMap<String, String>();
        column.put("channelName", "GameView");
        column.put("logoUI", "gameview");
        column.put("apkUpdateEnabled", "false");
        column.put("expensiveIAPItemEnabled", "true");
        table.put("001172", column);

        return table;
    }
}
