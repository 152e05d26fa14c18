/*
 * Shared constants: integer event codes carried by message events, and server request paths passed
 * to HttpRequest.setPath. MainActivity returns to the first tab when it receives
 * EVENT_CODE_LOGOUT. It also uses these paths to fetch the customer service phone and user info.
 */
package com.dorridex.jiyunbang_business.common;

/**
 * The paths fall into two groups: Public ones for login, sending codes, the protocol, service
 * contacts and company editing, and User ones for account, wallet, sub-account, driver and message
 * data.
 */
public class Constants {
    //登录
    public static final int EVENT_CODE_LOGIN = 100001;
    //登出
    public static final int EVENT_CODE_LOGOUT = 100002;

    /**
     * Event code that follows login and logout; every event code must stay distinct, because
     * receivers branch on equality alone.
     */
    public static final int EVENT_GET_MESSAGE = 100003;

    /**
     * 获取验证码
     */
    public static final String REQUEST_PATH_GET_CODE = "/Home/Public/sendCode";

    /**
     * 登录
     */
    public static final String REQUEST_PATH_LOGIN = "/Home/Public/login";

    /**
     * 获取用户信息
     */
    public static final String REQUEST_PATH_GET_USER_INFO = "/Home/User/getUserInfo";

    /**
     * 更新用户信息
     */
    public static final String REQUEST_PATH_UPDATE_USER_INFO = "/Home/User/setUserInfo";

    /**
     * 用户协议
     */
    public static final String REQUEST_PATH_USER_PROTOCOL = "/Home/Public/yhxy";


    /**
     * 钱包明细
     */
    public static final String REQUEST_PATH_WALLET_DETAIL = "/Home/User/walletFlow";

    /**
     * 子账户列表
     */
    public static final String REQUEST_PATH_SUB_ACCOUNT_LIST = "/Home/User/companyUser";

    /**
     * 编辑子账户
     */
    public static final String REQUEST_PATH_SUB_ACCOUNT_EDIT = "/Home/User/addEditUser";

    /**
     * 删除子账户
     */
    public static final String REQUEST_PATH_SUB_ACCOUNT_DELETE = "/Home/User/delUser";

    /**
     * 客服电话
     */
    public static final String REQUEST_PATH_CUSTOM_SERVICE_PHONE = "/Home/Public/kfdh";
    /**
     * 联系平台公司
     */
    public static final String REQUEST_PATH_CUSTOM_ACCOUNT = "/Home/Public/ptzh";

    /**
     * 司机列表
     */
    public static final String REQUEST_PATH_MY_DRIVERS = "/Home/User/driverList";


    /**
     * 获取未读系统消息数
     */
    public static final String REQUEST_PATH_SYSTEM_MESSAGE_COUNT = "/Home/User/msgNoReadcount";

    /**
     * 获取系统消息列表
     */
    public static final String REQUEST_PATH_SYSTEM_MESSAGE_LIST = "/Home/User/msglist";


    /**
     * 添加公司
     */
    public static final String REQUEST_PATH_COMPANY_ADD_OR_EDIT = "/Home/Public/companyAddOrEdit";
}
