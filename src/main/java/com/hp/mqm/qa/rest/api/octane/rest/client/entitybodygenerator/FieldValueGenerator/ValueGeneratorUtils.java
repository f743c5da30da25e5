/*
 * Static helpers that produce test data (strings, numbers, dates and date periods), each random or
 * a fixed default according to the useRandomValues flag, plus character lists and malformed entity
 * names for negative tests. The string and int helpers share the rand field, while number, date
 * and one-letter choices use Math.random. The public string overloads end in the four-argument
 * generateString, and the int, long and float generateNumber overloads go through the Double one.
 * Both period methods call generateStartDate before generateEndDate because the end is counted
 * from the start.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.utils.DateUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ValueGeneratorUtils {

    private static final int MAX_STRING_SIZE = 20;
    private static final String SPACE = " ";
    private static final String BIG_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String SMALL_LETTERS = "abcdefghijklmnopqrstuvwxyz";
    private static final String NUMBERS = "0123456789";
    /**
     * Repeated spaces raise the share of spaces: ALL_SYMBOLS has 66 characters, four of them
     * spaces, and LETTERS has 55 with three. The no-space alphabets are used for the first
     * character, so a result never starts with a space.
     */
    private static final String ALL_SYMBOLS = SPACE + BIG_LETTERS + SPACE +SMALL_LETTERS + SPACE + NUMBERS + SPACE;
    private static final String ALL_SYMBOLS_WITHOUT_SPACE = BIG_LETTERS + SMALL_LETTERS + NUMBERS;
    private static final String LETTERS = SPACE + BIG_LETTERS  + SPACE + SMALL_LETTERS + SPACE;
    private static final String LETTERS_WITHOUT_SPACE = BIG_LETTERS +  SMALL_LETTERS;
    private static final String MIN_DATE = "2017-01-01 00:00:00";
    private static final String MAX_DATE = "2018-12-31 23:59:59";

    protected static Random rand = new Random();

    public static String generateString(Boolean useRandomValues){
        return generateString(MAX_STRING_SIZE, useRandomValues);
    }

    public static String generateString(int maxLength, Boolean useRandomValues){
        String chars = ALL_SYMBOLS;
        String charsNoSpace = ALL_SYMBOLS_WITHOUT_SPACE;
        return generateString(maxLength, chars, charsNoSpace, useRandomValues);
    }

    public static String generateStringNoNumbers(int maxLength, Boolean useRandomValues){
        String chars = LETTERS;
        String charsNoSpace = LETTERS_WITHOUT_SPACE;
        return generateString(maxLength, chars, charsNoSpace, useRandomValues);
    }

    /**
     * In random mode the length is either 10 or maxLength: with maxLength 20, a draw of 1 to 9
     * gives 10 and a draw of 10 to 20 gives 20, while a maxLength below 10 always gives maxLength.
     * maxLength must be at least 1, or nextInt throws IllegalArgumentException. Otherwise the
     * fixed text is cut to maxLength, so 20 gives "This is a REST strin".
     */
    public static String generateString(int maxLength, String alphabet, String firstCharAlphabet, Boolean useRandomValues) {
        StringBuilder sb = new StringBuilder();

        if(useRandomValues) {
            int resultLength = rand.nextInt(maxLength) + 1;

            if(resultLength < 10 && 10 <= maxLength) {
                resultLength = 10;
            }
            else {
                resultLength = maxLength;
            }

            int randNumber = rand.nextInt(firstCharAlphabet.length());
            sb.append(firstCharAlphabet.charAt(randNumber));

            for(int i = 1; i < resultLength; i++) {
                randNumber = rand.nextInt(alphabet.length());
                sb.append(alphabet.charAt(randNumber));
            }
        } else {
            sb.append("This is a REST string");

            if(maxLength < sb.length()) {
                sb.setLength(maxLength);
            }
        }
        return sb.toString();
    }

    public static int generateNumber(int min, int max, Boolean useRandomValues) {
        return generateNumber(Double.valueOf(min), Double.valueOf(max), useRandomValues).intValue();
    }

    public static long generateNumber(long min, long max, Boolean useRandomValues) {
        return generateNumber(Double.valueOf(min), Double.valueOf(max), useRandomValues).longValue();
    }

    public static float generateNumber(float min, float max, Boolean useRandomValues) {
        return generateNumber(Double.valueOf(min), Double.valueOf(max), useRandomValues).floatValue();
    }

    public static Double generateNumber(Double min, Double max, Boolean useRandomValues) {
        // result is set from min before any swap, so non-random mode and equal bounds return the
        // first argument; bounds (5, 1) in non-random mode give 5.
        double result = min;

        if(useRandomValues) {
            if(max < min) {
                double temp = min;
                min = max;
                max = temp;
            }
            // With a negative min: min -3, max 2 gives range 2 + 1 - (-4) = 7 and results in [-3,
            // 3), which truncate toward zero to -3 through 2.
            if(min.doubleValue() != max.doubleValue()) {
                // A positive max and a negative min are widened by one so that truncation by the
                // int and long overloads can reach both ends; a draw below min is taken as min.
                // Example: min 1, max 5 gives range 5 and results in [1, 6), which truncate to 1
                // through 5.
                double range = max + (0.0 < max ? 1 : 0) - (min - (min < 0.0 ? 1 : 0));
                result = Math.max(min, min + Math.random() * range - (min < 0.0 ? 1 : 0));
            }
        }
        return result;
    }

    public static String generateDate(Boolean useRandomValues) {
        return DateUtils.getDateString(generateDateAsDate(useRandomValues));
    }

    public static String generateDateTime(Boolean useRandomValues) {
        return DateUtils.getDateTimeString(generateDateAsDate(useRandomValues));
    }

    /**
     * Random mode draws a millisecond uniformly between MIN_DATE and MAX_DATE, both included, read
     * as local time by Timestamp.valueOf; the +1 makes the last millisecond reachable. Non-random
     * mode returns the current time.
     */
    public static Date generateDateAsDate(Boolean useRandomValues) {
        Date date;

        if(useRandomValues) {
            long offset = Timestamp.valueOf(MIN_DATE).getTime();
            long end = Timestamp.valueOf(MAX_DATE).getTime();
            long diff = end - offset + 1;
            date = new Timestamp(offset + (long) (Math.random() * diff));
        }
        else {
            date = new Date();
        }

        return date;
    }

    /**
     * Start is set to 23:59 and end to 00:00 of their days, with seconds left as they are. When
     * start is periodMinDate itself (non-random mode, or a random start past periodMaxDate), or
     * end was clamped to periodMaxDate, these setters change the caller's Date objects.
     */
    public static Map<String, Date> generatePeriod(Date periodMinDate, Date periodMaxDate, int periodSize, Boolean useRandomValues)	{
        HashMap<String, Date> result = new HashMap<String, Date>();
        Date start = generateStartDate(periodMinDate, periodMaxDate, useRandomValues);
        Date end = generateEndDate(start, periodMaxDate, periodSize, useRandomValues);
        start.setHours(23);
        start.setMinutes(59);
        end.setHours(0);
        end.setMinutes(0);
        result.put("start", start);
        result.put("end", end);
        return result;
    }

    public static Map<String, Date> updatePeriod(Date periodMinDate, Date periodMaxDate, int periodSize, Map<String, Date> periodOld,  Boolean useRandomValues) {
        HashMap<String, Date> result = new HashMap<String, Date>();
        Date start = generateStartDate(periodMinDate, periodMaxDate, useRandomValues);
        Date end = generateEndDate(start, periodMaxDate, periodSize, useRandomValues);
        // Start and end are swapped when end is not later, so the returned start never comes after
        // the returned end.
        if (start.before(end)){
            result.put("start", start);
            result.put("end", end);
        } else {
            result.put("start", end);
            result.put("end", start);
        }
        return result;
    }

    /**
     * A null periodMinDate means the current time. Non-random mode returns the base date itself,
     * even when it lies after periodMaxDate.
     */
    public static Date generateStartDate(Date periodMinDate, Date periodMaxDate, Boolean useRandomValues) {
        Date baseDate = periodMinDate;
        if(baseDate == null) {
            baseDate = new Date();
        }

        Date dateStart = baseDate;

        if(useRandomValues) {
            // The start is moved forward by 0 to 99 days. When the result passes periodMaxDate,
            // the start falls back to the base date.
            int randomDays = (int) (Math.random() * 100);
            dateStart = DateUtils.addDays(baseDate, randomDays);
        }

        if(periodMaxDate != null) {
            if (dateStart.after(periodMaxDate)) {
                dateStart = baseDate;
            }
        }

        return dateStart;
    }

    public static Date generateEndDate(Date baseDate, Date periodMaxDate, int periodSize, Boolean useRandomValues) {
        int addDays = periodSize;
        if(useRandomValues) {
            // The factor is 1 to 100, so with periodSize 7 the end lands 7 to 700 days after
            // baseDate before clamping to periodMaxDate; non-random mode adds exactly periodSize
            // days.
            addDays = (int) (Math.random() * 100 + 1) * periodSize;
        }

        if(baseDate == null) {
            baseDate = new Date();
        }

        Date dateEnd = DateUtils.addDays(baseDate, addDays);

        if(periodMaxDate != null) {
            if (dateEnd.after(periodMaxDate)) {
                dateEnd = periodMaxDate;
            }
        }

        return dateEnd;
    }

    /**
     * Returns 97 one-character strings: codes 0 to 42, control characters included, and eight
     * further short ranges.
     */
    public static ArrayList<String> asciiShortCharacterList(){
        ArrayList<String> result = new ArrayList<>();

        // Picks selected ranges of characters below code 241
        for(char value = 0; value < 241; value++){
            if (((value < 43) ||
                    (value >= 44) && value <= 49) ||
                    ((value >= 58) && value <= 66) ||
                    ((value >= 91) && value <= 98) ||
                    ((value >= 123) && value <= 129) ||
                    ((value >= 160) && value <= 165) ||
                    ((value >= 190) && value <= 195) ||
                    ((value >= 210) && value <= 215) ||
                    ((value >= 235) && value <= 240))
                result.add(String.valueOf(value));
        }

        return result;
    }

    public static ArrayList<String> illegalStringCharacters(){
        ArrayList<String> result = new ArrayList<>();
        for(int i=0; i < "!#$\u005E&()-`\u007E\";<>|'{}".length(); i++)
            result.add(""+"!#$\u005E&()-`\u007E\";<>|'{}".charAt(i));
        return result;
    }

    /**
     * removeAll drops every entry equal to a character of the illegal list.
     */
    public static ArrayList<String> legalStringCharacters(){
        ArrayList<String> result = asciiShortCharacterList();
        ArrayList<String> illegalCharacterList= illegalStringCharacters();
        result.removeAll(illegalCharacterList);
        return result;
    }

    /**
     * Returns 97 bad names: empty, one space, the name doubled, ten generated lowercase strings,
     * each of 41 punctuation and digit characters alone and as a prefix, and one random letter
     * alone and as a prefix. In non-random mode the ten strings are the same fixed text, while the
     * two one-letter entries are random in either mode.
     */
    public static  List<String> getWrongEntityName(String entityName, Boolean useRandomValues) {
        Integer maxStringSize = MAX_STRING_SIZE;
        String chars = "abcdefghijklmnopqrstuvwxyz";
        List<String> result = new ArrayList<String>();

        result.add("");
        result.add(" ");
        result.add(entityName+entityName);

        // Add 10 random strings
        for(int i=0; i<10; i++)
            result.add( generateString(maxStringSize, chars, chars, useRandomValues) );

        //Add special characters
        char[] specialChars = {'!','\"','#','$','%','&','\'','(',')','*',
                ',','-','.','/','0','1','2','3','4',
                '5','6','7','8','9',':',';','<','=',
                '>','?','@','[','\\',']','^','_','`',
                '{','|','}','\u007E'};

        for(int i=0; i<specialChars.length; i++){
            String ch = String.valueOf(specialChars[i]);
            result.add(ch);
            result.add(ch+entityName);
        }

        //Add one character
        result.add( String.valueOf(chars.charAt( (int)(Math.random() * chars.length()) )) );
        result.add( String.valueOf(chars.charAt( (int)(Math.random() * chars.length()) )) + entityName );

        return result;
    }

    /**
     * Random mode returns a value in [0, maxValue), and maxValue must then be positive or nextInt
     * throws IllegalArgumentException; otherwise defaultValue is returned and maxValue is not
     * read.
     */
    public static int getNextInt(boolean useRandomValues, int defaultValue, int maxValue) {
        return (useRandomValues) ? rand.nextInt(maxValue) : defaultValue;
    }
}
