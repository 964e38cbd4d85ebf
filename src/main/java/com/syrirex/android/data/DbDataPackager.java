/*
 * Converts template strings to and from the fastjson form of DbDataInfo: each write method builds
 * or parses an info object, changes it through DbDataInfo, and returns it serialized again.
 */
package com.syrirex.android.data;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * @filename   : DbDataPackager.java
 * @function   : 数据库数据打包器
 */

public class DbDataPackager
{


    public String addModel(String single)
    {
        DbDataInfo dataInfo = new DbDataInfo();
        dataInfo.addModelInfo(single);

        return JSON.toJSONString(dataInfo);
    }

    public String addModels(List<String> models)
    {
        DbDataInfo dataInfo = new DbDataInfo();
        dataInfo.addModelInfo(models);

        return JSON.toJSONString(dataInfo);
    }

    public String addRecogItem(String jsonString, String single)
    {
        // The JSON should come from addModel, addModels or an earlier addRecogItem, so that count
        // agrees with the size of the images list.
        DbDataInfo dataInfo = JSON.parseObject(jsonString, DbDataInfo.class);
        dataInfo.addRecogResult(single);

        return JSON.toJSONString(dataInfo);
    }

    public List<String> getModels(String jsonString)
    {
        DbDataInfo dataInfo = JSON.parseObject(jsonString, DbDataInfo.class);
        if (dataInfo == null)
        {
            // Null when parsing yields no object.
            return null;
        }

        List<String> models = new ArrayList<>();

        if (dataInfo.count >= 1)
        {
            models.add(dataInfo.base);
        }
        else
        {
            return models;
        }

        // Reads count - 1 entries after base; count 8 returns base plus images 0 to 6, while count
        // 0 has already returned an empty list.
        for (int i = 0; i < (dataInfo.count - 1); i++)
        {
            models.add(dataInfo.images.get(i));
        }

        return models;
    }

}
