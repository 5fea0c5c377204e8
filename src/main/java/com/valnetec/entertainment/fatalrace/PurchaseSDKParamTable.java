/*
 * Builds a small ordered table of payment SDK parameters keyed by SDK info name. It follows the
 * same pattern as the IAP item table: one shared mutable map per instance, created by the static
 * factory.
 */
package com.valnetec.entertainment.fatalrace;

import java.util.LinkedHashMap;
import java.util.Map;

public class PurchaseSDKParamTable
{
    private Map<String, Map<String, String>> mTable = createPurchaseSDKParamTable();

    public Map<String, Map<String, String>> getTable()
    {
        return mTable;
    }


    public static Map<String, Map<String, String>> createPurchaseSDKParamTable()
    {
        Map<String, Map<String, String>> table = new LinkedHashMap<String, Map<String, String>>();

        // The outer key always repeats the row's sdk_info_name. Values sit in generic numbered
        // columns whose count differs by row: two here and three in the last row.
        Map<String, String> column = new LinkedHashMap<String, String>();
        column.put("sdk_info_name", "豌豆荚_MM_5737");
        column.put("data1", "MM_APP_ID_PLACEHOLDER_1");
        column.put("data2", "MM_APP_KEY_PLACEHOLDER_1");
        table.put("豌豆荚_MM_5737", column);

        column = new LinkedHashMap<String, String>();
        column.put("sdk_info_name", "豌豆荚_MM_4401");
        column.put("data1", "MM_APP_ID_PLACEHOLDER_2");
        column.put("data2", "MM_APP_KEY_PLACEHOLDER_2");
        table.put("豌豆荚_MM_4401", column);

        // 支付参数
        column = new LinkedHashMap<String, String>();
        column.put("sdk_info_name", "联通渠道SDK_豌豆荚_参数");
        column.put("data1", "UNICOM_APP_ID_PLACEHOLDER");
        column.put("data2", "UNICOM_CP_ID_PLACEHOLDER");
        column.put("data3", "UNICOM_CP_CODE_PLACEHOLDER");
        table.put("联通渠道SDK_豌豆荚_参数", column);

        return table;
    }

}
