package com.lanretro.sepm.server.module.common.data.configobject;

import com.lanretro.sepm.core.exception.BadFormatException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;

/**
 * <pre>
 * Represents a range, consisting of a group of IntegerRange objects.
 * The string value for the range in decimal like "min1-max1,min2-max2,...,mink-maxN".<br>
 * We allow positive and negative integer values, but not real number.<br>
 * e.g. range like this is 500-5000,5000-15000,15000-25000,25000-35000
 * given the range string, this class can parse and validate it.
 * if the given range is wrong format, a BadFormatException is thrown.
 *
 * Another important feature is it supports multiple radix, 10 or 16. 16 could be used as hexadecimal.
 *
 */
public class IntegerSet {

    /**
     * Separator for extending an IntegerSet
     */
    public static final String RANGE_SEPARATOR = "-";
    /**
     * Separator for multiple integer range
     */
    public static final String RANGES_SEPARATOR = ",";

    /**
     * add(IntegerRange) keeps this list in ascending order, with at least one missing value
     * between neighbours, and delete relies on that order. add with mergeFlag false, and changes
     * made through getRangeList, bypass it.
     */
    private List<IntegerRange> m_listRanges = new ArrayList<IntegerRange>();

    /**
     * Initialize only.
     */
    public IntegerSet() {

    }

    /**
     * Initialize with a String value which represents one or multiple decimal ranges.
     *
     * @param ranges - range represented with multiple integer values, e.g min1-max1,min2-max2,...,
     *               This would be set to this object, otherwise an exception is thrown <br>
     *               Seperator is comma (",").
     * @throws BadFormatException - in case there is parsing error of the given string value
     */
    public IntegerSet(String ranges) throws BadFormatException {
        init(ranges, 10);
    }

    /**
     * Initialize with a String value which represents one or multiple binary ranges.
     *
     * @param ranges - range represented with multiple integer values, e.g min1-max1,min2-max2,...,
     *               This would be set to this object, otherwise an exception is thrown.
     * @param radix  - valid values are 10 for decimal or 16 for hexadecimal
     * @throws BadFormatException - in case there is parsing error of the specified input.
     */
    public IntegerSet(String ranges, int radix) throws BadFormatException {
        init(ranges, radix);
    }

    /**
     * Read multiple decimal ranges from a String, divide it into multiple portions and store them to member variables <br/>
     * If wrong formatted, throw BadFormatException
     *
     * @param ranges - range represented with multiple integer values, e.g min1-max1,min2-max2,...,
     *               This would be set to this object, otherwise an exception is thrown.
     * @throws BadFormatException - in case there is parsing error of the given String value
     */
    public void init(String ranges) throws BadFormatException {
        init(ranges, 10);
    }

    /**
     * Read multiple ranges from a String, divide it into multiple portions and store them to member variables <br/>
     * If wrong formatted, throw BadFormatException
     *
     * @param ranges - range represented with multiple integer values, e.g min1-max1,min2-max2,...,
     *               This would be set to this object, otherwise an exception is thrown.
     * @param radix  - valid values are 10 for decimal or 16 for hexadecimal
     * @throws BadFormatException - in case there is parsing error of the given String value
     */
    public void init(String ranges, int radix) throws BadFormatException {
        // init adds to the existing ranges rather than replacing them.
        if (ranges == null) {
            throw new BadFormatException("Wrong format of Range");
        }

        // StringTokenizer skips empty tokens, so "1-3,,5" gives two ranges and "" gives none with
        // no exception. Spaces around numbers are trimmed later by IntegerRange.set. "1-3,4-6,10"
        // ends up as [1,6] and [10,10].
        StringTokenizer sk = new StringTokenizer(ranges, RANGES_SEPARATOR);

        int i = 0;
        while (sk.hasMoreElements()) {
            String range = (String) sk.nextElement();

            IntegerRange item = IntegerRange.parseRange(range, radix);
            if (item == null) {
                // Tokens before the bad one stay added to this set when the exception is thrown.
                throw new BadFormatException("Wrong format of Range");
            } else {
                add(item);
            }
            i++;
        }
    }

