/*
 * Maps Android data-binding layout resource ids to the generated binding classes for five call
 * screens: audio, parent, parent group, video and video group. getDataBinder turns a layout
 * resource id into a local index through a SparseIntArray, checks the root view's tag against an
 * expected string, and then builds the matching binding. getLayoutId goes the other way, from a
 * tag string to a resource id, through InnerLayoutIdLookup, and convertBrIdToString reads
 * InnerBrLookup. collectDependencies returns the mappers of the library modules for the framework.
 * All tables are filled in static initializers, so they are ready before any method reads them.
 */
package com.alneno.call;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.call.databinding.ActivityCallAudioBindingImpl;
import com.alneno.call.databinding.ActivityCallParentBindingImpl;
import com.alneno.call.databinding.ActivityCallParentGroupBindingImpl;
import com.alneno.call.databinding.ActivityCallVideoBindingImpl;
import com.alneno.call.databinding.ActivityCallVideoGroupBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not one of this module's layouts" in the checks below.
   */
  private static final int LAYOUT_ACTIVITYCALLAUDIO = 1;

  private static final int LAYOUT_ACTIVITYCALLPARENT = 2;

  private static final int LAYOUT_ACTIVITYCALLPARENTGROUP = 3;

  private static final int LAYOUT_ACTIVITYCALLVIDEO = 4;

  private static final int LAYOUT_ACTIVITYCALLVIDEOGROUP = 5;

  /**
   * Sized for the five layouts registered in the static block that follows; keys are R.layout ids
   * and values are the local constants above.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call_audio, LAYOUT_ACTIVITYCALLAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call_parent, LAYOUT_ACTIVITYCALLPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call_parent_group, LAYOUT_ACTIVITYCALLPARENTGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call_video, LAYOUT_ACTIVITYCALLVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call_video_group, LAYOUT_ACTIVITYCALLVIDEOGROUP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_call_video gives 4 and selects the video case. A layout id
    // that is not in the table gives 0 and skips to the final return of null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A layout not in the table never reaches this check. One that is in the table but whose
      // root view has no tag throws here instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException(StringScrambler.scramble("").intern());
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCALLAUDIO: {
          // The expected string is the receiver of equals, so a tag of any other type simply fails
          // the match and reaches the exception, which appends the actual tag.
          if(StringScrambler.scramble("").intern().equals(tag)) {
            return new ActivityCallAudioBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringScrambler.scramble("").intern() + tag);
        }
        case  LAYOUT_ACTIVITYCALLPARENT: {
          if(StringScrambler.scramble("").intern().equals(tag)) {
            return new ActivityCallParentBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringScrambler.scramble("").intern() + tag);
        }
        case  LAYOUT_ACTIVITYCALLPARENTGROUP: {
          if(StringScrambler.scramble("").intern().equals(tag)) {
            return new ActivityCallParentGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringScrambler.scramble("").intern() + tag);
        }
        case  LAYOUT_ACTIVITYCALLVIDEO: {
          if(StringScrambler.scramble("").intern().equals(tag)) {
            return new ActivityCallVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringScrambler.scramble("").intern() + tag);
        }
        case  LAYOUT_ACTIVITYCALLVIDEOGROUP: {
          if(StringScrambler.scramble("").intern().equals(tag)) {
            return new ActivityCallVideoGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringScrambler.scramble("").intern() + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked when the layout is known.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException(StringScrambler.scramble("").intern());
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as an unregistered tag, so callers can treat 0 as "no
    // layout".
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only when present; a missing key gives 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, and only id 0 is registered in
    // InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity six matches the six mappers added; they are returned in the order they are added
    // here.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.dradario.network.DataBinderMapperImpl());
    result.add(new com.alneno.base.DataBinderMapperImpl());
    result.add(new com.alneno.imsdk.contact.DataBinderMapperImpl());
    result.add(new com.alneno.mediapick.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, StringScrambler.scramble("").intern());
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Keys are tag strings and values are R.layout ids, the reverse of the direction of
     * INTERNAL_LAYOUT_ID_LOOKUP.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put(StringScrambler.scramble("").intern(), R.layout.activity_call_audio);
      sKeys.put(StringScrambler.scramble("").intern(), R.layout.activity_call_parent);
      sKeys.put(StringScrambler.scramble("").intern(), R.layout.activity_call_parent_group);
      sKeys.put(StringScrambler.scramble("").intern(), R.layout.activity_call_video);
      sKeys.put(StringScrambler.scramble("").intern(), R.layout.activity_call_video_group);
    }
  }
}
