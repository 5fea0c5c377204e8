/*
 * Builds a fixed, ordered table of in-app purchase items as nested string maps keyed by item id.
 * Each row maps column names to that item's description, price and per-channel billing codes. Each
 * instance builds its own copy once, when the field initializer calls the static factory. getTable
 * then returns that same mutable map on every call, so any caller's changes are seen by every
 * later caller of that instance. Lookups must use the exact key strings, including the Chinese
 * column names.
 */
package com.valnetec.entertainment.fatalrace;

import java.util.LinkedHashMap;
import java.util.Map;

public class  IAPItemTable
{
    /**
     * Filled at construction; a second instance gets a separate table because the factory creates
     * new maps on each call.
     */
    private Map<String, Map<String, String>> mTable = createIAPItemTable();

    /**
     * Returns the live map rather than a copy, so callers share it and can modify it.
     */
    public Map<String, Map<String, String>> getTable()
    {
        return mTable;
    }


    public static Map<String, Map<String, String>> createIAPItemTable()
    {
        // LinkedHashMap keeps insertion order, so iteration yields items 101 through 111 in the
        // order they are put below.
        Map<String, Map<String, String>> table = new LinkedHashMap<String, Map<String, String>>();

        // Every row carries the same ten columns in the same order, and the outer key always
        // equals the row's id value.
        Map<String, String> column = new LinkedHashMap<String, String>();
        column.put("id", "101");
        column.put("desc", "50个钻石");
        // Three-digit, zero-padded index that does not follow id order (item 107 uses 002 and item
        // 108 uses 001). Its last two digits match the last two digits of both billing-code
        // columns, e.g. 005 and 30000890573705 for item 101.
        column.put("cmgindex", "005");
        // Holds 1 for items 108, 109 and 110, and 2 for every other row.
        column.put("cm_protype", "2");
        // Whole-number price stored as text; here 6.
        column.put("rmb", "6");
        column.put("豌豆荚MM计费代码", "30000890573705");
        // Rows with the same rmb share this value: 101 and 108, both rmb 6, use 150123085233.
        column.put("豌豆荚联通VAC代码", "150123085233");
        // Ends in the cmgindex digits, so 5132575 pairs with index 005.
        column.put("电信_豌豆荚", "5132575");
        // This column holds the same text, 3.00009E+13, in every row.
        column.put("豌豆荚MM计费代码_4401", "3.00009E+13");
        column.put("豌豆荚MM计费代码_5737", "30000890573705");
        // A repeated id here would silently replace the earlier row.
        table.put("101", column);

        // A fresh map is needed for each row; reusing the previous one would make every outer
        // entry point at the same, last-written row.
        column = new LinkedHashMap<String, String>();
        column.put("id", "102");
        column.put("desc", "100个钻石");
        column.put("cmgindex", "006");
        column.put("cm_protype", "2");
        column.put("rmb", "10");
        column.put("豌豆荚MM计费代码", "30000890573706");
        column.put("豌豆荚联通VAC代码", "150123085247");
        column.put("电信_豌豆荚", "5132576");
        column.put("豌豆荚MM计费代码_4401", "3.00009E+13");
        column.put("豌豆荚MM计费代码_5737", "30000890573706");
        table.put("102", column);

        column = new LinkedHashMap<String, String>();
        column.put("id", "103");
        column.put("desc", "400个钻石");
        column.put("cmgindex", "007");
        column.put("cm_protype", "2");
        column.put("rmb", "30");
        column.put("豌豆荚MM计费代码", "30000890573707");
        column.put("豌豆荚联通VAC代码", "150123085257");
        column.put("电信_豌豆荚", "5132577");
        column.put("豌豆荚MM计费代码_4401", "3.00009E+13");
        column.put("豌豆荚MM计费代码_5737", "30000890573707");
        table.put("103", column);

        column = new LinkedHashMap<String, String>();
        column.put("id", "104");
        column.put("desc", "8万金币");
        column.put("cmgindex", "008");
        column.put("cm_protype", "2");
        column.put("rmb", "4");
        column.put("豌豆荚MM计费代码", "30000890573708");
        column.put("豌豆荚联通VAC代码", "150123085231");
        column.put("电信_豌豆荚", "5132578");
        column.put("豌豆荚MM计费代码_4401", "3.00009E+13");
        column.put("豌豆荚MM计费代码_5737", "30000890573708");
        table.put("104", column);

        column = new LinkedHashMap<String, String>();
        column.put("id", "105");
        column.put("desc", "20万金币");
        column.put("cmgindex", "009");
        column.put("cm_protype", "2");
        column.put("rmb", "8");
        column.put("豌豆荚MM计费代码", "30000890573709");
        column.put("豌豆荚联通VAC代码", "150123085235");
        column.put("电信_豌豆荚", "5132579");
        column.put("豌豆荚MM计费代码_4401", "3.00009E+13");
        column.put("豌豆荚MM计费代码_5737", "30000890573709");
        table.put("105", column);

        column = new LinkedHashMap<String, String>();
        column.put("id", "106");
        column.put("desc", "45万金币");
        column.put("cmgindex", "010");
        column.put("cm_protype", "2");
        column.put("rmb", "15");
        column.put("豌豆荚MM计费代码", "30000890573710");
        column.put("豌豆荚联通VAC代码", "150123085242");
        column.put("电信_豌豆荚", "5132580");
        column.put("豌豆荚MM计费代码_4401", "3.00009E+13");
        column.put("豌豆荚MM计费代码_5737", "30000890573710");
        table.put("106", column);

        column = new LinkedHashMap<String, String>();
        column.put("id", "107");
        column.put("desc", "原地复活");
        column.put("cmgindex", "002");
        column.put("cm_protype", "2");
        column.put("rmb", "2");
        column.put("豌豆荚MM计费代码", "30000890573702");
        column.put("豌豆荚联通VAC代码", "150123085229");
        column.put("电信_豌豆荚", "5132572");
        column.put("豌豆荚MM计费代码_4401", "3.00009E+13");
        column.put("豌豆荚MM计费代码_5737", "30000890573702");
        table.put("107", column);

        column = new LinkedHashMap<String, String>();
        column.put("id", "108");
        column.put("desc", "新手礼包");
        column.put("cmgindex", "001");
        column.put("cm_protype", "1");
        column.put("rmb", "6");
        column.put("豌豆荚MM计费代码", "30000890573701");
        column.put("豌豆荚联通VAC代码", "150123085233");
        column.put("电信_豌豆荚", "5132571");
        column.put("豌豆荚MM计费代码_4401", "3.00009E+13");
        column.put("豌豆荚MM计费代码_5737", "30000890573701");
        table.put("108", column);

        column = new LinkedHashMap<String, String>();
        column.put("id", "109");
        column.put("desc", "变形大黄蜂");
        column.put("cmgindex", "003");
        column.put("cm_protype", "1");
        column.put("rmb", "30");
        column.put("豌豆荚MM计费代码", "30000890573703");
        column.put("豌豆荚联通VAC代码", "150123085257");
        column.put("电信_豌豆荚", "5132573");
        column.put("豌豆荚MM计费代码_4401", "3.00009E+13");
        column.put("豌豆荚MM计费代码_5737", "30000890573703");
        table.put("109", column);

        column = new LinkedHashMap<String, String>();
        column.put("id", "110");
        column.put("desc", "变形擎天柱");
        column.put("cmgindex", "004");
        column.put("cm_protype", "1");
        column.put("rmb", "30");
        column.put("豌豆荚MM计费代码", "30000890573704");
        column.put("豌豆荚联通VAC代码", "150123085257");
        column.put("电信_豌豆荚", "5132574");
        column.put("豌豆荚MM计费代码_4401", "3.00009E+13");
        column.put("豌豆荚MM计费代码_5737", "30000890573704");
        table.put("110", column);

        column = new LinkedHashMap<String, String>();
        column.put("id", "111");
        column.put("desc", "5个轮胎");
        column.put("cmgindex", "011");
        column.put("cm_protype", "2");
        column.put("rmb", "2");
        column.put("豌豆荚MM计费代码", "30000890573711");
        column.put("豌豆荚联通VAC代码", "150123085229");
        column.put("电信_豌豆荚", "5132581");
        column.put("豌豆荚MM计费代码_4401", "3.00009E+13");
        column.put("豌豆荚MM计费代码_5737", "30000890573711");
        table.put("111", column);

        // Returns a new table on each call; nothing caches it.
        return table;
    }

}
