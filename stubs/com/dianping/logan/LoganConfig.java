// Stand-in for Logan (com.dianping.logan; native-only, not served): the log settings. Short builder names as the
// code calls them: b = cache path, f = log path, d = encrypt key, c = encrypt IV, e = file header, a = build.
package com.dianping.logan;

public class LoganConfig {

    String mCachePath;
    String mPath;
    byte[] mEncryptKey16;
    byte[] mEncryptIv16;
    String mFileHeader;
    long mMaxFile = 10L * 1024 * 1024;
    long mDay = 7L * 24 * 60 * 60 * 1000;

    public static final class Builder {
        private final LoganConfig mConfig = new LoganConfig();

        public Builder setCachePath(String cachePath) {
            mConfig.mCachePath = cachePath;
            return this;
        }

        public Builder b(String cachePath) {
            return setCachePath(cachePath);
        }

        public Builder setPath(String path) {
            mConfig.mPath = path;
            return this;
        }

        public Builder f(String path) {
            return setPath(path);
        }

        public Builder setEncryptKey16(byte[] key) {
            mConfig.mEncryptKey16 = key;
            return this;
        }

        public Builder d(byte[] key) {
            return setEncryptKey16(key);
        }

        public Builder setEncryptIV16(byte[] iv) {
            mConfig.mEncryptIv16 = iv;
            return this;
        }

        public Builder c(byte[] iv) {
            return setEncryptIV16(iv);
        }

        /** a line written at the top of each new log file */
        public Builder setFileHeader(String header) {
            mConfig.mFileHeader = header;
            return this;
        }

        public Builder e(String header) {
            return setFileHeader(header);
        }

        public LoganConfig build() {
            if (mConfig.mPath == null || mConfig.mPath.isEmpty()) {
                throw new IllegalArgumentException("Logan path is empty");
            }
            return mConfig;
        }

        public LoganConfig a() {
            return build();
        }
    }
}
