/*
 * Parses HTML with Jsoup and collects the src attribute of every img that has one, in document
 * order.
 */
package com.norralio.util;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 字符串处理
 */
public class StringUtils {

    /**
     * HTML中所有图片的地址
     */
    public static String[] returnImageUrlsFromHtml(String html) {
        Elements images = Jsoup.parse(html).select("img[src]");
        String[] urls = new String[images.size()];
        for (int i = 0; i < images.size(); i++) {
            Element image = images.get(i);
            // attr returns the raw value, so relative addresses stay relative; a page with no
            // images gives an empty array.
            urls[i] = image.attr("src");
        }
        return urls;
    }
}
