/*
 * Holds one team's identity, invite code, registerHtml value and invite counts as parsed from a
 * response, with getters only; it is the result type of the team home, team detail and team list
 * requests.
 */
package com.alneno.base.http.model;

import java.io.Serializable;

/**
 * 车队信息及邀请统计
 */
public class TeamInfoModel implements Serializable {

    private String teamId;
    private String teamName;
    private String inviteCode;
    private String registerHtml;
    /**
     * Both ints default to 0 when the response omits them, as the long counters below do.
     */
    private int isDefaultTeam;
    private int top;
    /**
     * The counters are long, so totals beyond the int range still fit.
     */
    private long todayInviteNum;
    private long yesterdayInviteNum;
    private long mouthInviteCount;
    private long totalInviteNum;

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getRegisterHtml() {
        return registerHtml;
    }

    public int getIsDefaultTeam() {
        return isDefaultTeam;
    }

    public int getTop() {
        return top;
    }

    public long getTodayInviteNum() {
        return todayInviteNum;
    }

    public long getYesterdayInviteNum() {
        return yesterdayInviteNum;
    }

    public long getMouthInviteCount() {
        return mouthInviteCount;
    }

    public long getTotalInviteNum() {
        return totalInviteNum;
    }
}
