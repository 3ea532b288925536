/*
 * Maps this module's eight chat layouts to their generated binding classes for the data binding
 * framework. getDataBinder turns a layout resource id into a local number through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against a string from StringScrambler, and
 * builds the matching binding. getLayoutId goes the other way through InnerLayoutIdLookup, and
 * convertBrIdToString reads InnerBrLookup. collectDependencies returns mappers from six other
 * modules.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat;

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

import app.client.messenger.module.chat.databinding.ActivityBaseChatBindingImpl;
import app.client.messenger.module.chat.databinding.FragmentEmojiBindingImpl;
import app.client.messenger.module.chat.databinding.FragmentFileMsgHistoryBindingImpl;
import app.client.messenger.module.chat.databinding.FragmentGroupAidAllBindingImpl;
import app.client.messenger.module.chat.databinding.FragmentMediaMsgHistoryBindingImpl;
import app.client.messenger.module.chat.databinding.FragmentStickersMallBindingImpl;
import app.client.messenger.module.chat.databinding.FragmentStickersPackageBindingImpl;
import app.client.messenger.module.chat.databinding.FragmentTextMsgHistoryBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 8, so none equals 0, which SparseIntArray.get returns for a
   * key it does not hold. getDataBinder relies on this to tell known layouts from all others.
   */
  private static final int LAYOUT_ACTIVITYBASECHAT = 1;

  private static final int LAYOUT_FRAGMENTEMOJI = 2;

  private static final int LAYOUT_FRAGMENTFILEMSGHISTORY = 3;

  private static final int LAYOUT_FRAGMENTGROUPAIDALL = 4;

  private static final int LAYOUT_FRAGMENTMEDIAMSGHISTORY = 5;

  private static final int LAYOUT_FRAGMENTSTICKERSMALL = 6;

  private static final int LAYOUT_FRAGMENTSTICKERSPACKAGE = 7;

  private static final int LAYOUT_FRAGMENTTEXTMSGHISTORY = 8;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base_chat, LAYOUT_ACTIVITYBASECHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_emoji, LAYOUT_FRAGMENTEMOJI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_file_msg_history, LAYOUT_FRAGMENTFILEMSGHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_group_aid_all, LAYOUT_FRAGMENTGROUPAIDALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_media_msg_history, LAYOUT_FRAGMENTMEDIAMSGHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_stickers_mall, LAYOUT_FRAGMENTSTICKERSMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_stickers_package, LAYOUT_FRAGMENTSTICKERSPACKAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_text_msg_history, LAYOUT_FRAGMENTTEXTMSGHISTORY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_emoji gives 2 and leads to the LAYOUT_FRAGMENTEMOJI case. A
    // layout id from another module gives 0, skips the whole block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag cannot be matched to a binding, so this throws a
      // RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException(StringScrambler.scramble("") .intern());
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBASECHAT: {
          // The tag must equal this interned string exactly. Because equals is called on the
          // string, a tag of any other type never matches and falls through to the exception
          // below.
          if(StringScrambler.scramble("") .intern().equals(tag)) {
            return new ActivityBaseChatBindingImpl(component, view);
          }
          // The tag is appended to the message, so the exception text shows what the view actually
          // carried.
          throw new IllegalArgumentException(StringScrambler.scramble("")  .intern() + tag);
        }
        case  LAYOUT_FRAGMENTEMOJI: {
          if(StringScrambler.scramble("") .intern().equals(tag)) {
            return new FragmentEmojiBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringScrambler.scramble("")  .intern() + tag);
        }
        case  LAYOUT_FRAGMENTFILEMSGHISTORY: {
          if(StringScrambler.scramble("") .intern().equals(tag)) {
            return new FragmentFileMsgHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringScrambler.scramble("")  .intern() + tag);
        }
        case  LAYOUT_FRAGMENTGROUPAIDALL: {
          if(StringScrambler.scramble("") .intern().equals(tag)) {
            return new FragmentGroupAidAllBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringScrambler.scramble("")  .intern() + tag);
        }
        case  LAYOUT_FRAGMENTMEDIAMSGHISTORY: {
          if(StringScrambler.scramble("") .intern().equals(tag)) {
            return new FragmentMediaMsgHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringScrambler.scramble("")  .intern() + tag);
        }
        case  LAYOUT_FRAGMENTSTICKERSMALL: {
          if(StringScrambler.scramble("") .intern().equals(tag)) {
            return new FragmentStickersMallBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringScrambler.scramble("")  .intern() + tag);
        }
        case  LAYOUT_FRAGMENTSTICKERSPACKAGE: {
          if(StringScrambler.scramble("") .intern().equals(tag)) {
            return new FragmentStickersPackageBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringScrambler.scramble("")  .intern() + tag);
        }
        case  LAYOUT_FRAGMENTTEXTMSGHISTORY: {
          if(StringScrambler.scramble("") .intern().equals(tag)) {
            return new FragmentTextMsgHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringScrambler.scramble("")  .intern() + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every known
    // case either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps views[0] below from
    // failing.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout, only the first view's tag is checked, and a missing tag throws. If the
    // tag is present, or the layout is unknown, the method returns null and builds no binding.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException(StringScrambler.scramble("") .intern());
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag yields 0 before the map is touched. An unknown tag also yields 0, because the
    // unboxing below turns a missing entry into 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // InnerBrLookup fills only key 0, so any other id returns null, since SparseArray.get gives
    // null for absent keys.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six mappers added. Each call creates new instances and adds
    // them in the order listed.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.dradario.network.DataBinderMapperImpl());
    result.add(new com.alneno.base.DataBinderMapperImpl());
    result.add(new com.alneno.imsdk.contact.DataBinderMapperImpl());
    result.add(new com.alneno.mediapick.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds one entry, key 0, filled when the class is first loaded.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, StringScrambler.scramble("") .intern());
    }
  }

  /**
   * Keys are interned strings from StringScrambler and values are R.layout ids. The eight entries
   * follow the same layout order as INTERNAL_LAYOUT_ID_LOOKUP.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put(StringScrambler.scramble("") .intern(), R.layout.activity_base_chat);
      sKeys.put(StringScrambler.scramble("") .intern(), R.layout.fragment_emoji);
      sKeys.put(StringScrambler.scramble("") .intern(), R.layout.fragment_file_msg_history);
      sKeys.put(StringScrambler.scramble("") .intern(), R.layout.fragment_group_aid_all);
      sKeys.put(StringScrambler.scramble("") .intern(), R.layout.fragment_media_msg_history);
      sKeys.put(StringScrambler.scramble("") .intern(), R.layout.fragment_stickers_mall);
      sKeys.put(StringScrambler.scramble("") .intern(), R.layout.fragment_stickers_package);
      sKeys.put(StringScrambler.scramble("") .intern(), R.layout.fragment_text_msg_history);
    }
  }
}
