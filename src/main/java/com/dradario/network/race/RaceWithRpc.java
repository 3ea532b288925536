/*
 * Holds a lazily parsed RpcConfig and converts text to and from a hex payload. The payload is a
 * 64-digit offset word, a 64-digit length word, the UTF-8 bytes as two hex digits each, then
 * padding to a 32-byte multiple. encode builds it through toHexPayload and toPaddedHex and
 * prepends fixed strings. decode reverses it after dropping an optional two-character prefix.
 */
package com.dradario.network.race;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.GsonUtils;
import com.dradario.network.entity.RpcConfig;

import java.nio.charset.StandardCharsets;

/**
 * RPC 配置与数据编解码
 */
public class RaceWithRpc {


    /**
     * Volatile so that threads passing the unsynchronized null check in getConfig see a fully
     * assigned config.
     */
    public volatile RpcConfig config;

    public RpcConfig getConfig() {
        if (config == null) {
            synchronized (this) {
                if (config == null) {
                    config = loadConfig();
                }
            }
        }
        return config;
    }

    public RpcConfig loadConfig() {
        return GsonUtils.fromJson(StringScrambler.scramble("").intern(), RpcConfig.class);
    }

    public String decode(String ss) {
        if (ss.startsWith(StringScrambler.scramble("").intern())) {
            ss = ss.substring(2);
        }

        // The offset word counts bytes, so doubling it gives a hex-character index; the 32 written
        // by toHexPayload gives 64, right after the offset word.
        int s1 = (int) Long.parseLong(ss.substring(0, 0 + 64), 16) * 2;
        int s2 = (int) Long.parseLong(ss.substring(s1, s1 + 64), 16);
        String result = ss.substring(s1 + 64, s1 + 64 + s2 * 2);

        byte[] by = new byte[s2];
        for (int i = 0; i < by.length; i++) {
            int si = i * 2;
            int ei = si + 2;
            by[i] = (byte) Integer.parseInt(result.substring(si, ei), 16);
        }
        return new String(by, StandardCharsets.UTF_8);
    }


    public String encode(String bid) {
        String s = toHexPayload(bid);
        return StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern() + s;
    }

    public final String toHexPayload(String bid) {
        byte[] bidBytes = bid.getBytes(StandardCharsets.UTF_8);
        int bidLen = bidBytes.length;

        // 1. 构建 offset 和 长度，去掉前缀
        String offsetHex = toPaddedHex(32).substring(2);
        // substring(2) drops the first two characters of the toPaddedHex result, the part it
        // prepends before the formatted digits.
        String lengthHex = toPaddedHex(bidLen).substring(2);

        // 2. 构建原始字节数据的Hex
        StringBuilder dataHexBuilder = new StringBuilder();
        for (byte b : bidBytes) {
            dataHexBuilder.append(String.format(StringScrambler.scramble("").intern(), b));
        }
        String dataHex = dataHexBuilder.toString();

        // 3. 计算并添加必要的填充 (Padding)
        // 数据区域的总长度应该是32的倍数（以字节为单位）
        int paddingLenInBytes = (32 - (bidLen % 32)) % 32;
        StringBuilder paddingHexBuilder = new StringBuilder();
        // Each padding byte takes two hex characters; e.g. a 5-byte input gets (32 - 5) % 32 = 27
        // bytes, so 54 characters, while a 32-byte input gets none.
        for (int i = 0; i < paddingLenInBytes * 2; i++) {
            paddingHexBuilder.append(StringScrambler.scramble("").intern());
        }
        String paddingHex = paddingHexBuilder.toString();

        // 4. 组合所有部分
        return offsetHex + lengthHex + dataHex + paddingHex;
    }

    /**
     * 辅助函数：将整数转换为十六进制字符串，并在左侧用0填充
     */
    public final String toPaddedHex(int value) {
        String hex = Integer.toHexString(value);
        // 格式化后左侧的空格替换为0
        return StringScrambler.scramble("").intern() + String.format(StringScrambler.scramble("").intern(), hex).replace(' ', '0');
    }
}
