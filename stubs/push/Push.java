// Stand-in for a push service (the app names none, and none can be had here): keeps, in order,
// each message pushed to a user's device.
package push;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Push {

    /** Everything pushed so far. */
    public static final List<Push> SENT = Collections.synchronizedList(new ArrayList<Push>());

    public final String userKey, message;

    private Push(String userKey, String message) {
        this.userKey = userKey;
        this.message = message;
    }

    public static void send(String userKey, String message) {
        SENT.add(new Push(userKey, message));
    }
}
