/*
 * Hashes the UTF-8 bytes of a string with MD5. It returns the 16-byte digest as 32 lowercase hex
 * characters, or an empty string if the digest or encoding cannot be obtained.
 */
package cn.com.dalnemex.fish.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @title MD5编码工具
 */
public class Md5Util {

    public static String md5(String str) {
        String ret = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes("UTF-8"));
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // This turns the signed byte into 0..255. The & 0xFF below does the same again.
                if (i < 0) i += 256;
                // A value below 16 gives one hex digit, so a leading "0" keeps every byte at two
                // characters. For example, 10 becomes "0a".
                if (Integer.toHexString(i & 0xFF).length() == 1) buf.append("0").append(Integer.toHexString(i & 0xFF));
                else buf.append(Integer.toHexString(i & 0xFF));
            }
            ret = buf.toString();
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {

        }
        // A null str is not caught and throws NullPointerException from getBytes.
        return ret;
    }
}
