/*
 * Races fetches from the OSS buckets listed in navConfig to obtain an IM server list.
 * selectFastestServer builds one RaceOssTask per bucket through createRaceTasks and runs them in a
 * RaceExecutor bounded at 15 seconds. It takes the fastest result, hands it to NavTcpConfigManager
 * as fallback endpoints and returns it. Failures are written into connectError. null is returned
 * when no tasks exist or no task wins.
 */
package com.dradario.network.race;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.NavTcpConfigManager;
import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.NavConfigEntity;
import com.dradario.network.race.base.EnhancedRaceResult;
import com.dradario.network.race.base.RaceExecutor;
import com.dradario.network.race.base.RaceFailure;
import com.dradario.network.util.Utils;
import com.drasano.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RaceWithOss {

    public final String ossKey;
    public final String ossRegion;
    public final NavConfigEntity navConfig;
    /**
     * Shared with every task and with the executor, which record failures into it.
     */
    public final ConnectErrorEntity connectError;

    public RaceWithOss(String ossKey, String ossRegion, NavConfigEntity navConfig, ConnectErrorEntity connectError) {
        this.ossKey = ossKey;
        this.ossRegion = ossRegion;
        this.navConfig = navConfig;
        this.connectError = connectError;
    }

    public IMServerListEntity selectFastestServer() {
        String tag = StringScrambler.scramble("").intern();
        Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern() + ossKey + StringScrambler.scramble("").intern() + ossRegion + StringScrambler.scramble("").intern() + navConfig);

        // The false flag is forwarded unchanged to each task.
        List raceOssTask = createRaceTasks(false);

        // No buckets in any of the four lists: it records a failure and an initialization error
        // type, then returns null without racing.
        if (raceOssTask.isEmpty()) {
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
            connectError.getOssFailure().add(new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern())));
            connectError.getErrorCodeBuilder().withInitializationErrorType(StringScrambler.scramble("").intern());
            return null;
        }

        // Individual task failures are collected in the OSS failure list.
        RaceExecutor raceExecutor = new RaceExecutor(StringScrambler.scramble("").intern(), raceOssTask, 15, TimeUnit.SECONDS, connectError.getOssFailure());

        EnhancedRaceResult captureResult = raceExecutor.executeRace();
        if (captureResult.getFastestResult() != null) {
            IMServerListEntity imServerListEntity = (IMServerListEntity) captureResult.getFastestResult();
            Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern() + imServerListEntity.getImServers().size() + StringScrambler.scramble("").intern());
            cacheServers(imServerListEntity);
            // The sub-module value joins the DNS status with the winning bucket's type.
            connectError.getErrorCodeBuilder().withInitializationSubModule(navConfig.getDnsStatus() + ((IMServerListEntity) (captureResult.getFastestResult())).getBucket().getBucketType());
            return imServerListEntity;
        } else {
            // No winner: it records a failure that includes the formatted race metrics and returns
            // null.
            Logger.logWarnTagged(tag, StringScrambler.scramble("").intern() + ossKey);
            connectError.getOssFailure().add(new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern() + ossKey + StringScrambler.scramble("").intern() + Utils.formatMetrics(tag, captureResult.getMetrics()))));
            return null;
        }

    }

    /**
     * Tasks are added in list order (main, back, inner, aws) with priorities 4, 3, 2, and then 1
     * or 5. Example: two main buckets and one aws bucket, with a region that does not match, give
     * priorities 4, 4 and 5.
     */
    public final List createRaceTasks(boolean b) {
        List tasks = new ArrayList<>();
        for (NavConfigEntity.NavBucket navBucket : navConfig.getMainList()) {
            tasks.add(new RaceOssTask(ossKey, navBucket, b, 4, connectError));
        }
        for (NavConfigEntity.NavBucket navBucket : navConfig.getBackList()) {
            tasks.add(new RaceOssTask(ossKey, navBucket, b, 3, connectError));
        }
        for (NavConfigEntity.NavBucket navBucket : navConfig.getInnerList()) {
            tasks.add(new RaceOssTask(ossKey, navBucket, b, 2, connectError));
        }

        for (NavConfigEntity.NavBucket navBucket : navConfig.getAwsList()) {
            int priority;
            // The region is compared with a fixed string, ignoring case; a match gives priority 1,
            // otherwise 5.
            if (StringScrambler.scramble("").intern().equalsIgnoreCase(ossRegion)) {
                priority = 1;
            } else {
                priority = 5;
            }
            tasks.add(new RaceOssTask(ossKey, navBucket, b, priority, connectError));
        }
        return tasks;
    }

    public final void cacheServers(IMServerListEntity imServerListEntity) {
        // The winning list is applied through the singleton manager as fallback endpoints.
        NavTcpConfigManager.getInstance().applyFallbackEndpoints(imServerListEntity);
    }

}
