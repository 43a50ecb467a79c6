/*
 * Device ID used in ad URLs; an unknown ID is sent as an empty value.
 */
package tokyo.suru_pass;

interface AdIdSource {
    String getId();
    boolean isUnknown();
}
