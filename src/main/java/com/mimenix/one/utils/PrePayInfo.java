/*
 * Builds the request parameter map for a pre-payment order. The constructor reads four config
 * properties, fills in the caller's fields and fixed values, and adds a signature last. The
 * signature is the user name, cpId and cpGameId joined, encrypted through RSAEncrypt with the
 * configured public key, and Base64-encoded without line breaks. Both charge fields are fixed at
 * "0".
 */
package com.mimenix.one.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PrePayInfo{
    /**
     * Korean locale with the default time zone; payMentTime records when the object was built.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
    private HashMap<String, String> payInfo = new HashMap<>();

    //服务器请求参数，支持拓展
    private String ver;
    private String cpName;

    private String sign;
    //lk cp 申请配置
    private String cpId;
    private String publicKey;

    public PrePayInfo(Context mContext, String pmNo,String gatewayId,String pmCpNo, String roleId,
                      String productId, String productName, String productDesc, String attachCode, String expandInfo) {
        // Must precede the puts, since cpId, ver, cpName and publicKey feed the map and the sign.
        // Its boolean result is ignored, so a missing value enters the map as null; only an empty
        // publicKey stops construction, through getSign.
        acquireAndCheckConfigParams(mContext);

        payInfo.put("userName", pmNo);
        payInfo.put("cpGameId", pmCpNo);
        payInfo.put("cpId", cpId);
        payInfo.put("roleId",roleId);
        payInfo.put("payMentTime", sdf.format(new Date()));
        payInfo.put("productId", productId);
        payInfo.put("attachCode", attachCode);//cp透传参数，回调时回传给cp
        payInfo.put("expandInfo", expandInfo);//拓展参数，如需再补充。
        payInfo.put("gatewayId", gatewayId);

        payInfo.put("chargeMoney", "0");//商品单价
        payInfo.put("chargeAmount", "0");//商品价格*商品数量

        payInfo.put("ver", ver);
        payInfo.put("cpName", cpName);
        // getSign reads userName, cpId and cpGameId from the map, so it has to come after those
        // puts.
        payInfo.put("sign", getSign());
    }

    public HashMap<String,String> getPrePayInfo(){
        return payInfo;
    }

    private boolean acquireAndCheckConfigParams(Context mContext){
        publicKey = Tools.getProperty(mContext, "linekong.public.key");
        cpId = Tools.getProperty(mContext, "linekong.cpId");
        cpName = Tools.getProperty(mContext, "linekong.cpName");
        ver = Tools.getProperty(mContext, "linekong.ver");
        PLog.d("lk publicKey="+publicKey+", cpId="+cpId+", cpName="+cpName+", ver="+ver);
        return !TextUtils.isEmpty(publicKey)&&
                !TextUtils.isEmpty(cpId)&&
                !TextUtils.isEmpty(cpName)&&
                !TextUtils.isEmpty(ver);
    }

    /**
     * Throws IllegalArgumentException when publicKey is empty. If encryption fails, the exception
     * is printed and sign stays null, and that null is what goes into the map.
     */
    private String getSign() {
        if (TextUtils.isEmpty(publicKey)) {
            throw new IllegalArgumentException("publicKey is empty, please check lk_onestore.cfg !");
        }
        PLog.e("publicKey:" + publicKey);
        // Example: userName u1, cpId 7 and cpGameId g2 give the plaintext u17g2; a null value
        // appends the text null.
        String pm_info = payInfo.get("userName") + payInfo.get("cpId") + payInfo.get("cpGameId");
        try {
            RSAEncrypt rsaen = new RSAEncrypt();
            rsaen.loadPublicKey(publicKey);//设置公钥
            sign = new String(Base64.encode(rsaen.encrypt(rsaen.getPublicKey(), pm_info.getBytes()), Base64.NO_WRAP));//加密

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sign;
    }

    public String getCpId() {
        return cpId;
    }

    public String getCpName() {
        return cpName;
    }
}
