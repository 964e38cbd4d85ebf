/*
 * Sends a JSON body by POST over HttpURLConnection and reads the whole reply as a UTF-8 string.
 * Any IOException becomes null, including the one getInputStream throws for an error status. The
 * connection is always disconnected in the finally block.
 */
package com.norralio.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以JSON为请求体的同步POST，须在子线程调用
 */
public class HttpGetByJson {

    /**
     * @return 返回的内容，请求失败时为null
     */
    public static String post(String url, String json) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            // Ten seconds to connect and thirty seconds between reads; a timeout surfaces as an
            // IOException and so as a null result.
            con.setConnectTimeout(10000);
            con.setReadTimeout(30000);
            con.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream os = con.getOutputStream();
            // The body is written and closed before getInputStream, which waits for the response.
            os.write(json.getBytes("UTF-8"));
            os.close();
            InputStream is = con.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1 at end of stream. The bytes are decoded
            // only once the reply is complete, so a multi-byte UTF-8 character split across chunks
            // stays intact.
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            is.close();
            return bos.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
