package com.lanretro.sepm.server.module.common.data.configobject;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents a range of integer elements. All elements are incremented with step 1 <br>
 * Each IntegerRange object consists of two parts: min and max. Both are read/write properties. <br>
 * E.g. if a range is comprised of elements 9,10,11,12,13,14,15, then min=9, max=15
 * <p/>
 * <br>
 * Depending on different applications, we initialize the object with a
 * decimal or hex number. By default, it is a decimal. This class offers
 * methods for parsing and formatting in both formats. In order to make
 * it consistent, for example, invoke a get method and there is an overloading
 * method having a radix parameter, the get method's output is equal to the overloading
 * method invoked with parameter radix=10. <br>
 * A parameter radix could be any value between Character.MIN_RADIX and
 * Character.MAX_RADIX. Constant 10 is for decimal; 16 is for hex <br>
 *
 */
public class IntegerRange implements Comparable<Object> {

    /**
     * For comparing two object, equal to 1
     */
    public static final int POSITION_EQUAL = 1;
    /**
     * For comparing two object, equal to 2
     */
    public static final int POSITION_CONTAINED_SMALL = 2;
    /**
     * For comparing two object, equal to 3
     */
    public static final int POSITION_CONTAINED_LARGE = 3;
    /**
     * For comparing two object, equal to 4
     */
    public static final int POSITION_OVERLAPPED_LEFT = 4;
    /**
     * For comparing two object, equal to 5
     */
    public static final int POSITION_OVERLAPPED_RIGHT = 5;
    /**
     * For comparing two object, equal to 6
     */
    public static final int POSITION_CONNECTED_LEFT = 6;
    /**
     * For comparing two object, equal to 7
     */
    public static final int POSITION_CONNECTED_RIGHT = 7;
    /**
     * For comparing two object, equal to 8
     */
    public static final int POSITION_SEPARATED_JUSTLEFT = 8;
    /**
     * For comparing two object, equal to 9
     */
    public static final int POSITION_SEPARATED_JUSTRIGHT = 9;
    /**
     * For comparing two object, equal to 10
     */
    public static final int POSITION_SEPARATED_LEFT = 10;
    /**
     * For comparing two object, equal to 11
     */
    public static final int POSITION_SEPARATED_RIGHT = 11;

    private static Logger logger = LoggerFactory.getLogger(IntegerRange.class.getName());

    /**
     * Invariant: m_iMin <= m_iMax, kept by every setter. A new instance starts as [0,0].
     */
    private int m_iMax = 0;
    private int m_iMin = 0;

    /**
     * Initialize only. After the creation, the min and max are empty (0)
     */
    public IntegerRange() {

    }

    /**
     * Initialize witha decimal range. After the creation, the min and max values are min and max.
     *
     * @param min - min value for the range
     * @param max - max value for the range
     */
    public IntegerRange(int min, int max) {
        set(min, max);
    }

    /**
     * Initialize with a String value which represents a single integer value
     *
     * @param value - one integer value, set to this object as both min and max.
     * @param radix - valid values are 10 for decimal or 16 for hexadecimal
     */
    public IntegerRange(String value, int radix) {
        set(value, radix);
    }

    /**
     * Initialize with a String value which represents a single decimal value
     *
     * @param value - one decimal integer value, set to this object as both min and max.
     */
    public IntegerRange(String value) {
        set(value, 10);
    }

    /**
     * Builds a single-value range: min and max both equal value.
     */
    public IntegerRange(int value) {
        set(value);
    }

    /**
     * <pre>
     * Parse a String value representing binary range and set it to this.
     * It assumes the radix is 10
     * if the range is wrong format, it will not set fields of this object, and return false.
     * e.g. range: 234-11111111
     *      or range: 234
     *
     * </pre>
     *
     * @param range - range represented with two integer values min and max, e.g. min-max.
     *              This would be set to this object.
     * @return boolean true if success; false if failed
     */
    public boolean parse(String range) {
        return parse(range, 10);
    }

