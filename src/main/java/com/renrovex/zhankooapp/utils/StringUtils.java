/*
 * Normalizes whitespace in text: tabs and line breaks become spaces, and runs of whitespace
 * collapse to one space.
 */
package com.renrovex.zhankooapp.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 字符串相关工具类
 * 
 */
public class StringUtils {
  public static String removeNewline(String str) {
      if (str != null && !"".equals(str)) {
          Pattern pattern = Pattern.compile("[\\t\\n\\r]");// 定义正则表达式
          Matcher matcher = pattern.matcher(str);
          return matcher.replaceAll(" ");
      } else {
          return "";
      }
  }
  public static String removeSpace(String str) {
      // Only runs of two or more whitespace characters match, so a lone tab is kept; "a \t b"
      // becomes "a b".
      return str.replaceAll("\\s(\\s+)", " ");
  }
   
}
