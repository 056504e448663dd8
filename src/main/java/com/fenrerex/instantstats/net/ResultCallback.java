/*
 * Base callback that turns a JSON body or an emitted object into a typed Result and routes it.
 * Status 0 calls onSuccess, any other status calls onApiError with the status and its name, and
 * thrown errors are mapped through ApiError to onApiError as well. Subclasses override the two
 * hooks and fix T with a concrete type argument, which parseResponse reads by reflection to choose
 * the Gson target class.
 */
package com.fenrerex.instantstats.net;

import com.fenrerex.instantstats.model.Result;
import com.fenrerex.instantstats.util.GsonHolder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ResultCallback<T extends Result> implements Observer {
    // Resolves the Result subtype given as the subclass's generic type argument.
    private <K> Class<K> getEntityClass(Class clazz) {
        // Needs a subclass that names a type argument.
        Type genType = ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
        if (genType instanceof Class) {
            return (Class<K>) genType;
        } else if (genType instanceof ParameterizedType) {
            return (Class<K>) ((ParameterizedType) genType).getRawType();
        }
        // Other Type kinds, such as a type variable, give null.
        return null;
    }

    public void handleResult(T result) {
        // result must not be null, because status is read directly.
        if (result.status == 0) {
            onSuccess(result);
        } else {
            onApiError(result.status, result.statusName);
        }
    }

    protected void onSuccess(T result) {
    }

    protected void onApiError(int code, String msg) {
    }

    protected void parseResponse(String responseBody) {
        // Reads the superclass of the runtime class, so T must be named by the direct subclass. A
        // further subclass whose superclass is not parameterized fails the cast in getEntityClass.
        Class<T> clazz = getEntityClass(this.getClass());
        T result = GsonHolder.getGson().fromJson(responseBody, clazz);
        handleResult(result);
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object o) {
        handleResult((T)o);
    }

    @Override
    public void onError(Throwable e) {
        // Every Throwable, including transport and parse errors, becomes a code and message for
        // onApiError.
        ApiError exception = ApiError.from(e);
        onApiError(exception.code, exception.message);
    }

    @Override
    public void onComplete() {

    }
}
