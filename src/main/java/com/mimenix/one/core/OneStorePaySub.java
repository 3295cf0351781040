/*
 * Base for a payment class whose listener chains the billing steps. A billing-supported success
 * queries IN_APP purchases, that query's success consumes each returned purchase, and a consume
 * success only logs. A RESULT_NEED_LOGIN error starts the login flow with request code 1001. A
 * need-update error in either listener opens the service update or install flow. Subclasses set
 * mActivity before these steps and may override showProgress and hideProgress, which do nothing
 * here.
 */
package com.mimenix.one.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;
import com.mimenix.one.utils.PLog;

import java.util.List;

public abstract class OneStorePaySub {

    private ProgressDialog progressDialog;
    /**
     * Request codes handed to the login and purchase flows, so their results can be told apart.
     */
    protected static final int LOGIN_REQUEST_CODE = 1001;
    protected static final int PURCHASE_REQUEST_CODE = 2001;
    /**
     * Read by the login and update flows; null until a subclass sets it.
     */
    protected Activity mActivity;

    protected void updateOrInstallOneStoreService() {
        PurchaseClient.launchUpdateOrInstallFlow(mActivity);
    }

    protected void showProgress(Context mContext){
    }

    protected void hideProgress(){
    }

    /**
     * One instance serves all three listener roles and is passed into each next call, so the whole
     * chain stays on this object.
     */
    protected OneStoreListener mOneStoreListener = new OneStoreListener();

    private class OneStoreListener
            implements PurchaseClient.BillingSupportedListener, PurchaseClient.QueryPurchaseListener,
            PurchaseClient.ConsumeListener {

        /**
         * BillingSupportedListener success: moves on to querying in-app purchases.
         */
        @Override
        public void onSuccess() {
            PLog.d("onSuccess");
            OneStoreMananger.queryPurchasesAsync(IapEnum.ProductType.IN_APP, mOneStoreListener);
        }

        @Override
        public void onSuccess(List<PurchaseData> purchaseDataList, String productType) {
            PLog.d("queryPurchasesAsync onSuccess, " +
                    purchaseDataList.toString() + ", productType=" + productType);
            // 消耗所有未消耗的应用内商品
            if (IapEnum.ProductType.IN_APP.getType().equalsIgnoreCase(productType)) {
                for (PurchaseData purchase : purchaseDataList) {
                    OneStoreMananger.consumeAsync(purchase, mOneStoreListener);
                }
            }
        }

        @Override
        public void onSuccess(PurchaseData purchaseData) {
            PLog.d("consumeAsync onSuccess, " + purchaseData.toString());
        }

        /**
         * Shared by all three roles, so a login need at any step starts login; after login
         * succeeds, nothing re-runs the step that failed.
         */
        @Override
        public void onError(IapResult iapResult) {
            PLog.e("onError, iapResult=" + iapResult.toString());
            if (IapResult.RESULT_NEED_LOGIN == iapResult) {
                OneStoreMananger.launchLoginFlowAsync(mActivity, LOGIN_REQUEST_CODE, mLoginFlowListener);
            }
        }

        @Override
        public void onErrorRemoteException() {
            PLog.e("onErrorRemoteException, 无法连接远程服务器！");
        }

        @Override
        public void onErrorSecurityException() {
            PLog.e("onErrorSecurityException, 异常请求！");
        }

        @Override
        public void onErrorNeedUpdateException() {
            PLog.e("onErrorNeedUpdateException, 需要远程跟踪服务应用程序的更新!");
            updateOrInstallOneStoreService();
        }
    }

    /**
     * Login results are only logged, except need-update, which opens the install or update flow.
     */
    PurchaseClient.LoginFlowListener mLoginFlowListener = new PurchaseClient.LoginFlowListener() {
        @Override
        public void onSuccess() {
            PLog.d("LoginFlowListener onSuccess");
        }

        @Override
        public void onError(IapResult iapResult) {
            PLog.e("LoginFlowListener onError, " + iapResult.toString());
        }

        @Override
        public void onErrorRemoteException() {
            PLog.e("LoginFlowListener onError, 无法连接远程服务器！");
        }

        @Override
        public void onErrorSecurityException() {
            PLog.e("LoginFlowListener onError, 异常请求！");
        }

        @Override
        public void onErrorNeedUpdateException() {
            PLog.e("LoginFlowListener onError, 需要远程跟踪服务应用程序的更新!");
            updateOrInstallOneStoreService();
        }
    };
}
