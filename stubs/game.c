/*
 * Stand-in for the native game library "game" (the Cocos2d-x C++ game, not in this repository).
 * Empty: HardEscape's static block only needs a library of that name to load.
 */
