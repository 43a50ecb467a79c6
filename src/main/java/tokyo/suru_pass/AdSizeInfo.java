/*
 * Parses a "WIDTHxHEIGHT" size in dp sent by the ad page, such as "320x480". A spec that does not
 * split into exactly two parts gives 0x0, which isValid rejects.
 */
package tokyo.suru_pass;

final class AdSizeInfo {
    private final int width, height;

    AdSizeInfo(String spec) {
        // "320x480" gives width 320 and height 480. "320" gives one part and so 0x0. Non-numeric
        // parts make Integer.parseInt throw NumberFormatException.
        String[] tokens = spec.split("x");
        if (tokens.length == 2) {
            width = Integer.parseInt(tokens[0]);
            height = Integer.parseInt(tokens[1]);
        } else {
            width = 0;
            height = 0;
        }
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    boolean isValid() {
        return width > 0 && height > 0;
    }
}
