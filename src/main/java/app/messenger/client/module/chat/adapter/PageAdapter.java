/*
 * Supplies the message history tabs for one chat to a pager. Position 0 is the text history, 1 is
 * the media history, and every other position is the file history. The page count and titles come
 * from the given list. The chat id, group flag and search flags are passed to each fragment's
 * newInstance.
 */
package app.messenger.client.module.chat.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import com.app.module.im.chat.fragment.FileMsgHistoryFragment;
import com.app.module.im.chat.fragment.MediaMsgHistoryFragment;
import com.app.module.im.chat.fragment.TextMsgHistoryFragment;

public class PageAdapter extends FragmentPagerAdapter {

    private List<String> list;
    private String mChatId;
    private boolean mIsGroup;
    private String mAvatar;
    private boolean mCloseSearchUser;
    private boolean mGroupSearch;
    private boolean mIsContactDisabled;//用户是否被冻结
    private boolean mFileHelperHistory;

    public PageAdapter(FragmentManager fm, List<String> list, String chatId, boolean isGroup, String avatar, boolean groupSearch, boolean isContactDisabled, boolean fileHelperHistory, boolean closeSearchContact) {
        super(fm);
        this.list = list;
        mChatId = chatId;
        mIsGroup = isGroup;
        mAvatar = avatar;
        mGroupSearch = groupSearch;
        mIsContactDisabled=isContactDisabled;
        mFileHelperHistory = fileHelperHistory;
        mCloseSearchUser = closeSearchContact;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fragment getItem(int arg0) {
        Fragment fragment;
        // Only the text tab receives the avatar, group-search, disabled-contact and file-helper
        // flags. A title list longer than three yields repeated file history pages.
        if (arg0 == 0) {
            fragment = TextMsgHistoryFragment.newInstance(mChatId, mIsGroup, mAvatar, mGroupSearch, mIsContactDisabled, mFileHelperHistory, mCloseSearchUser);
        } else if (arg0 == 1) {
            fragment = MediaMsgHistoryFragment.newInstance(mChatId, mIsGroup, mCloseSearchUser);
        } else {
            fragment = FileMsgHistoryFragment.newInstance(mChatId, mIsGroup, mCloseSearchUser);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position);
    }

}
