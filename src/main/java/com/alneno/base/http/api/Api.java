/*
 * Holds the relative request paths for the request classes. For example, CheckWeakPassApi returns
 * weakPasswordCheck and CollectDetailApi returns collectDetail. Some fields are final constants;
 * the others are plain statics that any code can reassign, and request classes read them when
 * getApi is called. Paths start with /biz, /auth or /zim-file. messageForward is package-private,
 * so only classes in this package can see it.
 */
package com.alneno.base.http.api;

/**
 * 描述：各种接口
 */
public class Api {
    //版本更新
    public static final String update = "/biz/system/v2/getLatestVersion";

    /**
     * Final fields like this one cannot change at runtime, unlike the non-final statics further
     * down.
     */
    public static final String getRoleConfig = "/biz/system/getRoleConfig";

    public static final String resolverQrCode = "/biz/scan/group/readScanContent";

    public static final String createQrCode = "/biz/scan/createScanContent/v2";

    public static final String systemSettingInfo = "/biz/system/getSystemSetByuId";

    /**
     * Non-final: a reassignment anywhere in the app changes the path every later request uses.
     */
    public static String serverComplain = "/biz/feedback/addCompanyFeedBack";

    public static final String errorAdd = "/biz/error/add";

    //邀请
    public static String inviteApi = "/biz/invitation/userInfo";

    /**
     * The team paths share the /biz/team prefix and are all reassignable.
     */
    public static String updateTeamInfo = "/biz/team/update";

    public static String teamDetailInfo = "/biz/team/info";

    public static String teamHomeInfo = "/biz/team/home/v2";

    public static String getUserAuthority = "/biz/user/getUserAuthority";

    public static final String getUserRoleAuthorityList = "/biz/user/getUserRoleAuthorityList";

    public static String systemComplain = "/biz/feedback/addFeedBack";

    public static String sensitiveApi = "/biz/sensitive/v2/update";

    public static final String BLACK_CHECK = "/biz/friend/blackState";

    public static final String SEND_APPLY = "/biz/friend/addFriend";

    public static final String BLACKLIST_OPERATE = "/biz/friend/friendBlack";

    public static final String USER_INFO = "/biz/user/userInfo";

    public static final String getTranslateConfig = "/biz/userTranslate/all";

    public static final String uploadTranslateConfig = "/biz/userTranslate/uploadConfig";

    public static String translateTo = "/biz/translate/translate";

    //当前用户的团队列表
    public static String teamList = "/biz/team/teamList";

    public static String teamMemberList = "/biz/team/memberList";


    //团队创建
    public static String createTeam = "/biz/team/createTeam";

    public static String kickTeam = "/biz/team/kickTeam";

    //分享信息
    public static String teamShare = "/biz/team/share";

    //随机团队邀请码
    public static String teamInviteCodeRandom = "/biz/team/getRandomCode";

    //获取默认分享内容
    public static String defaultTeamShare = "/biz/team/defaultShare";

    /**
     * The quickApps paths cover select, create, update, delete and get-by-id of the same resource.
     */
    public static String quickWebGetList = "/biz/quickApps/selectQuickApps";

    public static String quickWebCreate = "/biz/quickApps/createQuickApp";

    public static String quickWebUpdate = "/biz/quickApps/updateQuickApp";

    public static String quickWebDelete = "/biz/quickApps/deleteQuickApp";

    public static String quickWebGetDetail = "/biz/quickApps/getQuickAppById";

    /**
     * getNodeInfo and health start as empty strings; being non-final, they can be assigned later.
     */
    public static String getNodeInfo = "";

    public static String health = "";

    /**
     * Paths under /auth sit apart from /biz. A request class that implements IRequestServer picks
     * its own host, as CheckBanInfoApi does.
     */
    public static String refreshIMToken = "/auth/account/autoImToken";

    public static String authLogin = "/auth/web/login/scanEwmLogin";

    public static String weakPasswordCheck = "/auth/account/checkPassword";

    /**
     * Uses the /zim-file prefix instead of /biz or /auth.
     */
    public static String getStsToken = "/zim-file/file/v1/getSTS";

    /**
     * The collect paths cover save, paged list, details and delete; CollectDetailApi sends to
     * collectDetail.
     */
    public static String collectAdd = "/biz/collect/save";
    public static String collectList = "/biz/collect/pageList";
    public static String collectDetail = "/biz/collect/details";
    public static String collectDelete = "/biz/collect/delete";
    public static String getConfig = "/biz/system/v2/getSystemConfig";
    /**
     * Final, like applyUnban, checkBanInfo and joinGroup below.
     */
    public static final String dnsReport = "/biz/dns/report";
    //发送强制下线申诉
    public static final String applyUnban = "/auth/account/applyUnban";
    //拉取封禁信息
    public static final String checkBanInfo = "/auth/account/checkBanInfo";
    //申请入群
    public static final String joinGroup = "/biz/group/groupMemberApplyJoin";
    /**
     * Reassignable, like getEncryptKey and the check paths that follow.
     */
    public static String groupActiveConfiguration = "/biz/group/activity/config/get";
    /**
     * 生成加密密钥
     */
    public static String getEncryptKey = "/auth/account/v2/generateEncryptKey";

    /**
     * 检查密码
     */
    public static String checkUserPassword = "/auth/user/checkUserPassword";

    //检查用户是否存在
    public static String userPswExist = "/auth/account/v2/checkUser";

    public static String loginType = "/auth/account/getLoginTypes";

    /**
     * Package-private, so code outside this package cannot reach it.
     */
    static final String messageForward = "/biz/message/messageForwarding";
}
