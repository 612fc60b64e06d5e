/*
 * Before each test, builds a workbook in a temporary folder and saves it with
 * ExcelUtil.writeDataToExcel. The tests then read it back through ExcelUtil to check lookup by
 * sheet index and name, header validation, and the exceptions for a missing file, sheet or row.
 */
package com.torrenix.excelutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.torrenix.exceptionutil.ApplicationException;
import com.torrenix.exceptionutil.BusinessException;

import java.nio.file.Path;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExcelUtilTest {

    @TempDir
    Path dir;
    String file;

    @BeforeEach
    void saveWorkbook() throws Exception {
        file = dir.resolve("data.xlsx").toString();
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            // Summary takes index 0, which puts Orders at index 1.
            workbook.createSheet("Summary");
            // The headers sit in row 1, and row 0 is never created; the last test relies on that.
            Row header = workbook.createSheet("Orders").createRow(1);
            // The padding and mixed case check that header matching trims spaces and ignores case.
            header.createCell(0).setCellValue(" Order Id ");
            header.createCell(1).setCellValue("CUSTOMER");
            header.createCell(2).setCellValue("Amount");
            ExcelUtil.writeDataToExcel(workbook, file);
        }
    }

    @Test
    void opensSavedSheetsByIndexAndName() throws Exception {
        assertEquals("Orders", ExcelUtil.getWorksheetByIndex(file, 1).getSheetName());
        Sheet sheet = ExcelUtil.getWorksheetByName(file, "Orders");
        assertEquals("CUSTOMER", sheet.getRow(1).getCell(1).getStringCellValue());
    }

    @Test
    void missingFileOrSheetIsApplicationException() {
        assertThrows(ApplicationException.class, () -> ExcelUtil.getWorksheetByIndex(dir.resolve("none.xlsx").toString(), 0));
        // The workbook has only two sheets, so index 5 is out of range.
        assertThrows(ApplicationException.class, () -> ExcelUtil.getWorksheetByIndex(file, 5));
        assertThrows(ApplicationException.class, () -> ExcelUtil.getWorksheetByName(file, "Missing"));
    }

    @Test
    void headersMatchInOrderIgnoringCaseAndSpaces() throws Exception {
        ExcelUtil.ValidateHeaders(ExcelUtil.getWorksheetByName(file, "Orders"), List.of("order id", "Customer", "AMOUNT"), 1);
    }

    @Test
    void eachWrongHeaderIsListedInOneBusinessException() throws Exception {
        Sheet sheet = ExcelUtil.getWorksheetByName(file, "Orders");
        // Each mismatch names the expected header, its 1-based column and the trimmed sheet value
        // with its case kept. The entries are joined by a comma with no space, and Amount matches,
        // so it is left out.
        BusinessException e = assertThrows(BusinessException.class,
                () -> ExcelUtil.ValidateHeaders(sheet, List.of("Customer", "Order Id", "Amount"), 1));
        assertEquals("Column name Customer at column 1 does not match the expected column - Order Id,"
                + "Column name Order Id at column 2 does not match the expected column - CUSTOMER", e.getMessage());
    }

    @Test
    void missingHeaderRowIsApplicationException() throws Exception {
        Sheet sheet = ExcelUtil.getWorksheetByName(file, "Orders");
        // Row 0 was never created, so the sheet has no header row to read there.
        assertThrows(ApplicationException.class, () -> ExcelUtil.ValidateHeaders(sheet, List.of("Order Id"), 0));
    }
}
