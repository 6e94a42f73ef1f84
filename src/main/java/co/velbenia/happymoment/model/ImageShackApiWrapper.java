package co.velbenia.happymoment.model;

/**
 * ImageShack Wrapper in charge of retrieve image link.
 */
public class ImageShackApiWrapper {

    public Links links;

    public class Links {
        /**
         * These snake-case names must match the response JSON keys.
         */
        public String thumb_link;
        public String image_link;
    }
}
