// Stand-in for the TV app's remote authorize-login service (another app on the device): never logged in, never authorizes.
package com.calbetra.authorize.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.calbetra.authorizelogin.AccountLoginCallback;
import com.calbetra.authorizelogin.AuthorizeLogin;
import com.calbetra.authorizelogin.AuthorizeLoginCallback;

public class AuthorizeLoginService extends Service {
    private final AuthorizeLogin.Stub binder = new LoginBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    static class LoginBinder extends AuthorizeLogin.Stub {
        @Override
        public boolean isLoggedIn() {
            return false;
        }

        @Override
        public void registerAccountCallback(AccountLoginCallback cb) throws RemoteException {
            if (cb != null) {
                cb.onAccountLogin(false);
            }
        }

        @Override
        public void registerAuthorizeCallback(boolean enterWithLogin, AuthorizeLoginCallback cb) throws RemoteException {
            if (cb != null) {
                cb.onAuthorizeResult(false, "", "no authorize service");
            }
        }

        @Override
        public void registerNamedCallback(String authToken, AuthorizeLoginCallback cb) throws RemoteException {
            registerAuthorizeCallback(false, cb);
        }

        @Override
        public String getAccessToken() {
            return "";
        }

        @Override
        public String getAccountName() {
            return "";
        }
    }
}
