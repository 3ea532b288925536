/*
 * Supplies pages and tab titles to a ViewPager. The page count and titles come from the string
 * list, and each page is a StickersMallFragment built with the stored chat id.
 */
package app.messenger.client.module.chat.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import com.app.module.im.chat.fragment.StickersMallFragment;

public class AcStickersMallPageAdapter extends FragmentPagerAdapter {
    private final List<String> list;
    private String mChatId;

    public AcStickersMallPageAdapter(FragmentManager fm, List<String> list, String chatId) {
        super(fm);
        this.list = list;
        this.mChatId = chatId;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position 0 gets kind 0 and every other position gets kind 1. With three titles, for
        // example, positions 1 and 2 both get kind 1.
        if (0 == position) {

            return StickersMallFragment.newInstance(0 ,mChatId);
        }else {

            return StickersMallFragment.newInstance(1,mChatId);

        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside the list throws IndexOutOfBoundsException. getCount keeps the pager
        // within range.
        return list.get(position);
    }
}
