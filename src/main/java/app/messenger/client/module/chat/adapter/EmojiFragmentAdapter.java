/*
 * Supplies ViewPager2 pages for the emoji panel from a list of packages. Position 0 is the
 * standard emoji page, position 1 the favourites page, and each later position a big-emoji page
 * built from the BigEmojiPackage at that index. Created fragments are kept in fields: the last one
 * made for positions 0 and 1, and a SparseArray keyed by position for the rest. Refresh calls use
 * these to push new data into live pages without rebuilding the pager. The same listener is handed
 * to every page.
 */
package app.messenger.client.module.chat.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.BigEmojiPackage;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.EmojiBean;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.EmojiPackage;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.StickersBean;
import com.app.module.im.chat.fragment.BigEmojiFragment;
import com.app.module.im.chat.fragment.EmojiFragment;
import com.app.module.im.chat.fragment.LikeEmojiFragment;

public class EmojiFragmentAdapter extends FragmentStateAdapter {

    private EmojiFragmentAdapterListener listener;
    /**
     * Filled lazily by createFragment with keys of 2 and up; nothing here removes entries.
     */
    private SparseArray<BigEmojiFragment> fragmentMap;
    private List<EmojiPackage> datas;
    private LikeEmojiFragment likeEmojiFragment;
    private EmojiFragment emojiFragment;

    public EmojiFragmentAdapter(FragmentActivity fragmentActivity, EmojiFragmentAdapterListener eventListener, List<EmojiPackage> datas) {
        super(fragmentActivity);
        this.listener = eventListener;
        this.datas = datas;
    }

    /**
     * Does nothing until the page at position 1 has been created.
     */
    public void refreshLikeEmoji(int packIndex) {
        //刷新最爱表情
        if (likeEmojiFragment != null) {
            likeEmojiFragment.reloadStickers();
        }
    }

    public void refreshBigEmojiPackages() {
        // With two or fewer packages only positions 0 and 1 exist, so there are no big-emoji pages
        // to update.
        if (fragmentMap == null || datas == null || datas.size() <= 2) {
            return;
        }
        for (int i = 0; i < fragmentMap.size(); i++) {
            // only pages that were actually created are in the map
            int position = fragmentMap.keyAt(i);
            // Keys beyond the current list size and entries that are not BigEmojiPackage are
            // skipped. If the map holds keys 2 and 4 and the list has 4 entries, only position 2
            // is updated.
            if (position < datas.size() && datas.get(position) instanceof BigEmojiPackage) {
                fragmentMap.valueAt(i).updateEmojiPackage(
                        ((BigEmojiPackage) datas.get(position))
                );
            }
        }
    }

    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            //普通
            emojiFragment = EmojiFragment.newInstance(position, listener);
            return emojiFragment;
        } else if (position == 1) {
            //最爱
            likeEmojiFragment = LikeEmojiFragment.newInstance(position, listener);
            return likeEmojiFragment;
        } else {
            //大表情
            if (fragmentMap == null) {
                fragmentMap = new SparseArray<>();
            }
            BigEmojiFragment bigEmojiFragment =
                    BigEmojiFragment.newInstance(position, ((BigEmojiPackage) datas.get(position)).getPackageBean(), listener);
            fragmentMap.put(position, bigEmojiFragment);
            return bigEmojiFragment;
        }
    }

    @Override
    public int getItemCount() {
        // The page count is the package list size, so the list must not be null.
        return datas.size();
    }


    public interface EmojiFragmentAdapterListener {
        void onMoreClick();

        void onEmojiClick(View v, EmojiBean emojiBean);

        void onStickerSelected(StickersBean data);
    }
}
