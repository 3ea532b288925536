/*
 * Reflection-based helpers that copy, slice and insert into arrays of any component type, plus
 * byte[] wrappers. copyArray is built on copyRange, and insert returns either a copyArray result
 * or an array it builds itself. Every array returned is newly allocated with
 * java.lang.reflect.Array and filled by System.arraycopy, and lengthOf treats a null array as
 * length 0.
 */
package com.alneno.jimsdk.utils;

import apkmanager.stringen.v1.StringScrambler;

import java.lang.reflect.Array;

/**
 * Operations on arrays, primarily of primitive types.
 */
public class ArrayUtil {

    /**
     * A non-array argument makes Array.getLength throw IllegalArgumentException.
     */
    public static int lengthOf(Object array) {
        if (array == null) {
            return 0;
        }
        return Array.getLength(array);
    }


    public static byte[] insertBytes(byte[] source, int start, byte[] dest){
        // Here dest is the array inserted into source at start. The cast holds because the result
        // either takes its component type from source or, when source is empty, is a copy of dest.
        Object insert = insert(source, start, dest, byte.class);
        return insert==null?null:(byte[])insert;
    }

    public static Object insert(Object array, int index, Object values, Class<?> arrayType){
        if(array==null && values==null){
            return null;
        }
        int arrayLength = lengthOf(array);
        int valuesLength = lengthOf(values);
        String message = StringScrambler.scramble("").intern();
        // A null or empty array accepts values only at index 0. It then returns a copy of values,
        // or null if values is null.
        if(arrayLength==0){
            if(index==0){
                return copyArray(values);
            }else{
                throw new IndexOutOfBoundsException(message + index + StringScrambler.scramble("").intern());
            }
        }else if(valuesLength == 0){
            return copyArray(array);
        }else {
            // index may equal arrayLength, which appends; anything outside 0..arrayLength is
            // rejected.
            if (index > arrayLength || index < 0) {
                throw new IndexOutOfBoundsException(message + index + StringScrambler.scramble("").intern() + arrayLength);
            }
            // The component type comes from array, so values must hold elements storable in it;
            // otherwise System.arraycopy throws ArrayStoreException.
            Object result = Array.newInstance(array.getClass().getComponentType(), arrayLength + valuesLength);
            if (index == arrayLength) {
                System.arraycopy(array, 0, result, 0, arrayLength);
                System.arraycopy(values, 0, result, arrayLength, valuesLength);
            } else if (index == 0) {
                System.arraycopy(values, 0, result, 0, valuesLength);
                System.arraycopy(array, 0, result, valuesLength, arrayLength);
            } else {
                // Example: array {1,2,3}, index 1, values {9}: element 1 is copied first, then 9
                // at position 1, then 2,3 at positions 2 and 3, giving {1,9,2,3}.
                System.arraycopy(array, 0, result, 0, index);
                System.arraycopy(values, 0, result, index, valuesLength);
                System.arraycopy(array, index, result, index + valuesLength, arrayLength - index);
            }
            return result;
        }
    }

    /**
     * 拷贝数组
     * @param array 数组
     * @return 新的数组
     */
    public static Object copyArray(Object array) {
        if(array == null){
            return null;
        }
        int length = lengthOf(array);// 如果array不为null，那么必然是数组
        return copyRange(array, 0, length);
    }
    /**
     * 从已有数组中拷贝一个新的数组
     * @param original 被拷贝的数组
     * @param from 保留开始的元素 <br>sub：含头
     * @param to 保留结束的元素   <br>sub：不含尾
     * @return 新数组或{@code null}
     */
    public static Object copyRange(Object original, int from, int to) {
        if(original == null){
            return null;
        }else{
            // Bounds are clamped rather than rejected. For a 5-element array, from -2 and to 10
            // become 0 and 5, and all five elements are copied. A from at or past to yields an
            // empty array of the same component type.
            if(from < 0){
                from = 0;
            }
            int length = lengthOf(original);// 如果array不为null，那么必然是数组

            to = (to > length) ? length : to;
            int newLength = to - from;
            Class<?> type = original.getClass().getComponentType();
            if(newLength<=0){
                return Array.newInstance(type, 0);
            }
            Object newArray = Array.newInstance(type, newLength);
            System.arraycopy(original, from, newArray, 0, newLength);
            return newArray;
        }
    }

    public static byte[] subBytes(byte[] src, int start, int end){
        // A null src gives null; the bounds follow copyRange's clamping.
        Object range = copyRange(src, start, end);
        return (byte[])range;
    }
}
