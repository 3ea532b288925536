/*
 * Maps data-binding layouts and binding ids for this module and lists the base-adapters and
 * network module mappers as dependencies. Lookups go through static tables: brRequiresTag keyed by
 * layout id, InnerBrLookup for binding id names, and InnerLayoutIdLookup for layout tags.
 */
package com.alneno.mediapick;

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
  public static final SparseIntArray brRequiresTag = new SparseIntArray(0);

   public DataBinderMapperImpl() {
   }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dradario.network.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String localizedName = InnerBrLookup.brNames.get(localId);
    return localizedName;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a layoutId with no entry, so such layouts return null
    // without reading the view.
    int tag = brRequiresTag.get(layoutId);
    if (tag <= 0) {
      return null;
    }
    // A layout with a positive entry throws when its view has no tag; one that has a tag still
    // gets null here.
    Object tagObj = view.getTag();
    if (tagObj == null) {
      throw new RuntimeException(StringScrambler.scramble("").intern());
    }

    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // A null or empty view array returns null before view[0] is read.
    if(view == null || view.length == 0) {
      return null;
    }
    int tag = brRequiresTag.get(layoutId);
    if (tag <= 0) {
      return null;
    }
    Object tagObj = view[0].getTag();
    if (tagObj == null) {
      throw new RuntimeException(StringScrambler.scramble("").intern());
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.layoutIds.get(tag);
    // Tags with no entry map to 0, the same value returned for a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> brNames = new SparseArray<String>(1);
    static {
      brNames.put(0, StringScrambler.scramble("").intern());
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }

}
