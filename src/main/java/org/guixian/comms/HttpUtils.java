/*
 * Sends one signed form POST and reads the whole answer as UTF-8 on the calling thread, with
 * 10-second connect and read timeouts. Any exception gives null. Util and CommPay call it on their
 * own thread, while GxUtil.DoUnReg calls it on a new one.
 */
package org.guixian.comms;

import com.pp.sdk.PPLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class HttpUtils {

    /** POSTs data=<data>&sign=<md5 hex of data+key> to url; the answer's body, or null on error. */
    public static String submitPostDataWithsign(String url, String data, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((data + key).getBytes("UTF-8"));
            // %032x pads the hex to 32 digits, restoring leading zeros that BigInteger drops;
            // signum 1 keeps the value positive.
            String sign = String.format("%032x", new BigInteger(1, digest));
            // Only data is URL-encoded: data "{a:'1'}" becomes "data=%7Ba%3A%271%27%7D&sign="
            // followed by the 32 hex digits.
            byte[] body = ("data=" + URLEncoder.encode(data, "UTF-8") + "&sign=" + sign).getBytes("UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // getInputStream throws on an HTTP error status, and the catch turns that into null.
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    answer.write(buf, 0, n);
                }
            }
            return answer.toString("UTF-8");
        } catch (Exception e) {
            PPLogUtil.e("HttpUtils.submitPostDataWithsign.err:" + url + " " + e);
            return null;
        }
    }
}
