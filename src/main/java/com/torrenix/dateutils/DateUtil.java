/*
 * Formats the current local date-time with a caller-supplied pattern, building a new
 * DateTimeFormatter on each call.
 */
package com.torrenix.dateutils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class DateUtil {
    
    public static String currentDateTime(String pattern)  {

        return LocalDateTime.now().format(dateFormatter(pattern));
        
    }
    
    public static DateTimeFormatter dateFormatter(String pattern) {
        // ofPattern throws IllegalArgumentException for an invalid pattern.
        return DateTimeFormatter.ofPattern(pattern);
    }
}