    /**
     * <pre>
     * Parse a String value representing binary range and set it to this
     * if the range is wrong format, it will not set fields of this object, and return false.
     * e.g. range: 234-11111111
     *      or range: 234
     *
     * </pre>
     *
     * @param range - range represented with two integer values min and max, e.g. min-max.
     *              This would be set to this object.
     * @param radix - valid values are 10 for decimal or 16 for hexadecimal
     * @return boolean true if success; false if failed
     */
    public boolean parse(String range, int radix) {

        // A null result means either part failed to parse.
        IntegerRange item = parseRange(range, radix);

        if (item == null) {
            return false;
        }

        // Fields are copied only after a successful parse, so a false return leaves this range
        // unchanged.
        this.m_iMin = item.getMin();
        this.m_iMax = item.getMax();

        return true;
    }

    /**
     * Parse a String value representing binary range and return a IntegerRange object.
     * It assumes the radix is 10 <br>
     * If a range is wrong format, return null.
     *
     * @param range - value to be parsed, containing a range of integer value.
     * @return IntegerRange - the IntegerRange object to be returned.
     */
    public static IntegerRange parseRange(String range) {
        return parseRange(range, 10);
    }

    /**
     * Parse a String value representing binary range and return a IntegerRange object <br>
     * If a range is wrong format, return null.
     * e.g. range: 234-11111111
     *      or range: 234
     *
     * @param range - value to be parsed, containing a range of integer values
     * @param radix - valid values are 10 for decimal or 16 for hexadecimal
     * @return See above for return
     */
    public static IntegerRange parseRange(String range, int radix) {
        // A hyphen at index 0 is the sign of min, not the separator, so the search starts again
        // after it. A null range throws NullPointerException here instead of returning null.
        int index = range.indexOf("-");
        if (index == 0) {
            // for processing the value including negative number
            // (strValue maybe "-2-3" or "-2" or "2-3" or "2")
            // if value == "-2-3", parsing result is [-2 , 3]
            String findSeparator = range.substring(1);
            index = findSeparator.indexOf("-");
            // The +1 maps the index found in the substring back onto range. For "-2-3" the
            // substring "2-3" gives 1, so index becomes 2 and the parts are "-2" and "3". For "-5"
            // nothing is found, and it stays a single value.
            index = ((index == -1) ? index : (index + 1));
        }
        IntegerRange item = new IntegerRange();
        if (index == -1) {
            // there is no hyphen, i.e. one value not a range

            if (item.set(range, radix)) {
                return item;
            } else {
                return null;
            }

        } else {
            // Only the first separator splits the string, so a negative max follows it directly.
            // "2--3" gives "2" and "-3", and set swaps them into [-3,2].
            String min = range.substring(0, index);
            String max = range.substring(index + "-".length());

            // set trims both parts and swaps them when they are reversed, so "5-2" yields [2,5].
            // If either part fails to parse, the result is null.
            if (item.set(min, max, radix)) {
                return item;
            } else {
                return null;
            }
        }

    }

    /**
     * Consolidate this object with the range specified by parameters.
     * If they are not intersected, return null; otherwise the merged range returned.
     *
     * @param min - min value for the range
     * @param max - max value for the range
     * @return IntegerRange - see above for return
     */
    public IntegerRange merge(int min, int max) {
        return merge(new IntegerRange(min, max));
    }

