package co.velbenia.happymoment.model;

import android.content.Context;

import co.velbenia.happymoment.R;

import com.firebase.client.FirebaseError;

import retrofit.RetrofitError;

/***
 * Class that contains error messages to be shown in error Alert Dialog.
 */
public class ErrorMessage {
    /**
     * Both values are resolved strings, ready to show in the alert dialog.
     */
    public String title, msg;

    public ErrorMessage(String title, String msg) {
        this.title = title;
        this.msg = msg;
    }

    /***
     * Method responsible to get the error message according to the Retrofit error.
     * @param context Activity context
     * @param error Retrofit error.
     * @return ErrorMessage object containing the error message.
     */
    public static ErrorMessage getErrorMessage(Context context, RetrofitError error) {
        ErrorMessage errorMsg;
        // Picks the message by Retrofit error kind. Network failures get the connection message
        // and HTTP status errors get the server message. Every other kind falls back to the
        // generic message.
        if(RetrofitError.Kind.NETWORK.equals(error.getKind())){
            errorMsg = new ErrorMessage(context.getString(R.string.msg_error_connection_title), context.getString(R.string.msg_error_connection));
        } else if(RetrofitError.Kind.HTTP.equals(error.getKind())){
            errorMsg = new ErrorMessage(context.getString(R.string.msg_error_server_title), context.getString(R.string.msg_error_server));
        } else {
            errorMsg = new ErrorMessage(context.getString(R.string.msg_error_generic_title), context.getString(R.string.msg_error_generic));
        }
        return errorMsg;
    }

    /***
     * Method responsible to get the error message according to the Firebase error.
     * @param context Activity context
     * @param error Firebase error.
     * @return ErrorMessage object containing the error message.
     */
    public static ErrorMessage getErrorMessage(Context context, FirebaseError error) {
        ErrorMessage message;
        // Maps Firebase error codes to messages. USER_DOES_NOT_EXIST keeps the generic title but
        // shows the invalid-user text. Any code not listed falls back to the generic title and
        // message.
        switch (error.getCode()){
            case FirebaseError.EMAIL_TAKEN:
                message = new ErrorMessage(context.getString(R.string.msg_error_email_taken_title), context.getString(R.string.msg_error_email_taken));
                break;
            case FirebaseError.INVALID_PASSWORD:
                message = new ErrorMessage(context.getString(R.string.msg_error_invalid_password_title), context.getString(R.string.msg_error_invalid_password));
                break;
            case FirebaseError.USER_DOES_NOT_EXIST:
                message = new ErrorMessage(context.getString(R.string.msg_error_generic_title), context.getString(R.string.signin_msg_user_invalid));
                break;
            case -10:
                message = new ErrorMessage(context.getString(R.string.msg_error_server_title), context.getString(R.string.msg_error_server));
                break;
            case FirebaseError.NETWORK_ERROR:
                message = new ErrorMessage(context.getString(R.string.msg_error_connection_title), context.getString(R.string.msg_error_connection));
                break;
            default:
                message = new ErrorMessage(context.getString(R.string.msg_error_generic_title), context.getString(R.string.msg_error_generic));
                break;
        }
        return message;
    }
}
