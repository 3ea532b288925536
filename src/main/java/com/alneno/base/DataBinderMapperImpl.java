/*
 * Maps this module's layout ids to generated binding classes for the data-binding runtime.
 * getDataBinder turns a layout id into a local constant through INTERNAL_LAYOUT_ID_LOOKUP, checks
 * the view's tag and builds the matching binding. getLayoutId goes the other way, from a tag
 * string to a layout id. Binding-variable names come from InnerBrLookup, and collectDependencies
 * adds the base adapters mapper so its layouts resolve too.
 */
package com.alneno.base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * com.alneno.base 模块的数据绑定映射：投诉页的两个 Fragment 布局
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTSERVERCOMPLAIN = 1;

  private static final int LAYOUT_FRAGMENTSYSTEMCOMPLAIN = 2;

  /**
   * Keys are layout resource ids and values are the local constants 1 and 2. A missing key reads
   * as 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alneno.base.R.layout.fragment_server_complain, LAYOUT_FRAGMENTSERVERCOMPLAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alneno.base.R.layout.fragment_system_complain, LAYOUT_FRAGMENTSYSTEMCOMPLAIN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A value of 0 means the layout is not one of this module's, so the method falls through and
    // returns null.
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_FRAGMENTSERVERCOMPLAIN: {
          // The view must carry exactly this tag. For example, a view tagged
          // layout/fragment_system_complain_0 but passed with the server layout id throws here.
          if ("layout/fragment_server_complain_0".equals(tag)) {
            return new com.alneno.base.databinding.FragmentServerComplainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_server_complain is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTSYSTEMCOMPLAIN: {
          if ("layout/fragment_system_complain_0".equals(tag)) {
            return new com.alneno.base.databinding.FragmentSystemComplainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_system_complain is invalid. Received: " + tag);
        }
        default:
          break;
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-view bindings are not mapped here, so this overload always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag, like an unknown one, returns 0, the same value getDataBinder's lookup yields for
    // a layout this module does not map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0, named _all, is registered; SparseArray returns null for every other id.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/fragment_server_complain_0", com.alneno.base.R.layout.fragment_server_complain);
      sKeys.put("layout/fragment_system_complain_0", com.alneno.base.R.layout.fragment_system_complain);
    }
  }
}
