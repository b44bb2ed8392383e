/*
 * Builds the JSON request bodies for the service's function calls and holds the function-id codes
 * those bodies name. Each builder is a static method that joins a fixed layout of
 * {"functionId":<code>,"params":{...}}, puts each value inside JSON string quotes, and returns the
 * text without sending anything. Most asset builders first put the same parameters into a HashMap
 * and pass it, with SECURITY_KEY, to SignUtil.genSign, then add the result as a "sign" field.
 * Several also URL-encode free-text fields before that, so the sign and the body carry the same
 * encoded text. A second group returns canned reply strings shaped like the service's responses.
 * getUserInvestListInputParamter picks a per-category list builder from an asset category number,
 * and no state is shared between calls.
 */
package com.dranevex.izichan.common;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * All members are static constants or static methods, and no field is ever written. No builder
 * depends on an earlier call, and each call returns a new String built from its arguments alone.
 */
public class ServiceInterfaceDef {

    /***********************
     * 公共标示
     **********************/
    public static final int RECORD_COUNT_PER_PAGE = 10;
    /**
     * Success value of a reply's status field. Every canned test reply in this class sets status
     * to "1", so each one matches this value.
     */
    public static final String SERVICE_RETURN_SUCCESSFUL = "1";// 返回码:1=成功

    /*************************
     * 公共接口部分
     **************************/
    // 接口服务器地址
    public static final String SERVICE_URL = "https://api.service.example/rest/index";
    // 安全密钥
    private static final String SECURITY_KEY = "YOUR_SECURITY_KEY";
    public static final String WEB_ABOUTUS = "http://static.service.example/app/about.htm";
    public static final String WEB_AGREEMENT = "http://static.service.example/app/agreement.htm";


    /**
     * Each FUNC_ID_ value is copied as-is into the functionId of one or more request bodies below.
     * IZC and ZB prefixed codes are mixed in this first block.
     */
    public static final String FUNC_ID_USER_REGISTERED          = "IZC0001";// 用户注册
    public static final String FUNC_ID_TEL_CHECK                = "IZC0002";// 检查手机号码
    public static final String FUNC_ID_GET_CODE                 = "IZC0003";// 获取验证码
    public static final String FUNC_ID_LOGIN                    = "IZC0004";// 用户登录
    public static final String FUNC_ID_RETRIEVE_PASSWORD        = "IZC0005";// 用户找回密码
    public static final String FUNC_ID_RESET_PASSWORD           = "IZC0006";// 重置密码
    public static final String FUNC_ID_USER_FOCUSED             = "IZC0007";// 用户关注的平台
    public static final String FUNC_ID_FOCUSE_PLATFORM          = "IZC0008";// 关注平台
    public static final String FUNC_ID_CANCEL_FOCUSE            = "IZC0009";// 取消关注平台
    public static final String FUNC_ID_PLACE_TOP                = "IZC0010";// 置顶
    public static final String FUNC_ID_SEARCH_PLATFORM_LIST     = "IZC0011";// 搜索平台列表
    public static final String FUNC_ID_NOTICE_SETTING           = "IZC0012";// 查询消息设置
    public static final String FUNC_ID_UPDATE_SETTING           = "IZC0013";// 修改消息设置
    public static final String FUNC_ID_USER_FEEDBACK            = "IZC0014";// 用户反馈
    public static final String FUNC_ID_UPGRADE                  = "IZC0015";// 版本升级
    public static final String FUNC_ID_MESSAGE_TOTAL            = "IZC0050";// 信息条数
    public static final String FUNC_ID_EARNINGS_YESTERDAY       = "IZC0051";// 查询昨日收益
    public static final String FUNC_ID_MESSAGE_LIST             = "IZC0054";// 获取推送平台信息列表
    public static final String FUNC_ID_UPDATA_NEWS              = "IZC0055";// 获取推送平台信息包含详情
    public static final String FUNC_ID_ACTIVE_CLASSIFY_STATISTICS = "IZC0068";//获取活动分类数量
    /**
     * Holds the same code as FUNC_ID_CASHINFO_ACTIVITY_SEARCH. getActiveFilterParamter sends this
     * id unsigned, while getCashInfoActivitySearch sends the same id with a sign field.
     */
    public static final String FUNC_ID_ACTIVE_FILTER             = "IZC0070";//活动搜索
    public static final String FUNC_ID_ACTIVE_CLASS_LIST         = "IZC0071";//活动分类列表
    public static final String FUNC_ID_CASHINFO_ACCESS_NUM       = "ZB0045";//提现到账天数
    /**
     * Holds the same code as FUNC_ID_PRODUCT_CLASS_LIST. getCashInfoClassifyList sends it with a
     * sign computed over an empty map, while getProductClassListParamter sends it with empty
     * params.
     */
    public static final String FUNC_ID_CASHINFO_CLASSIFY_LIST    = "IZC0072";//获取提现信息产品分类列表
    public static final String FUNC_ID_PRODUCT_CLASS_LIST        = "IZC0072";//获取产品分类列表
    public static final String FUNC_ID_ONE_KEY_FOCUSE            = "IZC0073";//一键关注
    public static final String FUNC_ID_ONE_KEY_CANCEL            = "IZC0074";//一键取消关注
    public static final String FUNC_ID_ABLE_FOCUS_NUM            = "IZC0075";//获取剩余关注数量
    public static final String FUNC_ID_ABLE_CANCEL_NUM           = "IZC0076";//剩余取消数量
    public static final String FUNC_ID_GET_LDX                   = "ZB0054";//获取流动性
    /**
     * Holds the same value as FUNC_ID_ACTIVE_FILTER. It is read by getCashInfoActivitySearch,
     * which adds category, date and paging fields plus a sign.
     */
    public static final String FUNC_ID_CASHINFO_ACTIVITY_SEARCH = "IZC0070";//提现信息活动搜索
    public static final String FUNC_ID_GET_P2P_CLASSIFY_COUNT    = "ZB0051";//获取P2P分类数量
    public static final String FUNC_ID_GET_CLASSIFY_COUNT        = "ZB0052";//获取分类数量
    public static final String FUNC_ID_GET_BANNER_LIST           = "ZB0053";//获取banner列表
    public static final String FUNC_ID_PROFIT_LOSS_ANALYSIS_CHART_DATA  = "ZB0055";//获取盈亏分析图表
    public static final String FUNC_ID_RISK_STATISTICAL          = "ZB0056";//风险评测统计
    public static final String FUNC_ID_RISK_DETAIL               = "ZB0057";//风险评测详情
    public static final String FUNC_ID_RISK_STYLE                = "ZB0058";//风险类型
    public static final String FUNC_ID__PROFIT_LOSS_ANALYSIS_DETAIL = "ZB0059";//盈亏详情
    public static final String FUNC_ID_RADAR_DATA_ADVICE         = "ZB0060";//雷达数据接口
    public static final String FUNC_ID_ASSETS_DISTRIBUTED_DATA  = "ZB0061";//资产分布数据接口
    public static final String FUNC_ID_PROFIT_LOSS_ANALYSIS_DISTRIBUTED_DATA  = "ZB0062";//盈亏分布数据接口
    /**
     * A String rather than an int, so it can be joined into JSON and stored in a sign map with no
     * conversion. Every asset list builder pairs it with a fixed page of "1".
     */
    public static final String RECORD_COUNT_PER_PAGE_ASSETLIST = "1000";//资产列表每页记录数
    public static final String FUNC_ID_ASSESTS_FUND_DETAIL          = "ZB0022";//基金详情
    /**
     * Function id used by getBindUserInputParamter. That call carries the registration fields with
     * openId in place of accessToken.
     */
    public static final String FUNC_ID_BIND_USER                    = "IZC0064";//绑定用户


    /**
     * 第三方登录
     */
    public static final String FUNC_ID_OTHER_LOGIN    = "IZC0067";// 第三方登录


    /**********************************************************************************************
     * 资产接口部分
     ***********************************************************************************************/
    public static final String FUNC_ID_USER_INVESTMENTINFO = "ZB0002";        // 获取用户投资信息列表
    public static final String FUNC_ID_RECORD              = "ZB0003";        // 录入
    public static final String FUNC_ID_BANK_LIST           = "ZB0004";        // 银行列表
    public static final String FUNC_ID_STOCK_SEARCH        = "ZB0005";        // 股票搜索
    public static final String FUNC_ID_STOCK_LIST          = "ZB0008";        // 个股列表/信托台帐
    public static final String FUNC_ID_STOCK_DETAIL        = "ZB0013";        // 个股详情
    public static final String FUNC_ID_MONETARY_FUND_LIST  = "ZB0017";        // 信托受益/货币基金列表

    public static final String FUNC_ID_YHLC_LIST                    = "ZB0018";//银行理财列表
    public static final String FUNC_ID_YHLC_DEATIL                  = "ZB0029";//银行理财详情
    public static final String FUNC_ID_DELETE                       = "ZB0030";//删除
    public static final String FUNC_ID_CURRENCY_FUND_DETAIL         = "ZB0027";//货币基金详情
    public static final String FUNC_ID_CURRENCY_FUND_REDEEM         = "ZB0028";//货币基金赎回
    public static final String FUNC_ID_GZ_LIST                      = "ZB0025";//国债列表
    public static final String FUNC_ID_GZ_DETALL                    = "ZB0026";//国债详情
    public static final String FUNC_ID_GZ_SEARCH                    = "ZB0023";//国债搜索
    public static final String FUNC_ID_FUND_SEARCH                  = "ZB0020";//基金搜索
    public static final String FUNC_ID_FUND_LIST                    = "ZB0021";//基金列表
    public static final String FUNC_ID_FUND_DELETE                  = "ZB0037";//基金删除
    public static final String FUNC_ID_SPECIFIC_STOCK_RECORD_SEARCH = "ZB0019";//特定条件查询个股
    public static final String FUNC_ID_MONETARY_FUND_DELETE_FLOW    = "ZB0031";//根据买入流水移除货币基金
    public static final String FUNC_ID_MONETARY_FUND_SEARCH         = "ZB0015";//货币基金搜索
    public static final String FUNC_ID_HOT_ACTIVITY_LIST            = "ZB0050";//查询热门活动
    public static final String FUNC_ID_P2P_SEARCH                   = "ZB0009";//P2p搜索
    public static final String FUNC_ID_P2P_List                     = "ZB0010";//P2p列表
    public static final String FUNC_ID_P2P_Return                   = "ZB0011";//P2p返回
    public static final String FUNC_ID_P2P_DETAIL                   = "ZB0012";//P2p详情
    public static final String FUNC_ID_BANK_SEARCH                  = "ZB0007";//银行理财搜索
    public static final String FUNC_ID_PJ_List                      = "ZB0043";//票据列表
    public static final String FUNC_ID_PJ_DEATIL                    = "ZB0044";//票据详情
    public static final String FUNC_ID_STOCK_SALE                   = "ZB0036";//股票卖出
    public static final String FUNC_ID_MONETARY_GP_DELETE_FLOW      = "ZB0047";//根全仓销毁货币基金和个股
    public static final String FUNC_ID_HK_PLAN_CHANGE               = "ZB0039";//还款处理状态接口
    public static final String FUNC_ID_HK_PLAN_LIST_SEARCH          = "ZB0042";//查询还款计划列表
    public static final String FUNC_ID_FUND_SHUHUI                  = "ZB0038";//基金赎回
    public static final String FUNC_ID_PAYMENT_STATUS_CHANGE        = "ZB0049";//付息状态修改
    public static final String FUNC_ID_QUERY_DC_RATE                = "ZB0048";//查询存款利率
    public static final String FUNC_ID_DC_LIST                      = "ZB0033";//查询存款列表
    public static final String FUNC_ID_DC_DETAIL                    = "ZB0035";//存款详情
    /**
     * The only function id requested with no accessToken and a sign as its sole parameter; see
     * getUnloginAccessTokenInputParamter.
     */
    public static final String FUNC_ID_GET_UNLOGIN_ACCESS_TOKEN     = "ZB0001";//获取未登录的accessToken