    /**
     * Get the array of IntegerRange objects
     *
     * @return the internal IntegerRange array list
     */
    public ArrayList<IntegerRange> getRangeList() {
        // Returns the live list, not a copy. The cast holds because the field is always an
        // ArrayList.
        return (ArrayList<IntegerRange>) m_listRanges;
    }

    /**
     * Does this object have any range?
     *
     * @return true if the internal IntegerRange list is not empty; otherwise false
     */
    public boolean hasRange() {
        return m_listRanges.size() != 0;
    }

    /**
     * Check whether this IntegerSet contains a given integer value, <br>
     * If there is one IntegerRange item containing the integer value,
     * it will return true otherwise return false.
     *
     * @param value - a decimal integer value
     * @return boolean - return true if one IntegerRange object contains the value
     */
    public boolean contains(int value) {
        int size = m_listRanges.size();

        for (int i = 0; i < size; i++) {
            IntegerRange item = m_listRanges.get(i);
            if (item.contains(value)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check whether this IntegerSet contains a given integer value, i.e. whether any of this IntegerRange
     * contains the given value. if it returns true contains, otherwise does not contain.
     *
     * @param strValue - String value of an integer to be checked with this range. The value is based on radix.
     *                 For radix = 16, the strValue could be "0x1F" or "0xFF"
     * @param radix    - valid values are 10 for decimal or 16 for hexadecimal
     * @return boolean - true if one of this range contains the given value, otherwise false
     */
    public boolean contains(String strValue, int radix) {
        int size = m_listRanges.size();

        for (int i = 0; i < size; i++) {
            IntegerRange item = m_listRanges.get(i);
            // Each item parses strValue again, and a bad string gives false.
            if (item.contains(strValue, radix)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check whether this IntegerSet contains the given range.
     *
     * @param range - IntegerRange to be checked with this IntegerSet object
     * @return boolean - true if one of this range contains the given range, otherwise false
     */
    public boolean contains(IntegerRange range) {
        int size = m_listRanges.size();

        for (int i = 0; i < size; i++) {
            IntegerRange item = m_listRanges.get(i);
            // The range must fit inside a single item.
            if (item.contains(range)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check whether this IntegerSet contains the given IntegerSet.
     * if one of item range of input IntegerSet cannot be found from
     * this IntegerSet, it will return false; otherwise return true.
     * Empty range is contained by this IntegerSet object.
     *
     * @param iSet - IntegerSet object which should be checked with this IntegerSet object
     * @return boolean - true if all range item in input iSet can be contained by this IntegerSet
     */
    public boolean contains(IntegerSet iSet) {
        boolean foundWrong = false;

        Iterator<IntegerRange> it = iSet.getRangeList().iterator();
        while (!foundWrong && it.hasNext()) {
            IntegerRange range = it.next();

            boolean foundThis = false;
            int size = m_listRanges.size();
            for (int i = 0; i < size; i++) {
                IntegerRange item = m_listRanges.get(i);

                // Each range of iSet must fit inside one item. With items [1,3] and [5,9], "2-6"
                // is not contained because 4 is missing. An empty iSet is always contained.
                if (item.contains(range)) {
                    foundThis = true;
                    break;
                }
            }

            if (foundThis) {
                continue;
            } else {
                foundWrong = true;
            }
        }

        return !foundWrong;
    }

    /**
     * Check whether this IntegerSet contains a given integer IntegerSet value, <br>
     * If there is one IntegerRange item containing the integer value,
     * it will return true otherwise return false.
     * A BadFormatException will be thrown for wrong format value.
     *
     * @param strRange - a valid String which can be parsed into IntegerSet
     * @param radix    - valid values are 10 for decimal or 16 for hexadecimal
     * @return boolean - return true if all value in strRange object are contained by this IntegerSet object
     * @throws BadFormatException - in case there is parsing error of the given String value
     */
    public boolean containsRange(String strRange, int radix) throws BadFormatException {
        // A parse error in strRange propagates as BadFormatException.
        IntegerSet iSet = new IntegerSet(strRange, radix);
        return contains(iSet);
    }

    /**
     * Get the String representation for all ranges in this object.
     * The format is like this 1-2,11-111,4-11
     * i.e. Each range item is separated with comma.
     * By default, the string representation is decimal format.
     *
     * @return String - The String value is described as above
     */
    public String toString() {
        return toString(10);
    }

    /**
     * Get the String representation for all ranges in this object.
     * The format is like this 1-2,11-111,4-11
     * Each range item is separated with comma.
     *
     * @param radix - valid values are 10 for decimal or 16 for hexadecimal
     * @return String - above described String to be returned
     */
    public String toString(int radix) {
        return toString(radix, false);
    }

    /**
     * Get the String representation for all ranges in this object.
     * The format is like this 1-2,11-111,4-11 or
     * 1,2,11,12,13,...100,111,4,5,...,11 if showAll is set to true.
     * Each range item is separated with comma.
     *
     * @param radix   - valid values are 10 for decimal or 16 for hexadecimal
     * @param showAll - to show the range in expanded form, i.e. show 1-3 as [1,2,3]
     * @return String - above described String to be returned
     */
    public String toString(int radix, boolean showAll) {
        StringBuffer buf = new StringBuffer();
        int size = m_listRanges.size();
        for (int i = 0; i < size; i++) {
            IntegerRange item = m_listRanges.get(i);
            if (i != 0) {
                buf.append(",");
            }
            // With showAll, expanded values and item separators are both commas, so [1,3] and
            // [7,7] print as "1,2,3,7".
            buf.append(item.toString(radix, showAll));
        }

        return buf.toString();
    }

    /**
     * Add another range set into this range set.
     *
     * @param newSet - this method adds the given set to this object.
     *               if both sets have intersected, combine them into one.
     */
    public void add(IntegerSet newSet) {
        Iterator<IntegerRange> it = newSet.getRangeList().iterator();

        while (it.hasNext()) {
            IntegerRange range = it.next();
            add(range);
        }
    }


    /**
     * Delete a range of numbers from this range set.
     * If the range is intersected with some of the range items of this object,
     * then these item should be split into multiple range objects.
     * The integer value within the given range is deleted from this set.
     * If there are no overlapped positions between the given sub range
     * and this range, this method will do nothing.
     *
     * @param subRange - The sub range contains one or multiple values in this range
     */
    public void delete(IntegerRange subRange) {

        ListIterator<IntegerRange> it = m_listRanges.listIterator();

        while (it.hasNext()) {
            IntegerRange thisRange = it.next();
            // ret describes subRange relative to the current item.
            int ret = subRange.getPositionOf(thisRange);
            if (ret == IntegerRange.POSITION_SEPARATED_LEFT) {
                // interesting: this implementation assumes this list is in
                //   ascending order.
                break;
            } else if (ret == IntegerRange.POSITION_SEPARATED_RIGHT
                    || ret == IntegerRange.POSITION_SEPARATED_JUSTRIGHT) {
                // the sub range lies entirely to the right of this item
                continue;
            } else if (ret == IntegerRange.POSITION_EQUAL
                    || ret == IntegerRange.POSITION_CONTAINED_LARGE) {
                // the item range, thisRange is contained within [min,max]
                it.remove();

            } else {
                List<IntegerRange> result = thisRange.delete(subRange);

                // The zero to two pieces replace the item at its own index, so the order holds.
                // Item [1,10] with subRange [4,6] becomes [1,3] and [7,10].
                it.remove();
                for (IntegerRange piece : result) {
                    it.add(piece);
                }
            }

            // Changes go through the iterator, so the loop goes on to the later items that
            // subRange may also cover.
        }
    }

    /**
     * Delete a set of numbers from this range set.
     * If the range is intersected with some of the range items of this object,
     * then these item should be split into multiple range objects.
     * The integer value within the given range is deleted from this set.
     * If there are no overlapped positions between the given sub range
     * and this range, this method will do nothing.
     *
     * @param subSet - The sub range contains one or multiple values in this range
     */
    public void delete(IntegerSet subSet) {

        Iterator<IntegerRange> it = subSet.getRangeList().iterator();
        while (it.hasNext()) {
            IntegerRange subRange = it.next();
            // Ranges of subSet are removed one at a time, in their list order.
            delete(subRange);
        }
    }

    /**
     * Convert this object into List<Integer>
     *
     * @return A list of integer values, which contains integer values
     *         in each item range of this object
     */
    public List<Integer> toList() {
        List<Integer> list = new ArrayList<Integer>();

        int size = m_listRanges.size();
        for (int i = 0; i < size; i++) {
            IntegerRange item = m_listRanges.get(i);
            // Values appear in list order. Ranges added without merging may repeat values.
            list.addAll(item.toList());
        }

        return list;
    }

    /**
     * This method calls the toList method, and return integer array
     *
     * @return If toList method returns null or length = 0, it return null;
     *         otherwise, it will return a non-null object.
     */
    public int[] toArray() {
        List<Integer> list = toList();
        // An empty set gives null, not an empty array.
        if ((list == null) || (list.size() < 1)) {
            return null;
        }

        int[] result = new int[list.size()];

        for (int i = 0; i < list.size(); i++) {
            Integer element = list.get(i);
            result[i] = element.intValue();
        }

        return result;
    }

    /**
     * Check whether the range set is empty
     *
     * @return Return true if the range set is empty
     */
    public boolean isEmpty() {
        return m_listRanges.isEmpty();
    }

    /**
     * This method adds a range value to this IntegerSet object
     *
     * @param rangeStr - range value e.g. 1-34, it will be added into
     *                 the IntegerSet object, and combined with existed ranges if applicable.
     * @throws BadFormatException- in case there is parsing error of the range string
     */
    public synchronized void addRange(String rangeStr) throws BadFormatException {
        addRange(rangeStr, 10);
    }

    /**
     * This method adds a range value to this IntegerSet object
     *
     * @param rangeStr - range value e.g. 1-34, it will be added into
     *                 the IntegerSet object, and combined with existed ranges if applicable.
     * @param radix    - valid values are 10 for decimal or 16 for hexadecimal
     * @throws BadFormatException - in case there is parsing error of the range string
     */
    public synchronized void addRange(String rangeStr, int radix) throws BadFormatException {
        // The string is parsed into a temporary set first, so a bad string throws before this set
        // changes, unlike init.
        IntegerSet set = new IntegerSet(rangeStr, radix);
        add(set);

    }

    /**
     * Add an integer value into the range set object.
     *
     * @param value - integer value to be added to this IntegerSet object
     * @return true - if the value is added or merged
     */
    public synchronized boolean add(int value) {
        IntegerRange range = new IntegerRange(value);
        return add(range);
    }

    /**
     * Add an integer value into this range set object.
     *
     * @param valueStr - valid String object for a decimal number.
     * @return true - if the string value can be added.
     *         If this string value cannot be added to this object, false is returned
     */
    public synchronized boolean add(String valueStr) {
        return add(valueStr, 10);
    }

    /**
     * Add an integer value into this range set object.
     *
     * @param valueStr - valid String object for a decimal or a hex ("0xF") number.
     * @param radix    - the radix to use when parsing the number.
     * @return true - if the string value can be added.
     *         If this string value cannot be added to this object, false is returned.
     */
    public synchronized boolean add(String valueStr, int radix) {
        IntegerRange range = new IntegerRange();
        // Accepts a single value only. "1-3" fails to parse and returns false, leaving the set
        // unchanged.
        if (!range.set(valueStr, radix)) {
            return false;
        }
        return add(range);
    }

    /**
     * Add a new integer value into this object, with or without merging the existing ranges,
     * i.e. when mergeFlag is true, it will try combining the given value to existing ranges.
     * When the mergeFlag is false, the given integer value will be added as a new range,
     * without combining with existing range items.
     *
     * @param value     - integer value to be added
     * @param mergeFlag - do we combine it to existing range objects?
     * @return boolean - true if the number can be added.
     */
    public synchronized boolean add(int value, boolean mergeFlag) {
        if (mergeFlag) {
            return add(value);
        } else {
            // Appended without merging, so the ascending order that delete relies on may no longer
            // hold.
            m_listRanges.add(new IntegerRange(value));
            return true;
        }
    }

    /**
     * Add a new integer range into this object, with or without merging the existing ranges,
     * i.e. when mergeFlag is true, it will try combining the given value to existing ranges.
     * When the mergeFlag is false, the given range object will be added as a new range,
     * without combining with existing range items.
     *
     * @param range     - new range to be added
     * @param mergeFlag - do we combine it to existing range objects?
     * @return boolean - true if the range can be added.
     */
    public synchronized boolean add(IntegerRange range, boolean mergeFlag) {
        if (mergeFlag) {
            return add(range);
        } else {
            // The given object is stored as is, without merging or reordering.
            m_listRanges.add(range);
            return true;
        }
    }

    /**
     * Add a range of numbers into this object.
     * If the range is intersected with some of the range items of this object,
     * then it will be combined with one or multiple of those item ranges.
     * If the input range is null, nothing will be done.
     *
     * @param range - the new IntegerRange item to be added to the object.
     * @return true - if the range can be added.
     *         If it is not null, it should always be added and returns true
     */
    public synchronized boolean add(IntegerRange range) {
        // null is the only input that returns false.
        if (range == null) {
            return false;
        }
        int size = m_listRanges.size();

        if (size == 0) {
            // The argument object itself is stored, so later setter calls on it change this set.
            m_listRanges.add(range);
            return true;
        }

        for (int i = 0; i < size; i++) {
            IntegerRange item = m_listRanges.get(i);
            // result is the position of the existing item relative to the new range.
            int result = item.getPositionOf(range);

            switch (result) {
                case IntegerRange.POSITION_EQUAL: {
                    return true;
                }
                case IntegerRange.POSITION_CONTAINED_SMALL:
                case IntegerRange.POSITION_CONTAINED_LARGE:
                case IntegerRange.POSITION_OVERLAPPED_LEFT:
                case IntegerRange.POSITION_OVERLAPPED_RIGHT:
                case IntegerRange.POSITION_CONNECTED_LEFT:
                case IntegerRange.POSITION_CONNECTED_RIGHT:
                case IntegerRange.POSITION_SEPARATED_JUSTLEFT:
                case IntegerRange.POSITION_SEPARATED_JUSTRIGHT: {
                    // Any overlap or adjacency merges, and the merged range is added again so it
                    // can absorb further neighbours. Adding [4,6] to [1,3],[7,9] first gives
                    // [1,6], which then merges with [7,9] into [1,9].
                    IntegerRange new_item = item.merge(range);
                    this.m_listRanges.remove(item);
                    this.add(new_item);
                    return true;
                }
                case IntegerRange.POSITION_SEPARATED_RIGHT: {
                    // The item lies above the new range with a gap, so inserting at i keeps
                    // ascending order.
                    this.m_listRanges.add(i, range);
                    return true;
                }
                // Falls through to default. An item below the new range only matters when it is
                // the last one, and then the range is appended.
                case IntegerRange.POSITION_SEPARATED_LEFT: {
                }
                default: {
                    if (i == size - 1) {
                        this.m_listRanges.add(range);
                    }
                }
            }
        }

        return true;
    }
}
