/*
 * Shows one jxl Sheet as a grid of TextViews in a TableLayout, placed in a vertical ScrollView
 * inside this HorizontalScrollView so the grid scrolls both ways. The grid lines are the table's
 * gray background showing through 1 px gaps: each cell's right and bottom margins, plus the
 * table's left and top padding.
 */
package com.ixrelia.shoppingmall.Widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import jxl.Cell;
import jxl.Sheet;

/**
 * 以表格显示Excel的一个工作表，每个单元格一格，可横竖滚动
 */
public class XlsSheetView extends HorizontalScrollView {
    private TableLayout table;

    public XlsSheetView(Context context) {
        super(context);
        table = new TableLayout(context);
        table.setBackgroundColor(0xFFCCCCCC);
        table.setPadding(1, 1, 0, 0);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(table);
        addView(scrollView);
    }

    public void setSheet(Sheet sheet) {
        // Clears the previous sheet's rows, so setSheet can be called again with another sheet.
        table.removeAllViews();
        // 8 dp in pixels, e.g. 16 px at density 2.0: 16 px of side padding and 8 px above and
        // below the text.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int r = 0; r < sheet.getRows(); r++) {
            // A row's array can be shorter than the sheet's column count; the missing trailing
            // cells are filled with empty text below.
            Cell[] cells = sheet.getRow(r);
            TableRow row = new TableRow(getContext());
            // Every row gets getColumns cells, so the columns line up even where rows are ragged.
            for (int c = 0; c < sheet.getColumns(); c++) {
                TextView cell = new TextView(getContext());
                cell.setText(c < cells.length ? cells[c].getContents() : "");
                cell.setTextColor(Color.BLACK);
                cell.setBackgroundColor(Color.WHITE);
                cell.setPadding(padding, padding / 2, padding, padding / 2);
                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 1, 1);
                row.addView(cell, params);
            }
            table.addView(row);
        }
    }
}
