/*
 * Placeholder ID source used until a real one is set; reports itself as known.
 */
package tokyo.suru_pass;

final class EmptyAdIdProvider implements AdIdSource {
    @Override
    public String getId() {
        return "";
    }

    @Override
    public boolean isUnknown() {
        return false;
    }
}
