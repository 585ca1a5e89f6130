/*
 * Holds the user's nickname, avatar and income figures in fen, each exposed through a getter only.
 * placeholder() builds an instance whose fields stay null or 0 and whose isDefault flag is true,
 * so callers can tell it from real data.
 */
package com.smart.system.cps.bean;

/** The user's profile and incomes (fen). */
public class UserInfoBean {
    private String nick;
    private String head;
    private int monthIncome;
    private int todayIncome;
    private int totalIncome;
    private int withdrawMoney;

    /** true only on UserInfoManager's placeholder. */
    private transient boolean isDefault;

    /**
     * Only isDefault is set here, so a placeholder shows empty text and incomes of 0.
     */
    public static UserInfoBean placeholder() {
        UserInfoBean b = new UserInfoBean();
        b.isDefault = true;
        return b;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getNick() {
        return nick;
    }

    public String getHead() {
        return head;
    }

    public int getMonthIncome() {
        return monthIncome;
    }

    public int getTodayIncome() {
        return todayIncome;
    }

    public int getTotalIncome() {
        return totalIncome;
    }

    public int getWithdrawMoney() {
        return withdrawMoney;
    }
}
