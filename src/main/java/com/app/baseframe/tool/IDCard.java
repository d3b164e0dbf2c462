package com.app.baseframe.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a mainland resident ID number (18 digits, the last may be X, or the old 15 digits) and
 * reads the birth date out of it.
 */
public class IDCard {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final String[] PROVINCE_CODES = {
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91"};

    /**
     * True for a well-formed number: digits, a known province code, a real birth date not in the
     * future, and (for 18 digits) the right check character. A birth date that is no date throws.
     */
    public static boolean IDCardValidate(String idCard) throws ParseException {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim().toUpperCase(Locale.ROOT);
        String body;
        if (id.length() == 18) {
            body = id.substring(0, 17);
        } else if (id.length() == 15) {
            body = id;
        } else {
            return false;
        }
        if (!body.matches("\\d+") || (id.length() == 18 && !id.substring(17).matches("[0-9X]"))) {
            return false;
        }
        boolean knownProvince = false;
        for (String code : PROVINCE_CODES) {
            if (id.startsWith(code)) {
                knownProvince = true;
                break;
            }
        }
        if (!knownProvince) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        Date birth = format.parse(birthDigits(id));
        Calendar earliest = Calendar.getInstance();
        earliest.set(1900, Calendar.JANUARY, 1);
        if (birth.after(new Date()) || birth.before(earliest.getTime())) {
            return false;
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            return CHECK_CODES[sum % 11] == id.charAt(17);
        }
        return true;
    }

    /**
     * The birth date in the number as "yyyy-MM-dd", or null when the number has neither 18 nor 15
     * characters.
     */
    public static String extractBirthDate(String idCard) {
        if (idCard == null) {
            return null;
        }
        String id = idCard.trim();
        if (id.length() != 18 && id.length() != 15) {
            return null;
        }
        String digits = birthDigits(id);
        return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
    }

    /** yyyyMMdd; 15-digit numbers hold a two-digit year of the 1900s. */
    private static String birthDigits(String id) {
        return id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
    }
}