    /**
     * Consolidate this object with the range specified by parameters.
     * If they are not intersected, return null; otherwise the merged range returned
     *
     * @param range - range to be combined with this object.
     * @return IntegerRange - see above for return
     */
    public IntegerRange merge(IntegerRange range) {
        int min1 = getMin();
        int max1 = getMax();

        int min2 = range.getMin();
        int max2 = range.getMax();

        boolean ok = false;
        int min = 0;
        int max = 0;
        // Same min: the longer range wins, e.g. [1,4] and [1,9] give [1,9].
        if (min1 == min2) {
            // 1234
            // 1234
            min = min1;
            max = (max1 > max2 ? max1 : max2);
            ok = true;
        } else if (min1 < min2) {
            min = min1;
            // Overlap or containment: [1,7] and [4,8] give [1,8], and [1,9] and [4,8] give [1,9].
            if (max1 > min2) {
                // 1234567
                //    45678
                max = (max1 > max2 ? max1 : max2);
                ok = true;
            } else if (max1 == min2 || max1 == min2 - 1) {
                // 1234
                //    45678 or 1234
                //         567
                max = max2;
                // Sharing an endpoint or being adjacent counts as joinable. [1,4] with [5,8] gives
                // [1,8], while [1,3] with [5,8] leaves 4 missing and returns null.
                ok = true;
            } else {
                ok = false;
            }
        } else if (min1 > min2) {
            min = min2;
            if (min1 < max2) {
                //    34567
                // 12345678
                max = (max1 > max2 ? max1 : max2);
                ok = true;
            } else if (min1 == max2 || min1 == max2 + 1) {
                //      5678
                // 1234      or    678
                //      5678     12345
                max = max1;
                ok = true;
            } else {
                ok = false;
            }
        }

        // The result is always a new object, never this or range.
        return ok ? (new IntegerRange(min, max)) : null;
    }

    /**
     * Parse the hex representation of a String into an integer value.
     * This method assumes the String is a Hexadecimal number,
     * optionally starting with 0x or 0X, e.g. 0xAB
     *
     * @param hexString - A Hexadecimal number. It may start with 0x or 0X
     * @return int - hex value in integer to be returned
     * @throws Exception - RuntimeException thrown in case it fails to parse the string value.
     */
    public static int prarseHexString(String hexString) throws Exception {
        String strValue = hexString;
        // Only an unsigned prefix is stripped. parseInt accepts a sign after it, so "0x-1a" reads
        // as -26, while "-0x1a" fails. Values above 0x7FFFFFFF, such as "0xFFFFFFFF", are outside
        // int range and fail too.
        if (strValue.startsWith("0x") || strValue.startsWith("0X")) {
            strValue = strValue.substring(2);
        }

        int value = 0;
        try {
            value = Integer.parseInt(strValue, 16);

        } catch (Exception ex) {
            logger.info("ItegerSetItem>> prarseHexString: Error-> failed to parse value. hexString="
                    + hexString + "value=" + strValue);
            // The failure is logged and rethrown unchanged, so callers see the
            // NumberFormatException.
            throw ex;
        }

        return value;
    }

    /**
     * <pre>
     * Remove a range of integers from this range. There are four possibilities, assuming this range is [A,B]
     * 1. [C,D], if C&lt;=A and D&gt;=B, this range should be deleted from parent list.
     * 2. [C,D], if D&lt;A or C&gt;B, this range should not be changed
     * 3. [C,D], if C&gt;A and D&lt;B, this range is split into two small ranges
     * 4. [C,D], if A&lt;=C&lt;=B or A&lt;=D&lt;=B, this range is split into zero, one or two ranges
     *           see below for details
     * Note: Please make sure this range and the given range have overlapped portion before invoking this method.
     * </pre>
     *
     * @param subRange - the given range for removing
     * @return List<IntegerRange> - all the new ranges after deleting portion covered by the given range.
     *         Please notice the return value could be of size 0, 1, or 2
     */
    public List<IntegerRange> delete(IntegerRange subRange) {

        List<IntegerRange> result = new ArrayList<IntegerRange>();

        // low and high are the last values kept on each side of subRange. For this [1,10] and
        // subRange [4,6], low is 3 and high is 7, giving [1,3] and [7,10]. A subRange of [5,12]
        // gives only [1,4], and [0,11] gives an empty list. A subRange min of Integer.MIN_VALUE
        // wraps low to Integer.MAX_VALUE.
        int low = subRange.getMin() - 1;
        int high = subRange.getMax() + 1;

        if (m_iMin <= low && low <= m_iMax) {
            // the left portion of the given range has overlapped with this range,
            // so this range should become smaller. The new range is from
            // (this_range_min,given_range_min-1)
            int newLow = m_iMin;
            int newHigh = low;
            IntegerRange range = new IntegerRange(newLow, newHigh);
            result.add(range);

            if (high <= m_iMax) {
                // the right portion of the given range has overlapped with
                // this range, so another range is generated and represented
                // as from (given_range_max+1,this_range_max)
                newLow = high;
                newHigh = m_iMax;
                range = new IntegerRange(newLow, newHigh);
                result.add(range);
            }

        } else if (m_iMin <= high && high <= m_iMax) {
            // only right poriton of the given range has overlapped with this range,
            // so this range becomes one or two ranges.
            // if the given range's min is larger than this range's min,
            // there will be two new ranges

            if (low >= m_iMin) {
                int newLow = m_iMin;
                int newHigh = low;
                result.add(new IntegerRange(newLow, newHigh));
            }

            int newLow = high;
            int newHigh = m_iMax;
            result.add(new IntegerRange(newLow, newHigh));

        }
        // Ranges that do not overlap fail both checks and also come back as an empty list, the
        // same result as full removal. This is why the precondition above matters.
        return result;
    }

