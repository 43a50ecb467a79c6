/*
 * Holds this package's custom permission name as a constant.
 */
package jp.telrolix.snoopy.ParkingPuzzle;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jp.telrolix.snoopy.ParkingPuzzle.permission.C2D_MESSAGE";
    }
}
