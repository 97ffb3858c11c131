package unnamed;

/**
 * 会话对方的用户信息
 */
public class ConversationInfo {
    private long userId;
    private int userType;
    private int userRole;
    private String userName;
    private String userAlias;
    private String userHeadUrl;

    /**
     * 显示名：有备注名时用备注名
     */
    public String getName() {
        return userAlias != null && userAlias.length() > 0 ? userAlias : userName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAlias() {
        return userAlias;
    }

    public void setUserAlias(String userAlias) {
        this.userAlias = userAlias;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }
}
