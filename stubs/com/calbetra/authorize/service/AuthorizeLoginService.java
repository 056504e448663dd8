// Stand-in for the TV app's remote authorize-login service (another app on the device): not signed in until a test's own call signs a user in, then answers from that state and tells the registered login callbacks; never authorizes.
package com.calbetra.authorize.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.calbetra.authorizelogin.AccountLoginCallback;
import com.calbetra.authorizelogin.AuthorizeLogin;
import com.calbetra.authorizelogin.AuthorizeLoginCallback;

import java.util.ArrayList;
import java.util.List;

public class AuthorizeLoginService extends Service {
    private final LoginBinder binder = new LoginBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Signs a user in (the token is the TV app's JSON, e.g. {"userName":...}) and tells the registered callbacks. */
    public void signIn(String accountName, String accessToken) throws RemoteException {
        binder.accountName = accountName;
        binder.accessToken = accessToken;
        for (AccountLoginCallback cb : new ArrayList<>(binder.callbacks)) {
            cb.onAccountLogin(true);
        }
    }

    static class LoginBinder extends AuthorizeLogin.Stub {
        private final List<AccountLoginCallback> callbacks = new ArrayList<>();
        private volatile String accountName;
        private volatile String accessToken;

        @Override
        public boolean isLoggedIn() {
            return accessToken != null;
        }

        @Override
        public void registerAccountCallback(AccountLoginCallback cb) throws RemoteException {
            if (cb != null) {
                callbacks.add(cb);
                cb.onAccountLogin(isLoggedIn());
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
            return accessToken == null ? "" : accessToken;
        }

        @Override
        public String getAccountName() {
            return accountName == null ? "" : accountName;
        }
    }
}
