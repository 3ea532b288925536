/*
 * Plain mutable holder of two strings with no validation or parsing; the empty constructor leaves
 * both null until the setters run, while the two-argument constructor fills both at once.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.bean;

/**
 * 签到规则的一行：连续签到天数（key）与奖励积分（value）
 */
public class SignInRuleBean {
    private String key;
    private String value;

    public SignInRuleBean() {
    }

    public SignInRuleBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
