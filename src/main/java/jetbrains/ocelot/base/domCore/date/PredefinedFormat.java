/*
 * Three predefined formats: short date, short time, and short date with time.
 */
package jetbrains.ocelot.base.domCore.date;

public enum PredefinedFormat {
    DATE_SHORT, TIME_SHORT, DATE_TIME_SHORT
}