    /**
     * Get max property
     *
     * @return max value
     */
    public int getMax() {
        return m_iMax;
    }

    /**
     * Get min property
     *
     * @return min value
     */
    public int getMin() {
        return m_iMin;
    }

    /**
     * Set min and max values. If min is not smaller than max, the two values are swapped.
     *
     * @param min - min value of a range
     * @param max - max value of a range
     * @return boolean - true if everything is ok; Otherwise false.
     */
    public boolean set(int min, int max) {
        // Reversed input is swapped, so min <= max holds after every call. The method always
        // returns true.
        if (min < max) {
            m_iMin = min;
            m_iMax = max;
        } else {
            m_iMin = max;
            m_iMax = min;
        }

        return true;
    }

    /**
     * Set min and max values.
     * If min = max, this would be a degraded range, that is it contains only one integer.
     *
     * @param min_max - min and max value of a range
     * @return boolean - true if everything is ok; Otherwise false.
     */
    public boolean set(int min_max) {
        m_iMax = min_max;
        m_iMin = min_max;

        return true;
    }

    /**
     * Set min and max value in String format.
     * The min value may be larger than the max value; they are swapped in that case.
     *
     * @param strMin - string value for min
     * @param strMax - string value for max
     * @param radix  - the radix to be used while parsing the min and max String representations.
     *               <p/>
     *               Permitted values for radix are 10 for decimal and 16 for hex.
     * @return boolean - true if everything is ok; Otherwise false.
     */
    public boolean set(String strMin, String strMax, int radix) {
        int min = 0;
        int max = 0;

        // A null or unparseable string is caught here and returns false. Fields are assigned only
        // in the final set call, so a failure on either side leaves this range unchanged.
        try {
            // Only radix 16 accepts a "0x" or "0X" prefix. Other radixes go straight to
            // Integer.parseInt, which also rejects radixes outside
            // Character.MIN_RADIX..Character.MAX_RADIX.
            if (radix == 16) {
                min = prarseHexString(strMin.trim());
            } else {
                min = Integer.parseInt(strMin.trim(), radix);
            }
        } catch (Exception ex) {
            logger.info("ItegerSetItem>> set: Error-> failed to parse min. min=" + strMin + ", max="
                    + strMax + ", radix=" + radix);
            return false;
        }

        try {
            if (radix == 16) {
                max = prarseHexString(strMax.trim());
            } else {
                max = Integer.parseInt(strMax.trim(), radix);
            }
        } catch (Exception ex) {
            logger.info("ItegerSetItem>> set: Error-> failed to parse max. min=" + strMin + ", max="
                    + strMax + ", radix=" + radix);
            return false;
        }

        return set(min, max);

    }

