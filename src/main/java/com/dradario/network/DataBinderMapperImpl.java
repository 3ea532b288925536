/*
 * Answers data-binding lookups for a module that declares no binding layouts, so almost every
 * lookup falls back to null or 0. Its tables are empty or hold one entry. collectDependencies
 * hands over the base adapters mapper for the framework to consult as well.
 */
package com.dradario.network;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import apkmanager.stringen.v1.StringScrambler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps layout loading and LayoutId binding requests to
 * {@link androidx.databinding.ViewDataBinding} instances.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Empty, so get returns the default 0 for every tag and the throwing branches below are not
     * taken.
     */
    public static final SparseIntArray requiredTags;

    static {
        requiredTags = new SparseIntArray(0);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
            int requiredTag) {
        if(requiredTags.get(requiredTag) > 0 && view.getTag() == null) {
                    throw new RuntimeException(StringScrambler.scramble("").intern());
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view,
            int requiredTag) {
            // A null or empty array returns null before any element is read.
            if(view == null || view.length == 0 ||
                    requiredTags.get(requiredTag) <= 0 || view[0].getTag() != null) {
                return null;
            }
        throw new RuntimeException(StringScrambler.scramble("").intern());
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The map is empty, so any non-null tag also yields 0.
        Integer tmpVal = (Integer) InnerLayoutIdLookup.layoutIdMap.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only id 0 has an entry; SparseArray.get returns null for any other id.
        return (String) InnerBrLookup.brNames.get(id);
    }

    @Override
    public List collectDependencies() {
        ArrayList result = new ArrayList(1);
        // The list holds exactly this one dependency, hence the initial capacity of 1.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    public static class InnerBrLookup {
        public static final SparseArray brNames;
        static {
            brNames = new SparseArray(1);
            brNames.put(0, StringScrambler.scramble("").intern());
        }
    }

    public static class InnerLayoutIdLookup {
        public static final HashMap layoutIdMap;

        static {
            layoutIdMap = new HashMap(0);

        }
    }

}
