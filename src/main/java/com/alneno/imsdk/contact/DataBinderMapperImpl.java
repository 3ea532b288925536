/*
 * Turns inflated views into typed binding objects for four contact-screen layouts. A layout
 * resource id is first mapped to a small local id, and then the view's tag is checked before the
 * matching binding class is built. Tag strings map back to layout ids through a nested lookup
 * table. A second nested table maps binding ids to names. The mappers of six dependency modules
 * are listed so their layouts can be handled too.
 */
package com.alneno.imsdk.contact;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.imsdk.contact.databinding.FragmentContactBindingImpl;
import com.alneno.imsdk.contact.databinding.FragmentContactTabFriendBindingImpl;
import com.alneno.imsdk.contact.databinding.FragmentContactTabGroupBindingImpl;
import com.alneno.imsdk.contact.databinding.FragmentContactTabSubsetBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids begin at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean the layout does not belong to this module.
   */
  private static final int LAYOUT_FRAGMENTCONTACT = 1;

  private static final int LAYOUT_FRAGMENTCONTACTTABFRIEND = 2;

  private static final int LAYOUT_FRAGMENTCONTACTTABGROUP = 3;

  private static final int LAYOUT_FRAGMENTCONTACTTABSUBSET = 4;

  /**
   * Maps each R.layout resource id to its local id from the constants above. It is filled once
   * when the class is loaded.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alneno.imsdk.contact.R.layout.fragment_contact, LAYOUT_FRAGMENTCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alneno.imsdk.contact.R.layout.fragment_contact_tab_friend, LAYOUT_FRAGMENTCONTACTTABFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alneno.imsdk.contact.R.layout.fragment_contact_tab_group, LAYOUT_FRAGMENTCONTACTTABGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alneno.imsdk.contact.R.layout.fragment_contact_tab_subset, LAYOUT_FRAGMENTCONTACTTABSUBSET);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, fragment_contact_tab_group gives 3 and reaches that case, while a layout from
    // another module gives 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view with no tag cannot be matched to a binding, so this is an error rather than a null
      // result.
      if(tag == null) {
        throw new RuntimeException(StringScrambler.scramble("").intern());
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTCONTACT: {
          // The tag must equal this layout's key string exactly. If it differs, the exception
          // message ends with the tag that was actually found.
          if(StringScrambler.scramble("").intern().equals(tag)) {
            return new FragmentContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringScrambler.scramble("").intern() + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTTABFRIEND: {
          if(StringScrambler.scramble("").intern().equals(tag)) {
            return new FragmentContactTabFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringScrambler.scramble("").intern() + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTTABGROUP: {
          if(StringScrambler.scramble("").intern().equals(tag)) {
            return new FragmentContactTabGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringScrambler.scramble("").intern() + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTTABSUBSET: {
          if(StringScrambler.scramble("").intern().equals(tag)) {
            return new FragmentContactTabSubsetBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringScrambler.scramble("").intern() + tag);
        }
      }
    }
    // Null means the layout id is not one of this module's four.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checking for a null or empty array first ensures that views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected, and only when the layout id is known.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException(StringScrambler.scramble("").intern());
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The table holds only id 0, so any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six mappers added below, beginning with the AndroidX base
    // adapters mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.dradario.network.DataBinderMapperImpl());
    result.add(new com.alneno.base.DataBinderMapperImpl());
    result.add(new com.alneno.login.DataBinderMapperImpl());
    result.add(new com.alneno.mediapick.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * Holds one name, stored under binding id 0.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, StringScrambler.scramble("").intern());
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Reverse lookup used by getLayoutId, from a tag string to its layout resource id, with one
     * entry per layout.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put(StringScrambler.scramble("").intern(), com.alneno.imsdk.contact.R.layout.fragment_contact);
      sKeys.put(StringScrambler.scramble("").intern(), com.alneno.imsdk.contact.R.layout.fragment_contact_tab_friend);
      sKeys.put(StringScrambler.scramble("").intern(), com.alneno.imsdk.contact.R.layout.fragment_contact_tab_group);
      sKeys.put(StringScrambler.scramble("").intern(), com.alneno.imsdk.contact.R.layout.fragment_contact_tab_subset);
    }
  }
}
