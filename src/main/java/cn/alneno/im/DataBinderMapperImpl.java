/*
 * Maps this module's three data-binding layouts to their generated binding classes and answers the
 * reverse lookups the data-binding framework asks for. A layout resource id is first reduced to a
 * small local code through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then checked against
 * a scrambled expected string before the matching binding is built. Tag strings and
 * binding-variable names come from the two nested static tables, which fill themselves on first
 * use. collectDependencies lists the mappers of other modules so the framework can try them for
 * layouts this class does not know.
 */
package cn.alneno.im;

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
  private static final int LAYOUT_FRAGMENTCONVERSATION = 1;

  private static final int LAYOUT_FRAGMENTME = 2;

  private static final int LAYOUT_FRAGMENTNAVIGATIONTAB = 3;

  /**
   * Keys are layout resource ids and values are the local codes 1 to 3. A missing key reads back
   * as 0, which is why callers treat anything not above 0 as "not ours".
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.alneno.im.R.layout.fragment_conversation, LAYOUT_FRAGMENTCONVERSATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.alneno.im.R.layout.fragment_me, LAYOUT_FRAGMENTME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.alneno.im.R.layout.fragment_navigation_tab, LAYOUT_FRAGMENTNAVIGATIONTAB);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id from another module is absent, so get yields 0, the if is skipped
    // and null is returned so another mapper can try.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A layout built for data binding carries a tag on its root; without one the view cannot be
      // matched, so this throws rather than returning null.
      if(tag == null) {
        throw new RuntimeException(StringScrambler.scramble("").intern());
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTCONVERSATION: {
          // Only an exact tag match builds the binding; any other tag ends in an
          // IllegalArgumentException whose message ends with the tag that was seen.
          if (StringScrambler.scramble("").intern().equals(tag)) {
            return new cn.alneno.im.databinding.FragmentConversationBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringScrambler.scramble("").intern() + tag);
        }
        case  LAYOUT_FRAGMENTME: {
          if (StringScrambler.scramble("").intern().equals(tag)) {
            return new cn.alneno.im.databinding.FragmentMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringScrambler.scramble("").intern() + tag);
        }
        case  LAYOUT_FRAGMENTNAVIGATIONTAB: {
          if (StringScrambler.scramble("").intern().equals(tag)) {
            return new cn.alneno.im.databinding.FragmentNavigationTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringScrambler.scramble("").intern() + tag);
        }
      }
    }
    // Reached only for unknown layout ids, since every known code either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked; for a known layout a missing tag throws, and otherwise
    // the method still returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException(StringScrambler.scramble("").intern());
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null tags and unknown tags both give 0, the same "not found" value the layout table uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for ids without an entry, and only id 0 is filled.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity matches the ten entries added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.dradario.network.DataBinderMapperImpl());
    result.add(new com.alneno.base.DataBinderMapperImpl());
    result.add(new com.alneno.call.DataBinderMapperImpl());
    result.add(new cn.alneno.im.DataBinderMapperImpl());
    result.add(new cn.alneno.im.DataBinderMapperImpl());
    result.add(new com.alneno.imsdk.contact.DataBinderMapperImpl());
    result.add(new com.alneno.login.DataBinderMapperImpl());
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
     * Filled with three entries keyed by scrambled tag strings; if two of those strings were
     * equal, the later put would replace the earlier layout id.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put(StringScrambler.scramble("").intern(), cn.alneno.im.R.layout.fragment_conversation);
      sKeys.put(StringScrambler.scramble("").intern(), cn.alneno.im.R.layout.fragment_me);
      sKeys.put(StringScrambler.scramble("").intern(), cn.alneno.im.R.layout.fragment_navigation_tab);
    }
  }
}
