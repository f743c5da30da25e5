/*
 * Static helpers that produce test input for the data generator: strings, numbers, dates and date
 * periods, character lists, and malformed entity names. Most helpers take useRandomValues, and
 * when it is false they return a fixed result, such as a set phrase, the lower bound, the current
 * date or the default index. Random draws use the shared rand field in some helpers and
 * Math.random in others. Limits such as the string size, character sets and date range come from
 * the ConfigurationManager singleton.
 */
package com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.configuration.ConfigurationManager;
import com.hp.mqm.qa.rest.api.utils.DateUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ValueGeneratorUtils {
    /**
     * Used by generateString and getNextInt; the other random helpers in this class use
     * Math.random instead.
     */
    protected static Random rand = new Random();

    public static String generateString(Boolean useRandomValues) {
        Integer maxStringSize = ConfigurationManager.getInstance().
                getValueGeneratorSettings().
                getMaxStringSize();

        return generateString(maxStringSize.intValue(), useRandomValues);
    }

    /**
     * Takes the body characters and a separate first-character set from the current data generator
     * configuration.
     */
    public static String generateString(int maxLength, Boolean useRandomValues) {
        String chars = ConfigurationManager.getInstance().
                getDataGeneratorCurrentConfiguration().
                getAll();
        String charsNoSpace = ConfigurationManager.getInstance().
                getDataGeneratorCurrentConfiguration().
                getAllNoSpace();

        return generateString(maxLength, chars, charsNoSpace, useRandomValues);
    }

    public static String generateStringNoNumbers(int maxLength, Boolean useRandomValues) {
        String chars = ConfigurationManager.getInstance().
                getDataGeneratorCurrentConfiguration().
                getLetters();
        String charsNoSpace = ConfigurationManager.getInstance().
                getDataGeneratorCurrentConfiguration().
                getLettersNoSpace();

        return generateString(maxLength, chars, charsNoSpace, useRandomValues);
    }

    /**
     * In random mode maxLength must be at least 1, and both alphabets must be non-empty, or
     * nextInt throws. In fixed mode the result is the set phrase cut to maxLength.
     */
    public static String generateString(int maxLength, String alphabet, String firstCharAlphabet, Boolean useRandomValues) {
        StringBuilder sb = new StringBuilder();

        if (useRandomValues == true ){
            // The random length always ends up as either 10 or maxLength. With maxLength 50, a
            // draw of 7 becomes 10 and a draw of 30 becomes 50; with maxLength 8, every draw
            // becomes 8.
            int resultLength = rand.nextInt(maxLength) + 1;
            if (resultLength < 10 && 10 <= maxLength) {
                resultLength = 10;
            }
            else {
                resultLength = maxLength;
            }

            int randNumber = rand.nextInt(firstCharAlphabet.length());
            sb.append(firstCharAlphabet.charAt(randNumber));

            for (int i = 1; i < resultLength; i++) {
                randNumber = rand.nextInt(alphabet.length());
                sb.append(alphabet.charAt(randNumber));
            }
        }
        else {
            sb.append("This is a REST string");
            if (maxLength < sb.length()){
                sb.setLength(maxLength);
            }
        }

        return sb.toString();
    }

    /**
     * The int, long and float forms widen their bounds to Double, call the Double form, and
     * truncate the result toward zero.
     */
    public static int generateNumber(int min, int max, Boolean useRandomValues) {
        return generateNumber(new Double(min), new Double(max), useRandomValues).intValue();
    }

    public static long generateNumber(long min, long max, Boolean useRandomValues) {
        return generateNumber(new Double(min), new Double(max), useRandomValues).longValue();
    }

    public static float generateNumber(float min, float max, Boolean useRandomValues) {
        return generateNumber(new Double(min), new Double(max), useRandomValues).floatValue();
    }


    public static Double generateNumber(Double min, Double max, Boolean useRandomValues) {

        double result;

        if (useRandomValues == true ){
            // Reversed bounds are swapped first, so generateNumber(5.0, 1.0, true) draws as if
            // called with 1.0 and 5.0. In fixed mode no swap happens, and the first argument is
            // returned as it is.
            if (max < min){
                double temp = min;
                min = max;
                max = temp;

            }

            if (min.doubleValue() != max.doubleValue()) {
                // Widens the range by one on a positive max and a negative min so that later
                // truncation by intValue or longValue can reach the ends; a draw below min is
                // taken as min. Example: min 1, max 5 gives range 5 and results in [1, 6),
                // truncating to 1..5; min -5, max -1 gives results in [-5, -1).
                double range =  (max + (0 < max ? 1 : 0)) - (min - (min < 0 ? 1 : 0));
                result =  Math.max(min, min + (Math.random() * range) - (min < 0 ? 1 : 0));
            } else {
                result = min;
            }
        }
        else {
                result = min;
            }
        return result;
    }

    public static String generateDate(Boolean useRandomValues) {
        return DateUtils.getDateString(generateDateAsDate(useRandomValues));
    }

    public static String generateDateTime(Boolean useRandomValues) {
        return DateUtils.getDateTimeString(generateDateAsDate(useRandomValues));
    }

    public static Date generateDateAsDate(Boolean useRandomValues) {
        Date date;

        if (useRandomValues == true) {
            String minDate = ConfigurationManager.getInstance().
                    getValueGeneratorSettings().
                    getMinDate();
            String maxDate = ConfigurationManager.getInstance().
                    getValueGeneratorSettings().
                    getMaxDate();

            // Both configured bounds must be in the format Timestamp.valueOf accepts, or it throws
            // IllegalArgumentException. The +1 lets the draw reach the last millisecond of
            // maxDate.
            long offset = Timestamp.valueOf(minDate).getTime();
            long end = Timestamp.valueOf(maxDate).getTime();
            long diff = end - offset + 1;

            date = new Timestamp(offset + (long)(Math.random() * diff));
        } else {
            date = new Date();
        }

        return date;
    }

    /**
     * The end is computed from the generated start. With a non-negative periodSize it therefore
     * never falls before the start unless periodMaxDate caps it lower.
     */
    public static Map<String, Date> generatePeriod(Date periodMinDate, Date periodMaxDate, int periodSize, Boolean useRandomValues) {
        HashMap<String, Date> result = new HashMap<>();

        Date start = generateStartDate(periodMinDate, periodMaxDate, useRandomValues);
        Date end = generateEndDate(start, periodMaxDate, periodSize, useRandomValues);

        result.put("start", start);
        result.put("end", end);

        return result;
    }
    /**
     * Shrinks the old period by one day at each end, so a period from day 10 to day 20 becomes day
     * 11 to day 19. The result uses the same "start" and "end" keys that generatePeriod writes.
     */
    public static Map<String, Date> updatePeriod(Date periodMinDate, Date periodMaxDate, int periodSize, Map<String, Date> periodOld, Boolean useRandomValues){

        HashMap<String, Date> result = new HashMap<>();

        Date startOld = periodOld.get("start");
        Date startNew = DateUtils.addDays(startOld, 1);
        Date endOld = periodOld.get("end");
        Date endNew = DateUtils.addDays(endOld, -1);


        result.put("start", startNew);
        result.put("end", endNew);

        return result;
    }

    public static Date generateStartDate(Date periodMinDate, Date periodMaxDate, Boolean useRandomValues) {
        Date baseDate = periodMinDate;
        Date dateStart;

        if (baseDate == null) {
            baseDate = new Date();
        }

        if (useRandomValues) {
            // Random mode moves the base date forward by 0 to 99 whole days, and a null
            // periodMinDate means the current date.
            int randomDays = (int) (Math.random() * 100);
            dateStart = DateUtils.addDays(baseDate, randomDays);
        }
        else {
            dateStart = baseDate;
        }

        if(periodMaxDate != null) {
            if (dateStart.after(periodMaxDate)) {
                // A start past periodMaxDate falls back to the base date.
                dateStart = baseDate;
            }
        }

        return dateStart;
    }

    public static Date generateEndDate(Date baseDate, Date periodMaxDate, int periodSize, Boolean useRandomValues) {
        Date dateEnd;
        int addDays;


        if (useRandomValues) {
            // Random mode uses periodSize times a factor from 1 to 100, so periodSize 7 with a
            // factor of 3 gives 21 days. The end is then capped at periodMaxDate.
            addDays = ((int) (Math.random() * 100 + 1)) * periodSize;
        }
        else {
            addDays = periodSize;
        }

        if (baseDate == null) {
            baseDate = new Date();
        }

        dateEnd = DateUtils.addDays(baseDate, addDays);

        if(periodMaxDate != null) {
            if(dateEnd.after(periodMaxDate)) {
                dateEnd = periodMaxDate;
            }
        }

        return dateEnd;
    }

    /**
     * Returns one-character strings, in ascending order, for the code points below 241 that fall
     * in the bands tested below.
     */
    public static ArrayList<String> asciiShortCharacterList() {
        ArrayList<String> result = new ArrayList<>();
        char value;
        for (value = 0; value < 241; value++) {
            if (value < 43 || ((value >= 44) && (value <= 49)) || ((value >= 58) && (value <= 66)) || ((value >= 91) && (value <= 98)) || ((value >= 123) && (value <= 129)) || ((value >= 160) && (value <= 165)) || ((value >= 190) && (value <= 195)) || ((value >= 210) && (value <= 215)) || ((value >= 235) && (value <= 240))) {
                result.add(String.valueOf(value));
            }
        }

        return result;
    }

    public static ArrayList<String> illegalStringCharacters() {
        ArrayList<String> result = new ArrayList<>();
        // Each character of the literal becomes its own one-character string.
        for (int i = 0; i < "!#$^&()-`~\";<>|'{}".length(); i++) {
            result.add("" + "!#$^&()-`~\";<>|'{}".charAt(i));
        }

        return result;
    }

    public static ArrayList<String> legalStringCharacters() {
        ArrayList<String> result = asciiShortCharacterList();
        ArrayList<String> illegalCharacterList = illegalStringCharacters();

        // removeAll drops every matching entry, leaving the listed bands without the characters
        // named as illegal.
        result.removeAll(illegalCharacterList);

        return result;
    }

    /**
     * Builds 97 invalid names: the empty string, a space, and the name doubled. Then come ten
     * generated strings of small letters, each 10 or 20 long, then each of the 41 special
     * characters alone and as a prefix to the name, and finally one random small letter alone and
     * as a prefix. In fixed mode the ten generated strings are all the set phrase cut to 20
     * characters.
     */
    public static List<String> getWrongEntityName(String entityName, Boolean useRandomValues) {
        Integer maxStringSize = new Integer(20);
        String chars = ConfigurationManager.getInstance().
                getDataGeneratorCurrentConfiguration().
                getSmallLetters();

        List<String> result = new ArrayList<>();

        result.add("");
        result.add(" ");
        result.add(entityName + entityName);

        for (int i = 0; i < 10; i++) {
            result.add(ValueGeneratorUtils.generateString(maxStringSize, chars, chars, useRandomValues));
        }

        char[] specialChars = {'!', '\"', '#', '$', '%', '&', '\'', '(', ')', '*', ',', '-', '.', '/', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ':', ';', '<', '=', '>', '?', '@', '[', '\\', ']', '^', '_', '`', '{', '|', '}', '~'};


        for (char specialChar : specialChars) {
            String ch = String.valueOf(specialChar);
            result.add(ch);
            result.add(ch + entityName);
        }

        // These two entries use Math.random whatever useRandomValues is, so they can differ
        // between calls even in fixed mode.
        result.add(String.valueOf(chars.charAt((int) (Math.random() * chars.length()))));
        result.add(String.valueOf(chars.charAt((int) (Math.random() * chars.length()))) + entityName);

        return result;
    }


    /**
     * Random mode returns a value from 0 to maxValue - 1 and needs maxValue above zero. Fixed mode
     * returns defaultValue without looking at maxValue.
     */
    public static int getNextInt(boolean useRandomValues, int defaultValue, int maxValue) {
        if (useRandomValues == true ) {
            return rand.nextInt(maxValue);
        } else {
            return defaultValue;
        }
    }


}
