/*
 * Holds relative endpoint paths as static strings, which request classes such as AccountCloseApi
 * and BlacklistApi return from getApi. Most entries are not final, so they can be reassigned at
 * run time, and that changes the path every later request reads.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api;

public final class ApiPath {
    /**
     * Paths start with a slash and hold no host, so the HTTP client has to supply the server
     * address.
     */
    public static String updateUserName = "/biz/user/updateUserName"; //修改用户名
    public static String updatePwd = "/auth/user/resetPassword"; //重置密码
    /**
     * These security-code paths are final, unlike most entries, so they are compile-time constants
     * inlined into the classes that read them.
     */
    public static final String updateSecurityCode = "/auth/user/security/updateSecurityCode"; //修改密码
    public static final String saveSecurityCode = "/auth/user/security/saveSecurityCode"; //第一次设置密码
    public static final String closeSecurityCode = "/auth/user/security/closeSecurityCode"; //关闭密码

    public static String blackList = "/biz/friend/friendBlackList"; //黑名单

    public static String setShowOffLineStatus = "/biz/user/setShowOffLineStatus"; //设置显示离线状态

    public static String updateSystemSetting = "/biz/system/setSystemSet"; //设置系统设置

    //用户绑定
    public static String characterAccountUnBind = "/biz/translate/unbinding"; //取消绑定翻译帐号
    public static String characterAccountRegister = "/biz/translate/register"; //注册翻译帐号
    public static String characterAccountBind = "/biz/translate/binding"; //绑定翻译帐号
    public static String characterAccountGetInfo = "/biz/translate/account/info"; //获取人物帐号信息

    public static String updateAvatar = "/biz/user/updateAvatar"; //修改头像
    public static String updateNickname = "/biz/user/updateNickname"; //修改昵称

    public static String signInGetInfo = ""; //获取签到信息
    public static String signInConfig = "/biz/signInRecord/signConfig"; //获取签到配置信息
    public static String signInToday = "/biz/signInRecord/sign"; //今日签到
    public static String signInGetRecords = "/biz/signInRecord/getMonthSignInRecord"; //获取签到记录
    public static String signInGetPointRecords = "/biz/signInRecord/getMonthPointsDetails"; //获取当月积分记录

    /**
     * AccountCloseApi.getApi reads this each time a request is built, so a reassignment here takes
     * effect on the next request.
     */
    public static String accountClose = "/auth/account/accountClose"; //注销账户

    // 获取默认随身翻配置
    public static final String getUserTranslateDefault = "/biz/userTranslateDefault";
    
    /** 设置用户默认翻译情景 */
    public static final String userTranslateDefault = "/biz/userTranslateDefault/upload";
}
