/*
 * Checked exception carrying only a message; ExcelUtil raises it for header mismatches.
 */
package com.torrenix.exceptionutil;

public class BusinessException extends Exception {

	public BusinessException(String message) {
    	super(message);
    }
    
}