    /**
     * Set min and max value in String format.
     * min value is id and max value is id, i.e. Only set one integer
     *
     * @param strValue - integer value represented in String format, to be saved as object's min and max
     * @param radix    - the radix to be used while parsing strValue.
     *                 Permitted values for radix are 10 for decimal and 16 for hex
     * @return boolean - return true if everything is ok, otherwise false is returned.
     */
    public boolean set(String strValue, int radix) {
        int value = 0;

        // Same rules as the two-value set: null or bad input returns false and keeps the current
        // bounds.
        try {
            if (radix == 16) {
                value = prarseHexString(strValue.trim());
            } else {
                value = Integer.parseInt(strValue.trim(), radix);
            }
        } catch (Exception ex) {
            logger.info("ItegerSetItem>> set: Error-> failed to parse value. value=" + strValue
                    + ", radix=" + radix);
            return false;
        }

        return set(value);
    }

    /**
     * Compare this object with the given number passed in as value
     *
     * @param value - integer value to be compared with this object
     * @return -1 means the value is smaller than this range;
     *         1 means the value is larger than this range;
     *         0 means the value is within this range.
     */
    public int compare(int value) {
        if (value > m_iMax) {
            return 1;
        }

        if (value < m_iMin) {
            return -1;
        }

        return 0;
    }

    /**
     * Compare this object with the given parameter object,
     * to see their location relationship.
     * Please notice this method handles both forward conditions and backward conditions.
     * For example, if this object is [4, 10], and the given range is [7,12],
     * the result is POSITION_OVERLAPPED_LEFT(=4);
     * but if this object is [7,12], and the given range is [4,10],
     * the result is POSITION_OVERLAPPED_RIGHT(=5).
     * POSITION_SEPARATED_LEFT -- i.e. this range is out of the given range to the left (small side)
     * POSITION_SEPARATED_RIGHT -- i.e. this range is out of the given range to the right (large side).
     *
     * @param range - IntegerRange value to be compared with this object
     * @return A position id, which is defined in class constants.
     *         For more details, see these position constant in IntegerRange class
     */
    public int getPositionOf(IntegerRange range) {

        int min1 = getMin();
        int max1 = getMax();

        int min2 = range.getMin();
        int max2 = range.getMax();

        // The result describes this range relative to range. CONNECTED means the two share exactly
        // one endpoint ([1,4] vs [4,8] is CONNECTED_LEFT). JUST means they touch with no gap
        // ([1,4] vs [5,8] is SEPARATED_JUSTLEFT). Plain SEPARATED means at least one value lies
        // between them ([1,3] vs [5,8] is SEPARATED_LEFT).
        if (min1 == min2) {
            // this range and the given range have same min,
            if (max1 == max2) {
                // this range and the given range are exactly same
                return POSITION_EQUAL;
            } else if (max1 < max2) {
                // this range has less max, so it is contained
                // by the given range
                return POSITION_CONTAINED_SMALL;
            } else {
                // this range has larger max, it is contains the
                // given range
                return POSITION_CONTAINED_LARGE;
            }
        } else // this range has smaller min
            if (min1 < min2) {
                // A smaller min whose max reaches range's max or beyond counts as containing it:
                // [1,9] vs [4,8] is CONTAINED_LARGE.
                if (max1 > min2) {
                    //xxxxxxxxxx
                    //    yyyyyyyyyy or
                    //xxxxxxxxxxxxx
                    //    yyyyyyy
                    return max1 >= max2 ? POSITION_CONTAINED_LARGE : POSITION_OVERLAPPED_LEFT;
                } else if (max1 == min2) {
                    //xxxxxxxxxx
                    //          yyyyyyyy
                    return POSITION_CONNECTED_LEFT;
                } else if (max1 == min2 - 1) {
                    //xxxxxxxxxx
                    //           yyyyyyyy
                    return POSITION_SEPARATED_JUSTLEFT;
                } else {
                    //xxxxxxxxxx
                    //           yyyyyyyy
                    return POSITION_SEPARATED_LEFT;
                }

            } else
                // this range has larger min
                if (min1 < max2) {
                    // A larger min that ends at or before range's max lies inside it: [5,8] vs
                    // [4,8] is CONTAINED_SMALL.
                    if (max1 > max2) {
                        //     xxxxxxxxx
                        //   yyyyyyyyyyyyyyy
                        return POSITION_OVERLAPPED_RIGHT;
                    } else {
                        //  xxxxxxxxx
                        //yyyyyyyyyyyyyyy
                        return POSITION_CONTAINED_SMALL;
                    }
                } else if (min1 == max2) {
                    // this range and the given range connected
                    //          xxxxxxxx
                    //yyyyyyyyyy
                    return POSITION_CONNECTED_RIGHT;
                } else if (min1 == max2 + 1) {
                    // this range and the given range nearby
                    //          xxxxxxxx
                    // yyyyyyyyyy
                    return POSITION_SEPARATED_JUSTRIGHT;
                } else {
                    // this range and the given range separated.
                    //           xxxxxxxxx
                    // yyyyyyyyyyyyyyyyy
                    return POSITION_SEPARATED_RIGHT;
                }
    }

