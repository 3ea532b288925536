/*
 * Holds the DNS1 settings as immutable fields, with null strings replaced by empty ones so later
 * checks can call isEmpty safely. fromBuildConfig assembles a config from BuildConfig flags and
 * built-in values. validate does nothing when the feature is disabled. Otherwise it throws
 * IllegalStateException at the first broken rule: the main domain and template must be present,
 * the template must contain exactly one '%', it must start with one of two accepted prefixes, and
 * it must contain no '@' or '#'. Dns1Diagnostic runs validate and isValidDomainLabel before any
 * network work.
 */
package com.dradario.network.dns1;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.BuildConfig;

import java.util.Locale;

public final class Dns1Config {
    public final boolean enabled;
    public final String mainDomain;
    public final String backupDomain;
    public final String accountId;
    public final String accessKeyId;
    public final String accessKeySecret;
    public final String binUrlTemplate;
    public final boolean fallbackToLegacyOnFailure;

    public Dns1Config(
            boolean enabled,
            String mainDomain,
            String backupDomain,
            String accountId,
            String accessKeyId,
            String accessKeySecret,
            String binUrlTemplate,
            boolean fallbackToLegacyOnFailure) {
        this.enabled = enabled;
        this.fallbackToLegacyOnFailure = fallbackToLegacyOnFailure;
        // After this constructor no string field is null, so Dns1Diagnostic's null check on
        // backupDomain never triggers for these objects.
        this.mainDomain = mainDomain == null ? "" : mainDomain;
        this.backupDomain = backupDomain == null ? "" : backupDomain;
        this.accountId = accountId == null ? "" : accountId;
        this.accessKeyId = accessKeyId == null ? "" : accessKeyId;
        this.accessKeySecret = accessKeySecret == null ? "" : accessKeySecret;
        this.binUrlTemplate = binUrlTemplate == null ? "" : binUrlTemplate;
    }

    public static Dns1Config fromBuildConfig() {
        return new Dns1Config(
                BuildConfig.DNS1_ENABLED,
                StringScrambler.scramble("").intern(),
                "",
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                BuildConfig.DNS1_FALLBACK_TO_LEGACY_ON_FAILURE);
    }

    /**
     * Checks a DNS label: 1 to 62 characters of letters, digits, '-' or '_'.
     */
    public static boolean isValidDomainLabel(String domain) {
        if (domain == null) {
            return false;
        }
        int len = domain.length();
        // The bounds reject both the empty string and a label of 63 or more characters.
        if (len < 1 || len > 62) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            char c = domain.charAt(i);
            // Only ASCII ranges pass, so a dot or non-ASCII letter fails: "a.b" is rejected at
            // '.', so only a single label is accepted.
            boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_';
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    public void validate() {
        if (!enabled) {
            return;
        }
        if (mainDomain.isEmpty()) {
            throw new IllegalStateException(
                    StringScrambler.scramble("").intern());
        }
        if (binUrlTemplate.isEmpty()) {
            throw new IllegalStateException(
                    StringScrambler.scramble("")
                            .intern());
        }
        // Counting '%' gives: "x%y" has 1 and passes, "x%%y" has 2 and fails, and "x" has 0 and
        // fails.
        int pct = 0;
        for (int i = 0; i < binUrlTemplate.length(); i++) {
            if (binUrlTemplate.charAt(i) == '%') {
                pct++;
            }
        }
        if (pct != 1) {
            throw new IllegalStateException(
                    StringScrambler.scramble("")
                            .intern());
        }
        // Lowercasing with Locale.ROOT makes the prefix check ignore case the same way on every
        // device locale.
        String lower = binUrlTemplate.toLowerCase(Locale.ROOT);
        if (!lower.startsWith(StringScrambler.scramble("").intern())
                && !lower.startsWith(StringScrambler.scramble("").intern())) {
            throw new IllegalStateException(
                    StringScrambler.scramble("").intern());
        }
        // In a URL, '@' starts a userinfo part and '#' starts a fragment, so either one would
        // change how the expanded template is read.
        if (binUrlTemplate.indexOf('@') >= 0) {
            throw new IllegalStateException(
                    StringScrambler.scramble("").intern());
        }
        if (binUrlTemplate.indexOf('#') >= 0) {
            throw new IllegalStateException(
                    StringScrambler.scramble("").intern());
        }
    }
}
