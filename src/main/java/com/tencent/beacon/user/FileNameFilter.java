/*
 * File filter that accepts a file only when its bare name, without the directory part, wholly
 * matches a scrambled regular expression.
 */
package com.tencent.beacon.user;

import apkmanager.stringen.v1.StringScrambler;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

class FileNameFilter implements FileFilter {
    final DeviceInfo2 owner;

    public FileNameFilter(DeviceInfo2 deviceInfo) {
        owner = deviceInfo;
    }

    @Override
    public boolean accept(File pathname) {
        String fileName = pathname.getName();
        return Pattern.matches(StringScrambler.scramble("").intern(), fileName);
    }
}
