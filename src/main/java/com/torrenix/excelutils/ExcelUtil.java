/*
 * Static helpers that open an Excel workbook from a path, fetch a sheet by index or name, check a
 * header row against expected column names and write a workbook out to a file. The sheet getters
 * open the workbook through getExcelWorkbook and pass the sheet through a shared static field, so
 * concurrent callers can overwrite each other's result. Header mismatches surface as
 * BusinessException, while I/O and other failures are wrapped in ApplicationException.
 */
package com.torrenix.excelutils;

import com.torrenix.exceptionutil.ApplicationException;
import com.torrenix.exceptionutil.BusinessException;
import com.torrenix.logutil.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExcelUtil {
	
	/**
	 * Holds the last sheet looked up by either getter and is shared by all callers.
	 */
	static Sheet sheet;
		
	public static Sheet getWorksheetByIndex (String filePath, int sheetIndex) throws ApplicationException {
		
		try (Workbook workbook = getExcelWorkbook(filePath)) {
			sheet = workbook.getSheetAt(sheetIndex);		
			Log.info("Sheet name: " + sheet.getSheetName());
			
		} catch (Exception e) {
			Log.error("Error in getting sheet name at index: " + sheetIndex + " due to - " + e);
			throw new ApplicationException("Error in getting sheet name at index: " + sheetIndex + " due to - " + e);
		}
		
		return sheet;
	}
	
	public static Sheet getWorksheetByName (String filePath, String sheetName) throws Exception {
		
        try (Workbook workbook = getExcelWorkbook(filePath)) {
            // getSheet returns null for an unknown name, which makes the next line throw, and that
            // is reported as an ApplicationException.
            sheet = workbook.getSheet(sheetName);
            Log.info("Sheet name: " + sheet.getSheetName());
            
        } catch (Exception e) {
			Log.error("Error getting the sheet - " + sheetName + " due to - "+ e);
			throw new ApplicationException("Error getting the sheet - " + sheetName + " due to - "+e);
        }
        
        return sheet;
    }
	
	/**
	 * headerRowIndex is zero-based, as POI row indices are.
	 */
	public static void ValidateHeaders(Sheet sheet, List<String> expectedColumnNames, int headerRowIndex) throws Exception {
		
		List<String> headerExceptionList = new ArrayList<> ();
		
		int expectedColumnCount = expectedColumnNames.size();
		List<String> actualColumnNames = new ArrayList<> ();
		
		try {
			Log.info("Expected column count: " + expectedColumnCount); 
			Row headerRow = sheet.getRow(headerRowIndex);
	        // A missing header row makes getRow return null, which fails here and is reported as
	        // an ApplicationException.
	        Iterator<Cell> cellIterator = headerRow.cellIterator();
	        
	        while (cellIterator.hasNext()) {
	            Cell cell = cellIterator.next();
	            
	            // Collection stops at the first blank cell, so a header of A, B, blank, C yields
	            // only A and B; cells that were never defined are skipped by the iterator rather
	            // than stopping it.
	            if( cell.getStringCellValue().trim().isBlank() ) 
	            	break ; 
	            else 	            
	            	actualColumnNames.add(cell.getStringCellValue().trim());		            
	        }
	        
	     // Check if the number of columns matches the expected count
	        Log.info("Actual column count: " + actualColumnNames.size());	
			// A count mismatch is only logged; the comparison below decides whether validation
			// fails.
			if (actualColumnNames.size() != expectedColumnCount) {
				Log.error("Number of columns provided does not match the expected column count: " + expectedColumnCount);				
			} 
			
			// Check if the column names match the expected names in the correct order
	        for (int i = 0; i < expectedColumnCount; i++) {
	            // Compares position by position, trimmed and case-insensitive, over the expected
	            // columns only: extra actual columns pass, while fewer actual columns make get(i)
	            // throw, which surfaces as an ApplicationException rather than a
	            // BusinessException.
	            if (!actualColumnNames.get(i).trim().equalsIgnoreCase(expectedColumnNames.get(i).trim())) {
	            	String strExceptionMessage = "Column name " + expectedColumnNames.get(i) + " at column " + (i + 1) + " does not match the expected column - " + actualColumnNames.get(i);
	            	headerExceptionList.add(strExceptionMessage);
					Log.error(strExceptionMessage);
	            }
	        }
	        
	        // All mismatches are collected first, so one BusinessException reports every bad
	        // column, joined by commas.
	        if (!headerExceptionList.isEmpty())
	        	throw new BusinessException (String.join(",", headerExceptionList));
	        else {
	        	Log.info("All column names match the expected names in the correct order.");
	        }
			
		} catch (BusinessException e) {
			// Rethrown unchanged so the generic catch below does not rewrap it as an
			// ApplicationException.
			throw e;
		} catch (Exception e) {
			String strExceptionMessage = "Failure in validating headers due to: " + e.getMessage();
			Log.error(strExceptionMessage);			
        	throw new ApplicationException(strExceptionMessage);
        }
	}
	
	public static Workbook getExcelWorkbook(String filePath) throws IOException, ApplicationException {
		FileInputStream fileInputStream;	
		
		try {
						
			File Inputfile = new File(filePath);		
			
			fileInputStream = new FileInputStream(Inputfile);
			
			
		} catch (Exception e) {
			throw new ApplicationException("Error Reading the Excel file due to : " + e.getMessage());
		}
        
        // Only a failure to open the file becomes an ApplicationException; errors while parsing
        // leave as WorkbookFactory raises them. The caller owns the returned workbook.
        return WorkbookFactory.create(fileInputStream);
	}
	
    public static void writeDataToExcel(Workbook workbook, String fileName) throws ApplicationException {

    	// try-with-resources closes the output stream even if write fails; the workbook itself
    	// stays open for the caller.
    	try ( FileOutputStream fileOut = new FileOutputStream(fileName); ) {		// Write the workbook content to the file

            workbook.write(fileOut);
            Log.info("Data added to Excel file successfully.");
            System.out.println("Data added to Excel file successfully.");
        } catch (Exception e) {
        	Log.error("Error writing data to Excel file: " + e.getMessage());
        	throw new ApplicationException("Error writing data to Excel file: " + e.getMessage());
		}
    }

}
