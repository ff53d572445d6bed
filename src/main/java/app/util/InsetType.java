/*
 * Five constants: the four sides TOP, LEFT, RIGHT and BOTTOM, plus IME.
 */
package app.util;

public enum InsetType {
    TOP,
    LEFT,
    RIGHT,
    BOTTOM,
    IME
}