    /**
     * Uses exactly the two fields that equals compares, so equal ranges hash alike.
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + m_iMax;
        result = prime * result + m_iMin;
        return result;
    }

    /**
     * Compare this object with the given object to see whether they are equal.
     * Note: this method will not compare this and the given object, if the given object
     * is not an instance of IntegerRange.
     *
     * @param obj - Object to be compared with this object
     * @return boolean whether they are equal?
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj != null && obj instanceof IntegerRange) {
            IntegerRange range = (IntegerRange) obj;
            return getMin() == range.getMin() && getMax() == range.getMax();
        } else {
            return false;
        }
    }

    /**
     * Check whether the input integer value is contained by this object (this range).
     *
     * @param value - integer value to be checked with this range.
     * @return boolean - the value is contained by this range or not,
     *         i.e. if min &lt;= the value &lt;= max, then it returns true.
     */
    public boolean contains(int value) {
        return (getMin() <= value && getMax() >= value);
    }

    /**
     * Check whether the input integer value is contained by this object.
     *
     * @param strValue - String value of an integer to be checked with this range.
     *                 This value is based on the radix.
     *                 e.g. for radix 16 strValue is "0x1F" or "0xFF"
     * @param radix    - the radix to use when parsing the value.
     * @return boolean - the value is contained by this range or not,
     *         i.e. if min &lt;= the value &lt;= max, then it returns true.
     */
    public boolean contains(String strValue, int radix) {
        int value = 0;

        // An unparseable string reports false, the same as a value outside the range.
        try {
            if (radix == 16) {
                value = prarseHexString(strValue.trim());
            } else {
                value = Integer.parseInt(strValue.trim(), radix);
            }
        } catch (Exception ex) {
            logger.info("ItegerSetItem>> contains: Error-> failed to parse value. value=" + strValue
                    + ", radix=" + radix);
            return false;
        }

        return contains(value);
    }

    /**
     * Check whether this object contains the input range object.
     * Compare means both minimum and maximum are contained (either smaller than or equal to)
     *
     * @param range - the range object for comparison
     * @return boolean - see description above for more details.
     */
    public boolean contains(IntegerRange range) {
        return (getMin() <= range.getMin() && getMax() >= range.getMax());
    }

    /**
     * Get the String representation of this range in decimal with hyphen.
     *
     * @return String - above described the String object to be returned.
     */
    public String toString() {
        return toString(10);
    }

    /**
     * Get the String representation of this range. By default will show the range
     * exactly. If min equals max then just that number In other words 1-4 does not show
     * all of the values (2,3). It just shows 1-4. In this case, radix is considered also.
     *
     * @param radix - valid values are 10 for decimal or 16 for hexadecimal.
     * @return String - above described the String object to be returned.
     */
    public String toString(int radix) {
        return toString(radix, false);
    }

