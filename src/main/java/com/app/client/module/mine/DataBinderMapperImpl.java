/*
 * Data binding mapper for this module: it registers no binding ids or layouts, so its lookups
 * return null or 0, and its real work is listing the mappers of the other modules it depends on.
 * getDataBinder only checks that a view with a mapped id carries a tag and then returns null,
 * while getLayoutId and convertBrIdToString read the two static tables below.
 */
package com.app.client.module.mine;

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

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray bindingIdMap = new SparseIntArray(0);


    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View view,
            int internalId) {
        // SparseIntArray returns 0 for absent keys and this map is empty, so the tag check is
        // reached only for ids added to bindingIdMap.
        final int localizedId = bindingIdMap.get(internalId);
        if (localizedId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException(StringScrambler.scramble("").intern());
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View[] views,
            int internalId) {
        // A null or empty array returns null before views[0] is read.
        if(views == null || views.length == 0) {
            return null;
        }
        final int localizedId = bindingIdMap.get(internalId);
        if (localizedId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException(StringScrambler.scramble("").intern());
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Tags not in the table map to 0.
        final Integer tmpVal = InnerLayoutIdLookup.layoutIdMap.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.brNameMap.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 8 matches the eight mappers added, and the list includes this class itself.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        result.add(new com.dradario.network.DataBinderMapperImpl());
        result.add(new com.alneno.base.DataBinderMapperImpl());
        result.add(new com.app.client.module.mine.DataBinderMapperImpl());
        result.add(new com.alneno.imsdk.contact.DataBinderMapperImpl());
        result.add(new com.alneno.login.DataBinderMapperImpl());
        result.add(new com.alneno.mediapick.DataBinderMapperImpl());
        return result;
    }

    public static class InnerBrLookup {
        public static final SparseArray<String> brNameMap = new SparseArray<String>(1);

        static {
            // Key 0 holds the only name entry, so convertBrIdToString returns null for any other
            // id.
            brNameMap.put(0, StringScrambler.scramble("").intern());
        }
    }

    public static class InnerLayoutIdLookup {
        /**
         * Nothing is ever added, so getLayoutId returns 0 for every non-null tag.
         */
        public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(0);
    }

}
