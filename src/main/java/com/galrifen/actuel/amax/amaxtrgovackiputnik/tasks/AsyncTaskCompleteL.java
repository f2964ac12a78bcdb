/*
 * Callback with three overloads: one for a string result, one for two Floats with a message, and
 * one for two BigDecimals with a message.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks;

import java.math.BigDecimal;

public interface AsyncTaskCompleteL {
    void onTaskComplete(String result);

    void onTaskComplete(Float value1, Float value2, String msg);

    void onTaskComplete(BigDecimal value1, BigDecimal value2, String msg);
}