    /**
     * Get the String representation of this range with option to show the
     * Range in expanded form. In case radix = 10, when showAll is true,
     * the output looks like 1,2,3 if min = 1 and max = 3
     * In case radix = 16, when showAll is true, the output looks like 0x1,0x2,0x3 if min = 1 and max = 3
     *
     * @param radix   - valid values are 10 for decimal or 16 for hexadecimal.
     * @param showAll - to show the range in expanded form, i.e. show 1,2,3 if min = 1 and max = 3
     * @return above described String object to be returned.
     */
    public String toString(int radix, boolean showAll) {
        return toString(radix, showAll, ",");
    }

    /**
     * Get the String representation of this range with option to show the
     * Range in expanded form. In case radix = 10, when showAll is true,
     * the output looks like 1,2,3 if min = 1 and max = 3
     * In case radix = 16, when showAll is true, the output looks like 0x1,0x2,0x3 if min = 1 and max = 3
     *
     * @param radix     - valid values are 10 for decimal or 16 for hexadecimal.
     * @param showAll   - to show the range in expanded form, i.e. show 1,2,3 if min = 1 and max = 3
     * @param separator - the separator to separate each range.<br>
     *                  e.g if range is from 1-3 and separator is "~" then the output with showAll being true
     *                  is
     *                  1~2~3
     * @return above described String object to be returned.
     */
    public String toString(int radix, boolean showAll, String separator) {
        int min = getMin();
        int max = getMax();

        StringBuffer buf = new StringBuffer();
        // A single-value range prints without a hyphen, so parseRange reads it back as one value.
        if (min == max) {
            // Integer.toString gives lowercase digits, and a negative value keeps its sign after
            // the prefix: -26 in radix 16 prints as "0x-1a".
            if (radix == 16) {
                buf.append("0x");
            }
            buf.append(Integer.toString(min, radix));
        } else if (showAll) {
            // Writes max-min+1 entries, so [1,3] with separator "~" gives "1~2~3".
            for (int i = min; i <= max; i++) {
                if (radix == 16) {
                    buf.append("0x");
                }

                buf.append(Integer.toString(i, radix));
                if (i != max) {
                    buf.append(separator);
                }
            }
        } else {
            if (radix == 16) {
                buf.append("0x");
            }
            buf.append(Integer.toString(min, radix));
            buf.append("-");

            if (radix == 16) {
                buf.append("0x");
            }
            buf.append(Integer.toString(max, radix));
        }

        return buf.toString();
    }

    /**
     * Convert this range to an integer array.
     *
     * @return An integer array, valid for this integer range. It holds every value from min to max,
     *         i.e. (max-min+1) elements.
     */
    public int[] toArray() {
        // count is the number of values in the range: [9,15] gives 7.
        int count = m_iMax - m_iMin + 1;
        int[] result = new int[count];
        for (int i = 0; i < count; i++) {
            result[i] = m_iMin + i;
        }
        return result;
    }

    /**
     * Convert this object into a list of integers.
     *
     * @return A list of integers, valid for this integer range.
     */
    public List<Integer> toList() {
        int count = m_iMax - m_iMin + 1;
        ArrayList<Integer> list = new ArrayList<Integer>(count);
        for (int i = 0; i < count; i++) {
            list.add(m_iMin + i);
        }
        return list;
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o) throws ClassCastException {
        // null also fails instanceof, so it throws ClassCastException rather than
        // NullPointerException.
        if (!(o instanceof IntegerRange)) {
            ClassCastException ex = new ClassCastException("Failed to compare a non-IntegerRange object");
            throw ex;
        }

        IntegerRange range = (IntegerRange) o;
        if (equals(range)) {
            return 0;
        }

        int min1 = getMin();
        int max1 = getMax();

        int min2 = range.getMin();
        int max2 = range.getMax();

        // Ranges that overlap or share an endpoint return 0 even when they are unequal. Disjoint
        // ranges order by position reversed: [1,3].compareTo([5,8]) is 1 and
        // [5,8].compareTo([1,3]) is -1, so an ascending sort puts [5,8] first.
        if (min1 < min2) {
            return max1 >= min2 ? 0 : 1;
        } else {
            return min1 <= max2 ? 0 : -1;
        }
    }

}
