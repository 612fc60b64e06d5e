/*
 * Checks that the text from DateUtil.currentDateTime parses back, with DateUtil.dateFormatter for
 * the same pattern, to a time close to now.
 */
package com.torrenix.dateutils;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

class DateUtilTest {

    @Test
    void currentDateTimeIsNowInThePattern() {
        String pattern = "dd/MM/yyyy HH:mm:ss";
        LocalDateTime stamped = LocalDateTime.parse(DateUtil.currentDateTime(pattern), DateUtil.dateFormatter(pattern));

        // abs accepts either order of the two times, and five seconds leaves room for the pattern
        // dropping fractions of a second.
        assertTrue(Duration.between(stamped, LocalDateTime.now()).abs().getSeconds() < 5);
    }
}
