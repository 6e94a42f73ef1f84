package co.velbenia.happymoment.util;

public class Constants {

    /**
     * Moments per feed page; each query asks for one more, which becomes the next page's cursor.
     */
    public static final int LIMIT = 10;

    /**
     * Milliseconds a request may take before a network error is posted.
     */
    public static final int TIME_OUT = 30000;

    /**
     * The local reminders, by the type that AlarmReceiver receives.
     */
    public static class NotificationType {

        public static String getTypeDesc(int type) {
            switch (type) {
                case 5001:
                    return "new user, friday";
                case 5002:
                    return "new user, sunday";
                case 5003:
                    return "new user, an hour after the first launch";
                case 5004:
                    return "inactive for two weeks";
                case 5005:
                    return "inactive for four weeks";
                default:
                    return "unknown type " + type;
            }
        }
    }
}
