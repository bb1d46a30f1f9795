/*
 * Computes an uppercase hexadecimal SHA-1 digest of a string and builds random alphanumeric
 * strings of a requested length. Both methods return an empty string when the runtime cannot
 * supply the algorithm they ask for.
 */
package com.renrovex.zhankooapp.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * 
 * SHA1算法
 * 
 */
public class SHA1Utils {
    public static String encode(String str) {
        String temp = null;
        try {
            String hexString = "";
            // 生成一个SHA-1计算摘要
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // getBytes() uses the platform default charset, so the digest of non-ASCII text
            // follows the device's default encoding.
            md.update(str.getBytes());
            byte b[] = md.digest();
            for (int i = 0; i < b.length; i++) {
                // 将整数转换成十六进制形式的字符串
                temp = Integer.toHexString(b[i] & 0xff);
                // Integer.toHexString drops leading zeros, so byte 0x0A gives "a" and is padded to
                // "0a"; each of the 20 digest bytes yields two characters, 40 in all.
                if (temp.length() == 1)
                    hexString += "0" + temp;
                else
                    hexString += temp;
            }
            return hexString.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Returns SALT_LENGTH characters drawn independently from a 62-character alphabet; a length of
     * zero or less returns an empty string.
     */
    public static String enkey(int SALT_LENGTH) {
        try {
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < SALT_LENGTH; i++) {
                int number = random.nextInt(base.length());
                sb.append(base.charAt(number));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
