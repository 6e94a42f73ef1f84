// Stand-in for the Facebook SDK's FacebookCallback (Facebook can't be had here): how a login answer is told.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
