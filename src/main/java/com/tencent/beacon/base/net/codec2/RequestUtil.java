/*
 * Helpers for the upload path. They build the request package with its flattened header string and
 * fill a shared map of common parameters and a snapshot copy of it. They clean user parameter maps
 * under length limits, estimate the server clock offset, pull cookies from response headers into
 * StrategyConfig, and report network state through ConnectivityManager. Both parameter maps are
 * static, are changed in place and are returned as the same instances, so callers share them.
 */
package com.tencent.beacon.base.net.codec2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.base.util.EditorUtil;
import com.tencent.beacon.base.util.LogUtil2;
import com.tencent.beacon.base.util.MessageNotifier;
import com.tencent.beacon.config.SdkConfig;
import com.tencent.beacon.config.StrategyConfig;
import com.tencent.beacon.core.service.ErrorReporter;
import com.tencent.beacon.user.AppInfo;
import com.tencent.beacon.user.DeviceInfo2;
import com.tencent.beacon.user.ModuleManager;
import com.tencent.beacon.user.SystemUtil;
import com.tencent.beacon.pack.RequestPackage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RequestUtil {
	/**
	 * Filled with five fixed entries at class load. getCommonParams and loadCommonParams add to it
	 * later, and callers get this live map rather than a copy.
	 */
	private static final Map<String, String> commonParams = new HashMap<>(8);
	private static final Map<String, String> commonParamsCopy;

	static {
		commonParams.put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
		commonParams.put(StringScrambler.scramble("").intern(), String.valueOf(2));
		commonParams.put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
		commonParams.put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
		commonParams.put(StringScrambler.scramble("").intern(),
				String.valueOf(SdkConfig.getInstance().getCommonParamValue()));
		// Snapshot of the five static entries taken before any token or business id is added.
		// getDefaultParams adds its own entries to it.
		commonParamsCopy = new HashMap<>(commonParams);
	}

	/**
	 * Gathers device, app and SDK fields from the singletons. It fixes encryType at 3 and zipType
	 * at 2, and flattens header into the reserved string; a null header gives an empty string.
	 */
	public static RequestPackage buildRequestPackage(int requestType,
			byte[] encodedData,
			Map<String, String> header,
			String appKey) {
		ModuleManager moduleManager = ModuleManager.getInstance();
		DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
		RequestPackage requestPackage = new RequestPackage();
		requestPackage.model = AppInfo.getInstance().getModel();
		requestPackage.osVersion = deviceInfo.getOsVersion();
		requestPackage.platformId = moduleManager.getPlatformId();
		requestPackage.appkey = appKey;
		requestPackage.appVersion = SystemUtil.getAppVersion();
		requestPackage.sdkId = moduleManager.getSdkId();
		requestPackage.sdkVersion = moduleManager.getSdkVersion();
		requestPackage.cmd = requestType;
		requestPackage.encryType = 3;
		requestPackage.zipType = 2;
		requestPackage.sBuffer = encodedData;
		requestPackage.reserved = buildHeaderString(header);
		return requestPackage;
	}

	public synchronized static Map<String, String> getCommonParams() {
		StrategyConfig sc = StrategyConfig.getInstance();
		// Asks for a fresh token when the stored one is empty. The entry below then stores
		// whatever getToken returns afterwards.
		if (TextUtils.isEmpty(sc.getToken())) {
			LogUtil2.debug(StringScrambler.scramble("").intern(), new Object[0]);
			sc.refreshToken();
		}
		Map<String, String> commonParams =RequestUtil.commonParams;
		commonParams.put(StringScrambler.scramble("").intern(), sc.getToken());
		// Entries put here stay in the shared map for later calls, even if the flag mode changes.
		if (SdkConfig.getInstance().getFlagMode() == 1) {
			commonParams.put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
		}
		if (!SdkConfig.getInstance().isExtraParamDisabled()) {
			loadCommonParams();
		}
		return commonParams;
	}

	/**
	 * True only when every char is in 32..126 (space through tilde). An empty string returns true,
	 * and a null string throws NullPointerException.
	 */
	public static boolean isAsciiPrintable(String str) {
		int sz = str.length();

		for (int i = sz - 1; i >= 0; --i) {
			char ch = str.charAt(i);
			if (ch < 32 || ch >= 127) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns a new map, or null when the input is null or the cleaned size is too large. Keys are
	 * trimmed, cut to 64 chars and stripped of three substrings; values are trimmed, cut to 20480
	 * chars and have line breaks turned into spaces. Example: three entries with 10-char keys and
	 * 20480-char values total 3 × 20490 = 61470 > 46080, so the whole result is null.
	 */
	@Nullable
	public static Map<String, String> sanitizeParams(String logTag,
			Map<String, String> originalParams) {
		if (originalParams == null) {
			return null;
		}

		Map<String, String> sanitizedParams = new HashMap<>();
		int totalSz = 0;
		String prefix = StringScrambler.scramble("").intern();

		for (Map.Entry<String, String> originalParam : originalParams.entrySet()) {
			// Null keys are dropped with a log line only; they are not reported.
			if (originalParam.getKey() == null) {
				LogUtil2.error(StringScrambler.scramble("").intern(), new Object[0]);
			} else {
				String key = String.valueOf(originalParam.getKey());
				// A count of chars after trimming, used both for the empty check and for the 64
				// limit.
				int keyBytesSz = key.trim().length();
				String errorTag = StringScrambler.scramble("").intern();
				String separator = StringScrambler.scramble("").intern();
				// The printable check runs on the untrimmed key, so a leading tab drops the key
				// even though trimming would remove it.
				if (keyBytesSz > 0 && isAsciiPrintable(key)) {
					String trimmedKey = key.trim();
					// Over-long keys are kept in cut form and also reported and posted.
					if (keyBytesSz > 64) {
						trimmedKey = trimmedKey.substring(0, 64);
						String msg = prefix + logTag + separator
								+ trimmedKey
								+ StringScrambler.scramble("").intern();
						ErrorReporter.getInstance().report(errorTag, msg);
						MessageNotifier.post(msg);
					}

					String target1 = StringScrambler.scramble("").intern();
					String replacement1 = StringScrambler.scramble("").intern();
					String target2 = StringScrambler.scramble("").intern();
					String replacement2 = StringScrambler.scramble("").intern();
					String target3 = StringScrambler.scramble("").intern();
					String replacement3 = StringScrambler.scramble("").intern();
					// Applied after truncation, so a replacement longer than its target can push
					// the key past 64 chars.
					trimmedKey = trimmedKey.replace(target1, replacement1)
							.replace(target2, replacement2)
							.replace(target3, replacement3);
					String value;
					if (originalParam.getValue() == null) {
						value = "";
					} else {
						value = String.valueOf(originalParam.getValue()).trim();
					}

					if (value.length() > 20480) {
						String msg = prefix + logTag + separator
								+ trimmedKey
								+ StringScrambler.scramble("").intern();
						ErrorReporter.getInstance().report(StringScrambler.scramble("").intern(), msg);
						MessageNotifier.post(msg);
						value = value.substring(0, 20480);
					}

					value = value.replace('\n', ' ').replace('\r', ' ')
							.replace(target1, replacement1)
							.replace(target2, replacement2)
							.replace(target3, replacement3);
					// Two keys that match after trimming or cutting collide; the later one wins,
					// but both still add to totalSz.
					sanitizedParams.put(trimmedKey, value);
					totalSz += trimmedKey.length() + value.length();
				} else {
					LogUtil2.warn(StringScrambler.scramble("").intern(), new Object[]{key});
					ErrorReporter.getInstance().report(errorTag, prefix
							+ logTag + separator + key
							+ StringScrambler.scramble("").intern());
				}
			}
		}

		// The limit applies to the sum of cleaned key and value lengths. Going over it rejects
		// every parameter, not just the excess.
		if (totalSz > 46080) {
			String msg = prefix + logTag + StringScrambler.scramble("").intern();
			ErrorReporter.getInstance().report(StringScrambler.scramble("").intern(), msg);
			MessageNotifier.post(msg);
			return null;
		} else {
			return sanitizedParams;
		}
	}

	/**
	 * Takes the midpoint of send time and now as the local moment the server stamped. Example:
	 * sent at 1000 ms, now 1200 ms gives midpoint 1100; a server time of 1500 gives an offset of
	 * 400. The cookie is stored first, even though the offset is computed from it afterwards.
	 */
	public static void adjustServerTime(long sendPackageLocalTime,
			long sendPackageServerTime,
			String cookie) {
		String message = StringScrambler.scramble("").intern() + sendPackageServerTime
				+ StringScrambler.scramble("").intern() + cookie;
		LogUtil2.debugWithTag(StringScrambler.scramble("").intern(), message, new Object[0]);
		ModuleManager moduleManager = ModuleManager.getInstance();
		moduleManager.setCookie(cookie);
		long localTimeMs = (sendPackageLocalTime
				+ EditorUtil.currentTime()) / 2L;
		moduleManager.setServerTimeOffset(sendPackageServerTime
				- localTimeMs);
	}

	public static void processResponseHeaders(Map<String, List<String>> responseHeaders) {
		String cookieKey = StringScrambler.scramble("").intern();
		String setCookieKey = StringScrambler.scramble("").intern();

		try {
			if (responseHeaders == null) {
				return;
			}

			// Only the first value of this header is used. An empty list throws here and ends up
			// in the catch below.
			if (responseHeaders.containsKey(setCookieKey)) {
				List<String> setCookieHeaders = responseHeaders
						.get(setCookieKey);
				if (setCookieHeaders != null) {
					String cookieValue = String.valueOf(setCookieHeaders.get(0));
					storeSetCookie(cookieValue);
				}
			}

			if (responseHeaders.containsKey(cookieKey)) {
				List<String> cookieHeaders = responseHeaders
						.get(cookieKey);

				// Only values containing the marker are kept, cut at the first ';'. A value with
				// the marker but no ';' makes substring throw, which is caught and skips the
				// remaining values.
				for (String cookieHeader : cookieHeaders) {
					String expiresCheck = StringScrambler.scramble("").intern();
					if (cookieHeader.contains(expiresCheck)) {
						int end = cookieHeader.indexOf(';');
						String cookie = cookieHeader.substring(0, end);
						storeCookie(cookie);
					}
				}
			}
		} catch (Throwable throwable) {
			String message = StringScrambler.scramble("").intern() + throwable.getMessage();
			LogUtil2.error(message, new Object[0]);
			ErrorReporter.getInstance().report(StringScrambler.scramble("").intern(), message);
		}

	}

	/**
	 * Returns null when network access is disabled in SdkConfig, when no ConnectivityManager is
	 * found, or when the lookup throws (for example a null context or a missing permission).
	 */
	@RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
	public static NetworkInfo getNetworkInfo() {
		if (!SdkConfig.getInstance().isNetworkAccessEnabled()) {
			return null;
		} else {
			ModuleManager moduleManager = ModuleManager.getInstance();
			Context context = moduleManager.getContext();

			try {
				ConnectivityManager connectManager = (ConnectivityManager)
						context.getSystemService(StringScrambler.scramble("").intern());
				return connectManager != null ? connectManager
						.getActiveNetworkInfo() : null;
			} catch (Throwable throwable) {
				LogUtil2.exception(throwable);
				return null;
			}
		}
	}

	/**
	 * Joins entries as separator, key, key-value separator, value. Separator characters inside
	 * keys and values are replaced so they cannot break the format. A null value leaves the key
	 * followed only by the key-value separator. Blank or non-printable keys are skipped with a
	 * warning.
	 */
	public static String buildHeaderString(Map<String, String> headers) {
		if (headers == null) {
			return "";
		} else {
			StringBuilder headerBuilder = new StringBuilder();

			for (Map.Entry<String, String> entry : headers.entrySet()) {
				String key = entry.getKey();
				if (key.trim().length() > 0 && isAsciiPrintable(key)) {
					String trimmedKey = key.trim();
					String entrySeparator = StringScrambler.scramble("").intern();
					headerBuilder.append(entrySeparator);
					String target = StringScrambler.scramble("").intern();
					String replacement = StringScrambler.scramble("").intern();
					String separatorReplacement = StringScrambler.scramble("").intern();
					String keyValueSeparator = StringScrambler.scramble("").intern();
					String keyValueReplacement = StringScrambler.scramble("").intern();
					headerBuilder.append(trimmedKey.replace(target, replacement)
									.replace(entrySeparator, separatorReplacement)
									.replace(keyValueSeparator, keyValueReplacement))
							.append(keyValueSeparator);
					String value = entry.getValue();
					if (value == null) {
						continue;
					}

					headerBuilder.append(value.trim()
							.replace('\n', ' ').replace('\r', ' ')
							.replace(target, replacement)
							.replace(entrySeparator, separatorReplacement)
							.replace(keyValueSeparator, keyValueReplacement));
				} else {
					LogUtil2.warn(StringScrambler.scramble("").intern(), new Object[]{key});
				}
			}

			// substring(1) removes one char, the separator that opens the first entry.
			return headerBuilder.length() > 0 ? headerBuilder.substring(1) : "";
		}
	}

	private static void storeCookie(String cookie) {
		if (cookie != null) {
			Object[] args = new Object[]{StringScrambler.scramble("").intern()
					, cookie};
			LogUtil2.debug(StringScrambler.scramble("").intern(), args);
			// Only the part before the first ';' reaches StrategyConfig.
			StrategyConfig.getInstance().updateCookie(cookie);
		}
	}

	private static void storeSetCookie(String setCookie) {
		if (setCookie != null) {
			Object[] args = new Object[]{setCookie};
			LogUtil2.debugWithTag(StringScrambler.scramble("").intern(),
					StringScrambler.scramble("").intern(),
					args);
			StrategyConfig.getInstance().updateSetCookie(setCookie);
		}
	}

	/**
	 * A null NetworkInfo (disabled, absent or failed) gives one fixed string; any type other than
	 * 1 gives an empty string.
	 */
	public static String getNetworkType() {
		NetworkInfo ni = getNetworkInfo();
		if (ni == null) {
			return StringScrambler.scramble("").intern();
		} else {
			//judge the wifi;
			return ni.getType() == 1 ? StringScrambler.scramble("").intern() : "";
		}
	}

	/**
	 * Also false whenever getNetworkInfo returns null, so disabled network access reads as
	 * offline.
	 */
	public static boolean isNetworkConnected() {
		NetworkInfo ni = getNetworkInfo();
		return ni != null && ni.isConnected();
	}

	/**
	 * Single-valued form of the set-cookie handling in processResponseHeaders. A key present with
	 * a null value stores the text "null".
	 */
	public static void handleSetCookie(Map<String, String> resHeaders) {
		String setCookieKey = StringScrambler.scramble("").intern();
		if (resHeaders == null) {
			return;
		}

		try {
			if (resHeaders.containsKey(setCookieKey)) {
				String cookie = String.valueOf(resHeaders.get(setCookieKey));
				storeSetCookie(cookie);
			}
		} catch (Throwable throwable) {
			String message = StringScrambler.scramble("").intern() + throwable.getMessage();
			LogUtil2.error(message, new Object[0]);
			ErrorReporter.getInstance().report(StringScrambler.scramble("").intern(), message);
		}

	}

	/**
	 * Changes and returns the shared snapshot map itself. Each call rewrites the same three
	 * entries, so repeated calls leave it unchanged after the first.
	 */
	public synchronized static Map<String, String> getDefaultParams() {
		Map<String, String> params = commonParamsCopy;
		params.put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
		params.put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
		params.put(StringScrambler.scramble("").intern(), String.valueOf(2));
		return params;
	}

	/**
	 * Runs under getCommonParams' class lock. When the business id is null the previous entry, if
	 * any, is left in the map.
	 */
	private static void loadCommonParams() {
		StrategyConfig sc = StrategyConfig.getInstance();
		if (sc != null) {
			String bussessID = sc.getBusinessId();
			if (bussessID != null) {
				commonParams.put(StringScrambler.scramble("").intern(), bussessID);
			} else {
				String message = StringScrambler.scramble("").intern();
				LogUtil2.debug(message, new Object[0]);
				ErrorReporter.getInstance().report(StringScrambler.scramble("").intern(), message);
			}

		}
	}
}
