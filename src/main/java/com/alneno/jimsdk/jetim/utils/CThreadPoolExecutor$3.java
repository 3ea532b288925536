package com.alneno.jimsdk.jetim.utils;

import apkmanager.stringen.v1.StringScrambler;

class CThreadPoolExecutor$3 implements Runnable {
    public int index;

    @Override
    public void run() {
        System.out.println(StringScrambler.scramble("").intern() + (index + 1) + StringScrambler.scramble("").intern());
    }
}
