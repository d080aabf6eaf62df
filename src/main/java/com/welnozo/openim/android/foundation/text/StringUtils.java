/*
 * Static string helpers for parsing numbers with fallbacks, hex encoding and decoding, format
 * checks, and detecting invisible or unsafe whitespace. The hex pair shares hexDigits, and a
 * static block fills hexValues as its reverse map, so decoding takes one array lookup per
 * character. The two precompiled patterns back isBlank and checkTextValidity; getStringRes reads
 * resources through the App context.
 */
package com.welnozo.openim.android.foundation.text;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.welnozo.openim.android.foundation.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    // 匹配非安全空字符，包括文首空格、控制字符、零宽及其他不可见字符，以及文末多余的空格，之外可视为合法
    private static final Pattern unsafeSpacePattern = Pattern.compile("(^[ \u3000])|([\\x01-\\x1f\\x7f\\u205f-\\u206f\\u2028-\\u202f\\u2000-\\u200f]+)|([ \u3000]$)");
    // 匹配不含非安全空字符的内容
    private static final Pattern contentPattern = Pattern.compile("[^ \u3000\\x01-\\x1f\\x7f\\u205f-\\u206f\\u2028-\\u202f\\u2000-\\u200f]+");

    private static final String hexDigits[] = {"0", "1", "2", "3", "4","5", "6", "7", "8", "9", "A", "B","C", "D", "E", "F"};
    /**
     * Indexed by character code: entries for 0-9, A-F and a-f hold their digit value, and every
     * other entry stays 0, so hexToBytes decodes any other character in this range as 0.
     */
    private static final int[] hexValues = new int[256];

    static {
        Arrays.fill(hexValues, 0);
        final int length = hexDigits.length;
        for (int i = 0; i < length; i++) {
            String s = hexDigits[i];
            final char ch1 = s.charAt(0);
            hexValues[ch1] = i;
            hexValues[s.toLowerCase().charAt(0)] = i;
        }
    }

    /**
     * 强转为double，出错时给defValue
     *
     * @param s        字符串
     * @param defValue 默认值
     * @return double对象
     */
    public static double parseDoubleOr(String s, double defValue) {
        // Double.parseDouble also accepts forms such as "1e3" (1000.0), surrounding whitespace and
        // "NaN"; null and empty input go straight to defValue.
        if (TextUtils.isEmpty(s)) return defValue;
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * 按UTF-8编码计算字符串所占字节数，计算失败则用字节数=字符数*3估算
     *
     * @param content 字符串
     * @return 所占字节数
     */
    public static int getByteLength(String content) {
        // Whitespace-only input counts as empty here, so "   " returns 0 rather than 3. For
        // example, "aé" gives 1 + 2 = 3 bytes.
        boolean isEmptyStr = StringUtils.isEmptyOrBlank(content);
        if (isEmptyStr) {
            return 0;
        }
        try {
            return content.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            return content.length() * 3;
        }
    }

    /**
     * Returns NaN on failure, so callers must test with Double.isNaN, since NaN never equals
     * itself.
     */
    public static double parseDouble(String s){
        return parseDoubleOr(s, Double.NaN);
    }

    /**
     * 将传入的16进制字符串转换为字节值
     *
     * @param text 16进制字符串
     * @return 字节值
     */
    public static byte[] hexToBytes(String text) {
        // Odd lengths are padded with a trailing 0, so "abc" becomes "abc0" and decodes to {0xAB,
        // 0xC0}. Each pair forms one byte: the high nibble shifted left 4, ORed with the low
        // nibble.
        final int length = text == null ? 0 : text.length();
        if (0 == length) {
            return new byte[0];
        }
        String hexString = text;
        int actualLength = length;
        if (actualLength % 2 != 0) {
            hexString = text + "0";
            actualLength++;
        }
        byte[] result = new byte[actualLength / 2];
        for (int i = 0; i < actualLength; i += 2) {
            final char ch1 = hexString.charAt(i);
            final char ch2 = hexString.charAt(i + 1);
            final byte value = (byte) ((hexValues[ch1] << 4) | hexValues[ch2]);
            result[i >> 1] = value;
        }
        return result;
    }

    /**
     * 判定是否是仅含空格字符或空串
     *
     * @param value 字符串
     * @return 是否仅含空格字符或空串
     */
    public static boolean isBlank(String value) {
        final boolean empty = TextUtils.isEmpty(value);
        if (empty) {
            return true;
        }
        // Blank means no run of characters outside the unsafe set exists, so text made only of
        // tabs, line separators or ideographic spaces counts as blank.
        return !contentPattern.matcher(value).find();
    }


    /**
     * 判断是否为电子邮箱格式
     * \w+([-+.]\w+)*@\w+([-.]\w+)*\.\w+([-.]\w+)*
     * @param email
     * @return
     */
    public static boolean isEmail(String email){
        // Pattern.matches requires the whole string to match, and null input throws.
        return Pattern.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*", email);
    }


    /**
     * 判断是否以字母开头
     *
     * @param word
     * @return
     */

    public static boolean startsWithLetter(String word) {
        // Requires a non-empty string, since empty input throws StringIndexOutOfBoundsException.
        // Only ASCII letters count, so an accented or CJK first character returns false.
        char firstCharacter = word.charAt(0);
        if ((firstCharacter >= 'A' && firstCharacter <= 'Z') || (firstCharacter >= 'a' && firstCharacter <= 'z')) {

            return true;
        }

        return false;
    }

    /**
     * 判断是否为手机号
     *
     * @param mobiles
     * @return
     */
    public static boolean isMobileNumber(String mobiles) {
        // Whole-string match of exactly 11 digits: "13812345678" passes, while "12812345678" fails
        // on the second digit.
        String telRegex = "[1][3456789]\\d{9}";//"[1]"代表第1位为数字1，"[3456789]"代表第二位为3到9中的一个，"\\d{9}"代表后面是9位0～9的数字
        return Pattern.matches(telRegex, mobiles);
    }


    /**
     * 是否为空或者空对象
     *
     * @param content
     * @return
     */
    public static boolean isEmptyOrBlank(String content) {
        // trim drops every character up to U+0020, so spaces, tabs or newlines alone count as
        // blank here; a string of only ideographic spaces is blank to isBlank but not here.
        return (content == null || content.trim().length() == 0 || content.equals(""));
    }


    /**
     * 是否是数字
     *
     * @param content
     * @return
     */
    public static boolean isDigits(String content) {
        // Compiles the pattern on each call and accepts only ASCII 0-9; an empty string returns
        // false.
        Pattern p = Pattern.compile("[0-9]+");
        Matcher m = p.matcher(content);
        return m.matches();
    }

    /**
     * 检查文本的有效性
     *
     * @param text 文本
     * @return 0-正常，1-空，2-含非安全空字符
     */
    public static int checkTextValidity(String text) {
        // For example, "" gives 1, " hi" or "hi " gives 2, "h i" gives 0 because single inner
        // spaces are allowed, and a tab anywhere gives 2.
        final boolean empty = TextUtils.isEmpty(text);
        if (empty) {
            return 1;
        }
        final Matcher matcher = unsafeSpacePattern.matcher(text);
        final boolean find = matcher.find();
        if (find) {
            return 2;
        }
        return 0;
    }

    /**
     * 读取流转换为字符串
     *
     * @param inputStream 流
     * @return String
     */
    public static String readStreamToString(InputStream inputStream) {
        //建立一个字符输入缓存区来装字节流并转换为字符流
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        // readLine strips line terminators, so "a\nb" comes back as "ab". Bytes are decoded with
        // the platform default charset. A read error is printed and the text read so far is
        // returned; the stream is closed either way.
        StringBuilder sbResult = new StringBuilder();

        //逐行读取将读出的内容加到string里面
        try {
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                sbResult.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //返回读出的内容
        return sbResult.toString();
    }


    /**
     * 将字节值转换为16进制字符串
     *
     * @param bytes 字节值
     * @return 16进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking after the shift undoes sign extension of negative bytes, so (byte)0xF3
            // yields "F3" instead of a negative index. Output is uppercase.
            hex.append(hexDigits[(b >> 4) & 0x0F]);
            hex.append(hexDigits[b & 0x0F]);
        }
        return hex.toString();
    }




    /**
     * 将字符串强转为int，出错时默认为0
     *
     * @param value 字符串
     * @return int值
     */
    public static int parseInt(String value) {
        return parseIntOr(value, 0);
    }


    /**
     * 强转为int，出错时defValue
     *
     * @param value    字符串
     * @param defValue 默认值
     * @return int值
     */
    public static int parseIntOr(String value, int defValue) {
        // Integer.parseInt rejects surrounding whitespace and decimals, so " 5" and "5.0" return
        // defValue, as do values outside the int range.
        if (TextUtils.isEmpty(value))
            return defValue;
        try {
            return Integer.parseInt(value);
        } catch (Exception ignore) {
            return defValue;
        }
    }

    /**
     * 安全忽略大小写比较两个字符串
     *
     * @param a 字符串1
     * @param b 字符串2
     * @return 是否相等
     */
    public static boolean equalsIgnoreCaseNullSafe(@Nullable String a, @Nullable String b) {
        // Null and empty count as equal, so (null, "") returns true.
        final boolean aEmpty = TextUtils.isEmpty(a);
        final boolean bEmpty = TextUtils.isEmpty(b);
        if (aEmpty && bEmpty) {
            return true;
        }
        if (aEmpty || bEmpty) {
            return false;
        }
        return a.equalsIgnoreCase(b);
    }


    /**
     * 强转为long，出错时给defValue
     *
     * @param value    字符串
     * @param defValue 默认值
     * @return long值
     */
    public static long parseLongOr(String value, long defValue) {
        if (TextUtils.isEmpty(value))
            return defValue;
        try {
            return Long.parseLong(value);
        } catch (Exception ignore) {
            return defValue;
        }
    }

    /**
     * 强转为long型，出错时默认为0
     *
     * @param value 字符串
     * @return long值
     */
    public static long parseLong(String value) {
        return parseLongOr(value, 0L);
    }

    /**
     * 安全比较两个字符串
     *
     * @param a 字符串1
     * @param b 字符串2
     * @return 是否相等
     */
    public static boolean equalsNullSafe(@Nullable String a, @Nullable String b) {
        // As in the case-insensitive variant, null and "" are treated as equal.
        final boolean aEmpty = TextUtils.isEmpty(a);
        final boolean bEmpty = TextUtils.isEmpty(b);
        if (aEmpty && bEmpty) {
            return true;
        }
        if (aEmpty || bEmpty) {
            return false;
        }
        return a.equals(b);
    }

    public static String getStringRes(@StringRes int resId) {
        // Requires App to have a context; this path has no null check.
        return App.getInstance().getContext().getResources().getString(resId);
    }

    public static String extractDigits(String str) {
        // Removes every character other than ASCII digits: "a1-2b3" gives "123", and null gives an
        // empty string.
        if (str == null) return "";
        return str.replaceAll("[^0-9]", "");
    }

}
