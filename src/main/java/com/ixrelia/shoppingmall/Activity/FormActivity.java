/*
 * Shows a spreadsheet file named by the intent's "path" extra in a TabHost, with one tab per
 * sheet. The file is read from the app's external pictures directory when the SD card is mounted,
 * and from internal files otherwise. Parsing uses the JXL Workbook API, and each tab builds an
 * XlsSheetView for its sheet. Any error is only printed, so the screen keeps whatever tabs were
 * added before the failure.
 */
package com.ixrelia.shoppingmall.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.View;
import android.widget.TabHost;

import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.SDCardHelper;
import com.ixrelia.shoppingmall.Widget.XlsSheetView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import jxl.Sheet;
import jxl.Workbook;

/**
 * 流水报表
 */
public class FormActivity extends BaseActivity {
    /**
     * fileNames[0] is a file name inside the chosen app directory, not a full path.
     */
    private String[] fileNames;
    private Display display;
    private XlsSheetView view;
    private File file;
    private Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileNames = getStringWithIntent(new String[]{"path"});
        String s = PreferenceUtils.getString(getMyContext(), "user_id")+"";
        enableNavButton("返回", "流水报表", null);
        setSubView(R.layout.activit_form);
        XLSfile();
    }

    private void XLSfile() {
        // The same name is looked up in one of two places, so the file must have been saved to
        // whichever directory matches the current SD card state.
        if (SDCardHelper.isSDCardMounted()){
            file = new File(getMyContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),fileNames[0]);
        }else {
            file = new File(getMyContext().getFilesDir(),fileNames[0]);
        }
        try {
            InputStream xlsStream = new FileInputStream(file);
            Workbook workbook = Workbook.getWorkbook(xlsStream);
            TabHost tabHost = findViewById(R.id.sheets);
            // A TabHost found by id must have setup() called before addTab, or adding tabs fails.
            tabHost.setup();
            Sheet[] sheets = workbook.getSheets();
            for (Sheet sheet : sheets) {
                TabHost.TabSpec tabSpec = tabHost.newTabSpec(sheet.getName());
                // The factory runs when the tab's content is first needed and captures this loop's
                // sheet; the view field ends up holding whichever sheet view was built last.
                tabSpec.setContent(new TabHost.TabContentFactory() {
                    @Override
                    public View createTabContent(String s) {
                        view = new XlsSheetView(FormActivity.this);
                        view.setSheet(sheet);
                        return view;
                    }
                });
                // The spaces on both sides pad the tab label, so a sheet named "Sheet1" shows as "
                // Sheet1  ".
                tabSpec.setIndicator("  "+sheet.getName() + "  ");
                tabHost.addTab(tabSpec);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
