// Stand-in for the Facebook SDK's FacebookException (Facebook can't be had here): a failed login answer.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
