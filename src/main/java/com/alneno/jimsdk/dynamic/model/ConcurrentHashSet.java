/*
 * Builds a concurrent set on the keys of a ConcurrentHashMap, with Boolean.TRUE as a dummy value;
 * AbstractSet derives the remaining Set methods from these overrides.
 */
package com.alneno.jimsdk.dynamic.model;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 线程安全的 Set
 */
public class ConcurrentHashSet<E> extends AbstractSet<E> {

    private final ConcurrentHashMap<E, Boolean> map = new ConcurrentHashMap<>();

    @Override
    public boolean add(E e) {
        // put returns the previous value, so null means the element was new and add reports true;
        // a null element throws, since ConcurrentHashMap rejects null keys.
        return map.put(e, Boolean.TRUE) == null;
    }

    @Override
    public boolean contains(Object o) {
        return map.containsKey(o);
    }

    @Override
    public boolean remove(Object o) {
        return map.remove(o) != null;
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Iterator<E> iterator() {
        // The key-set iterator is weakly consistent and never throws
        // ConcurrentModificationException while other threads change the set.
        return map.keySet().iterator();
    }

    @Override
    public int size() {
        return map.size();
    }
}
