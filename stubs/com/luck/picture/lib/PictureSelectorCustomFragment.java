// Stand-in for the customised PictureSelector the app shipped (com.luck.picture.lib; the served v3.11.1 lacks this class):
// the selector screen of PictureSelectorSupporterCustomActivity, handed on to the served PictureSelectorFragment.
package com.luck.picture.lib;

public class PictureSelectorCustomFragment extends PictureSelectorFragment {
    public static PictureSelectorCustomFragment newInstance() {
        return new PictureSelectorCustomFragment();
    }
}
