package co.velbenia.happymoment.model;

import java.util.List;

/**
 * Class to return the object suggestions into popup when try to add a new moment.
 */
public class FourSquareApiWrapper {

    public static final String INTENT_CHECKIN = "checkin";
    public static final String INTENT_GLOBAL = "global";
    public Response response;

    /**
     * Field names mirror the JSON keys: response, then venues, each with location, id and name.
     */
    public class Response {
        public List<Venue> venues;
    }

    public class Venue {
        public Address location;
        public String id, name;
    }

}
