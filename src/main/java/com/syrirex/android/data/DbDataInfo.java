/*
 * Keeps one base template plus a ring of up to seven more; count totals the stored strings
 * including base, and position is the next ring slot to overwrite once the ring is full.
 */
package com.syrirex.android.data;

import java.util.ArrayList;
import java.util.List;

/**
 * @filename   : DbDataInfo.java
 * @function   : 数据库模型数据结构
 */

public class DbDataInfo
{
    public static final int MAX_POSITION = 6;
    public static final int MAX_IMAGE = 8;
    public int count = 0;
    public int position = 0;
    public String base = null;
    public List<String> images = new ArrayList<>(MAX_IMAGE - 1);

    public void addRecogResult(String image)
    {
        if (count == 0)
        {
            base = image;
            position = 0;
            count++;
        }
        else if (count < MAX_IMAGE)
        {
            images.add(image);
            position = 0;
            count++;
        }
        else
        {
            // With count at 8 the ring is full, so slot position % 7 is replaced; position 7 wraps
            // back to slot 0.
            images.set(position % (MAX_IMAGE - 1), image);
            position++;
        }

    }

    public void addModelInfo(String image)
    {
        base = image;
        count = 1;
        position = 0;
    }

    public void addModelInfo(List<String> imageList)
    {
        if (imageList.size() > 1)
        {
            // A 10-item list keeps items 1 to 7 here and drops items 8 and 9.
            for (int i = 1; i < imageList.size() && i < MAX_IMAGE; i++)
            {
                images.add(i - 1, imageList.get(i));
                count++;
            }
        }

        base = imageList.get(0);
        count++;
    }
}
