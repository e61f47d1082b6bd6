package cn.com.dalnemex.fish.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5UtilTest {

    /** Log-in sends the MD5 of the password: lowercase hex, two digits per byte, of the UTF-8 bytes. */
    @Test
    public void passwordDigestIsLowercaseHexOfUtf8() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Util.md5("123456"));
        assertEquals("34e96bf784a06417d8400c9ec510b8bb", Md5Util.md5("钓鱼"));
    }
}
