/*
 * Lazily created singleton that converts Chinese text to pinyin with one shared output format:
 * lowercase, no tone marks, and ü written as v. getInstance is synchronized so that two threads
 * cannot create two instances.
 */
package com.renrovex.zhankooapp.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换成拼音（pinyin4j）
 */
public class CharacterParser {
	private static CharacterParser instance;
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);// 小写
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 不带声调
		format.setVCharType(HanyuPinyinVCharType.WITH_V);// ü 写作 v
	}

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * 汉字转成小写拼音（多音字按词组取音），非汉字原样保留，例如 北京 -> beijing
	 */
	public String getSelling(String chinese) {
		try {
			// The empty separator joins syllables with no spaces, and true keeps characters that
			// have no pinyin. A rejected format combination returns the input unchanged.
			return PinyinHelper.toHanYuPinyinString(chinese, format, "", true);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return chinese;
		}
	}
}
