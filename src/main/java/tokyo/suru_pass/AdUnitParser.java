/*
 * Splits a mediation parameter "unitId/slot" into a unit ID and an integer slot. Only exactly two
 * parts with a numeric second part make the parser valid.
 */
package tokyo.suru_pass;

class AdUnitParser {
    private boolean valid = false;
    private String unitId;
    private int slotId;

    AdUnitParser(String param) {
        // String.split drops trailing empty parts, so "abc/" gives one part and is invalid, and
        // "a/b/c" gives three and is invalid.
        String[] tokens = param.split("/");
        if (tokens.length == 2) {
            unitId = tokens[0];
            try {
                slotId = Integer.parseInt(tokens[1]);
            } catch (NumberFormatException e) {
                // Returning here leaves valid false, although unitId is already set; callers must
                // check isValid before using the getters.
                return;
            }
            valid = true;
        }
    }

    public boolean isValid() {
        return valid;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getSlotId() {
        return slotId;
    }
}