    /**
     * 获取用户注册的inputParamter
     *
     * @param tel
     * @param code
     * @param password
     * @param source
     * @param accessToken
     * @return
     */
    public static final String getUserRegisteredInputParamter(String tel,
            String code, String password, String source, String accessToken) {
        // The whole JSON text is joined with + before the single append, so the StringBuilder
        // holds one piece. The five values go in unchanged between quotes; for example, a null tel
        // would appear as "tel":"null", because Java string concatenation writes null as that
        // word.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_USER_REGISTERED + "\","
                + "\"params\":" + "{\"tel\":\"" + tel + "\""
                + ",\"code\":\"" + code + "\"" + ",\"password\":\"" + password
                + "\"" + ",\"source\":\"" + source + "\""
                + ",\"accessToken\":\"" + accessToken + "\"}}");
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 获取用户检测号码的inputParamter
     *
     * @param tel
     * @return
     */
    public static final String getTelCheckInputParamter(String tel) {
        // The body carries only the phone number, with no accessToken or sign. For example, tel
        // "123" gives {"functionId":"IZC0002","params":{"tel":"123"}}.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_TEL_CHECK + "\"," + "\"params\":"
                + "{\"tel\":\"" + tel + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 获取验证码的inputParamter
     *
     * @param tel
     * @param type
     * @return
     */
    public static final String getCodeInputParamter(String tel, String type) {
        // tel and type both go in as quoted strings. type is not checked here, so any text the
        // caller passes is sent as it is.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_GET_CODE + "\"," + "\"params\":"
                + "{\"tel\":\"" + tel + "\"," + "\"type\":\"" + type
                + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 第三方登陆第一次注册绑定数据接口
     *
     * @param tel
     * @param code
     * @param password
     * @param source
     * @param openId
     * @return
     */
    public static final String getBindUserInputParamter(String tel, String code, String password,
                                                   String source, String openId) {
        // Same fields as registration, except that openId replaces accessToken and the function id
        // is FUNC_ID_BIND_USER. The five values are copied in unchanged.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_BIND_USER + "\"," + "\"params\":"
                + "{\"tel\":\"" + tel + "\"," + "\"code\":\"" + code
                + "\""+"," + "\"password\":\"" + password+"\""
                + "," + "\"source\":\"" + source+"\""+"," + "\"openId\":\"" + openId+"\""+"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }


    /**
     * 转义JSON字符串中的特殊字符
     *
     * @param s
     * @return
     */
    private static String escapeJson(String s) {
        // A null input gives null back rather than an empty string. A caller that joins the result
        // into text will therefore write the word null between the quotes.
        if (s == null) {
            return null;
        }
        // Sixteen extra characters of starting capacity leave room for a few two-character escapes
        // before the builder has to grow. It grows on its own past that, so the figure only
        // affects speed.
        StringBuilder out = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Quote, backslash, newline, carriage return and tab map to their short JSON escapes.
            // For example, the input a"b followed by a newline becomes a\"b\n.
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.toString();
    }

    /**
     * 登录接口的inputParamter
     *
     * @param tel
     * @param password
     * @return
     */
    public static final String getLoginInputParamter(String tel, String password) {
        // Only the password goes through escapeJson; tel is joined as given. For example, a
        // password of ab"c is written as "password":"ab\"c", which keeps the JSON string intact.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_LOGIN + "\"," + "\"params\":"
                + "{\"tel\":\"" + tel + "\"" + ",\"password\":\"" + escapeJson(password)
                + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 第三方登录接口的inputParamter
     *
     * @param source
     * @param openId
     * @param userName
     * @param userIcon
     * @return
     */
    public static final String getOtherLoginInputParamter(String source, String openId, String userName, String userIcon) {
        // The userIcon argument is sent under the key imgUrl, so the parameter name and the JSON
        // key differ. The four values are copied in unchanged.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_OTHER_LOGIN + "\"," + "\"params\":"
                + "{\"source\":\"" + source + "\"" + ",\"openId\":\"" + openId + "\"" + ",\"userName\":\"" + userName + "\""
                + ",\"imgUrl\":\"" + userIcon + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 找回密码的inputParamter
     *
     * @param code
     * @param password
     * @param tel
     * @return
     */
    public static final String getRetrievePasswordInputParamter(String code, String password, String tel) {
        // Fields are written in the order code, password, tel, which is not the order of the
        // parameter list's javadoc-free callers might expect from the registration builder; all
        // are copied unchanged.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_RETRIEVE_PASSWORD + "\"," + "\"params\":"
                + "{\"code\":\"" + code + "\"" + ",\"password\":\"" + password + "\"" + ",\"tel\":\"" + tel + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 获取重置密码的inputParamter
     *
     * @param accessToken
     * @param oldPassword
     * @param newPassword
     * @return
     */
    public static final String getResetPasswordInputParamter(String accessToken,
                                                        String oldPassword, String newPassword) {
        // Sends accessToken with both the old and the new password, each copied unchanged and
        // without escaping.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_RESET_PASSWORD + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\"" + ",\"oldPassword\":\"" + oldPassword + "\""
                + ",\"newPassword\":\"" + newPassword + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 获取用户关注列表的inputParamter
     *
     * @param accessToken
     * @param page        当前页
     * @param pageSize    每页记录数
     * @return
     */
    public static final String getUserFocusedInputParamter(String accessToken,
                                                      String page, String pageSize) {
        // page and pageSize arrive as Strings and go in quoted. getMessageListInputParamter takes
        // the same two values as ints instead.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_USER_FOCUSED + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\"" + ",\"page\":\"" + page + "\""
                + ",\"pageSize\":\"" + pageSize + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 关注平台的inputParamter
     *
     * @param accessToken
     * @param platNoStr   平台id
     * @return
     */
    public static final String getFocusePlatformInputParamter(String accessToken,
                                                         String platNoStr) {
        // platNoStr is sent under the key platNoStr. getCancelFocuseInputParamter builds the same
        // shape and differs only in its function id.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_FOCUSE_PLATFORM + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\"" + ",\"platNoStr\":\"" + platNoStr + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }


    /**
     * 取消关注平台的inputParamter
     *
     * @param accessToken
     * @param platNoStr   平台id
     * @return
     */
    public static final String getCancelFocuseInputParamter(String accessToken,
                                                       String platNoStr) {
        // Identical layout to getFocusePlatformInputParamter apart from FUNC_ID_CANCEL_FOCUSE, so
        // a change to one body shape likely applies to both.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_CANCEL_FOCUSE + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\"" + ",\"platNoStr\":\"" + platNoStr + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 置顶的inputParamter
     *
     * @param accessToken
     * @param platNo      平台id
     * @return
     */
    public static final String getPlaceTopInputParamter(String accessToken,
                                                   String platNo) {
        // Uses the key platNo, not platNoStr as the focus and cancel builders do, so only one
        // platform id is carried.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_PLACE_TOP + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\""
                + ",\"platNo\":\"" + platNo + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }


    /**
     * 查询平台列表的inputParamter
     *
     * @param accessToken
     * @param key
     * @param page
     * @param pageSize
     * @return
     */
    public static final String getSearchPlatformListInputParamter(String accessToken,
                                                             String key,
                                                             String page,
                                                             String pageSize) {
        // Search key, page and pageSize are all strings copied unchanged. The key is not
        // URL-encoded here, unlike the text fields in the signed asset searches.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_SEARCH_PLATFORM_LIST + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\"" + ","
                + "\"key\":\"" + key + "\"" + ","
                + "\"page\":\"" + page + "\"" + ","
                + "\"pageSize\":\"" + pageSize + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 查询消息设置的inputParamter
     *
     * @param accessToken
     * @return
     */
    public static final String getNoticSettingInputParamter(String accessToken) {
        // Only the accessToken is sent. The trailing "}}" closes both the params object and the
        // outer object.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_NOTICE_SETTING + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\"" + "}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 更新消息设置的inputParamter
     *
     * @param accessToken
     * @param actNoticeSwitch
     * @return
     */
    public static final String getUpdateSettingInputParamter(String accessToken,
                                                        String actNoticeSwitch) {
        // actNoticeSwitch is sent as a quoted string, whatever value the caller gives. No sign is
        // added.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_UPDATE_SETTING + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\"" + ",\"actNoticeSwitch\":\"" + actNoticeSwitch + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 用户反馈的inputParamter
     *
     * @param accessToken
     * @param content
     * @param contact
     * @return
     */
    public static final String getUserFeedBackInputParamter(String accessToken,
                                                       String content,
                                                       String contact) {
        // content and contact go through escapeJson, but accessToken does not. For example,
        // feedback text made of line1, a newline and line2 is written as line1\nline2, which keeps
        // the body on one line.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_USER_FEEDBACK + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\"" + ",\"content\":\"" + escapeJson(content) + "\""
                + ",\"contact\":\"" + escapeJson(contact) + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 更新版本的inputParamter
     *
     * @param packageName
     * @param versionCode
     * @return
     */
    public static final String getUpgradeInputParamter(String packageName,
                                                  String versionCode) {
        // Needs no accessToken: only the package name and version code are sent. Both are strings,
        // so the version number is quoted.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_UPGRADE + "\"," + "\"params\":"
                + "{\"packageName\":\"" + packageName + "\"" + ",\"versionCode\":\"" + versionCode + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 消息总数的inputParamter
     *
     * @param accessToken
     * @param appId
     * @param sig
     * @return
     */
    public static final String getMessageTotalInputParamter(String accessToken, String appId, String sig) {
        // appId and sig come from the caller rather than from SignUtil. This builder and
        // getEarningsYesterdayInputParamter share the same three-field layout.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_MESSAGE_TOTAL + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\"" + ",\"appId\":\"" + appId + "\""
                + ",\"sig\":\"" + sig + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 昨日收益的inputParamter
     *
     * @param accessToken
     * @param appId
     * @param sig
     * @return
     */
    public static final String getEarningsYesterdayInputParamter(String accessToken, String appId, String sig) {
        // Same three fields as getMessageTotalInputParamter; only the function id differs.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_EARNINGS_YESTERDAY + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\"" + ",\"appId\":\"" + appId + "\""
                + ",\"sig\":\"" + sig + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 获取消息列表的inputParamter
     *
     * @param accessToken
     * @param status      状态
     * @param page        当前页
     * @param pageSize    每页记录数
     * @return
     */
    public static final String getMessageListInputParamter(String accessToken, String status, int page, int pageSize) {
        // The int page and pageSize are turned into text by concatenation and then quoted. For
        // example, page 3 and pageSize 10 give "page":"3","pageSize":"10".
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_MESSAGE_LIST + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\"" + ",\"status\":\"" + status + "\""
                + ",\"page\":\"" + page + "\"" + ",\"pageSize\":\"" + pageSize + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * ids is written as one quoted string. No splitting or encoding happens here, and no sign is
     * added.
     */
    public static final String getUpdataNews(String accessToken,String ids){
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_UPDATA_NEWS + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\"" + ",\"ids\":\"" + ids + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 获取活动分类数量的inputParamter
     *
     * @param accessToken
     * @param startDate
     * @param endDate
     * @return
     */
    public static final String getActiveClassifyStatisticsParamter(String accessToken, String startDate, String endDate) {
        // Dates pass through as given strings; no format is checked or converted here.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_ACTIVE_CLASSIFY_STATISTICS + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\"" + ",\"startDate\":\"" + startDate + "\""
                + ",\"endDate\":\"" + endDate + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;

    }

    /**
     * 活动搜索
     * @param accessToken
     * @param startDate
     * @param endDate
     * @param actCateNo
     * @param prodCateNo
     * @param page
     * @param pageSize
     * @return
     */
    public static final String getActiveFilterParamter(String accessToken, String startDate, String endDate,
                                                       String actCateNo, String prodCateNo, int page,int pageSize) {
        // Five strings and two ints go into one unsigned body. The ints are quoted, so page 2
        // becomes "page":"2", in the same way as in getCashInfoActivitySearch.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_ACTIVE_FILTER + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\"" + ",\"startDate\":\"" + startDate + "\""
                + ",\"endDate\":\"" + endDate + "\""+ ",\"actCateNo\":\"" + actCateNo + "\""+
                ",\"prodCateNo\":\"" + prodCateNo + "\""+ "," + "\"page\":\"" + page + "\"," + "\"pageSize\":\"" + pageSize + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 活动分类列表的inputParamter
     * @return
     */
    public static final String getActiveClassListParamter() {
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        // The chars '{', '}' and '}' are appended to a String on their left, so each joins as a
        // character rather than adding up as numbers. The result is
        // {"functionId":"IZC0071","params":{}}.
        sb.append("{\"functionId\":\"" + FUNC_ID_ACTIVE_CLASS_LIST + "\"," + "\"params\":"+ '{' + '}' + '}');

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 提现产品分类的inputParamter
     * @return
     */
    public static final String getProductClassListParamter() {
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        // Same empty-params shape as the activity class list. Its id equals
        // FUNC_ID_CASHINFO_CLASSIFY_LIST, whose builder adds a sign instead.
        sb.append("{\"functionId\":\"" + FUNC_ID_PRODUCT_CLASS_LIST + "\"," + "\"params\":"+ '{' + '}' + '}');

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 一键关注的inputParamter
     * @param accessToken
     * @return
     */
    public static final String getOneKeyFocusInputParamter(String accessToken) {
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        // The final two char operands close params and the outer object. The four token-only
        // builders here differ only in function id.
        sb.append("{\"functionId\":\"" + FUNC_ID_ONE_KEY_FOCUSE + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\"" + '}' + '}');

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 一键取消关注的inputParamter
     * @param accessToken
     * @return
     */
    public static final String getOneKeyCancelInputParamter(String accessToken) {
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        // Same single-field body as the one-key focus builder; only FUNC_ID_ONE_KEY_CANCEL
        // differs.
        sb.append("{\"functionId\":\"" + FUNC_ID_ONE_KEY_CANCEL + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\"" + '}' + '}');

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     *  获取剩余关注数量的inputParamter
     * @param accessToken
     * @return
     */
    public static final String getAbleFocusNumInputParamter(String accessToken) {
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        // Token-only body with FUNC_ID_ABLE_FOCUS_NUM, sent without a sign.
        sb.append("{\"functionId\":\"" + FUNC_ID_ABLE_FOCUS_NUM + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\"" + '}' + '}');

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 获剩余取消关注的inputParamter
     * @param accessToken
     * @return
     */
    public static final String getAbleCancelNumInputParamter(String accessToken) {
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        // Token-only body with FUNC_ID_ABLE_CANCEL_NUM, sent without a sign.
        sb.append("{\"functionId\":\"" + FUNC_ID_ABLE_CANCEL_NUM + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\"" + '}' + '}');

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 获取未登录的access_token
     * @return
     */
    public static final String getUnloginAccessTokenInputParamter() {
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        // Passes null as the parameter map, while getBankListInputParamternoName and
        // getCashInfoClassifyList pass empty maps. The resulting sign is the only field in params.
        String ret = SignUtil.genSign(null,SECURITY_KEY);
        sb.append("{\"functionId\":\"" + FUNC_ID_GET_UNLOGIN_ACCESS_TOKEN + "\"," + "\"params\":"
                + "{\"sign\":\"" + ret + "\"" + '}' + '}');

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 未登录access_token的测试数据
     * @return
     */
    public static final String getUnloginAccessTokenTestData() {

        // Fixed reply holding an accessToken inside beans. Its key is spelled functionid in lower
        // case, unlike the functionId key in the other canned replies.
        String json = "{\"status\":\"1\",\"message\":\"接口[ZB0001]操作成功！\", \"functionid\":\"ZB0001\",\"beans\":{\"accessToken\":\"YOUR_ACCESS_TOKEN\"}}";
        return json;
    }

    /**
     * 获取用户总体资产的inputParamter
     *
     * @param accessToken
     * @return
     */
    public static final String getUserInvestmentInfoInputParamter(String accessToken) {


        // The map holds exactly the unsigned fields that the body carries, so the sign covers
        // accessToken alone. The body puts a space after the first comma, which JSON allows.
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        String inputParamter;
        StringBuilder sb = new StringBuilder();
        sb.append("{\"functionId\":\"" + FUNC_ID_USER_INVESTMENTINFO + "\","
                + "\"params\":" + "{\"accessToken\":\"" + accessToken + "\", "
                + "\"sign\":\"" + sign + "\"}}");
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 测试投资总额列表数据
     *
     * @return
     */
    public static final String getUserInvestmentInfoTestData() {

        // Amounts are preformatted strings with commas, not numbers. The six detail entries cover
        // categories 20, 30, 40, 50, 60 and 80, and their percent values add up to 100
        // (10+10+10+60+5+5).
        String json = "{\"status\":\"1\",\"message\":\"接口[ZB0002]操作成功\"," +
                "\"functionId\":\"ZB0002\",\"beans\":{" +
                "\"totalAsset\":\"100,000,00.05\"," +
                "\"totalInvestMoney\":\"640,000.00\"," +
                "\"totalIncome\":\"3,600.00\"," +
                "\"updateTime\":\"2015-06-24\"," +
                "\"detail\":[{" +
                "\"assetCateNo\":\"20\"," +
                "\"totalAsset\":\"10,000,00.00\"," +
                "\"totalIncome\":\"200.00\"," +
                "\"percent\":\"10\"}," +
                "{\"assetCateNo\":\"30\"," +
                "\"totalAsset\":\"10,000,00.00\"," +
                "\"totalIncome\":\"300.00\"," +
                "\"percent\":\"10\"}," +
                "{\"assetCateNo\":\"40\"," +
                "\"totalAsset\":\"10,000,00.01\"," +
                "\"totalIncome\":\"400.00\"," +
                "\"percent\":\"10\"}," +
                "{\"assetCateNo\":\"50\"," +
                "\"totalAsset\":\"20,000,00.01\"," +
                "\"totalIncome\":\"500.00\"," +
                "\"percent\":\"60\"},{" +
                "\"assetCateNo\":\"60\"," +
                "\"totalAsset\":\"10,000,00.01\"," +
                "\"totalIncome\":\"600.00\"," +
                "\"percent\":\"5\"}," +
                "{\"assetCateNo\":\"80\"," +
                "\"totalAsset\":\"10,000,00.00\"," +
                "\"totalIncome\":\"800.00\"," +
                "\"percent\":\"5\"}]}}";
        return json;
    }

    /**
     * 测试资产列表
     *
     * @param assetCateNo 资产分类号
     * @return
     */
    public static final String getUserInvestListTestData(String assetCateNo, int page) {

        // Returns an empty string for every category except "40", including null. Category 40
        // hands the page number to getFundListTestData.
        String list = "";
        // 只有基金分类(40)有测试数据
        if ("40".equals(assetCateNo)) {
            list = getFundListTestData(page);
        }

        return list;
    }

    /**
     * 获取用户投资详情列表的inputParamter
     *
     * @param accessToken
     * @param assetCateNo 资产分类号
     * @return
     */
    public static final String getUserInvestListInputParamter(String accessToken, String assetCateNo) {
        // Maps a category to its list builder: 10 P2P, 20 monetary fund, 30 bank wealth product,
        // 40 fund, 50 stock, 60 deposit, 70 bill, 80 treasury bond. An unknown or null category
        // returns an empty string. The "10" builder drops the category altogether, and "50" passes
        // the category number in the assetNo slot.
        String inputParamter = "";
        if ("10".equals(assetCateNo)) {
            inputParamter = getP2pListInputParamter(accessToken);
        } else if ("40".equals(assetCateNo)) {
            inputParamter = getFundListInputParamter(accessToken, assetCateNo);
        } else if ("60".equals(assetCateNo)) {
            // getDcListInputParamter takes the category first and the token second, the reverse of
            // its neighbours, and this call follows that order.
            inputParamter = getDcListInputParamter(assetCateNo,accessToken);
        }else if("20".equals(assetCateNo)){
            inputParamter = getMonetaryFundListInputParamter(accessToken, assetCateNo);
        }else if ("30".equals(assetCateNo)){
            inputParamter = getYhlcListInputParamter(accessToken, assetCateNo);
        }else if ("70".equals(assetCateNo)){
            inputParamter = getPJListInputParamter(accessToken, assetCateNo);
        }else if ("50".equals(assetCateNo)){
            inputParamter = getStockListInputParamter(accessToken, assetCateNo);
        }else if ("80".equals(assetCateNo)){
            inputParamter = getGzListInputParamter(accessToken, assetCateNo);
        }
        return inputParamter;
    }


    /**
     * 获取某个分类的总体资产的inputParamter
     *
     * @param accessToken
     * @param assetCateNo
     * @return
     */
    public static final String getUserInvestmentInfoInputParamter(String accessToken, String assetCateNo) {


        // The two-argument overload adds assetCateNo to both the sign map and the body, so the
        // sign covers both fields.
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetCateNo",assetCateNo);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        String inputParamter;
        StringBuilder sb = new StringBuilder();
        sb.append("{\"functionId\":\"" + FUNC_ID_USER_INVESTMENTINFO + "\","
                + "\"params\":" + "{\"accessToken\":\"" + accessToken + "\", "
                + "\"assetCateNo\":\"" + assetCateNo + "\", "
                + "\"sign\":\"" + sign + "\"}}");
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 测试某个分类的总体资产的
     *
     * @return
     */
    public static final String getUserInvestmentInfoTestData(String assetCateNo) {

        // Categories "10" and "40" both return getUserInvestmentInfoTestData_10; any other value,
        // including null, gives an empty string.
        String json = "";
        if ("10".equals(assetCateNo)) {
            json = getUserInvestmentInfoTestData_10();
        } else if ("40".equals(assetCateNo)) {
            json = getUserInvestmentInfoTestData_10();
        }

        return json;
    }

    /**
     * 测试P2P总资产数据
     *
     * @return
     */
    public static final String getUserInvestmentInfoTestData_10() {

        // Same totals as the full overview reply, but with an empty detail array.
        String json = "{\"status\":\"1\",\"message\":\"接口[ZB0002]操作成功\"," +
                "\"functionId\":\"ZB0002\",\"beans\":{" +
                "\"totalAsset\":\"100,000,00.05\"," +
                "\"totalInvestMoney\":\"640,000.00\"," +
                "\"totalIncome\":\"3,600.00\"," +
                "\"updateTime\":\"2015-06-24\"," +
                "\"detail\":[" +
                "]}}";
        return json;
    }

    /**
     * 拼接录入P2P页面的json字符串
     * @param accessToken
     * @param assetCateNo
     * @param prodName
     * @param investMoney
     * @param annualYield
     * @param periods
     * @param periodsUnit
     * @param investDate
     * @param returnType
     * @param valueDate
     * @param expireDate
     * @param platNo
     * @return
     */
    public static final String getP2pRecordInputParamter(String accessToken,
                                                         String assetCateNo,
                                                         String prodName,
                                                         String investMoney,
                                                         String annualYield,
                                                         String periods,
                                                         String periodsUnit,
                                                         String investDate,
                                                         String returnType,
                                                         String valueDate,
                                                         String expireDate,
                                                         String platNo) {
        // Each field becomes application/x-www-form-urlencoded text; for example, "a b&c" turns
        // into "a+b%26c". accessToken and assetCateNo are left as they are. If one call throws,
        // the catch only prints the error, and every field after it keeps its raw value.
        try {
            prodName = URLEncoder.encode(prodName, "utf-8");
            investMoney = URLEncoder.encode(investMoney, "utf-8");
            annualYield = URLEncoder.encode(annualYield, "utf-8");
            periods = URLEncoder.encode(periods, "utf-8");
            periodsUnit = URLEncoder.encode(periodsUnit, "utf-8");
            investDate = URLEncoder.encode(investDate, "utf-8");
            returnType = URLEncoder.encode(returnType, "utf-8");
            valueDate = URLEncoder.encode(valueDate, "utf-8");
            expireDate = URLEncoder.encode(expireDate, "utf-8");
            platNo = URLEncoder.encode(platNo, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The map receives the values after encoding, so the sign is computed over the same text
        // that goes into the body.
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetCateNo", assetCateNo);
        pMap.put("prodName", prodName);
        pMap.put("investMoney", investMoney);
        pMap.put("annualYield", annualYield);
        pMap.put("periods", periods);
        pMap.put("periodsUnit", periodsUnit);
        pMap.put("investDate", investDate);
        pMap.put("returnType", returnType);
        pMap.put("valueDate", valueDate);
        pMap.put("expireDate", expireDate);
        pMap.put("platNo", platNo);

        String sign =SignUtil.genSign(pMap, SECURITY_KEY);

        String inputParamter;
        StringBuilder sb = new StringBuilder();
        // The body lists the fields in the same order they were put into the map and ends with
        // sign. Changing a field here without changing the map would make the sign and the body
        // disagree.
        sb.append("{\"functionId\":\"" + FUNC_ID_RECORD + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\","
                +"\"assetCateNo\":\"" + assetCateNo + "\","
                +"\"prodName\":\"" + prodName+ "\","
                +"\"investMoney\":\"" + investMoney + "\","
                +"\"annualYield\":\""+ annualYield + "\","
                +"\"periods\":\"" + periods + "\","
                +"\"periodsUnit\":\"" + periodsUnit + "\","
                +"\"investDate\":\"" + investDate + "\","
                +"\"returnType\":\""+ returnType + "\","
                +"\"valueDate\":\"" + valueDate + "\","
                +"\"expireDate\":\"" + expireDate + "\","
                +"\"platNo\":\""+ platNo + "\","
                + "\"sign\":\"" + sign + "\"}}");
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 拼接录入余额宝页面
     * @param accessToken
     * @param assetCateNo
     * @param prodName
     * @param prodNo
     * @param investMoney
     * @param investDate
     * @param isBeforeFifteen
     * @return
     */
    public static final String getYebRecordInputParamter(String accessToken,
                                                         String assetCateNo,
                                                         String prodName,
                                                         String prodNo,
                                                         String investMoney,
                                                         String investDate,
                                                         String isBeforeFifteen) {

        // Only prodName is encoded, and this builder neither fills a map nor adds a sign field,
        // unlike the other record builders.
        try {
            prodName = URLEncoder.encode(prodName, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String inputParamter;
        StringBuilder sb = new StringBuilder();
        // isBeforeFifteen is sent as a quoted string. getFundRecordInputParamter sends the same
        // flag along with a sign.
        sb.append("{\"functionId\":\"" + FUNC_ID_RECORD + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\","
                +"\"assetCateNo\":\"" + assetCateNo + "\","
                +"\"prodName\":\"" + prodName+ "\","
                +"\"prodNo\":\"" + prodNo+ "\","
                +"\"investMoney\":\"" + investMoney + "\","
                +"\"investDate\":\"" + investDate + "\","
                +"\"isBeforeFifteen\":\""+ isBeforeFifteen + "\"}}");
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 拼接银行理财录入功能需要的json
     * @param accessToken
     * @param assetCateNo
     * @param prodNo
     * @param investMoney
     * @return
     */
    public static final String getBankRecordInputParamter(String accessToken,
                                                          String assetCateNo,
                                                          String prodNo,
                                                          String investMoney) {

        // prodNo is the only field encoded; investMoney goes into both the map and the body as
        // given.
        try {
            prodNo = URLEncoder.encode(prodNo, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetCateNo", assetCateNo);
        pMap.put("prodNo", prodNo);
        pMap.put("investMoney", investMoney);

        String sign =SignUtil.genSign(pMap, SECURITY_KEY);

        String inputParamter;
        StringBuilder sb = new StringBuilder();

        // The four signed fields in the body match the four keys in pMap.
        sb.append("{\"functionId\":\"" + FUNC_ID_RECORD + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\","
                +"\"assetCateNo\":\"" + assetCateNo + "\","
                +"\"prodNo\":\"" + prodNo + "\","
                +"\"investMoney\":\"" + investMoney + "\","
                + "\"sign\":\"" + sign + "\"}}");
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 拼接基金录入功能的json
     * @param accessToken
     * @param assetCateNo
     * @param prodName
     * @param prodCode
     * @param investMoney
     * @param investDate
     * @param isBeforeFifteen
     * @return
     */
    public static final String getFundRecordInputParamter(String accessToken,
                                                          String assetCateNo,
                                                          String prodName,
                                                          String prodCode,
                                                          String investMoney,
                                                          String investDate,
                                                          String isBeforeFifteen) {

        // Both prodName and prodCode are encoded. If the first encode throws, prodCode stays raw,
        // because the catch skips the second assignment.
        try {
            prodName = URLEncoder.encode(prodName, "utf-8");
            prodCode = URLEncoder.encode(prodCode, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetCateNo", assetCateNo);
        pMap.put("prodName", prodName);
        // The code is stored under the key prodNo, matching the body below, so the sign and the
        // body use the same key.
        pMap.put("prodNo", prodCode);
        pMap.put("investMoney", investMoney);
        pMap.put("investDate", investDate);
        pMap.put("isBeforeFifteen", isBeforeFifteen);
        String sign = SignUtil.genSign(pMap, SECURITY_KEY);

        String inputParamter;
        StringBuilder sb = new StringBuilder();
        sb.append("{\"functionId\":\"" + FUNC_ID_RECORD + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\","
                +"\"assetCateNo\":\"" + assetCateNo + "\","
                +"\"prodName\":\"" + prodName + "\","
                +"\"prodNo\":\"" + prodCode + "\","
                +"\"investMoney\":\"" + investMoney + "\","
                +"\"investDate\":\"" + investDate+ "\","
                +"\"isBeforeFifteen\":\"" + isBeforeFifteen + "\","
                + "\"sign\":\"" + sign + "\"}}");
        inputParamter = sb.toString();
        return inputParamter;
    }


    /**
     * 拼接个股录入功能的json
     * @param accessToken
     * @param assetCateNo
     * @param prodName
     * @param buyPrice
     * @param holdNum
     * @param investMoney
     * @param prodNo
     * @return
     */
    public static final String getGpInputParamter(String accessToken,
                                                  String assetCateNo,
                                                  String prodName,
                                                  String buyPrice,
                                                  String holdNum,
                                                  String investMoney,
                                                  String prodNo
    ) {

        // Only prodName is encoded. Price, quantity, money and prodNo go into the map and the body
        // unchanged.
        try {
            prodName = URLEncoder.encode(prodName, "utf-8");

        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetCateNo", assetCateNo);
        pMap.put("prodName", prodName);
        pMap.put("buyPrice", buyPrice);
        pMap.put("holdNum", holdNum);
        pMap.put("investMoney", investMoney);
        pMap.put("prodNo", prodNo);
        String sign = SignUtil.genSign(pMap, SECURITY_KEY);

        String inputParamter;
        StringBuilder sb = new StringBuilder();
        // Body order follows the map's insertion order, with sign last.
        sb.append("{\"functionId\":\"" + FUNC_ID_RECORD + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\","
                +"\"assetCateNo\":\"" + assetCateNo + "\","
                +"\"prodName\":\"" + prodName + "\","
                +"\"buyPrice\":\"" + buyPrice + "\","
                +"\"holdNum\":\"" + holdNum + "\","
                +"\"investMoney\":\"" + investMoney + "\","
                +"\"prodNo\":\"" +prodNo + "\","
                + "\"sign\":\"" + sign + "\"}}");
        inputParamter = sb.toString();
        return inputParamter;
    }


    /**
     * 拼接定期存款录入功能的json
     * @param accessToken
     * @param assetCateNo
     * @param bankName
     * @param bankCode
     * @param periods
     * @param periodsUnit
     * @param investDate
     * @param investMoney
     * @param annualYield
     * @return
     */
    public static final String getDqckInputParamter(String accessToken,
                                                    String assetCateNo,
                                                    String bankName,
                                                    String bankCode,
                                                    String periods,
                                                    String periodsUnit,
                                                    String investDate,
                                                    String investMoney,
                                                    String annualYield) {

        // bankName is encoded and bankCode is not. Both enter the sign map under their own keys.
        try {
            bankName = URLEncoder.encode(bankName, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetCateNo", assetCateNo);
        pMap.put("bankName", bankName);
        pMap.put("bankCode", bankCode);
        pMap.put("periods", periods);
        pMap.put("periodsUnit", periodsUnit);
        pMap.put("investDate", investDate);
        pMap.put("investMoney", investMoney);
        pMap.put("annualYield", annualYield);
        String sign = SignUtil.genSign(pMap, SECURITY_KEY);

        String inputParamter;
        StringBuilder sb = new StringBuilder();
        // Nine signed fields followed by sign. periods and periodsUnit are separate strings here,
        // as in the P2P and bill builders.
        sb.append("{\"functionId\":\"" + FUNC_ID_RECORD + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\","
                +"\"assetCateNo\":\"" + assetCateNo + "\","
                +"\"bankName\":\"" + bankName + "\","
                +"\"bankCode\":\"" + bankCode + "\","
                +"\"periods\":\"" + periods + "\","
                +"\"periodsUnit\":\"" + periodsUnit + "\","
                +"\"investDate\":\"" + investDate+ "\","
                +"\"investMoney\":\"" + investMoney + "\","
                +"\"annualYield\":\"" + annualYield + "\","
                + "\"sign\":\"" + sign + "\"}}");
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 拼接票据录入功能的json
     * @param accessToken
     * @param assetCateNo
     * @param prodName
     * @param investMoney
     * @param annualYield
     * @param periods
     * @param periodsUnit
     * @param investDate
     * @param valueDate
     * @param expireDate
     * @return
     */
    public static final String getPjInputParamter(String accessToken,
                                                  String assetCateNo,
                                                  String prodName,
                                                  String investMoney,
                                                  String annualYield,
                                                  String periods,
                                                  String periodsUnit,
                                                  String investDate,
                                                  String valueDate,
                                                  String expireDate) {

        // Every field except accessToken and assetCateNo is encoded. An exception partway leaves
        // the rest unencoded, because the catch does not retry.
        try {
            prodName = URLEncoder.encode(prodName, "utf-8");
            investMoney = URLEncoder.encode(investMoney, "utf-8");
            annualYield = URLEncoder.encode(annualYield, "utf-8");
            periods = URLEncoder.encode(periods, "utf-8");
            periodsUnit = URLEncoder.encode(periodsUnit, "utf-8");
            investDate = URLEncoder.encode(investDate, "utf-8");
            valueDate = URLEncoder.encode(valueDate, "utf-8");
            expireDate = URLEncoder.encode(expireDate, "utf-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetCateNo", assetCateNo);
        pMap.put("prodName", prodName);
        pMap.put("investMoney", investMoney);
        pMap.put("annualYield", annualYield);
        pMap.put("periods", periods);
        pMap.put("periodsUnit", periodsUnit);
        pMap.put("investDate", investDate);
        pMap.put("valueDate", valueDate);
        pMap.put("expireDate", expireDate);
        String sign = SignUtil.genSign(pMap, SECURITY_KEY);

        String inputParamter;
        StringBuilder sb = new StringBuilder();
        // The body repeats the ten map entries in insertion order and then adds sign.
        sb.append("{\"functionId\":\"" + FUNC_ID_RECORD + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\","
                +"\"assetCateNo\":\"" + assetCateNo + "\","
                +"\"prodName\":\"" + prodName + "\","
                +"\"investMoney\":\"" + investMoney + "\","
                +"\"annualYield\":\"" + annualYield + "\","
                +"\"periods\":\"" + periods+ "\","
                +"\"periodsUnit\":\"" + periodsUnit + "\","
                +"\"investDate\":\"" + investDate + "\","
                +"\"valueDate\":\"" + valueDate + "\","
                +"\"expireDate\":\"" + expireDate + "\","
                + "\"sign\":\"" + sign + "\"}}");
        inputParamter = sb.toString();
        return inputParamter;
    }


    /**
     * 拼接国债录入功能需要的json
     * @param accessToken
     * @param assetCateNo
     * @param prodName
     * @param investMoney
     * @param prodNo
     * @return
     */
    public static final String getGzInputParamter(String accessToken,
                                                  String assetCateNo,
                                                  String prodName,
                                                  String investMoney,
                                                  String prodNo) {


        // prodName and prodNo are encoded, and both map and body use the encoded forms.
        try {
            prodName = URLEncoder.encode(prodName, "utf-8");
            prodNo = URLEncoder.encode(prodNo, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetCateNo", assetCateNo);
        pMap.put("prodName", prodName);
        pMap.put("investMoney", investMoney);
        pMap.put("prodNo", prodNo);
        String sign = SignUtil.genSign(pMap, SECURITY_KEY);

        String inputParamter;
        StringBuilder sb = new StringBuilder();
        sb.append("{\"functionId\":\"" + FUNC_ID_RECORD + "\"," + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\","
                +"\"assetCateNo\":\"" + assetCateNo + "\","
                +"\"prodName\":\"" + prodName + "\","
                +"\"investMoney\":\"" + investMoney + "\","
                +"\"prodNo\":\"" + prodNo + "\","
                + "\"sign\":\"" + sign + "\"}}");
        inputParamter = sb.toString();
        return inputParamter;
    }


    /**
     * 银行理财业务号请求参数
     * @param bankName
     * @return
     */
    public static final String getBankListInputParamter(String bankName) {
        // Unsigned body holding only bankName, copied unchanged. The no-argument variant below
        // sends a sign instead.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        sb.append("{\"functionId\":\"" + FUNC_ID_BANK_LIST + "\","
                + "\"params\":" + "{\"bankName\":\"" + bankName + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 银行理财业务号请求参数(不带银行名称)
     * @return
     */
    public static final String getBankListInputParamternoName() {
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        // The sign is computed over a new empty map, so it depends only on SECURITY_KEY and on how
        // genSign treats an empty map.
        String ret = SignUtil.genSign(new HashMap<String,Object>(),SECURITY_KEY);
        sb.append("{\"functionId\":\"" + FUNC_ID_BANK_LIST + "\","
                + "\"params\":" + "{\"sign\":\"" + ret + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }


    /**
     * 银行理财testdata
     * @return
     */
    public static final String getBankListTestData() {
        String beans = "";
        // Builds 15 entries whose names end in 0 through 14, all sharing bankCode "123456". The
        // i==0 test keeps a comma off the front, giving e0,e1,...,e14.
        for(int i = 0; i<15; i++){
            String bankBranchName = "招商银行"+ i;
            String bankCode = "123456";
            beans = beans + (i==0? "":",") +  "{\"bankCode\":\""+ bankCode+"\", \"bankName\":\""+ bankBranchName+"\"}";
        }
        String json = "{\"status\":\"1\",\"message\":\"接口[functionId: ZB0004]操作成功\",\"functionId\":\"ZB0004\", \"beans\":\"{["
                +beans+"]}";
        return json;
    }


    /**
     * 个股搜索规则(输入参数)
     * @param stockCodeOrName
     * @param pageSize
     * 每页记录数
     * @param currentPage
     * 当前页
     * @return
     */
    public static final String getStockSearchInputParamter(String stockCodeOrName ,String pageSize, String currentPage) {
        // stockCodeOrName is encoded, and currentPage is stored and sent under the key page. A
        // failed encode leaves the raw name in both the map and the body.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        try {
            stockCodeOrName = URLEncoder.encode(stockCodeOrName, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("stockCodeOrName", stockCodeOrName);
        pMap.put("pageSize", pageSize);
        pMap.put("page", currentPage);


        String sign = SignUtil.genSign(pMap,SECURITY_KEY);
        sb.append("{\"functionId\":\"" +  FUNC_ID_STOCK_SEARCH + "\"," +
                "\"params\":" +
                "{\"stockCodeOrName\":\"" + stockCodeOrName + "\"," +
                "" + "\"pageSize\":\"" + pageSize + "\"," +
                "\"page\":\"" + currentPage + "\"," +
                "\"sign\":\"" + sign + "\"}" + "}" );
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 个股搜索testdata
     * @return
     */
    public static final String getStockSearchTestData() {
        // Fifteen entries that share one name, with codes formed as "2013" plus i. For example,
        // i=3 gives "20133" and i=12 gives "201312".
        String beans = "";
        for(int i = 0; i<15; i++){
            String stockName = "阿里巴巴";
            String stockCode = "2013"+ i;
            beans = beans + (i==0? "":",") +  "{\"stockName\":\""+ stockName+"\", \"stockCode\":\""+ stockCode+"\"}";
        }
        String json = "{\"status\":\"1\",\"message\":\"接口[functionId: ZB0005]操作成功\",\"functionId\":\"ZB0005\", \"list\":\"{["
                +beans+"]}";
        return json;
    }


    /**
     * 银行理财搜索规则(输入参数)
     * @param accessToken
     * @param bankCode
     * @param prodName
     * @param page
     * @param pageSize
     * 每页记录数
     * @return
     */
    public static final String getBankSearchInputParamter(String accessToken,String bankCode,String prodName ,String page,String pageSize) {
        // accessToken, bankCode, prodName and page are encoded, but pageSize is not. The map and
        // the body both use the values as they stand after this block.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        try {
            accessToken = URLEncoder.encode(accessToken, "utf-8");
            bankCode = URLEncoder.encode(bankCode, "utf-8");
            prodName = URLEncoder.encode(prodName, "utf-8");
            page = URLEncoder.encode(page, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("bankCode", bankCode);
        pMap.put("prodName", prodName);
        pMap.put("page", page);
        pMap.put("pageSize", pageSize);


        String sign = SignUtil.genSign(pMap,SECURITY_KEY);
        sb.append("{\"functionId\":\"" +  FUNC_ID_BANK_SEARCH + "\","+
                "\"params\":" +
                "{\"accessToken\":\""+ accessToken + "\","+
                "\"bankCode\":\"" + bankCode + "\"," +
                "" + "\"prodName\":\"" + prodName + "\"," +
                "\"page\":\"" + page + "\"," +
                "\"pageSize\":\""+ pageSize +"\"," +
                "\"sign\":\"" + sign + "\"}" + "}" );
        inputParamter = sb.toString();
        return inputParamter;
    }
    /**
     * 银行理财搜索testdata
     * @return
     */
    public static final String getBankSearchTestData() {
        // Fifteen entries whose bankName ends in i; chiName, annualYield, actEndDate and termDate
        // are the same in every entry.
        String beans = "";
        for(int i = 0; i<15; i++){
            String chiName = "ddddd";
            String bankName = "招商银行"+ i;
            String annualYield = "5";
            String actEndDate = "2015-12-1";
            String termDate = "5";
            beans = beans + (i==0? "":",") +  "{\"chiName\":\""+ chiName+"\", \"bankName\":\""+ bankName+"\", \"annualYield\":\""+ annualYield+"\",\"actEndDate\":\""+ actEndDate+"\",\"termDate\":\""+ termDate+"\"}";
        }
        String json = "{\"status\":\"1\",\"message\":\"接口[functionId: ZB0007]操作成功\",\"functionId\":\"ZB0007\", \"beans\":\"{["
                +beans+"]}";
        return json;
    }

    /**
     * 个股列表/信托台帐(输入参数)
     * @param accessToken
     * @param assetNo
     * @return
     */
    public static final String getStockListInputParamter(String accessToken,String  assetNo) {
        // Asks for page "1" with pageSize "1000". This builder uses the keys currentPage and
        // assetNo, where most list builders use page and assetCateNo.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        String currentPage = "1";
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("currentPage", currentPage);
        pMap.put("assetNo",assetNo);
        pMap.put("pageSize", RECORD_COUNT_PER_PAGE_ASSETLIST);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        sb.append("{\"functionId\":\"" +  FUNC_ID_STOCK_LIST + "\"," +
                "\"params\":" +
                "{\"pageSize\":\"" + RECORD_COUNT_PER_PAGE_ASSETLIST + "\"," +
                "\"accessToken\":\"" + accessToken + "\"," +
                "\"assetNo\":\"" + assetNo + "\"," +
                "\"currentPage\":\"" + currentPage + "\"," +
                "\"sign\":\"" + sign + "\"" +
                "}}");
        inputParamter = sb.toString();
        return inputParamter;
    }
    /**
     * 个股列表测试data
     * @return
     */
    public static final String getStockListTestData() {
        // A single fixed record wrapped in a list array.
        String json = "{\"status\":\"1\",\"message\":\"接口[functionId: ZB0008]操作成功！\",\"functionId\":\"ZB0008\"," +
                "\"list\":[" +
                "{\"recordDate\":\"2015-01-01\",\"stockName\":\"爱康国际\",\"stockCode\":\"10086\"}" +
                "]}";
        return json;
    }



    /**
     * P2p搜索规则(输入参数)
     * @param accessToken
     * @param platName
     * @param page
     * @param pageSize
     * @return
     */
    public static final String getP2PSearchInputParamter(String accessToken,String platName, String page, String pageSize) {
        // plat starts as the raw platName, so if encoding throws the unencoded name is what gets
        // signed and sent. Adding "" to the String page leaves it unchanged.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        String plat = platName;
        try {
            plat = URLEncoder.encode(platName, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("platName",plat);
        pMap.put("page", page+"");
        pMap.put("pageSize", pageSize);

        String sign = SignUtil.genSign(pMap ,SECURITY_KEY);
        sb.append("{\"functionId\":\""  + FUNC_ID_P2P_SEARCH + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"platName\":\"" + plat  +"\"," +
                "\"page\":\"" + page + "\"," +
                "\"pageSize\":\"" + pageSize + "\"," +
                "\"sign\":\"" + sign + "\"" +
                "}}");
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * P2p列表(输入参数)
     *
     * @param accessToken
     * @return
     */
    public static final String getP2pListInputParamter(String accessToken) {
        // P2P list takes no category. Page "1" and pageSize "1000" are fixed, and the map matches
        // the three body fields.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        String page = "1";
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("page", page+"");
        pMap.put("pageSize", RECORD_COUNT_PER_PAGE_ASSETLIST);

        String sign = SignUtil.genSign(pMap,SECURITY_KEY);

        sb.append("{\"functionId\":\"" + FUNC_ID_P2P_List + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"page\":\"" + page + "\"," +
                "\"pageSize\":\"" + RECORD_COUNT_PER_PAGE_ASSETLIST + "\"," +
                "\"sign\":\"" + sign + "\"" +
                "}}");
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * P2p返回(始终为空串)
     *
     * @return
     */
    public static final String getP2pReturnInputParamter() {
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        sb.append("");
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * P2p详情(输入参数)
     *
     * @param accessToken
     * @param assetNo
     * @return
     */
    public static final String getP2pDetailInputParamter(String accessToken,String assetNo) {
        // The sign covers accessToken and assetNo, which are the two body fields before sign.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetNo", assetNo);
        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        sb.append("{\"functionId\":\"" + FUNC_ID_P2P_DETAIL + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"assetNo\":\"" + assetNo + "\"," +
                "\"sign\":\"" + sign + "\"}}");
        inputParamter = sb.toString();
        return inputParamter;
    }
    /**
     * 个股详情
     *
     * @param accessToken
     * @param stockCode
     * @return
     */
    public static final String getStockDeatilInputParamter(String accessToken,String stockCode) {
        // Looks up by stockCode, not assetNo, and signs both fields it sends.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("stockCode", stockCode);
        String sign = SignUtil.genSign(pMap, SECURITY_KEY);

        sb.append("{\"functionId\":\"" + FUNC_ID_STOCK_DETAIL + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"stockCode\":\"" + stockCode + "\"," +
                "\"sign\":\"" + sign + "\"" +
                "}}");
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 货币基金搜索(输入参数)
     * @param productName
     * @return
     */
    public static final String getMonetaryFundSearchInputParamter(String productName) {
        // Carries no accessToken; only the encoded productName and its sign are sent.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        try {
            productName = URLEncoder.encode(productName, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("productName", productName);

        String sign = SignUtil.genSign(pMap,SECURITY_KEY);
        sb.append("{\"functionId\":\"" + FUNC_ID_MONETARY_FUND_SEARCH + "\"," +
                "\"params\":" +
                "{\"productName\":\"" + productName + "\"," +
                "\"sign\":\"" + sign + "\"}}");
        inputParamter = sb.toString();
        return inputParamter;
    }
    /**
     * 货币基金列表
     *
     * @return
     */
    public static final String getMonetaryFundListInputParamter(String accessToken,String assetCateNo) {
        // Fixed page "1" and pageSize "1000" with the given category. The map and the body list
        // the same four values.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        String page = "1";
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetCateNo", assetCateNo);
        pMap.put("page", page);
        pMap.put("pageSize", RECORD_COUNT_PER_PAGE_ASSETLIST);

        String sign = SignUtil.genSign(pMap,SECURITY_KEY);
        sb.append("{\"functionId\":\"" + FUNC_ID_MONETARY_FUND_LIST + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"assetCateNo\":\"" + assetCateNo + "\"," +
                "\"page\":\"" +  page + "\"," +
                "\"pageSize\":\"" +  RECORD_COUNT_PER_PAGE_ASSETLIST + "\"," +
                "\"sign\":\"" + sign + "\"}}");
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 银行理财列表
     *
     * @return
     */
    public static final String getYhlcListInputParamter(String accessToken, String assetCateNo) {
        // Same layout as the monetary fund list builder, with FUNC_ID_YHLC_LIST in place of its
        // id.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        String page = "1";
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetCateNo", assetCateNo);
        pMap.put("page", page);
        pMap.put("pageSize", RECORD_COUNT_PER_PAGE_ASSETLIST);

        String sign = SignUtil.genSign(pMap,SECURITY_KEY);
        sb.append("{\"functionId\":\"" + FUNC_ID_YHLC_LIST + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"assetCateNo\":\"" + assetCateNo + "\"," +
                "\"page\":\"" +  page + "\"," +
                "\"pageSize\":\"" +  RECORD_COUNT_PER_PAGE_ASSETLIST + "\"," +
                "\"sign\":\"" + sign + "\"}}");
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 特定条件查询个股
     *
     * @return
     */
    public static final String getSpecificStockRecordSearchInputParamter(String stockCode ,String pageSize, String currentPage) {
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        // No accessToken and no sign. Paging is sent under the key currentPage, and stockCode is
        // copied unchanged.
        sb.append("{\"functionId\":\"" +  FUNC_ID_SPECIFIC_STOCK_RECORD_SEARCH + "\"," +
                "\"params\":" +
                "{\"stockCode\":\"" + stockCode + "\"," +
                "\"pageSize\":\"" + pageSize + "\"," +
                "\"currentPage\":\"" + currentPage + "\"}" + "}" );
        inputParamter = sb.toString();
        return inputParamter;
    }
    /**
     * 基金搜索
     *
     * @return
     */
    public static final String getFundSearchInputParamter(String queryStr,String page,String pageSize) {
        // queryStr is encoded, and page and pageSize pass as given. The body has a space after the
        // page field, which JSON allows.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        try {
            queryStr = URLEncoder.encode(queryStr, "utf-8");
        } catch (Exception e) {

            e.printStackTrace();
        }
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("queryStr", queryStr);
        pMap.put("page", page);
        pMap.put("pageSize", pageSize);


        String sign = SignUtil.genSign(pMap,SECURITY_KEY);
        sb.append("{\"functionId\":\"" +  FUNC_ID_FUND_SEARCH + "\"," +
                "\"params\":" +
                "{\"queryStr\":\"" + queryStr + "\"," +
                "\"page\":\"" + page + "\", " +
                "\"pageSize\":\"" + pageSize + "\"," +
                "\"sign\":\"" + sign + "\"" +
                "}}" );
        inputParamter = sb.toString();
        return inputParamter;
    }
    /**
     * 基金搜索测试data
     * @return
     */
    public static final String getFundSearchInfoTestData() {
        // Two fixed fund entries, each with a secuId, a name and a six-digit code.
        String json = "{\"status\":\"1\",\"message\":\"接口[functionId: ZB0020]操作成功！\",\"functionId\":\"ZB0020\",\"beans\":[" +
                "{\"secuId\":\"10001\",\"fundName\":\"中邮战略新兴产业\",\"fundCode\":\"000389\"}," +
                "{\"secuId\":\"10002\",\"fundName\":\"上投阿尔法\",\"fundCode\":\"000374\"}" +
                "]}";
        return json;
    }


    /**
     * 基金列表(输入参数)
     *
     * @param accessToken
     * @param assetCateNo
     * @return
     */
    public static final String getFundListInputParamter(String accessToken,String assetCateNo) {
        // Calling String.valueOf on the String constant returns the same text, so the sign map and
        // the body hold the same "1000".
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        String page = "1";
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetCateNo", assetCateNo);
        pMap.put("page", page);
        pMap.put("pageSize", String.valueOf(RECORD_COUNT_PER_PAGE_ASSETLIST));

        String sign = SignUtil.genSign(pMap,SECURITY_KEY);

        sb.append("{\"functionId\":\"" + FUNC_ID_FUND_LIST + "\","
                + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\","
                + "\"assetCateNo\":\"" + assetCateNo + "\","
                + "\"page\":\"" + page + "\","
                + "\"pageSize\":\"" + RECORD_COUNT_PER_PAGE_ASSETLIST + "\","
                + "\"sign\":\"" + sign + "\"" + "}" + "}");
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 基金列表测试data(只有第1页有数据)
     * @param page
     * @return
     */
    public static final String getFundListTestData(int page) {
        String beans = "";
        for(int i = 0; i<10; i++){
            // Index numbers continue across pages: page 1 gives 0 to 9, and page 2 would give 10
            // to 19.
            int index = (page-1) * 10 + i;
            String assetNo = "" + index;
            String prodName = "汇添富移动互联网" + index;
            String yestodayIncome = "1,000.00";
            String investMoney = "100,000.00";
            String totalMoney = "220,130.00";
            String investDate = "2015-09-10";
            beans = beans + (i==0? "":",") +  "{\"assetNo\":\""+ assetNo+"\", " +
                    "\"prodName\":\""+ prodName+"\"," +
                    "\"yestodayIncome\":\""+ yestodayIncome+"\"," +
                    "\"investMoney\":\""+ investMoney+"\"," +
                    "\"totalMoney\":\""+ totalMoney+"\"," +
                    "\"investDate\":\""+ investDate+"\"}";
        }
        // Any page above 1 clears the ten entries, so only page 1 (and page 0 or below, whose
        // indexes run negative) yields data.
        if(page > 1){
            beans = "";
        }
        String json = "{\"status\":\"1\",\"message\":\"接口[functionId: ZB0021]操作成功\",\"functionId\":\"ZB0021\", \"beans\":[" + beans + "]}";
        return json;
    }

    /**
     * 获取资产基金详情的inputParamter
     *
     * @param accessToken
     * @param assetNo
     * @return
     */
    public static final String getAssetsFundDetailInputParamter(String accessToken, String assetNo) {

        // Signs accessToken and assetNo, and refers to the function id through the class name,
        // which gives the same constant as the unqualified form.
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetNo", assetNo);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        String inputParamter;
        StringBuilder sb = new StringBuilder();

        sb.append("{\"functionId\":\"" + ServiceInterfaceDef.FUNC_ID_ASSESTS_FUND_DETAIL + "\","
                + "\"params\":" + "{\"accessToken\":\"" + accessToken + "\","
                + "\"assetNo\":\"" + assetNo +  "\","
                + "\"sign\":\"" + sign + "\"}}");
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 国债搜索
     * @param accessToken
     * @param debtCodeOrName 为空时不带此参数
     * @param page
     * @param pageSize
     * @return
     */
    public static final String getGzSearchInputParamter(String accessToken,String debtCodeOrName ,String page,String pageSize) {
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        try {
            debtCodeOrName = URLEncoder.encode(debtCodeOrName, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Because the check runs after encoding, and encoding an empty string gives an empty
        // string, both null and empty names take this branch. Here debtCodeOrName is left out of
        // both the map and the body.
        if(TextUtils.isEmpty(debtCodeOrName)){
            Map<String, Object> pMap = new HashMap<String, Object>();
            pMap.put("accessToken", accessToken);
            pMap.put("page", page);
            pMap.put("pageSize",pageSize);


            String sign = SignUtil.genSign(pMap,SECURITY_KEY);
            sb.append("{\"functionId\":\"" +  FUNC_ID_GZ_SEARCH + "\"," +
                    "\"params\":" +
                    "{\"accessToken\":\"" + accessToken + "\"," +
                    "" + "\"page\":\"" + page + "\"," +
                    "\"pageSize\":\"" + pageSize + "\"," +
                    "\"sign\":\"" + sign + "\"" +
                    "}}" );
            inputParamter = sb.toString();
        }else{
            // A non-empty name goes into both the sign map and the body in encoded form, so the
            // sign covers it.
            Map<String, Object> pMap = new HashMap<String, Object>();
            pMap.put("accessToken", accessToken);
            pMap.put("debtCodeOrName", debtCodeOrName);
            pMap.put("page", page);
            pMap.put("pageSize", pageSize);


            String sign = SignUtil.genSign(pMap,SECURITY_KEY);
            sb.append("{\"functionId\":\"" +  FUNC_ID_GZ_SEARCH + "\"," +
                    "\"params\":" +
                    "{\"accessToken\":\"" + accessToken + "\"," +
                    "\"debtCodeOrName\":\"" + debtCodeOrName + "\"," +
                    "\"page\":\"" + page + "\"," +
                    "\"pageSize\":\"" + pageSize + "\"," +
                    "\"sign\":\"" + sign + "\"" +
                    "}}" );
            inputParamter = sb.toString();
        }



        return inputParamter;
    }
    /**
     * 国债列表
     *
     * @param accessToken
     * @param assetCateNo
     * @return
     */
    public static final String getGzListInputParamter(String accessToken,String assetCateNo) {
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        // Same fixed paging as the fund list builder, with FUNC_ID_GZ_LIST in place of its id.
        String page = "1";
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetCateNo", assetCateNo);
        pMap.put("page", page);
        pMap.put("pageSize", String.valueOf(RECORD_COUNT_PER_PAGE_ASSETLIST));

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);

        sb.append("{\"functionId\":\"" + FUNC_ID_GZ_LIST + "\","
                + "\"params\":"
                + "{\"accessToken\":\"" + accessToken + "\","
                + "\"assetCateNo\":\"" + assetCateNo + "\","
                + "\"page\":\"" + page + "\","
                + "\"pageSize\":\"" + RECORD_COUNT_PER_PAGE_ASSETLIST + "\","
                + "\"sign\":\"" + sign + "\"" + "}" + "}");
        inputParamter = sb.toString();
        return inputParamter;
    }
    /**
     * 国债详情
     *
     * @param accessToken
     * @param assetNo
     * @param assetCateNo
     * @return
     */
    public static final String getCurrencyGZDeatilInputParamter(String accessToken,String assetNo,String assetCateNo) {
        // Parameter order is accessToken, assetNo, assetCateNo. getCurrencyFundDeatilInputParamter
        // takes the last two in the opposite order.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetNo", assetNo);
        pMap.put("assetCateNo",assetCateNo);
        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        sb.append("{\"functionId\":\"" + FUNC_ID_GZ_DETALL + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"assetNo\":\"" + assetNo + "\"," +
                "\"assetCateNo\":\"" + assetCateNo + "\"," +
                "\"sign\":\"" + sign + "\"" +
                "}}");
        inputParamter = sb.toString();
        return inputParamter;
    }
    /**
     * 货币基金详情
     *
     * @param accessToken
     * @param assetCateNo
     * @param assetNo
     * @return
     */
    public static final String getCurrencyFundDeatilInputParamter(String accessToken,String assetCateNo,String assetNo) {
        // Takes assetCateNo before assetNo. All three values are signed and sent.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetCateNo", assetCateNo);
        pMap.put("assetNo",assetNo);
        String sign = SignUtil.genSign(pMap, SECURITY_KEY);

        sb.append("{\"functionId\":\"" + FUNC_ID_CURRENCY_FUND_DETAIL + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"assetCateNo\":\"" + assetCateNo + "\"," +
                "\"assetNo\":\"" + assetNo + "\"," +
                "\"sign\":\"" + sign + "\"" +
                "}}");
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 货币基金赎回(输入参数)
     * @param accessToken
     * @param assetCateNo
     * @param assetNo
     * @param redeemMoney
     * @param redeemDate
     * @return
     */
    public static final String getCurrencyFundRedeemInputParamter(String accessToken,String assetCateNo,String assetNo,String redeemMoney,String redeemDate) {
        // Five signed fields. redeemMoney and redeemDate are sent as given strings, with no format
        // check.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetCateNo", assetCateNo);
        pMap.put("assetNo",assetNo);
        pMap.put("redeemMoney", redeemMoney);
        pMap.put("redeemDate", redeemDate);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);

        sb.append("{\"functionId\":\"" + FUNC_ID_CURRENCY_FUND_REDEEM + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"assetCateNo\":\"" + assetCateNo + "\"," +
                "\"assetNo\":\"" + assetNo + "\"," +
                "\"redeemMoney\":\"" + redeemMoney + "\"," +
                "\"redeemDate\":\"" + redeemDate + "\"," +
                "\"sign\":\"" + sign + "\"" +
                "}}");
        inputParamter = sb.toString();
        return inputParamter;
    }
    /**
     * 银行理财详情
     *
     * @param accessToken
     * @param assetCateNo
     * @param assetNo
     * @return
     */
    public static final String getYhlcDeatilInputParamter(String accessToken,String assetCateNo,String assetNo) {
        // Same three signed fields as the monetary fund detail builder, in the same argument
        // order.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetCateNo", assetCateNo);
        pMap.put("assetNo",assetNo);
        String sign = SignUtil.genSign(pMap, SECURITY_KEY);

        sb.append("{\"functionId\":\"" + FUNC_ID_YHLC_DEATIL + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"assetCateNo\":\"" + assetCateNo + "\"," +
                "\"assetNo\":\"" + assetNo + "\"," +
                "\"sign\":\"" + sign + "\"" +
                "}}");
        inputParamter = sb.toString();
        return inputParamter;
    }
    /**
     * 删除资产
     *
     * @param accessToken
     * @param assetNo
     * @return
     */
    public static final String getDeleteInputParamter(String accessToken,String assetNo) {
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        // Unsigned body with accessToken and assetNo only.
        sb.append("{\"functionId\":\"" + FUNC_ID_DELETE + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"assetNo\":\"" + assetNo + "\"" +
                "}}");
        inputParamter = sb.toString();
        return inputParamter;
    }
    /**
     * 根据买入流水移除货币基金
     *
     * @param accessToken
     * @param flowId
     * @return
     */
    public static final String getMonetarFundDeleteInputParamter(String accessToken,String flowId) {
        // Removes by flowId. The gp variant below uses the key flowNo instead.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("flowId", flowId);
        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        sb.append("{\"functionId\":\"" + FUNC_ID_MONETARY_FUND_DELETE_FLOW + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"flowId\":\"" + flowId + "\"," +
                "\"sign\":\"" + sign + "\"" +
                "}}");
        inputParamter = sb.toString();
        return inputParamter;
    }
    /**
     * 存款列表
     *
     * @param assetCateNo
     * @param accessToken
     * @return
     */
    public static final String getDcListInputParamter(String assetCateNo,String accessToken) {
        // The category is the first parameter here and the token the second, which is the reverse
        // of the other list builders. The body writes assetCateNo first as well.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        String page = "1";
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetCateNo", assetCateNo);
        pMap.put("page",page);
        pMap.put("pageSize",RECORD_COUNT_PER_PAGE_ASSETLIST);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        sb.append("{\"functionId\":\"" +  FUNC_ID_DC_LIST + "\"," +
                "\"params\":" +
                "{\"assetCateNo\":\"" + assetCateNo + "\"," +
                "\"page\":\"" + page + "\"," +
                "\"pageSize\":\""+ RECORD_COUNT_PER_PAGE_ASSETLIST +"\"," +
                "\"accessToken\":\"" + accessToken + "\"," +
                "\"sign\":\"" + sign + "\"" +
                "}}" );
        inputParamter = sb.toString();
        return inputParamter;
    }
    /**
     * 存款详情
     *
     * @param accessToken
     * @param assetNo
     * @return
     */
    public static final String getDcDetailInputParamter(String accessToken,String assetNo) {
        // sign is written before assetNo in the body. The order of JSON fields does not change the
        // map that the sign was computed from.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetNo", assetNo);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        sb.append("{\"functionId\":\"" +  FUNC_ID_DC_DETAIL + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"sign\":\"" +sign + "\","+
                "\"assetNo\":\"" + assetNo + "\"" +
                "}}" );
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 股票卖出
     * @param accessToken
     * @param salePrice
     * @param saleNum
     * @param stockCode
     * @param ifSaleAll
     * @return
     */
    public static final String getStockSaleInputParamter( String accessToken,String salePrice,String saleNum,String stockCode,String ifSaleAll) {
        // ifSaleAll is a string flag, sent quoted like the other four signed fields.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("salePrice", salePrice);
        pMap.put("saleNum",saleNum);
        pMap.put("stockCode",stockCode);
        pMap.put("ifSaleAll",ifSaleAll);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        sb.append("{\"functionId\":\"" +  FUNC_ID_STOCK_SALE + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"salePrice\":\"" + salePrice + "\"," +
                "\"saleNum\":\""+ saleNum +"\"," +
                "\"stockCode\":\"" + stockCode + "\"," +
                "\"ifSaleAll\":\"" + ifSaleAll + "\"," +
                "\"sign\":\"" + sign + "\"" +
                "}}" );
        inputParamter = sb.toString();
        return inputParamter;
    }
    /**
     * 基金删除
     *
     * @param accessToken
     * @param flowId
     * @return
     */
    public static final String getFundDeleteInputParamter(String accessToken,String flowId) {
        // Same two-field signed layout as getMonetarFundDeleteInputParamter, with
        // FUNC_ID_FUND_DELETE in place of its id.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("flowId", flowId);
        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        sb.append("{\"functionId\":\"" + FUNC_ID_FUND_DELETE + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"flowId\":\"" + flowId + "\"," +
                "\"sign\":\"" + sign + "\"" +
                "}}");
        inputParamter = sb.toString();
        return inputParamter;
    }
    /**
     * 基金赎回
     *
     * @param accessToken
     * @param assetNo
     * @param fundShares      赎回份数
     * @param isBeforeFifteen 是否15号之前
     * @param redeemDate      赎回日期
     * @return
     */
    public static final String getFundShuhuiInputParamter(String accessToken,String assetNo,String fundShares,String isBeforeFifteen,String redeemDate) {
        // Sends fund shares, the before-the-15th flag and the redeem date along with the asset
        // number, and all five are signed.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetNo", assetNo);
        pMap.put("fundShares",fundShares);
        pMap.put("isBeforeFifteen",isBeforeFifteen);
        pMap.put("redeemDate",redeemDate);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        sb.append("{\"functionId\":\"" +  FUNC_ID_FUND_SHUHUI + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"assetNo\":\"" + assetNo + "\"," +
                "\"fundShares\":\""+ fundShares +"\"," +
                "\"isBeforeFifteen\":\"" + isBeforeFifteen + "\"," +
                "\"redeemDate\":\"" + redeemDate + "\"," +
                "\"sign\":\"" + sign + "\"" +
                "}}" );
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 还款状态更改
     * @param accessToken
     * @param id
     * @param status
     * @return
     */
    public static final String getHkPlanChangeInputParamter( String accessToken,String id,String status) {
        // Signs the plan id and status together with the token.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("id",id);
        pMap.put("status",status);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        sb.append("{\"functionId\":\"" +  FUNC_ID_HK_PLAN_CHANGE + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"id\":\"" + id + "\"," +
                "\"status\":\""+ status +"\"," +
                "\"sign\":\"" + sign + "\"" +
                "}}" );
        inputParamter = sb.toString();
        return inputParamter;
    }
    /**
     * 分页查询还款计划
     * @param accessToken
     * @param returnDate
     * @param status
     * @param page     为-1时不分页
     * @param pageSize
     * @return
     */
    public static final String getHkPlanListSearchParamter(String accessToken,String returnDate,String status,int page,int pageSize) {
        String inputParamter;
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("returnDate",returnDate);
        pMap.put("status",status);
        // A page of -1 leaves page and pageSize out of the map. For example, page -1 with pageSize
        // 10 signs only accessToken, returnDate and status, and the body below leaves the same two
        // fields out. Any other page, including 0, adds both fields as text.
        if(page!= -1) {
            pMap.put("page", page + "");
            pMap.put("pageSize",pageSize+"");
        }

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);

        // The two branches differ only in the trailing page and pageSize. Sign is placed before
        // them when paging is on, and last when it is off.
        inputParamter = page!= -1
                    ?"{\"functionId\":\"" +  FUNC_ID_HK_PLAN_LIST_SEARCH + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"returnDate\":\"" + returnDate + "\"," +
                "\"status\":\""+ status +"\"," +
                "\"sign\":\"" + sign + "\"," +
                "\"page\":\"" + page + "\"," +
                "\"pageSize\":\"" + pageSize + "\"" +
                "}}"
                :"{\"functionId\":\"" +  FUNC_ID_HK_PLAN_LIST_SEARCH + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"returnDate\":\"" + returnDate + "\"," +
                "\"status\":\""+ status +"\"," +
                "\"sign\":\"" + sign + "\"" +
                "}}";
        return  inputParamter;
    }

    /**
     * 票据列表
     * @param accessToken
     * @param assetCateNo
     * @return
     */
    public static final String getPJListInputParamter(String accessToken,String assetCateNo) {
        // Fixed page "1" and pageSize "1000". Adding "" to the String page leaves it unchanged.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        String page ="1";
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetCateNo", assetCateNo);
        pMap.put("page",page+"");
        pMap.put("pageSize",RECORD_COUNT_PER_PAGE_ASSETLIST);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        sb.append("{\"functionId\":\"" + FUNC_ID_PJ_List + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"assetCateNo\":\"" + assetCateNo + "\"," +
                "\"page\":\"" +page+ "\"," +
                "\"pageSize\":\""+ RECORD_COUNT_PER_PAGE_ASSETLIST +"\"," +
                "\"sign\":\"" + sign + "\"}}");
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 票据详情
     * @param accessToken
     * @param assetCateNo
     * @param assetNo
     * @return
     */
    public static final String getPjDeatilInputParamter(String accessToken,String assetCateNo,String assetNo) {
        // Signs token, category and asset number, which are the three fields sent before sign.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken",accessToken);
        pMap.put("assetCateNo", assetCateNo);
        pMap.put("assetNo", assetNo);


        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        sb.append("{\"functionId\":\"" + FUNC_ID_PJ_DEATIL + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"assetCateNo\":\"" + assetCateNo + "\"," +
                "\"assetNo\":\""+ assetNo +"\"," +
                "\"sign\":\"" + sign + "\"}}");
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 提现到账天数
     * @param accessToken
     * @param actNo
     * @return
     */
    public static final String getCashInfoAccessNum(String accessToken, String actNo) {
        // The id used here is a ZB code even though it sits among the IZC constants. The sign
        // covers accessToken and actNo.
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("actNo",actNo);


        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        String inputParamter;
        StringBuilder sb = new StringBuilder();

        sb.append("{\"functionId\":\"" + ServiceInterfaceDef.FUNC_ID_CASHINFO_ACCESS_NUM + "\","
                + "\"params\":" + "{\"accessToken\":\"" + accessToken + "\","
                + "\"actNo\":\"" + actNo +  "\","
                + "\"sign\":\"" + sign + "\"}}");
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 根据货币基金流水删除货币基金和个股
     * @param accessToken
     * @param flowNo
     * @return
     */
    public static final String getMonetarGPDeleteInputParamter( String accessToken,String flowNo) {
        // Uses the key flowNo with FUNC_ID_MONETARY_GP_DELETE_FLOW, and signs it with the token.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("flowNo",flowNo);


        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        sb.append("{\"functionId\":\"" + FUNC_ID_MONETARY_GP_DELETE_FLOW + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"flowNo\":\"" + flowNo + "\"," +
                "\"sign\":\"" + sign + "\"}}");
        inputParamter = sb.toString();
        return inputParamter;
    }


    /**
     * 查询存款利率
     * @param accessToken
     * @param investDate
     * @return
     */
    public static final String getDcRateInputParamter(String accessToken,String investDate) {
        // Sends investDate as a string for the rate lookup, signed with the token.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("investDate",investDate);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);

        sb.append("{\"functionId\":\"" + FUNC_ID_QUERY_DC_RATE+ "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"investDate\":\"" + investDate + "\"," +
                "\"sign\":\"" + sign + "\"" +
                "}}");
        inputParamter = sb.toString();
        return inputParamter;
    }
    /**
     * 付息状态修改
     * @param accessToken
     * @param assetNo
     * @param status
     * @return
     */
    public static final String getPaymentStatusChange( String accessToken,String assetNo,String status) {
        // Signs assetNo and status. Building the map and the sign before the StringBuilder does
        // not change the output.
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("assetNo",assetNo);
        pMap.put("status",status);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        sb.append("{\"functionId\":\"" +  FUNC_ID_PAYMENT_STATUS_CHANGE + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"assetNo\":\"" + assetNo + "\"," +
                "\"status\":\""+ status +"\"," +
                "\"sign\":\"" + sign + "\"" +
                "}}" );
        inputParamter = sb.toString();
        return inputParamter;
    }
    /**
     * 查询热门活动
     * @param accessToken
     * @return
     */
    public static final String getHotActivityList( String accessToken) {
        // Token plus sign only.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        sb.append("{\"functionId\":\"" +  FUNC_ID_HOT_ACTIVITY_LIST + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"sign\":\"" + sign + "\"" +
                "}}" );
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 提现信息活动搜索
     * @param accessToken
     * @param actCateNo
     * @param prodCateNo
     * @param startDate
     * @param endDate
     * @param page
     * @param pageSize
     * @return
     */
    public static final String getCashInfoActivitySearch( String accessToken,String actCateNo,String prodCateNo,
                                                          String startDate,String endDate,int page,int pageSize) {
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("actCateNo", actCateNo);
        pMap.put("prodCateNo",prodCateNo);
        pMap.put("startDate",startDate);
        pMap.put("endDate",endDate);
        // The int page and pageSize are converted to text before they go into the map, so the sign
        // is computed from the same strings that appear in the body.
        pMap.put("page",page+"");
        pMap.put("pageSize",pageSize+"");

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        sb.append("{\"functionId\":\"" +  FUNC_ID_CASHINFO_ACTIVITY_SEARCH + "\"," +
                "\"params\":" +
                "{\"accessToken\":\"" + accessToken + "\"," +
                "\"actCateNo\":\"" + actCateNo + "\"," +
                "\"prodCateNo\":\""+ prodCateNo +"\"," +
                "\"startDate\":\"" + startDate + "\"," +
                "\"endDate\":\"" + endDate + "\"," +
                "\"page\":\"" + page + "\"," +
                "\"pageSize\":\"" + pageSize + "\"," +
                "\"sign\":\"" + sign + "\"" +

                "}}" );
        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 提现信息产品分类的inputParamter
     * @return
     */
    public static final String getCashInfoClassifyList() {
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        // An empty map still yields a sign. That sign is the only parameter, sent under an id
        // shared with getProductClassListParamter.
        Map<String, Object> pMap = new HashMap<String, Object>();

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        sb.append("{\"functionId\":\"" + FUNC_ID_CASHINFO_CLASSIFY_LIST + "\"," + "\"params\":"
                +"{\"sign\":\"" + sign + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }
    /**
     * 获取P2P分类数量统计
     * @param accessToken
     * @param prodCateNo
     * @param actCateNo
     * @param date
     * @return
     */
    public static final String getP2pClassifyCount(String accessToken,String prodCateNo,String actCateNo,
                                                   String date) {
        // Four signed fields. The date is a single string, unlike the separate start and end dates
        // used by the activity builders.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);
        pMap.put("prodCateNo", prodCateNo);
        pMap.put("actCateNo", actCateNo);
        pMap.put("date", date);
        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        sb.append("{\"functionId\":\"" + FUNC_ID_GET_P2P_CLASSIFY_COUNT + "\"," +
                "\"params\":" + "{\"accessToken\":\"" + accessToken + "\"," +
                "\"prodCateNo\":\"" + prodCateNo + "\"," +
                "\"actCateNo\":\"" + actCateNo + "\"," +
                "\"date\":\"" + date + "\",\"sign\":\"" + sign + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 获取分类数量(actCateNo未使用)
     * @param accessToken
     * @param actCateNo
     * @param date
     * @return
     */
    public static final String getClassifyCount(String accessToken,String actCateNo,
                                                String date) {
        // The map and the body both leave out actCateNo, so the sign covers only accessToken and
        // date, and the two stay consistent.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken", accessToken);

        pMap.put("date", date);
        String sign = SignUtil.genSign(pMap, SECURITY_KEY);
        sb.append("{\"functionId\":\"" + FUNC_ID_GET_CLASSIFY_COUNT + "\"," +
                "\"params\":" + "{\"accessToken\":\"" + accessToken + "\"," +
                "\"date\":\"" + date + "\",\"sign\":\"" + sign + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 获取banner列表
     * @param actCategory
     * @return
     */
    public static final String getBannerListInputParamers(String actCategory) {
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        // Carries only actCategory, with no token and no sign.
        sb.append("{\"functionId\":\"" + FUNC_ID_GET_BANNER_LIST + "\"," +
                "\"params\":" + "{\"actCategory\":\"" + actCategory + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 获取流动性
     * @param accessToken
     * @return
     */
    public static final String getLDXInputParamters(String accessToken) {
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        // Token only, unsigned.
        sb.append("{\"functionId\":\"" + FUNC_ID_GET_LDX + "\"," +
                "\"params\":" + "{\"accessToken\":\"" + accessToken + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 获取盈亏分析图表
     * @param accessToken
     * @param type
     * @return
     */
    public static final String getProfitLossAnalyChartDataInputParamter(String accessToken,String type) {
        // The sign covers accessToken and type. In the body, sign sits between the two fields,
        // which does not affect the map.
        StringBuilder sb = new StringBuilder();
        String inputParamter;

        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken",accessToken);
        pMap.put("type",type);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);

        sb.append("{\"functionId\":\"" + FUNC_ID_PROFIT_LOSS_ANALYSIS_CHART_DATA + "\"," +
                "\"params\":" + "{\"accessToken\":\"" + accessToken + "\",\"sign\":\"" + sign + "\",\"type\":\"" + type + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 风险评测统计
     * @param accessToken
     * @return
     */
    public static final String getRiskStatisticalInputParamter(String accessToken) {
        // Token-only signed body. The five builders that follow share this layout and differ only
        // in function id.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken",accessToken);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);

        sb.append("{\"functionId\":\"" + FUNC_ID_RISK_STATISTICAL + "\"," +
                "\"params\":" + "{\"accessToken\":\"" + accessToken + "\",\"sign\":\"" + sign + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 风险评测详情
     * @param accessToken
     * @param riskLevel
     * @return
     */
    public static final String getRiskDetailInputParamter(String accessToken,String riskLevel) {
        // Adds riskLevel to the token in both the map and the body, so the level is covered by the
        // sign.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken",accessToken);
        pMap.put("riskLevel", riskLevel);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);

        sb.append("{\"functionId\":\"" + FUNC_ID_RISK_DETAIL + "\"," +
                "\"params\":" + "{\"accessToken\":\"" + accessToken + "\",\"sign\":\"" + sign + "\"" + ",\"riskLevel\":\"" + riskLevel + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 风险类型
     * @param accessToken
     * @return
     */
    public static final String getRiskStyleInputParamter(String accessToken) {
        // Token-only signed body for FUNC_ID_RISK_STYLE.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken",accessToken);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);

        sb.append("{\"functionId\":\"" + FUNC_ID_RISK_STYLE + "\"," +
                "\"params\":" + "{\"accessToken\":\"" + accessToken + "\",\"sign\":\"" + sign + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 盈亏详情
     * @param accessToken
     * @return
     */
    public static final String getProfitLossAnalysisDetailInputParamter(String accessToken) {
        // Token-only signed body for the constant named with a double underscore,
        // FUNC_ID__PROFIT_LOSS_ANALYSIS_DETAIL.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken",accessToken);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);

        sb.append("{\"functionId\":\"" + FUNC_ID__PROFIT_LOSS_ANALYSIS_DETAIL + "\"," +
                "\"params\":" + "{\"accessToken\":\"" + accessToken + "\",\"sign\":\"" + sign + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 雷达数据接口
     * @param accessToken
     * @return
     */
    public static final String getRadarDataAdviceInputParamter(String accessToken) {
        // Token-only signed body for FUNC_ID_RADAR_DATA_ADVICE.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken",accessToken);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);

        sb.append("{\"functionId\":\"" + FUNC_ID_RADAR_DATA_ADVICE + "\"," +
                "\"params\":" + "{\"accessToken\":\"" + accessToken + "\",\"sign\":\"" + sign + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 资产分布接口
     * @param accessToken
     * @return
     */
    public static final String getDistributedDataInputParamter(String accessToken) {
        // Token-only signed body for FUNC_ID_ASSETS_DISTRIBUTED_DATA.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken",accessToken);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);

        sb.append("{\"functionId\":\"" + FUNC_ID_ASSETS_DISTRIBUTED_DATA + "\"," +
                "\"params\":" + "{\"accessToken\":\"" + accessToken + "\",\"sign\":\"" + sign + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

    /**
     * 盈亏分布数据接口
     * @param accessToken
     * @return
     */
    public static final String getProfitLossAnalyDistributedDataInputParamter(String accessToken) {
        // Token-only signed body for FUNC_ID_PROFIT_LOSS_ANALYSIS_DISTRIBUTED_DATA, the last of
        // the token-plus-sign group.
        StringBuilder sb = new StringBuilder();
        String inputParamter;
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("accessToken",accessToken);

        String sign = SignUtil.genSign(pMap, SECURITY_KEY);

        sb.append("{\"functionId\":\"" + FUNC_ID_PROFIT_LOSS_ANALYSIS_DISTRIBUTED_DATA + "\"," +
                "\"params\":" + "{\"accessToken\":\"" + accessToken + "\",\"sign\":\"" + sign + "\"}}");

        inputParamter = sb.toString();
        return inputParamter;
    }

}
